package com.cyrotro.weizhuanquan;

import static com.cyrotro.weizhuanquan.HomeTest.befriend;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** Job 8: SearchMyFriendActivity filters the cached friend list and highlights the key. */
public class SearchMyFriendTest extends AppTestBase {

	@Test
	public void filtersCachedFriendsHighlightsKeyAndOpensFriend() throws Exception {
		JSONObject me = newUser("我"), wang = newUser("王小二");
		befriend(me, newUser("李小龙"));
		befriend(me, wang);
		befriend(me, newUser("张三"));
		signIn(me);
		HomeActivity home = open(HomeActivity.class, null); // its reply fills the cache
		waitUntil(() -> home.friends.size() == 3);
		click(home, R.id.tv_search_area);
		SearchMyFriendActivity search = open(SearchMyFriendActivity.class, next(home));

		search.searchEdit.setText("小");
		search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = search.findViewById(R.id.lv_my_friend_list);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_friend_name);
			Spanned text = (Spanned) name.getText();
			ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
			assertEquals(1, spans.length);
			assertEquals(0xff42a1b2, spans[0].getForegroundColor());
			shown.add(text + "/" + text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])));
		}
		assertEquals(List.of("李小龙/小", "王小二/小"), shown);

		View row = list.getAdapter().getView(1, null, list);
		row.performClick();
		Intent detail = next(search);
		assertEquals(PersonFriendDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(wang.getString("id"), detail.getStringExtra("key_friend_id"));

		search.searchEdit.setText("赵");
		search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(0, list.getAdapter().getCount());
	}
}
