/*
 * Confirm handler of the 403 warning after a person-detail save; it logs out through the activity.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class PersonDetailSaveRetryCallback implements ConfirmListener {
	final PersonDetailSaveCallback owner;
	PersonDetailSaveRetryCallback(PersonDetailSaveCallback parent) {
		owner = parent;
	}
	
	@Override
	public void onConfirm() {
		owner.activity.logout();
	}
}
