/*
 * Signature editing screen: onCreate sets the title and a save button, wires the back and submit
 * listeners, then fills the field from the key_signature extra when one is passed.
 */
package com.cyrotro.weizhuanquan;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class EditSignatureActivity extends BaseActivity {
	EditText signatureEdit;

	private void fillSignature() {
		if (getIntent().hasExtra("key_signature")) {
			signatureEdit.setText(getIntent().getStringExtra("key_signature"));
		}
	}

	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.tv_header_title);
		titleView.setText(R.string.label_edit_signature);
		Button submitButton = (Button) findViewById(R.id.btn_right_btn);
		submitButton.setText(R.string.label_save);
		signatureEdit = (EditText) findViewById(R.id.et_signature);
	}

	private void bindListeners() {
		// 返回
		findViewById(R.id.btn_header_back).setOnClickListener(
				new EditSignatureBackListener(this));
		// 提交设置
		findViewById(R.id.btn_right_btn).setOnClickListener(
				new EditSignatureSubmitListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_signature);

		initViews();
		bindListeners();

		// Runs after initViews, which sets signatureEdit; without the extra the field keeps what
		// the layout gives it.
		fillSignature();
	}
}
