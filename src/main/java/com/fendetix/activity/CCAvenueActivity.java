/*
 * Runs a card payment inside a WebView. onCreate takes the amount and order id from the intent. A
 * background task then posts the access code and order id to the RSA key URL and encrypts the
 * amount and currency with the returned key. When the task completes, the merchant fields and the
 * encrypted value are posted to the transaction start URL. When the WebView finishes loading the
 * response handler page, injected JavaScript passes the page HTML to processHTML. processHTML
 * reads the outcome and, only on success, records the order id, notifies the login result listener
 * and closes the screen.
 */
package com.fendetix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.avenues.lib.utility.RSAUtility;
import com.avenues.lib.utility.ServiceHandler;
import com.avenues.lib.utility.ServiceUtility;
import com.fendetix.utils.JDConstants;
import com.prinovan.fendetix.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

public class CCAvenueActivity extends Activity
{

    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it blocks the screen for the
     * whole key fetch.
     */
    private ProgressDialog dialog;
      
    String  mAccessCode =  "YOUR_ACCESS_CODE";
    String  mOrderID =	"1" ;
    String mAmount = "2.00";
    String mCurrency ="INR";
    String mMerchantID = "YOUR_MERCHANT_ID";
    /**
     * All three URLs are built on JDConstants.PAYMENT_URL. The redirect and cancel URLs are the
     * same page, and that page is the one onPageFinished watches for.
     */
    String mRSAKeyURL = JDConstants.PAYMENT_URL + "GetRSA.aspx";
    String mResponseURL = JDConstants.PAYMENT_URL + "ccavResponseHandler.aspx";
    String mCancelURL = JDConstants.PAYMENT_URL + "ccavResponseHandler.aspx";
    //this will be get when activity is open its an html page on server that will give thst RSA key by passing access code and order ID in post request
    
    String	encVal;
    String	html;
      
    
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_ccavewebview);
        
       
        Bundle extras = getIntent().getExtras();
        
        // Without extras the field defaults stay in place. With extras, a missing key gives null
        // for that field, because Bundle.getString returns null for absent keys.
        if (extras != null) {
        
            mAmount = extras.getString("amount");
            mOrderID = extras.getString("order_id");
        }
        
        // Starts the key fetch; the WebView is only set up after the fetch completes.
        new RenderView().execute();
        
    }

    public void showToast(String msg) {
        
        Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();
    }

    private class RenderView extends AsyncTask<Void, Void, Void> {
        
        @Override
        protected void onPreExecute() {
        
            super.onPreExecute();
            
            dialog = new ProgressDialog(CCAvenueActivity.this);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }
        
        @Override
        protected Void doInBackground(Void... arg0) {
        
            try {
                ServiceHandler sh = new ServiceHandler();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                
                params.add(new BasicNameValuePair("access_code", mAccessCode));//(Accesscode is unique for every merchant and to get RSA key we should know the accesscode of that merchant)
                params.add(new BasicNameValuePair("order_id", mOrderID));
                
                // The response is printed to standard output and then checked. If
                // ServiceUtility.chkNull turns it into an empty string, or it contains ERROR,
                // encryption is skipped and encVal stays unset.
                String vResponse = sh.makeServiceCall(mRSAKeyURL, 2, params);
                System.out.println(vResponse);
            
                
                if(!ServiceUtility.chkNull(vResponse).equals("")
                        && ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR")==-1){
                    StringBuffer vEncVal = new StringBuffer("");
                    
                    // Only the amount and currency are encrypted; the other fields go in plain
                    // form in onPostExecute.
                    vEncVal.append(ServiceUtility.addToPostParams("amount",mAmount));
                    vEncVal.append(ServiceUtility.addToPostParams("currency",mCurrency));
                    
                    // The key text is followed by HTML, so this cuts everything from the first <
                    // plus the one character before it, then trims. For KEY, a newline, then
                    // <html>, the index of < is 4, and substring(0, 3) keeps KEY.
                    String substrings = vResponse.substring(0,vResponse.indexOf("<")-1);//because we are receving the html line at End so need to remove that 
                    substrings = substrings.trim();
                    
                    if(substrings!=null && substrings.length()>0){
                        // Drops the last character of the joined pair before encrypting, the same
                        // trim that onPostExecute applies to the form fields.
                        encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length()-1), substrings);
                    }
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return null;
            
        }
        
        @SuppressWarnings("deprecation")
		@Override
        protected void onPostExecute(Void result) {
        
            super.onPostExecute(result);
            
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                
              
                final WebView webview = (WebView) findViewById(R.id.activity_ccave_webview);
                webview.getSettings().setJavaScriptEnabled(true);
                // Makes processHTML callable from page scripts as window.HTMLOUT.
                webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
                
                webview.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(webview, url);
                        // Only the response handler page triggers extraction. The script wraps the
                        // html element's inner HTML in head tags and passes it to processHTML.
                        if(url.indexOf("/ccavResponseHandler.aspx") != -1){
                            webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                        }
                  }
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                    }
                });
                
                StringBuffer params = new StringBuffer();
                params.append(ServiceUtility.addToPostParams("access_code",mAccessCode));
                params.append(ServiceUtility.addToPostParams("merchant_id",mMerchantID));
                params.append(ServiceUtility.addToPostParams("order_id",mOrderID));
                params.append(ServiceUtility.addToPostParams("redirect_url",mResponseURL));
                params.append(ServiceUtility.addToPostParams("cancel_url",mCancelURL));
                params.append(ServiceUtility.addToPostParams("enc_val",URLEncoder.encode(encVal)));
                
                // Drops the last character of the joined fields. postUrl then sends the UTF-8
                // bytes as the body of a POST to the transaction start URL.
                String vPostParams = params.substring(0,params.length()-1);
                try {
                    webview.postUrl(JDConstants.PAYMENT_URL + "transaction/initTrans", EncodingUtils.getBytes(vPostParams, "UTF-8"));
                } catch (Exception e) {
                	CCAvenueActivity.this.showToast("Exception occured while opening webview.");
                }
            } catch (Exception e) {
				e.printStackTrace();
			}

        }
        
    }
    
    class MyJavaScriptInterface {

        /**
         * WebView calls JavascriptInterface methods on a background thread, not on the main
         * thread.
         */
        @JavascriptInterface
        public void processHTML( final String html) {
        // The checks run in order, so a page containing both Failure and Success counts as
        // declined. Codes are 0 declined, 1 success, 2 cancelled, 3 unknown.
        int messageCode = 0;
            String statusMsg = "";
            if (html.indexOf("Failure") != -1) {
                statusMsg = "Transaction Declined!";
            } else if (html.indexOf("Success") != -1) {
                statusMsg = "Transaction Successful!";
                messageCode = 1;
            } else if (html.indexOf("Aborted") != -1) {
                statusMsg = "Transaction Cancelled!";
                messageCode = 2;
            } else {
                statusMsg = "Status Not Known!";
                messageCode = 3;
            }

            Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
            
            // Only success does anything beyond the toast; a declined, cancelled or unknown
            // outcome leaves the payment page open.
            if(messageCode == 1){
            	if(JustDeliverApplication.getInstance()!=null &&JustDeliverApplication.getInstance().getLoginResulInterface()!=null){
                	// The order id is added to the shared holder before onLoginSuccess is called.
                	ILoginResultInterface.mLoginHolderObject.add(mOrderID);
    				JustDeliverApplication.getInstance().getLoginResulInterface().onLoginSuccess();
                }
            	// Finishes even when no application or listener is present, in which case the
            	// order id is not recorded.
            	CCAvenueActivity.this.finish();
            }
            
        }
    }
}
