/*
 * A screen with one button: onCreate wires btn_go_home to the activity itself, and a tap opens
 * HomeActivity and finishes this screen so Back does not return to it.
 */
package com.cyrotro.weizhuanquan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Tells that the account is made and leads on to HomeActivity; RegisterCallback has stored the
 * session already.
 */
public class RegisterSuccessActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_success);
		findViewById(R.id.btn_go_home).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}

}
