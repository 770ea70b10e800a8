package com.cyrotro.weizhuanquan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.adapter.model.OrderBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;

/** Job 14: friends' products, paged with pull to refresh, and their search. */
public class ProductListTest extends AppTestBase {

	/** Me and my friend 小红, who owns items with these names, made in this order. */
	static JSONObject[] friends(String... names) throws Exception {
		JSONObject me = newUser("我"), friend = newUser("小红");
		String req = call("add_friend", "session_id=" + friend.getString("session_id"), "to_id=" + me.getString("id"))
				.getJSONObject("data").getString("req_id");
		call("friend_req_audit", "session_id=" + me.getString("session_id"), "req_id=" + req, "status=1");
		for (String name : names) {
			call("item_upload", "session_id=" + friend.getString("session_id"), "item_name=" + name, "price=9.9",
					"description=d");
		}
		return new JSONObject[] {me, friend};
	}

	/** The OnRefreshListener2 the screen registered, which a pull calls. */
	static PullToRefreshBase.OnRefreshListener2 pull(PullToRefreshBase view) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2) f.get(view);
	}

	static String name(ProductListActivity list, int i) {
		return ((OrderBean) list.products.get(i)).getName();
	}

	@Test
	public void listsPagesRefreshesAndOpensProductOrSearch() throws Exception {
		String[] names = new String[12];
		for (int i = 0; i < names.length; i++) {
			names[i] = "商品" + (i + 1);
		}
		JSONObject[] users = friends(names);
		signIn(users[0]);
		ProductListActivity list = open(ProductListActivity.class, new Intent());
		waitUntil(() -> list.products.size() == 10);
		assertEquals("商品12", name(list, 0));
		PullToRefreshBase.OnRefreshListener2 pull = pull(list.pullRefreshGrid);
		pull.onPullUpToRefresh(list.pullRefreshGrid);
		waitUntil(() -> list.products.size() == 12);
		assertEquals("商品1", name(list, 11));
		pull.onPullUpToRefresh(list.pullRefreshGrid); // past total_page: nothing more
		waitUntil(() -> ProductListActivity.pageIndex == 4);
		assertEquals(12, list.products.size());
		call("item_upload", "session_id=" + users[1].getString("session_id"), "item_name=商品13");
		pull.onPullDownToRefresh(list.pullRefreshGrid);
		waitUntil(() -> list.products.size() == 10);
		assertEquals("商品13", name(list, 0));

		GridView grid = list.pullRefreshGrid.getRefreshableView();
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("商品12", ((TextView) cell.findViewById(R.id.tv_item_title)).getText().toString());
		cell.findViewById(R.id.iv_item_image).performClick();
		Intent detail = next(list);
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((OrderBean) list.products.get(1)).getProductId(), detail.getStringExtra("key_product_id"));
		click(list, R.id.tv_search_area);
		assertEquals(SearchProductActivity.class.getName(), next(list).getComponent().getClassName());
	}

	@Test
	public void searchListsNamesHoldingTheKeyHighlightedAndOpensOne() throws Exception {
		signIn(friends("红裙子", "蓝裤子", "长裙")[0]);
		SearchProductActivity search = open(SearchProductActivity.class, new Intent());
		search.searchEdit.setText("裙");
		search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> search.products.size() == 2 && !search.progressShowing);
		assertEquals("长<font color=\"#42a1b2\">裙</font>", ((OrderBean) search.products.get(0)).getName());
		ListView rows = search.findViewById(R.id.lv_product_list);
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("红裙子", ((TextView) row.findViewById(R.id.tv_friend_name)).getText().toString());
		row.performClick();
		assertEquals(((OrderBean) search.products.get(1)).getProductId(), next(search).getStringExtra("key_product_id"));
	}
}
