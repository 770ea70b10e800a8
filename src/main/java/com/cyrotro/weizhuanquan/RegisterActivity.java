/*
 * Registration screen that acts as the click listener for its own back and register buttons. Back
 * finishes the screen. Register sends the account, password, repeated password, phone and weixin
 * text to ApiClient.register exactly as typed, and RegisterCallback handles the response.
 */
package com.cyrotro.weizhuanquan;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.cyrotro.weizhuanquan.api.ApiClient;
import com.cyrotro.weizhuanquan.api.Callback;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private Button registerButton;
    private Button backButton;
    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText repeatPasswordEdit;
    private EditText phoneEdit;
    private EditText weixinEdit;

    private void bindViews() {
        accountEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_account_password);
        repeatPasswordEdit = (EditText) findViewById(R.id.et_repeat_password);
        phoneEdit = (EditText) findViewById(R.id.et_account_phone);
        weixinEdit = (EditText) findViewById(R.id.et_account_weixin);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; only the two buttons registered in onCreate reach this switch.
        switch (view.getId()) {
        case R.id.btn_header_back:
            finish();
            break;
        case R.id.btn_register:
            Callback callback = new RegisterCallback(this);
            // The arguments go in this fixed order, and the repeated password is sent to the
            // server without being compared here.
            ApiClient.register(accountEdit.getText().toString(), passwordEdit.getText().toString(),
                    repeatPasswordEdit.getText().toString(), phoneEdit.getText().toString(), weixinEdit.getText()
                            .toString(), callback);
            break;

        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        registerButton = (Button) findViewById(R.id.btn_register);
        backButton = (Button) findViewById(R.id.btn_header_back);
        registerButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Binding the fields after the listeners is fine because clicks are not delivered until
        // onCreate has returned.
        bindViews();
    }
}
