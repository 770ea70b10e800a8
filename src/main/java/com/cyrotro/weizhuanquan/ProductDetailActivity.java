/*
 * Shows the details of one product. In onCreate it binds views and listeners, fills the screen
 * from a cached JSON response stored under a key built from the product id, and then requests
 * fresh details, which go to ProductDetailResponseHandler. loadProductDetail copies fields from
 * the cached data object into the title, item number, agent price, retail price, description and
 * image grid, and hides rows whose values are blank. It compares the stored user's id with the
 * product's user_id to choose between owner controls (the delete button) and visitor controls (the
 * copy button and its tips).
 */
package com.cyrotro.weizhuanquan;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotro.weizhuanquan.adapter.ProductDetailAdapter;
import com.cyrotro.weizhuanquan.adapter.model.StatusBean;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.util.UiHelper;
import com.cyrotro.weizhuanquan.api.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity {
    ProductDetailAdapter productAdapter;

    /**
     * Backing list shared with productAdapter. It is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    ArrayList<StatusBean> productImages;

    TextView descriptionView;

    /**
     * Set only from the key_product_id intent extra and stays null when that extra is absent.
     */
    String productId;
    TextView titleView;
    TextView huoHaoView;
    TextView daiLiJiaView;
    TextView lingShouJiaView;
    TextView comeFromView;
    private GridView gridView;
    ImageView productImageView;
    /**
     * Filled from the cached detail's user_id and compared with the stored user's id to choose the
     * owner layout.
     */
    String ownerUserId = "";
    boolean isOwnProduct = false;
    /**
     * Read from the stored user info in requestProductDetail and left unchanged when that key is
     * missing.
     */
    String weixinTail = "";
    
    /**
     * 加载产品详情
     */
    private void loadProductDetail() {
        // The key ends with productId, so each product has its own cached response. When nothing
        // is stored, the default "{}" has no success key, getBoolean throws JSONException, and the
        // views stay unfilled.
        String productDetail = SessionPrefs.getString(this, "sp_key_product_detail_info" + productId, "{}");
        try {
            JSONObject jsonObject = new JSONObject(productDetail);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                JSONObject data = jsonObject.getJSONObject("data");
                ownerUserId = data.getString("user_id");
                UiHelper.loadThumbnail(this, productImageView, data.getString("cover_img_url"));
                titleView.setText(CommonUtils.unicodeToString(data.getString("item_name")));
                String item_no = data.getString("item_no");
                String agentPrice = data.getString("agent_price");
                String price = data.getString("price");
                
                // The item number row shows only for a non-blank value whose trimmed form is not
                // "0"; for example, " 0 " hides it.
                if (!CommonUtils.isEmptyOrNull(item_no, true) && !"0".equals(item_no.trim())) {
                    huoHaoView.setText(CommonUtils.unicodeToString(item_no));
                    findViewById(R.id.ll_huo_hao).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_huo_hao).setVisibility(View.GONE);
                }
                if (!CommonUtils.isEmptyOrNull(agentPrice, true)) {
                    daiLiJiaView.setText(CommonUtils.unicodeToString(agentPrice));
                } else {
                    findViewById(R.id.ll_dai_li_jia).setVisibility(View.GONE);                    
                }
                if (!CommonUtils.isEmptyOrNull(price, true)) {
                    lingShouJiaView.setText(CommonUtils.unicodeToString(price));
                } else {
                    findViewById(R.id.ll_ling_shou_jia).setVisibility(View.GONE);                    
                }
                // The divider between the two price rows shows only when both prices are present.
                if (!CommonUtils.isEmptyOrNull(agentPrice, true) && !CommonUtils.isEmptyOrNull(price, true)) {
                    findViewById(R.id.view_devider_dai_li_jia).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.view_devider_dai_li_jia).setVisibility(View.GONE);
                }
                descriptionView.setText(CommonUtils.unicodeToString(data.getString("description")));
                
                
                String myInfo = SessionPrefs.getString(this, "sp_key_user_info", "{}");
                String myId = "-1-2-12-1-";
                try {
                    myId = new JSONObject(myInfo).getString("");
                } catch (JSONException e) {
                }
                // On a match the copy button and tips are hidden and the right header button is
                // shown; onCreate gave that button the delete background.
                if (myId.equals(ownerUserId)) {
                    // 本人
                    comeFromView.setText("\u8fdb\u5165\u6211\u7684\u76f8\u518c");
                    findViewById(R.id.btn_copy_item).setVisibility(View.GONE);
                    findViewById(R.id.tv_copy_item_tips).setVisibility(View.GONE);
                    findViewById(R.id.btn_right_btn).setVisibility(View.VISIBLE);
                } else {
                    // label_product_come_from is used as a format string, and the converted
                    // nickname is inserted into it.
                    String from = String.format(getResources().getString(R.string.label_product_come_from),
                            CommonUtils.unicodeToString(data.getString("nickname")));
                    comeFromView.setText(from);
                    findViewById(R.id.btn_copy_item).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_copy_item_tips).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_right_btn).setVisibility(View.GONE);
                }
                
                // The images are rebuilt on each load: clear the list, add one StatusBean per imgs
                // entry holding only its img_url, then notify the adapter.
                JSONArray imgs = data.getJSONArray("imgs");
                productImages.clear();
                for (int i = 0; i < imgs.length(); i++) {
                    StatusBean pic = new StatusBean();
                    pic.setUrl(imgs.getJSONObject(i).getString("img_url"));
                    productImages.add(pic);
                }
                productAdapter.notifyDataSetChanged();
                
            }
        } catch (JSONException e) {
        }

    }


    /**
     * Does nothing without a product id. It reads weixin_tail first and then requests the item
     * details with the session id.
     */
    private void requestProductDetail() {
        if (productId != null) {
            String myInfo = SessionPrefs.getString(this, "sp_key_user_info", "{}");
            try {
                weixinTail = new JSONObject(myInfo).getString("weixin_tail");
            } catch (JSONException e) {
            }
            ApiClient.fetchItemDetail(SessionPrefs.getSessionId(this), productId, new ProductDetailResponseHandler(this));
        }
    }

    /**
     * Must run before loadProductDetail, which writes into these views and into productImages.
     */
    private void bindViews() {
        gridView = (GridView) findViewById(R.id.gv_product_pics);
        productImages = new ArrayList();
        productAdapter = new ProductDetailAdapter(productImages, this);
        gridView.setAdapter(productAdapter);
        descriptionView = (TextView) findViewById(R.id.tv_product_desc);
        productImageView = (ImageView) findViewById(R.id.iv_product_img);
        titleView = (TextView) findViewById(R.id.tv_product_title);
        huoHaoView = (TextView) findViewById(R.id.tv_huo_hao);
        daiLiJiaView = (TextView) findViewById(R.id.tv_dai_li_jia);
        lingShouJiaView = (TextView) findViewById(R.id.tv_ling_shou_jia);
        comeFromView = (TextView) findViewById(R.id.tv_come_from);
    }

    /**
     * Connects the back, delete, come-from row, share and copy controls to listener classes, each
     * of which holds this activity.
     */
    private void bindListeners() {
        findViewById(R.id.btn_header_back).setOnClickListener(new ProductDetailBackClickListener(this));
        findViewById(R.id.btn_right_btn).setOnClickListener(new DeleteProductClickListener(this));
        findViewById(R.id.ll_come_from).setOnClickListener(new ProductDetailPersonPicsListener(this));
        findViewById(R.id.btn_share_weixin).setOnClickListener(new ProductDetailBuyListener(this));
        findViewById(R.id.btn_copy_item).setOnClickListener(new ProductDetailCollectListener(this));
    }

    /**
     *  分享产品
     */
    final void shareProduct(){
        // Reports the share to the server with no callback, then runs ProductDetailLoadTask, which
        // reports through ProductDetailLoadCallback.
        ApiClient.shareItem(SessionPrefs.getSessionId(this), productId, null);
        ProductDetailLoadCallback callback = new ProductDetailLoadCallback(this);
        new ProductDetailLoadTask(this, callback).execute(new Void[0]);
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_detail);
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.label_product_detail);
        ((Button) findViewById(R.id.btn_right_btn)).setBackgroundResource(R.drawable.selector_btn_delete);
        
        if (getIntent().hasExtra("key_product_id")) {
            productId = getIntent().getStringExtra("key_product_id");
        }

        bindViews();
        bindListeners();
        // The cached detail is shown first so the screen has content before the network response
        // arrives.
        loadProductDetail();
        requestProductDetail();
    }
}
