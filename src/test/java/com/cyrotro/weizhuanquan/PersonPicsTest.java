/*
 * Tests the album screen for my own items and a friend's: paging by pull-up, day headers, opening
 * other screens, and refused or broken replies. Helpers create items and friendships through
 * server calls. Other helpers reach private fields by reflection: backdate moves an item's time
 * inside BackendStandIn's in-memory state, and pull runs the list's registered refresh listener.
 * header renders one row through the adapter to read its day and month labels. A page holds ten
 * items, and pulling down reloads page 1 alone.
 */
package com.cyrotro.weizhuanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.BackendStandIn;

/** Job 11: albums (PersonPicsActivity), mine and a friend's; job 17 there. */
public class PersonPicsTest extends AppTestBase {

	/** n items (descN, two pictures each); returns the last one's id. */
	static String items(JSONObject user, int n) throws Exception {
		// Each call overwrites id, so the newest item's id is returned. With n of 0 the result
		// stays empty.
		String id = "";
		for (int i = 1; i <= n; i++)
			id = call("item_upload", "session_id=" + user.getString("session_id"), "item_name=item" + i, "description=desc" + i,
					"img_url[]=http://standin-bucket.b0.upaiyun.com/pics/x" + i + ".jpg",
					"img_url[]=http://standin-bucket.b0.upaiyun.com/pics/y" + i + ".jpg")
					.getJSONObject("data").getString("id");
		return id;
	}

