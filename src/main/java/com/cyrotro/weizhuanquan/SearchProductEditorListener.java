/*
 * Runs a product search with the edit box's text when the keyboard's search action fires or an
 * Enter key event arrives. Returning true consumes the event; other actions pass through.
 */
package com.cyrotro.weizhuanquan;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchProductEditorListener implements TextView.OnEditorActionListener {

	final SearchProductActivity activity;

	SearchProductEditorListener(SearchProductActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
			activity.searchProducts(activity.searchEdit.getText().toString());
			return true;
		}
		return false;
	}

}
