/*
 * Login screen: the account field is prefilled with the last user name saved in SessionPrefs, and
 * the password always starts blank. The login button sends both texts to ApiClient.login, and
 * LoginCallback handles the reply. The header's right button opens RegisterActivity, and the back
 * button is hidden.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.api.ApiClient;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText accountEdit;
	private EditText passwordEdit;
	private TextView titleView;
	private Button backButton;
	private Button registerButton;
	private Button loginButton;

	private void initViews() {
		accountEdit = (EditText) findViewById(R.id.et_account);
		passwordEdit = (EditText) findViewById(R.id.et_account_pass);
		// Defaults to "" when no user name has been saved.
		String userName = SessionPrefs.getString(this, "sp_key_last_login_user_name", "");
		accountEdit.setText(userName);
		passwordEdit.setText("");
	}

	private void doLogin() {
		// Both texts are sent as typed, empty ones included, with no check here.
		ApiClient.login(accountEdit.getText().toString(), passwordEdit.getText()
				.toString(), new LoginCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right_btn:
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		case R.id.btn_login:
			doLogin();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		backButton = (Button) findViewById(R.id.btn_header_back);
		titleView = (TextView) findViewById(R.id.tv_header_title);
		titleView.setText(R.string.label_login);
		backButton.setVisibility(View.GONE);
		registerButton = (Button) findViewById(R.id.btn_right_btn);
		registerButton.setOnClickListener(this);
		registerButton.setText(R.string.label_regist);
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		// Runs after the buttons are wired and only fills the fields.
		initViews();
	}
}
