/*
 * Nickname editing screen: onCreate sets the title and a save button, wires the back and submit
 * listeners, then fills the field from the key_nick_name extra when one is passed.
 */
package com.cyrotro.weizhuanquan;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class EditNickActivity extends BaseActivity {

	EditText nickEdit;

	private void fillNick() {
		if (getIntent().hasExtra("key_nick_name")) {
			nickEdit.setText(getIntent().getStringExtra("key_nick_name"));
		}
	}

	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.tv_header_title);
		titleView.setText(R.string.label_edit_nick);
		Button submitButton = (Button) findViewById(R.id.btn_right_btn);
		submitButton.setText(R.string.label_save);
		nickEdit = (EditText) findViewById(R.id.et_nick);
	}

	private void bindListeners() {
		// 返回
		findViewById(R.id.btn_header_back).setOnClickListener(
				new EditNickBackListener(this));
		// 提交设置
		findViewById(R.id.btn_right_btn).setOnClickListener(
				new EditNickSubmitListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_nick);

		initViews();
		bindListeners();

		// Runs after initViews, which sets nickEdit; without the extra the field keeps what the
		// layout gives it.
		fillNick();
	}
}
