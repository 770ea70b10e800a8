/*
 * Confirm handler of the 403 warning raised while loading the user's own details; it logs out.
 */
package com.cyrotro.weizhuanquan;

import com.cyrotro.weizhuanquan.util.ConfirmListener;

class PersonDetailRetryCallback implements ConfirmListener {
	final PersonDetailLoadCallback owner;
	PersonDetailRetryCallback(PersonDetailLoadCallback parent) {
		owner = parent;
	}
	
	@Override
	public void onConfirm() {
		owner.activity.logout();
	}
}
