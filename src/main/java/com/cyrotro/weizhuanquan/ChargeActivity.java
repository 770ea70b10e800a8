/*
 * Charge screen that lists VIP charge options fetched by ApiClient.fetchVipTypes in a ListView
 * backed by items. The user can pick an option, type a custom amount or tap the pay-type area, and
 * each of these is handled by its own listener class that is given this activity. currentType and
 * handler are package-visible state for those helpers. onCreate sets up views before it binds
 * listeners, and it binds listeners before it starts the load.
 */
package com.cyrotro.weizhuanquan;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.adapter.ChargeLineAdapter;
import com.cyrotro.weizhuanquan.adapter.model.DetailBean;
import com.cyrotro.weizhuanquan.api.ApiClient;

import java.util.ArrayList;

public class ChargeActivity extends BaseActivity {
	private ListView listView;
	EditText customAmountEdit;
	TextView customAmountView;
	ChargeLineAdapter adapter;

	/**
	 * The adapter is built on this same list, so filling the list and notifying the adapter
	 * updates the screen.
	 */
	ArrayList<DetailBean> items = new ArrayList();
	String currentType = "";

	Handler handler = new ChargePayHandler(this);

	private void loadCharges() {
		String sessionId = getUserKey();
		ApiClient.fetchVipTypes(sessionId, new ChargeLoadCallback(this));
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_charge_list);
		customAmountView = (TextView) findViewById(R.id.tv_custome_amount);
		customAmountEdit = (EditText) findViewById(R.id.et_custome_amount);
		adapter = new ChargeLineAdapter(this, items);
		listView.setAdapter(adapter);
	}

	private void bindListeners() {
		// 返回
		findViewById(R.id.btn_header_back).setOnClickListener(
				new ChargeBackListener(this));
		// 选择充值金额
		listView.setOnItemClickListener(new ChargePayTypeItemClickListener(
				this));
		customAmountEdit.addTextChangedListener(new AmountTextWatcher(this));
		findViewById(R.id.ll_pay_type_ali).setOnClickListener(
				new ChargePayClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_charge);
		TextView titleView = (TextView) findViewById(R.id.tv_header_title);
		titleView.setText(R.string.label_charge);

		initViews();
		// Must follow initViews: it uses listView and customAmountEdit, which are null before.
		bindListeners();

		loadCharges();
	}

}
