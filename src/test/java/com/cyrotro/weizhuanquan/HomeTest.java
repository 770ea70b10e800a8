/*
 * Tests HomeActivity's friend list and badges, and provides helpers that other tests import. sid()
 * builds the session parameter, ask() and befriend() send and accept requests through the server,
 * and awaitNext() polls for a screen started after an async reply. drag(), frame() and pull()
 * imitate pull-to-refresh: the list is scrolled to one end, layout runs on the paused main looper,
 * then a drag goes past the edge. The main test covers the cached first page, paging, letter
 * groups, the side bar and failed refreshes that keep the list and its cache.
 */
package com.cyrotro.weizhuanquan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.adapter.model.NamedBean;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 4 and 5: the friend list on HomeActivity and its badges. */
public class HomeTest extends AppTestBase {

	static String sid(JSONObject user) throws Exception {
		return "session_id=" + user.getString("session_id");
	}

	/** from asks to; returns the request id. */
	static String ask(JSONObject from, JSONObject to) throws Exception {
		// add_friend returns the new request's id under data.req_id; befriend() needs it to settle
		// the request.
		return call("add_friend", sid(from), "to_id=" + to.getString("id")).getJSONObject("data").getString("req_id");
	}

	static void befriend(JSONObject me, JSONObject other) throws Exception {
		// other asks me, then me accepts with status 1; the tests use status 2 to reject.
		call("friend_req_audit", sid(me), "req_id=" + ask(other, me), "status=1");
	}

	static List<String> names(List<?> beans) {
		List<String> out = new ArrayList<>();
		for (Object bean : beans) {
			// Every element must be a NamedBean, or the cast fails.
			out.add(((NamedBean) bean).getNickname());
		}
		return out;
	}

	/** A finger drag on the view, from y0 to y1, in small steps. */
	static void drag(View view, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		// x stays at the horizontal middle, so only the vertical motion changes.
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 20; i++) {
			// Twenty moves 10 ms apart give a gradual drag: from 10 to 1010, each step moves 50
			// px.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y1, 0));
	}

	/** Lets the views lay out (Choreographer frames run on the clock). */
	static void frame() {
		// The paused main looper does not advance by itself; idling 100 ms runs pending frames,
		// layout and posted messages.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void friendListShowsCacheThenPagesSortedWithLettersAndSideBar() throws Exception {
		JSONObject me = newUser("我");
		String[] nicks = { "张伟", "李娜", "王芳", "李强", "阿杰", "陈晨", "赵磊", "刘洋", "孙丽", "周杰", "Bob", "9号" };
		List<JSONObject> friends = new ArrayList<>();
		for (String nick : nicks) {
			friends.add(newUser(nick));
			befriend(me, friends.get(friends.size() - 1));
			// Opening home after the second friend caches a list of two, which the next screen
			// shows before its own fetch.
			if (nick.equals("李娜")) { // a first visit caches the list of two friends
				signIn(me);
				HomeActivity first = open(HomeActivity.class, null);
				waitUntil(() -> first.friends.size() == 2);
			}
		}
		// Only create() has run, so the list holds just the two cached friends; the fetch comes
		// once the activity is started.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
		HomeActivity home = controller.get();
		assertEquals(List.of("李娜", "张伟"), names(home.friends));

		controller.start().resume().visible();
		// The server's first page holds ten of the twelve friends, shown sorted by initial letter.
		waitUntil(() -> home.friends.size() == 10);
		assertEquals(List.of("阿杰", "陈晨", "李娜", "李强", "刘洋", "孙丽", "王芳", "张伟", "赵磊", "周杰"), names(home.friends));

		// pull up at the end of the list: page 2 joins, all sorted, a letter above each group
		pull(home, false);
		waitUntil(() -> home.friends.size() == 12);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 12; i++) {
			View row = home.friendAdapter.getView(i, null, home.listView);
			TextView letter = row.findViewById(R.id.contactitem_catalog);
			// Only the first row of each letter group shows its catalog letter, so the rows after
			// it in that group have no prefix.
			rows.add((letter.getVisibility() == View.VISIBLE ? letter.getText() + ":" : "")
					+ ((TextView) row.findViewById(R.id.contactitem_nick)).getText());
		}
		// A Latin name sorts in among the letters, and a name starting with a digit goes last
		// under #.
		assertEquals(List.of("A:阿杰", "B:Bob", "C:陈晨", "L:李娜", "李强", "刘洋", "S:孙丽", "W:王芳", "Z:张伟", "赵磊", "周杰",
				"#:9号"), rows);
		Object footer = PersonPicsTest.field(PullToRefreshBase.class, home.pullRefreshList, "mFooterLayout");
		// The footer label reports that all data is loaded once page 2, the last page, arrives.
		assertEquals("数据已全部加载", PersonPicsTest.field(LoadingLayout.class, footer, "mRefreshingLabel")); // page 2 of 2

		// the side bar's L moves the list to 李娜, the first L row
		View sideBar = home.findViewById(R.id.sideBar);
		// The side bar is split into 27 equal slots, with letters from index 0, so L is index 11;
		// the touch lands in the middle of that slot. For a 540 px bar that is y = 11.5 × 20 =
		// 230.
		float y = (11 + 0.5f) * sideBar.getHeight() / 27;
		long t = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		frame();
		// The first visible position counts header views, so they are subtracted before indexing
		// the friend list.
		assertEquals("李娜", names(home.friends).get(home.listView.getFirstVisiblePosition() - home.listView.getHeaderViewsCount()));

