/*
 * Confirm action of the 403 warning raised by ChargePayCallback; it logs the user out through the
 * charge activity.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class ChargePayErrorListener implements ConfirmListener {

	final ChargePayCallback parent;

	ChargePayErrorListener(ChargePayCallback parent){
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		parent.parent.activity.logout();
	}

}
