/*
 * Two-way answer to a confirm dialog, called on either confirm or cancel.
 */
package com.cyrotro.weizhuanquan;

interface ConfirmCallback {

	void onConfirm();

	void onCancel();

}