		// pull down: page 1 again, as the server now has it
		call("friend_del", sid(me), "friend_id=" + friends.get(0).getString("id"));
		pull(home, true);
		// The refresh replaces both pages with page 1 rather than merging; the digit-led friend
		// disappearing shows page 2's rows were dropped.
		waitUntil(() -> home.friends.size() == 10 && !names(home.friends).contains("9号"));
		assertEquals(List.of("阿杰", "Bob", "陈晨", "李娜", "李强", "刘洋", "孙丽", "王芳", "赵磊", "周杰"), names(home.friends));

		// page 1 again, answered empty or unreadably by a failed network read: the list and its cache stay
		String cached = SessionPrefs.getString(home, "sp_key_friend_list", "");
		for (String reply : new String[] {"", "<html>502</html>"}) {
			// pageIndex is static and shared with the activity; setting it to 1 makes the callback
			// handle its reply as page 1 again.
			HomeActivity.pageIndex = 1;
			// Both replies stand for a failed read; onResult must keep the ten friends and leave
			// the cached JSON untouched.
			new HomeFriendListCallback(home, false, false).onResult(reply);
			assertEquals(10, home.friends.size());
			assertEquals(cached, SessionPrefs.getString(home, "sp_key_friend_list", ""));
		}
	}

	@Test
	public void rowsTabsAndButtonsOpenTheirScreens() throws Exception {
		JSONObject me = newUser("我"), li = newUser("李四"), wang = newUser("王五");
		befriend(me, wang);
		befriend(me, li);
		signIn(me);
		HomeActivity home = open(HomeActivity.class, null);
		waitUntil(() -> home.friends.size() == 2);
		// The item position includes header views, so header count plus 1 is the second friend,
		// wang, who sorts after li.
		home.listView.performItemClick(null, home.listView.getHeaderViewsCount() + 1, 0);
		Intent detail = next(home);
		assertEquals(PersonFriendDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(wang.getString("id"), detail.getStringExtra("key_friend_id"));

		int[] ids = { R.id.ll_newpic_tab, R.id.main_newpic_tab, R.id.ll_upload_tab, R.id.main_upload_tab, R.id.ll_me_tab,
				R.id.main_me_tab, R.id.btn_right_btn, R.id.tv_search_area };
		Class<?>[] screens = { ProductListActivity.class, ProductListActivity.class, NewProductActivity.class,
				NewProductActivity.class, PersonDetailActivity.class, PersonDetailActivity.class, AddFriendActivity.class,
				SearchMyFriendActivity.class };
		// Each tab's layout and icon, and each button, must open its own screen.
		for (int i = 0; i < ids.length; i++) {
			click(home, ids[i]);
			assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
		}
	}

	@Test
	public void badgesFollowPendingRequestsAndFriendNews() throws Exception {
		JSONObject me = newUser("我"), a = newUser("甲"), b = newUser("乙"), c = newUser("丙");
		befriend(me, c);
		String r1 = ask(a, me), r2 = ask(b, me);
		call("item_upload", sid(c), "item_name=新品");
		signIn(me);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		View news = home.findViewById(R.id.rll_friend_news_count);
		// The two badges and the list load on separate requests, so all three are awaited
		// together.
		waitUntil(() -> home.newFriendCountLayout.getVisibility() == View.VISIBLE && news.getVisibility() == View.VISIBLE
				&& home.friends.size() == 1);
		assertEquals("2", home.newFriendCountView.getText().toString());
		// The friend who uploaded an item shows the new-items marker on their row.
		assertEquals(View.VISIBLE, rowMarker(home));

		// requests settled and news read: both hide when home comes back
		call("friend_req_audit", sid(me), "req_id=" + r1, "status=1");
		call("friend_req_audit", sid(me), "req_id=" + r2, "status=2");
		// Listing the news counts as reading it, so the news badge should clear.
		call("news_list", sid(me));
		// Pausing and resuming makes home reload the badges and the list.
		controller.pause().resume();
		waitUntil(() -> home.newFriendCountLayout.getVisibility() == View.GONE && news.getVisibility() == View.GONE
				&& rowMarker(home) == View.GONE);
	}

	/** The new-items marker on the first friend row. */
	static int rowMarker(HomeActivity home) {
		return home.friendAdapter.getView(0, null, home.listView).findViewById(R.id.img_small_new).getVisibility();
	}

	@Test
	public void rejectedSessionWarnsAndConfirmLogsOut() throws Exception {
		signIn(newUser("我").put("session_id", "expired"));
		confirmWarningLogsOut(open(HomeActivity.class, null));
	}

	/** The next screen the activity starts, once a reply has made it start one. */
	static Intent awaitNext(Activity screen) {
		Intent[] started = new Intent[1];
		// The one-slot array carries the intent out of the polling lambda, which keeps calling
		// next() until a screen has been started.
		waitUntil(() -> (started[0] = next(screen)) != null);
		return started[0];
	}

	/** Scrolls the list to its end (or top) and drags past it, as a finger pulls. */
	static void pull(HomeActivity home, boolean down) {
		for (int k = 0; k < 30; k++) {
			// Thirty scrolls of 200 px, 6000 px in all, reach either end of a list this short.
			home.listView.scrollListBy(down ? -200 : 200);
		}
		frame();
		int h = home.pullRefreshList.getHeight();
		// A pull down drags from near the top to near the bottom and a pull up the reverse, each
		// 10 px inside the edges.
		drag(home.pullRefreshList, down ? 10 : h - 10, down ? h - 10 : 10);
	}
}
