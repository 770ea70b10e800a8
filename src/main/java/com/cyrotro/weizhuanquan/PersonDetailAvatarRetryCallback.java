/*
 * Confirm handler of the 403 warning after an avatar update; it logs out through the person-detail
 * activity.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class PersonDetailAvatarRetryCallback implements ConfirmListener {
	final PersonDetailAvatarCallback owner;
	PersonDetailAvatarRetryCallback(PersonDetailAvatarCallback parent) {
		owner = parent;
	}
	
	@Override
	public void onConfirm() {
		owner.activity.logout();
	}
}
