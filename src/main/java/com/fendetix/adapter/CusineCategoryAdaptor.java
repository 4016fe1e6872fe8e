/*
 * Fills a grid of category cells, each showing a category name and an icon loaded from the network
 * with a placeholder until it arrives. getView inflates a cell once, caches its views in a
 * ShopViewHolder stored as the cell's tag, and rebinds the name and icon for each recycled use.
 */
package com.fendetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendetix.beans.getcategory.GetCategoryBeanResult;
import com.fendetix.utils.AnimateFirstDisplayListener;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.SquareImageView;

import java.util.ArrayList;

public class CusineCategoryAdaptor extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<GetCategoryBeanResult> arrayList;
	/**
	 * Only tracks the holder of the cell bound last.
	 */
	private ShopViewHolder viewHolder;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	
	public CusineCategoryAdaptor(Context context, ArrayList<GetCategoryBeanResult> arrayListValue) {
		
		this.arrayList=arrayListValue;
		mInflater = LayoutInflater.from(context);
		imageLoader = JDUtilityFunctions.getImageLoader(context);
		// Loader and options are created once and shared by every cell.
		imageOptions = JDUtilityFunctions.getDisplayImageOptionsInstanceWithPlaceHolder(R.drawable.list_place_holder);
		
	}
	
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null)
		{
			convertView = mInflater.inflate(R.layout.adapter_cusinecategory, null);
			viewHolder = new ShopViewHolder();
			viewHolder.mImage = (SquareImageView) convertView.findViewById(R.id.adapter_cusinecategory_gridview_shop_home_cell_image);
			viewHolder.mAboveImagePlaceHolder = (ImageView) convertView.findViewById(R.id.adapter_cusinecategory_above_place_holder);
			
			viewHolder.itemName=(TextView) convertView.findViewById(R.id.adapter_cusinecategory_text_categoryname);
			
			convertView.setTag(viewHolder);
		}else 
		{
			viewHolder = (ShopViewHolder) convertView.getTag();
		}
		// Guards against positions past the end of the list; in that case the cell is returned
		// with the values of its previous use.
		if (arrayList.size() > position) {
			viewHolder.itemName.setText(arrayList.get(position).getCategoryName());
			// The icon path from the record is appended to the base URL constant, so the record
			// carries a path relative to that base.
			imageLoader.displayImage(JDConstants.IMAGE_BASE_URL
					+ arrayList.get(position).getCategoryIcon(),
					viewHolder.mImage, imageOptions,
					new AnimateFirstDisplayListener());
		}
		return convertView;
	}

	public class ShopViewHolder {
		TextView itemName;		
		SquareImageView mImage;
		ImageView mAboveImagePlaceHolder;
		
	}
}
