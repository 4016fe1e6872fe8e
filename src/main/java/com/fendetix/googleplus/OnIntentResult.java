/*
 * Declares the callback through which a login helper receives forwarded activity results: the
 * request code, the result code and the data.
 */
package com.fendetix.googleplus;

import android.content.Intent;

/**
 * Receives the activity results that NewLoginActivity hands on (see its mUpdateResult).
 */
public interface OnIntentResult {

	public void updateUI(int requestCode, int resultCode, Intent data);
}
