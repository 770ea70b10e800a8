/*
 * Tests PersonFriendDetailActivity, the screen for one friend. It shows a cached copy of the
 * friend's details before the fresh fetch arrives. It also toggles whether the friend may see my
 * album, opens that album, and deletes the friend after a confirm dialog. access() and friends()
 * read the server's state directly, so the tests check what was stored and not only the UI. The
 * second test covers refusals after the friendship changes behind the screen, and an invalid
 * session that must warn and log out.
 */
package com.cyrotro.weizhuanquan;

import static com.cyrotro.weizhuanquan.HomeTest.befriend;
import static com.cyrotro.weizhuanquan.HomeTest.sid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cyrotro.weizhuanquan.util.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Job 9: PersonFriendDetailActivity. */
public class FriendDetailTest extends AppTestBase {

	static Intent friend(JSONObject user) {
		// The screen reads the friend's id from the key_friend_id extra.
		return new Intent().putExtra("key_friend_id", user.optString("id"));
	}

	/** Whether viewer may see owner's album, as the album screen is told. */
	static String access(JSONObject viewer, JSONObject owner) {
		return call("friend_album_list", "session_id=" + viewer.optString("session_id"), "friend_id=" + owner.optString("id"))
				.optJSONObject("data").optString("access");
	}

	static boolean friends(JSONObject a, JSONObject b) throws Exception {
		// Searches the serialised data for the exact friend_id pair; the quotes stop one id from
		// matching inside a longer one.
		return call("friend_list", sid(a)).getJSONObject("data").toString().contains("\"friend_id\":\"" + b.getString("id") + "\"");
	}

	static List<Integer> visibility(PersonFriendDetailActivity detail) {
		List<Integer> out = new ArrayList<>();
		for (View view : detail.albumViews) {
			out.add(view.getVisibility());
		}
		return out;
	}

	@Test
	public void showsCacheThenFetchedTogglesAlbumOpensAlbumAndDeletesAfterConfirm() throws Exception {
		JSONObject me = newUser("我"), fang = newUser("旧名");
		befriend(me, fang);
		String id = fang.getString("id");
		signIn(me);
		PersonFriendDetailActivity first = open(PersonFriendDetailActivity.class, friend(fang)); // its reply is cached
		waitUntil(() -> first.nickView.getText().toString().equals("旧名"));
		call("save_profile", sid(fang), "key=nickname", "val=小芳");
		call("item_upload", sid(fang), "item_name=裙子");
		call("item_upload", sid(fang), "item_name=帽子");

		// the fetch waits, so the cached detail is what shows first
		List<Runnable> held = new ArrayList<>();
		// Queuing AsyncTask work instead of running it holds back the fresh fetch, so only the
		// cached reply can be shown. Restoring the executor and running the held tasks then lets
		// the fetch complete.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		PersonFriendDetailActivity detail = open(PersonFriendDetailActivity.class, friend(fang));
		assertEquals("旧名", detail.nickView.getText().toString());
		ShadowPausedAsyncTask.overrideExecutor(null);
		held.forEach(Runnable::run);
		waitUntil(() -> detail.nickView.getText().toString().equals("小芳"));
		assertEquals(fang.getString("username"), detail.accountView.getText().toString());
		// Two uploaded items fill two album slots, and the other two slots stay hidden.
		assertEquals(List.of(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), visibility(detail));

		// checked: the friend may not see my album; unchecked again: may
		assertFalse(detail.visitableBox.isChecked());
		detail.visitableBox.performClick();
		// Checking the box denies the friend; the server is polled because the toggle request
		// completes later.
		waitUntil(() -> access(fang, me).equals("deny"));
		detail.visitableBox.performClick();
		waitUntil(() -> access(fang, me).equals("allow"));

		click(detail, R.id.rll_user_pics);
		Intent album = next(detail);
		assertEquals(PersonPicsActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("friend", album.getStringExtra("type_person_pics_page"));
		assertEquals(id, album.getStringExtra("key_friend_id"));
		assertTrue(album.getBooleanExtra("type_person_pics_allow", false));

		// delete asks first: cancel keeps the friend, confirm removes it and closes the screen
		click(detail, R.id.btn_delete_friend);
		// Cancel only closes the dialog; the friendship check after the next delete tap proves
		// nothing was removed.
		detail.confirmDialog.findViewById(R.id.btn_cancle).performClick();
		click(detail, R.id.btn_delete_friend);
		assertTrue(friends(me, fang));
		detail.confirmDialog.findViewById(R.id.btn_ok).performClick();
		waitUntil(detail::isFinishing);
		assertFalse(friends(me, fang));
		// Deletion removes the friendship in both directions.
		assertFalse(friends(fang, me));
	}

	@Test
	public void refusedToggleOrDeleteToastAndRejectedSessionLogsOut() throws Exception {
		JSONObject me = newUser("我"), gone = newUser("小刚");
		befriend(me, gone);
		signIn(me);
		PersonFriendDetailActivity detail = open(PersonFriendDetailActivity.class, friend(gone));
		waitUntil(() -> detail.nickView.getText().toString().equals("小刚"));
		// The friend removes me from their side, so the server refuses both the toggle and the
		// delete, each with the same toast.
		call("friend_del", sid(gone), "friend_id=" + me.getString("id")); // meanwhile: no longer friends
		detail.visitableBox.performClick();
		waitForToast("对方不是您的好友");
		// Clears the first toast so the next wait cannot pass on it.
		ShadowToast.reset();
		click(detail, R.id.btn_delete_friend);
		detail.confirmDialog.findViewById(R.id.btn_ok).performClick();
		waitForToast("对方不是您的好友");
		// A refused delete leaves the screen open.
		assertFalse(detail.isFinishing());

		// the session turns invalid: the delete's reply warns, and so does a new screen's load
		befriend(me, gone);
		SessionPrefs.saveSessionId(app, "expired");
		click(detail, R.id.btn_delete_friend);
		detail.confirmDialog.findViewById(R.id.btn_ok).performClick();
		confirmWarningLogsOut(detail);
		// The rejected session removed nothing.
		assertTrue(friends(me, gone));
		// Clears the first warning dialog so that the new screen's own warning is the one found.
		ShadowAlertDialog.reset();
		confirmWarningLogsOut(open(PersonFriendDetailActivity.class, friend(gone)));
	}
}
