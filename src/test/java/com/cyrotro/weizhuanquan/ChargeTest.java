/*
 * Tests the VIP purchase screen against the server and ties paying to sharing. charge() opens
 * ChargeActivity and waits for its plans to load. pay() taps the Alipay row and waits for the
 * order's round trip. member() asks the server whether the user may now share. PayTask's test
 * switch decides whether the simulated payment succeeds. In the last test, a paid member's WeChat
 * share on the product detail is read back by shared() from the pictures' file contents.
 */
package com.cyrotro.weizhuanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.cyrotro.weizhuanquan.util.SessionPrefs;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** Job 16: VIP plans and Alipay payment; a paid member's share (job 15) reaches WeChat. */
public class ChargeTest extends AppTestBase {

	@After
	public void unpaid() {
		// Turns off the successful payment that the sharing test switches on, so tests that expect
		// an unpaid order stay unpaid whatever order they run in.
		PayTask.setPayForTest(false);
	}

	static ChargeActivity charge() {
		ChargeActivity charge = open(ChargeActivity.class, new Intent());
		// Plans load asynchronously behind a progress indicator; reading items before it hides
		// would see an empty list.
		waitUntil(() -> !charge.progressShowing);
		return charge;
	}

	static void pay(ChargeActivity charge) {
		click(charge, R.id.ll_pay_type_ali);
		// The pay row disables itself while the order is in flight, so a second tap cannot start a
		// second order.
		assertFalse(charge.findViewById(R.id.ll_pay_type_ali).isEnabled());
		// A paid order finishes the screen, and an unpaid one ends the progress with the screen
		// still open; waiting on only one of these would hang in the other case.
		waitUntil(() -> !charge.progressShowing || charge.isFinishing());
	}

	static boolean member(JSONObject user) throws Exception {
		// check_share succeeds only for a member allowed to share, so its success flag serves as
		// the membership check.
		return call("check_share", "session_id=" + user.getString("session_id")).getBoolean("success");
	}

	@Test
	public void plansChosenOrTypedThenPaymentLeftUnpaid() throws Exception {
		JSONObject me = newUser("我");
		signIn(me);
		ChargeActivity charge = charge();
		// Three plans are loaded and the first is preselected, so its type and price fill the
		// amount shown.
		assertEquals(3, charge.items.size());
		assertEquals("1", charge.currentType);
		assertEquals("30.00", charge.customAmountView.getText().toString());
		assertTrue(charge.items.get(0).isChecked());
		// Tapping the third row switches type and price and unchecks the first, so only one plan
		// is checked at a time.
		shadowOf((ListView) charge.findViewById(R.id.lv_charge_list)).performItemClick(2);
		assertEquals("3", charge.currentType);
		assertEquals("288.00", charge.customAmountView.getText().toString());
		assertTrue(charge.items.get(2).isChecked());
		assertFalse(charge.items.get(0).isChecked());
		// Text typed in the custom amount field is mirrored straight into the displayed amount.
		charge.customAmountEdit.setText("50");
		assertEquals("50", charge.customAmountView.getText().toString());

		pay(charge);
		assertTrue(charge.findViewById(R.id.ll_pay_type_ali).isEnabled());
		assertFalse(charge.isFinishing());
		assertFalse(member(me));
	}

	/** With no plan loaded, the order names no plan and the server's refusal is shown; paying again is open. */
	@Test
	public void failedPlansReplyLeavesAnUnknownPlan() throws Exception {
		JSONObject me = newUser("我");
		signIn(me);
		// An unknown session makes the plans request fail, so the screen opens with no plans. The
		// real session is restored before paying, so the order itself reaches the server and is
		// refused there.
		SessionPrefs.saveSessionId(app, "gone");
		ChargeActivity charge = charge();
		assertTrue(charge.items.isEmpty());
		SessionPrefs.saveSessionId(app, me.getString("session_id"));
		click(charge, R.id.ll_pay_type_ali);
		waitForToast("会员类型不存在，请重新选择");
		assertFalse(charge.progressShowing);
		assertTrue(charge.findViewById(R.id.ll_pay_type_ali).isEnabled());
		assertFalse(member(me));
	}

	@Test
	public void paidMemberSharesChosenPicturesToWeChat() throws Exception {
		JSONObject[] users = ProductListTest.friends();
		JSONObject me = users[0];
		String id = ProductDetailTest.item(users[1], "裙子");
		signIn(me);
		// Makes the simulated Alipay call report success, so pay() ends with the screen finishing.
		PayTask.setPayForTest(true);
		ChargeActivity charge = charge();
		pay(charge);
		assertTrue(charge.isFinishing());
		assertTrue(member(me));

		ProductDetailActivity detail = ProductDetailTest.detail(id);
		click(detail, R.id.btn_share_weixin);
		// With no picture chosen, all three pictures are shared in grid order.
		assertEquals("ABC", shared(detail, me));
		GridView grid = detail.findViewById(R.id.gv_product_pics);
		for (int i : new int[] {2, 1, 0, 0}) { // C, then B; A chosen and unchosen
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_item_image).performClick();
		}
		click(detail, R.id.btn_share_weixin);
		// The share follows the tap order rather than grid order, and a picture tapped twice is
		// left out.
		assertEquals("CB", shared(detail, me));
		// Both shares are counted on the server. The count is polled because it may lag behind the
		// intent, and a failing call is rethrown unchecked because the lambda cannot throw checked
		// exceptions.
		waitUntil(() -> {
			try {
				return call("item_show", "session_id=" + me.getString("session_id"), "id=" + id).getJSONObject("data")
						.getInt("share_count") == 2;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** The pictures of the share intent handed to WeChat, by their contents; checks its text. */
	static String shared(ProductDetailActivity detail, JSONObject me) throws Exception {
		// The one-slot array lets the polling lambda hand out the intent it found, since a lambda
		// can only capture effectively final locals.
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = next(detail)) != null);
		Intent share = started[0];
		assertEquals("com.tencent.mm", share.getComponent().getPackageName());
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		assertEquals("image/*", share.getType());
		assertEquals("好看\n微信：" + me.getString("weixin"), share.getStringExtra(Intent.EXTRA_TEXT));
		// The same caption must also appear under the Kdescription extra.
		assertEquals(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra("Kdescription"));
		StringBuilder pictures = new StringBuilder();
		for (Uri uri : share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
			// Each stream URI is a local file, so joining the file texts gives a string such as
			// "CB" for the chosen order.
			pictures.append(new String(Files.readAllBytes(new File(uri.getPath()).toPath()), "UTF-8"));
		}
		return pictures.toString();
	}
}
