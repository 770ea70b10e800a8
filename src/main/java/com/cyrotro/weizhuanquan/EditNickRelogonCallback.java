/*
 * Confirm action for the 403 warning after a failed nickname save; confirming logs the user out
 * through the owning activity.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class EditNickRelogonCallback implements ConfirmListener {
	final EditNickSaveCallback parent;

	EditNickRelogonCallback(EditNickSaveCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		parent.clickListener.activity.logout();
	}
}
