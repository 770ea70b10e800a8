/*
 * Copies the field's whole text into the activity's customAmountView after every edit, deletions
 * included, so emptying the box clears the label; the two earlier callbacks stay empty because
 * only the final text is used.
 */
package com.cyrotro.weizhuanquan;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the typed amount in customAmountView, as choosing a plan shows its price there.
 */
class AmountTextWatcher implements TextWatcher {

	final ChargeActivity activity;

	AmountTextWatcher(ChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.customAmountView.setText(s.toString());
	}

}
