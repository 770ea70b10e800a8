package com.cyrotro.weizhuanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.cyrotro.weizhuanquan.adapter.model.OrderBean;
import com.cyrotro.weizhuanquan.util.SessionPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 17: errorCode 403 on the product list, detail, copy and pay shows a warning whose confirm logs out. */
public class RefusedSessionTest extends AppTestBase {

	void confirmLogout(BaseActivity activity) {
		AlertDialog[] shown = new AlertDialog[1];
		waitUntil(() -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && shown[0].isShowing()
				&& "登录已失效，请重新登录".equals(String.valueOf(shadowOf(shown[0]).getMessage())));
		shown[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals("{}", SessionPrefs.getString2(app, "sp_key_user_info", null));
	}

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
		confirmLogout(cached);
		confirmLogout(open(ProductDetailActivity.class, new Intent().putExtra("key_product_id", id)));
		click(copying, R.id.btn_copy_item);
		confirmLogout(copying);
		ChargeActivity charge = ChargeTest.charge();
		click(charge, R.id.ll_pay_type_ali);
		confirmLogout(charge);
	}
}
