/*
 * Tests both ways of reaching FriendSearchListActivity. The new-friend tips row on HomeActivity
 * lists pending requests with an accept button. A search from AddFriendActivity lists matching
 * users with an add button. rows() renders each adapter row as name:button text, so a whole list,
 * and its change after a tap, is checked in one assertion. Server calls then confirm the request
 * or friendship was recorded. Refusals come from state changed behind the screen, and an expired
 * session on search must warn and log out.
 */
package com.cyrotro.weizhuanquan;

import static com.cyrotro.weizhuanquan.HomeTest.ask;
import static com.cyrotro.weizhuanquan.HomeTest.awaitNext;
import static com.cyrotro.weizhuanquan.HomeTest.befriend;
import static com.cyrotro.weizhuanquan.HomeTest.sid;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Jobs 6 and 7: friend requests from the new-friend tips; search users and send a request. */
public class FriendRequestTest extends AppTestBase {

	/** Each row as "name:button text". */
	static List<String> rows(FriendSearchListActivity screen) {
		ListView list = screen.findViewById(R.id.lv_friend_list);
		List<String> out = new ArrayList<>();
		// Rows are built from the adapter without a recycled view, so they reflect the current
		// data even before the list is laid out.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.tv_friend_name)).getText() + ":"
					+ ((TextView) row.findViewById(R.id.btn_action)).getText());
		}
		return out;
	}

	static void tapButton(FriendSearchListActivity screen, int row) {
		ListView list = screen.findViewById(R.id.lv_friend_list);
		list.getAdapter().getView(row, null, list).findViewById(R.id.btn_action).performClick();
	}

	/** Makes a search key no other test's user has. */
	static String tag() {
		// Base 36 keeps the suffix short: a nanoTime of 1000000 gives "xlfls".
		return "x" + Long.toString(System.nanoTime(), 36);
	}

	static FriendSearchListActivity search(String key) {
		AddFriendActivity add = open(AddFriendActivity.class, null);
		((EditText) add.findViewById(R.id.et_search_key_friend)).setText(key);
		click(add, R.id.btn_right_btn);
		// The search starts the list screen only once results arrive, so the intent is awaited and
		// then used to open the list.
		Intent list = awaitNext(add);
		assertEquals(FriendSearchListActivity.class.getName(), list.getComponent().getClassName());
		return open(FriendSearchListActivity.class, list);
	}

	@Test
	public void searchListsUsersAndAddSendsTheRequest() throws Exception {
		String key = "小红" + tag();
		JSONObject me = newUser("我"), red = newUser(key), hood = newUser(key + "帽"), flower = newUser(key + "花");
		befriend(me, flower);
		signIn(me);
		FriendSearchListActivity found = search(key);
		// Already friends with flower, so that row's button reads as accepted rather than add.
		assertEquals(List.of(red.getString("username") + ":添加", hood.getString("username") + ":添加",
				flower.getString("username") + ":已接受"), rows(found));

		// Adding hood shows a confirmation and flips that row's button at once. The server then
		// holds one request from me to hood and none for red.
		tapButton(found, 1);
		warning("好友请求已发送，请等待对方确认。");
		assertEquals(hood.getString("username") + ":已接受", rows(found).get(1));
		JSONArray theirs = call("friend_req_list", sid(hood)).getJSONArray("data");
		assertEquals(1, theirs.length());
		assertEquals(me.getString("id"), theirs.getJSONObject(0).getString("req_uid"));
		assertEquals(0, call("friend_req_list", sid(red)).getJSONArray("data").length());

		// the friend's row opens that friend
		ListView list = found.findViewById(R.id.lv_friend_list);
		// A click on the whole row, not its button, opens the friend's detail.
		list.getAdapter().getView(2, null, list).performClick();
		assertEquals(flower.getString("id"), next(found).getStringExtra("key_friend_id"));
	}

	@Test
	public void tipsListRequestsAndAcceptMakesFriends() throws Exception {
		JSONObject me = newUser("我"), a = newUser("甲"), b = newUser("乙");
		ask(a, me);
		ask(b, me);
		signIn(me);
		HomeActivity home = open(HomeActivity.class, null);
		// The tips row loads pending requests and opens the list only when there are some.
		home.findViewById(R.id.rll_new_friend_tips).performClick();
		FriendSearchListActivity requests = open(FriendSearchListActivity.class, awaitNext(home));
		assertEquals("新的好友", ((TextView) requests.findViewById(R.id.tv_header_title)).getText().toString());
		assertEquals(List.of(a.getString("username") + ":接受", b.getString("username") + ":接受"), rows(requests));

		// Accepting the second request changes only that row and creates exactly one friendship on
		// the server.
		tapButton(requests, 1);
		warning("已成功添加好友。");
		assertEquals(List.of(a.getString("username") + ":接受", b.getString("username") + ":已接受"), rows(requests));
		JSONArray friends = call("friend_list", sid(me)).getJSONObject("data").getJSONArray("list");
		assertEquals(1, friends.length());
		assertEquals(b.getString("id"), friends.getJSONObject(0).getString("friend_id"));

		// the accepted row opens that friend
		ListView list = requests.findViewById(R.id.lv_friend_list);
		list.getAdapter().getView(1, null, list).performClick();
		Intent detail = next(requests);
		assertEquals(PersonFriendDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(b.getString("id"), detail.getStringExtra("key_friend_id"));
	}

	@Test
	public void noRequestsAndNoUsersFoundShowTheirToasts() throws Exception {
		signIn(newUser("我"));
		HomeActivity home = open(HomeActivity.class, null);
		home.findViewById(R.id.rll_new_friend_tips).performClick();
		// With no pending requests no list opens, and a toast says so instead.
		waitForToast("暂无好友申请。");

		AddFriendActivity add = open(AddFriendActivity.class, null);
		((EditText) add.findViewById(R.id.et_search_key_friend)).setText("没有这个人" + tag());
		click(add, R.id.btn_right_btn);
		waitForToast("未找到匹配的数据，请修改后再次搜索。");
	}

	@Test
	public void refusedAddOrAcceptToastsAndRejectedSearchLogsOut() throws Exception {
		String key = "小兰" + tag();
		JSONObject me = newUser("我"), lan = newUser(key), zi = newUser(key + "紫");
		String req = ask(zi, me);
		signIn(me);
		FriendSearchListActivity found = search(key);
		// The row still offers add for lan, but by now the server refuses because they are already
		// friends.
		befriend(me, lan); // meanwhile: already friends, so adding is refused
		tapButton(found, 0);
		waitForToast("添加好友操作失败，请重试.");

		HomeActivity home = open(HomeActivity.class, null);
		home.findViewById(R.id.rll_new_friend_tips).performClick();
		FriendSearchListActivity requests = open(FriendSearchListActivity.class, awaitNext(home));
		// The request is rejected through the server before the tap, so accepting it fails.
		call("friend_req_audit", sid(me), "req_id=" + req, "status=2"); // meanwhile: settled elsewhere
		tapButton(requests, 0);
		waitForToast("审核好友操作失败，请重试.");

		// A new user carrying a bad session id makes the search come back as a rejected session.
		signIn(newUser("他").put("session_id", "expired"));
		AddFriendActivity add = open(AddFriendActivity.class, null);
		((EditText) add.findViewById(R.id.et_search_key_friend)).setText(key);
		click(add, R.id.btn_right_btn);
		confirmWarningLogsOut(add);
	}
}