	static Object field(Class<?> type, Object owner, String name) throws Exception {
		// getDeclaredField sees private fields of that class only, not inherited ones. The owner
		// is null for static fields.
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Data of my making: the item dated `days` days earlier in the stand-in this class loader serves. */
	static void backdate(String id, int days) throws Exception {
		// The edit only matters if the server's state lives in this class loader, which the
		// serving flag shows.
		assertTrue((Boolean) field(BackendStandIn.class, null, "serving"));
		Object state = field(BackendStandIn.class, null, "STATE");
		synchronized (state) {
			// Items are keyed by Integer, so the string id is converted before the lookup.
			Object item = ((Map<?, ?>) field(state.getClass(), state, "items")).get(Integer.valueOf(id));
			Field time = item.getClass().getDeclaredField("time");
			time.setAccessible(true);
			// The time is in seconds. 3 days subtracts 259200, and the long multiplier keeps large
			// day counts from overflowing int.
			time.setLong(item, time.getLong(item) - days * 86400L);
		}
	}

	/** Pulls the list as a finger does: refreshing, then the app's registered listener. */
	static void pull(PullToRefreshBase<?> list, boolean up) throws Exception {
		// The listener field is private in the library, so reflection is the only way to reach
		// what the app registered.
		PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field(PullToRefreshBase.class, list, "mOnRefreshListener2");
		// Marks the list as refreshing, so the wait below only ends once the app's reply handler
		// completes the refresh.
		list.setRefreshing(false);
		if (up) listener.onPullUpToRefresh(list);
		else listener.onPullDownToRefresh(list);
		waitUntil(() -> !list.isRefreshing());
	}

	static String notes(PersonPicsActivity screen) {
		StringBuilder sb = new StringBuilder();
		// Descriptions are joined by single spaces and the trailing space is trimmed, giving
		// strings such as "desc9 desc8".
		screen.picItems.forEach(t -> sb.append(t.getDescription()).append(' '));
		return sb.toString().trim();
	}

	/** The day and month header texts of a row, or "-" when hidden. */
	static String header(PersonPicsActivity screen, int row) {
		// A null convertView makes the adapter build a fresh row for this position.
		View view = screen.picsAdapter.getView(row, null, screen.contentListView);
		TextView day = view.findViewById(R.id.tv_time_day), month = view.findViewById(R.id.tv_time_month);
		// A hidden day label yields "-". A day label without a month yields, for example, "昨天|".
		return day.getVisibility() == View.GONE ? "-" : day.getText() + "|" + month.getText();
	}

	static Intent friendAlbum(JSONObject friend, boolean allow) throws Exception {
		return new Intent().putExtra("type_person_pics_page", "friend").putExtra("key_friend_id", friend.getString("id"))
				.putExtra("type_person_pics_allow", allow);
	}

	static void befriend(JSONObject a, JSONObject b) throws Exception {
		// a sends the request, then b accepts the first pending request (status=1). This assumes b
		// has no other pending request.
		call("add_friend", "session_id=" + a.getString("session_id"), "to_id=" + b.getString("id"));
		String req = call("friend_req_list", "session_id=" + b.getString("session_id")).getJSONArray("data")
				.getJSONObject(0).getString("req_id");
		call("friend_req_audit", "session_id=" + b.getString("session_id"), "req_id=" + req, "status=1");
	}

	@Test
	public void myAlbumPagesWithDayHeadersAndOpensItsScreens() throws Exception {
		JSONObject me = newUser("阿明");
		signIn(me.put("face", "http://standin-bucket.b0.upaiyun.com/pics/face.jpg"));
		String last = items(me, 12); // item12 is newest
		// item12 and item11 move three days back and item10 one day back. Items 1–9 stay newest,
		// so page 1 ends with desc10 and page 2 holds desc12 and desc11.
		backdate(last, 3);
		backdate(String.valueOf(Integer.parseInt(last) - 1), 3);
		backdate(String.valueOf(Integer.parseInt(last) - 2), 1);
		PersonPicsActivity screen = open(PersonPicsActivity.class, new Intent());
		waitUntil(() -> screen.picItems.size() == 10);
		assertEquals("阿明", screen.nameView.getText().toString());
		String firstPage = "desc9 desc8 desc7 desc6 desc5 desc4 desc3 desc2 desc1 desc10";
		assertEquals(firstPage, notes(screen));
		pull(screen.picList, true);
		assertEquals(firstPage + " desc12 desc11", notes(screen));
		// Past total_page nothing more is fetched, and the list keeps its twelve items.
		pull(screen.picList, true); // past total_page: nothing more
		assertEquals(firstPage + " desc12 desc11", notes(screen));

		// today under the add row, yesterday, then a day and month once a day
		Date earlier = new Date(System.currentTimeMillis() - 3 * 86400000L);
		String day = CommonUtils.formatDay(earlier) + "|" + CommonUtils.formatChineseMonth(earlier);
		// Row 0 sits under my add-today row, so it has no header. Row 9 (desc10) shows yesterday,
		// and row 11 shares row 10's day, so its header is hidden.
		assertEquals("-", header(screen, 0));
		assertEquals("-", header(screen, 8));
		assertEquals("昨天|", header(screen, 9));
		assertEquals(day, header(screen, 10));
		assertEquals("-", header(screen, 11));
		call("item_upload", "session_id=" + me.getString("session_id"), "item_name=new", "description=new",
				"img_url[]=http://standin-bucket.b0.upaiyun.com/pics/n.jpg");
		// The new item heads page 1, which pushes desc10 to page 2. The reload replaces the list
		// instead of appending.
		pull(screen.picList, false); // reloads page 1
		assertEquals("new " + firstPage.replace(" desc10", ""), notes(screen));

		int headers = screen.contentListView.getHeaderViewsCount();
		// List positions count the header views, so headers + 1 is picItems index 1.
		screen.contentListView.performItemClick(null, headers + 1, 0);
		Intent detail = next(screen);
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(screen.picItems.get(1).getId(), detail.getStringExtra("key_product_id"));
		click(screen, R.id.iv_add_product_today);
		assertEquals(NewProductActivity.class.getName(), next(screen).getComponent().getClassName());
		screen.headerImage.performClick();
		Intent gallery = next(screen);
		assertEquals(ImgGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		// Tapping the header image opens the gallery on my stored face URL.
		assertEquals(me.getString("face"), gallery.getStringExtra("intent_key_gallery_path"));
	}

	@Test
	public void headerBackgroundFromTheCameraIsSavedAsBgimg() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		JSONObject me = newUser("阿明");
		signIn(me);
		PersonPicsActivity screen = open(PersonPicsActivity.class, new Intent());
		PersonDetailTest.camera(screen, PersonDetailTest.source(screen, screen.headerBgImage, 0));
		waitUntil(() -> !PersonDetailTest.profile(me).optString("bgimg").isEmpty());
		assertEquals(PersonDetailTest.profile(me).getString("bgimg"), PersonDetailTest.stored().getString("bgimg"));
		// The background upload must leave the face untouched.
		assertEquals("", PersonDetailTest.profile(me).getString("face"));
	}

	@Test
	public void friendAlbumShowsItemsWhenAllowedAndNoneWhenNot() throws Exception {
		JSONObject me = newUser("阿明"), friend = newUser("小红");
		befriend(friend, me);
		items(friend, 12);
		signIn(me);
		PersonPicsActivity album = open(PersonPicsActivity.class, friendAlbum(friend, true));
		waitUntil(() -> album.picItems.size() == 10);
		assertEquals("小红", album.nameView.getText().toString());
		assertEquals(View.GONE, album.findViewById(R.id.ll_add_product_today).getVisibility());
		// A friend's album has no add-today row, so its first row shows today.
		assertEquals("今天|", header(album, 0));
		assertEquals("-", header(album, 1));
		pull(album.picList, true);
		assertEquals(12, album.picItems.size());
		// The oldest item, desc1, comes last after the second page.
		assertEquals("desc1", album.picItems.get(11).getDescription());

		// The friend denies me album access, so the album opened next still shows the friend's
		// name but no items.
		call("album_access", "session_id=" + friend.getString("session_id"), "friend_id=" + me.getString("id"), "action=deny");
		PersonPicsActivity denied = open(PersonPicsActivity.class, friendAlbum(friend, false));
		waitUntil(() -> !denied.progressShowing);
		assertEquals("小红", denied.nameView.getText().toString());
		assertTrue(denied.picItems.isEmpty());
	}

	@Test
	public void failedReplyShowsItsMessageAndExpiredSessionLogsOut() throws Exception {
		JSONObject me = newUser("阿明"), stranger = newUser("路人");
		items(stranger, 2);
		signIn(me);
		PersonPicsActivity album = open(PersonPicsActivity.class, friendAlbum(stranger, true));
		// The stranger is not a friend, so the server's refusal message is shown and loading ends.
		waitForToast("对方不是您的好友，无法查看相册");
		assertTrue(album.picItems.isEmpty());
		assertFalse(album.loading);
		// an empty reply, or one missing a field, still ends the wait, on a friend's album and on mine
		for (Callback handler : new Callback[] {new FriendPicsResponseHandler(album, true), new MyPicsResponseHandler(album, true)})
			for (String reply : new String[] {"", "{\"success\":true,\"data\":{\"total_page\":1}}"}) {
				// Each round resets the page to 1 and sets loading, so both handlers see a
				// first-page load. An empty reply and one without data_list must both end the
				// wait.
				PersonPicsActivity.page = 1;
				album.loading = true;
				handler.onStart();
				handler.onResult(reply);
				assertFalse(album.progressShowing);
				assertFalse(album.loading);
			}

		signIn(me.put("session_id", "expired"));
		confirmWarningLogsOut(open(PersonPicsActivity.class, friendAlbum(stranger, true)));
		// me keeps the expired session_id, so my own album is refused too.
		signIn(me);
		confirmWarningLogsOut(open(PersonPicsActivity.class, new Intent()));
		// the header upload's 403 comes inside the refused sign reply
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PicChooseTest.PhoneMediaStore store = PicChooseTest.mediaStore();
		signIn(me);
		PersonPicsActivity mine = open(PersonPicsActivity.class, new Intent());
		// My album's own load shows the warning first. It is dismissed and cleared so the check
		// below finds only the upload's warning.
		warning(PersonDetailTest.EXPIRED).dismiss();
		ShadowAlertDialog.reset();
		Intent pick = PersonDetailTest.source(mine, mine.headerBgImage, 1);
		// Clears the source dialog, so confirmWarningLogsOut sees only the warning raised by the
		// upload.
		ShadowAlertDialog.reset();
		File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/bg.jpg");
		shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(store.add(picked, 1000)));
		confirmWarningLogsOut(mine);
	}
}
