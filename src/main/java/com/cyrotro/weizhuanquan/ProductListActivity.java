/*
 * Shows a pull-to-refresh grid of products. The grid is filled at once from a product list cached
 * in preferences, and then the current page is requested from the server silently, with
 * ProductListCallback receiving the result. pageIndex is static, shared with the listeners and
 * reset to 1 on every create.
 */
package com.cyrotro.weizhuanquan;

import android.os.Bundle;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.adapter.ProductListAdapter;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.api.ApiClient;
import com.cyrotro.weizhuanquan.api.ResponseParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

public class ProductListActivity extends BaseActivity {

    PullToRefreshGridView pullRefreshGrid;
    private GridView productGridView;
    ProductListAdapter productAdapter;
    ArrayList products;
    /**
     * Because it is static, the value carries over between instances until onCreate resets it.
     */
    static int pageIndex = 1; // 列表页号

    /**
     * The page number is sent as a string, so page 2 becomes "2". The three flags are only passed
     * on to ProductListCallback.
     */
    final void loadProducts(String keyword, boolean isPull, boolean isPullUp, boolean silent) {
        ApiClient.fetchNewsList(SessionPrefs.getSessionId(this), keyword, pageIndex + "", "", 
                new ProductListCallback(this, silent, isPull, isPullUp));
    }

    /**
     * Same request with no keyword.
     */
    private void loadProducts(boolean isPull, boolean isPullUp, boolean silent) {
        loadProducts(null, isPull, isPullUp, silent);
    }

    private void initList() {
        pullRefreshGrid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        productGridView = pullRefreshGrid.getRefreshableView();
        // Mode.BOTH enables pulling down as well as pulling up.
        pullRefreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshGrid.getLoadingLayoutProxy().setRefreshingLabel(""); // 取消显示不需要的下拉加载中字符。

        pullRefreshGrid.getLoadingLayoutProxy(false, true).setPullLabel("\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a"); // 上拉文字
        pullRefreshGrid.getLoadingLayoutProxy().setReleaseLabel("");// 取消显示不需要的下拉字符。

        pullRefreshGrid.setPullToRefreshOverScrollEnabled(false);

        products = new ArrayList();
        String data = SessionPrefs.getString(this, "sp_key_product_list", "{}");
        // parseGoodsList turns the cached response into items, and they are added before the
        // adapter is created.
        products.addAll(ResponseParser.parseGoodsList(data));

        productAdapter = new ProductListAdapter(products, this);
        productGridView.setAdapter(productAdapter);
    }

    private void bindListeners() {
        findViewById(R.id.btn_header_back).setOnClickListener(new ProductListBackListener(this));
        pullRefreshGrid.setOnRefreshListener(new ProductListRefreshListener(this));

        findViewById(R.id.tv_search_area).setOnClickListener(new ProductListSearchListener(this));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_list);
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.label_product_list);
        // Reset before the first load so the request asks for page 1.
        pageIndex = 1;
        initList();
        bindListeners();
        // 加载数据
        loadProducts(false, false, true);
    }
}
