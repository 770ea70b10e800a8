package com.cyrotro.weizhuanquan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cyrotro.weizhuanquan.adapter.model.OrderBean;
import com.cyrotro.weizhuanquan.util.SessionPrefs;

import org.json.JSONObject;
import org.junit.Test;

/** Job 17: errorCode 403 on the product list, detail, copy and pay shows a warning whose confirm logs out. */
public class RefusedSessionTest extends AppTestBase {

	@Test
	public void refusedSessionWarnsThenLogsOut() throws Exception {
		JSONObject me = ProductListTest.friends("裙子", "裤子")[0];
		signIn(me);
		ProductListActivity list = open(ProductListActivity.class, new Intent());
		waitUntil(() -> list.products.size() == 2);
		String id = ((OrderBean) list.products.get(0)).getProductId();
		ProductDetailActivity copying = ProductDetailTest.detail(id);

		SessionPrefs.saveSessionId(app, "gone");
		ProductListActivity cached = open(ProductListActivity.class, new Intent());
		assertEquals(2, cached.products.size());
		confirmWarningLogsOut(cached);
		confirmWarningLogsOut(open(ProductDetailActivity.class, new Intent().putExtra("key_product_id", id)));
		click(copying, R.id.btn_copy_item);
		confirmWarningLogsOut(copying);
		ChargeActivity charge = ChargeTest.charge();
		click(charge, R.id.ll_pay_type_ali);
		confirmWarningLogsOut(charge);
	}
}
