/*
 * Searches products through the server. searchProducts sends the keyword and session id to
 * fetchNewsList with no page number, and SearchProductCallback, which is also given the keyword,
 * handles the response. The products list backs productAdapter.
 */
package com.cyrotro.weizhuanquan;

import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.cyrotro.weizhuanquan.adapter.SearchProductAdapter;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.api.ApiClient;

import java.util.ArrayList;

public class SearchProductActivity extends BaseActivity {
    EditText searchEdit;
    private ListView productListView;
    SearchProductAdapter productAdapter;
    ArrayList products;
    
    final  void searchProducts(String keyword) {        
        // Unlike ProductListActivity, this request passes null instead of a page number.
        ApiClient.fetchNewsList(SessionPrefs.getSessionId(this), keyword, null, "", new SearchProductCallback(this, keyword));
    }
    
    private void bindListeners(){
        findViewById(R.id.btn_header_cancle).setOnClickListener(new SearchProductBackListener(this));
        searchEdit.setOnEditorActionListener(new SearchProductEditorListener(this));
    }
    
    /**
     * Creates the list and its adapter before bindListeners attaches the search field listener.
     */
    private void initViews(){
        searchEdit = (EditText)findViewById(R.id.et_search_key);
        productListView = (ListView)findViewById(R.id.lv_product_list);
        products = new ArrayList();
        productAdapter = new SearchProductAdapter(products, this);
        productListView.setAdapter(productAdapter);
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_product);
        initViews();
        
        bindListeners();
        
    }
}
