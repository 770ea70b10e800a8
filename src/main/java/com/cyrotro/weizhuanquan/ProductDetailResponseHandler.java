/*
 * Fills ProductDetailActivity from a product-detail reply: cover, name, item number, both prices,
 * description, image list and the buttons that depend on ownership. The progress dialog shown in
 * onStart is dismissed only at the very end, after an ownership check that runs whether or not the
 * reply parsed. The logged-in user's id comes from the cached user info in SessionPrefs and is
 * compared with the reply's user_id, both to choose the owner or visitor layout and to set
 * activity.isOwnProduct. A successful reply is cached per productId, and a 403 error offers a
 * warning whose confirm logs out.
 */
package com.cyrotro.weizhuanquan;

import android.view.View;

import com.cyrotro.weizhuanquan.adapter.model.StatusBean;
import com.cyrotro.weizhuanquan.api.Callback;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.util.UiHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductDetailResponseHandler implements Callback {
	final ProductDetailActivity activity;
	
	ProductDetailResponseHandler(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showProgress();
	}

	@Override
	public void onResult(Object response) {
		handleProductDetailResponse((String) response);
	}
	
	public void handleProductDetailResponse(String responseBody) {
		if(! CommonUtils.isEmptyOrNull(responseBody, true)) {
            try {
                JSONObject messageObj = new JSONObject(responseBody);
                boolean success = messageObj.getBoolean("success");
                if(success) {
                    JSONObject dataObj = messageObj.getJSONObject("data");
                    // ownerUserId is set first so that the owner checks below and at the end of
                    // the method can use it.
                    activity.ownerUserId = dataObj.getString("user_id");
                    
                    UiHelper.loadThumbnail(activity, activity.productImageView, dataObj.getString("cover_img_url"));

                    activity.titleView.setText(CommonUtils.unicodeToString(dataObj.getString("item_name")));
                    
                    String huoHao = dataObj.getString("item_no");
                    String daiLiJia = dataObj.getString("agent_price");
                    String lingShouJia = dataObj.getString("price");
                    
                    // An item number that CommonUtils.isEmptyOrNull rejects, or one that trims to
                    // "0", hides its row; any other value is shown and the row is made visible.
                    if(CommonUtils.isEmptyOrNull(huoHao, true) || "0".equals(huoHao.trim())) {
                    	activity.findViewById(R.id.ll_huo_hao).setVisibility(View.GONE);
                    } else {
                    	activity.huoHaoView.setText(CommonUtils.unicodeToString(huoHao));
                    	activity.findViewById(R.id.ll_huo_hao).setVisibility(View.VISIBLE);
                    }
                    
                    // Each price row is only ever hidden here and never made visible again, so a
                    // shown row depends on the layout's own starting visibility.
                    if(! CommonUtils.isEmptyOrNull(daiLiJia, true)) {
            			activity.daiLiJiaView.setText(CommonUtils.unicodeToString(daiLiJia));
            		} else {
            			activity.findViewById(R.id.ll_dai_li_jia).setVisibility(View.GONE);
            		}
                    
                    if(! CommonUtils.isEmptyOrNull(lingShouJia, true)) {
            			activity.lingShouJiaView.setText(CommonUtils.unicodeToString(lingShouJia));
            		} else {
            			activity.findViewById(R.id.ll_ling_shou_jia).setVisibility(View.GONE);
            		}
                    
                    // The divider between the price rows shows only when both prices are present;
                    // for example an empty agent_price with a price set hides both the agent-price
                    // row and the divider.
                    if(CommonUtils.isEmptyOrNull(daiLiJia, true) || CommonUtils.isEmptyOrNull(lingShouJia, true)) {
            			activity.findViewById(R.id.view_devider_dai_li_jia).setVisibility(View.GONE);
            		} else {
            			activity.findViewById(R.id.view_devider_dai_li_jia).setVisibility(View.VISIBLE);
            		}
                    
                    activity.descriptionView.setText(CommonUtils.unicodeToString(dataObj.getString("description")));
                    
                    String userInfo = SessionPrefs.getString(activity, "sp_key_user_info", "{}");
                    // fallback id that matches no owner when the user info can't be read
        			String myId = "-1-2-12-1-";
        			try {
        				JSONObject userObj = new JSONObject(userInfo);
        				myId = userObj.getString("id");
        			} catch(JSONException jsex) {
        			}
        			
        			// Owner case: the come-from view gets fixed text, the copy button and its tips
        			// are hidden and the right header button is shown. Visitor case: the owner's
        			// nickname is formatted into label_product_come_from and those three
        			// visibilities are reversed.
        			if(myId.equals(activity.ownerUserId)) {
        				activity.comeFromView.setText("进入我的相册");
        				activity.findViewById(R.id.btn_copy_item).setVisibility(View.GONE);
        				activity.findViewById(R.id.tv_copy_item_tips).setVisibility(View.GONE);
        				activity.findViewById(R.id.btn_right_btn).setVisibility(View.VISIBLE);
        			} else {
        				String comeFrom = String.format(
        						activity.getResources().getString(R.string.label_product_come_from),
        						CommonUtils.unicodeToString(dataObj.getString("nickname")));
        				activity.comeFromView.setText(comeFrom);
        				activity.findViewById(R.id.btn_copy_item).setVisibility(View.VISIBLE);
        				activity.findViewById(R.id.tv_copy_item_tips).setVisibility(View.VISIBLE);
        				activity.findViewById(R.id.btn_right_btn).setVisibility(View.GONE);
        			}
                    
                    JSONArray imgs = dataObj.getJSONArray("imgs");
                    // productImages is cleared before refilling so that a repeat load does not
                    // double the pictures; the adapter is notified only after the cache write.
                    activity.productImages.clear();
                    for(int i = 0; i < imgs.length(); i ++) {
                        JSONObject img = imgs.getJSONObject(i);
                        
                        StatusBean pic = new StatusBean();
                        pic.setUrl(img.getString("img_url"));
                        activity.productImages.add(pic);
                    }
                    
                    // Only successful replies reach this cache write, keyed by productId.
                    SessionPrefs.putString(activity, "sp_key_product_detail_info" + activity.productId, responseBody);
                    
                    activity.productAdapter.notifyDataSetChanged();
                } else {
                	String errorCode = messageObj.getString("errorCode");
                    String errorMessage = messageObj.getString("errorMsg");

                    // Only errorCode "403" shows the warning, whose confirm logs out; other codes
                    // toast errorMsg. Any JSONException in this block is swallowed and leaves the
                    // views as far as they were set.
                    if("403".equals(errorCode)) {
                        UiHelper.showWarning(activity.findViewById(R.id.tv_header_title), activity, errorMessage, new ProductDetailRetryListener(this));
                    } else {
                        activity.showToast(errorMessage);
                    }
                }
            } catch(JSONException jsex) {
            }
        }
		
		// This second read of the user info runs even for empty or failed replies; if nothing is
		// cached the default "{}" has no id, so getString throws and isOwnProduct is left
		// unchanged.
		String userInfo = SessionPrefs.getString(activity, "sp_key_user_info", "{}");
		try {
			JSONObject userObj = new JSONObject(userInfo);
			// ownerUserId is null-checked because an empty or failed response never sets it.
			// isOwnProduct only turns true on an owner match and is never set false here.
			if(activity.ownerUserId != null && activity.ownerUserId.equals(userObj.getString("id"))) {
				activity.isOwnProduct = true;
			}
		} catch(JSONException jsex) {
		}
		
		activity.dismissProgress();
	}
}
