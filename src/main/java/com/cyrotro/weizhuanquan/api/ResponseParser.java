/*
 * Turns the server's JSON response text into lists of NamedBean, DetailBean and OrderBean for the
 * UI. Each list parser checks success, walks one array, and swallows any JSONException. The caller
 * therefore always gets a list, which is empty or holds the rows parsed before the error. User
 * rows from search, friend lists and friend requests all go through parseUserArray and parseUser,
 * so field mapping and friend-state rules live in one place.
 */
package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.adapter.model.DetailBean;
import com.cyrotro.weizhuanquan.adapter.model.NamedBean;
import com.cyrotro.weizhuanquan.adapter.model.OrderBean;
import com.cyrotro.weizhuanquan.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    public static NamedBean parseUser(JSONObject uInfo) {
        // Missing fields default to empty strings, and have_news defaults to "0".
        if (uInfo == null) return null;

        NamedBean user = new NamedBean();
        user.setId(optString(uInfo, "id", ""));
        user.setAvatarUrl(optString(uInfo, "face", ""));
        user.setUsername(optString(uInfo, "username", ""));
        user.setMobile(optString(uInfo, "mobile", ""));
        user.setNickname(optString(uInfo, "nickname", ""));

        user.setWeixin(optString(uInfo, "weixin", ""));
        user.setSign(optString(uInfo, "sign", ""));
        user.setHaveNews(optString(uInfo, "have_news", "0"));
        // The id can be overwritten twice, and friend_id wins because it is checked last. For
        // example, id "5", req_id "9" and friend_id "12" give id "12".
        if (uInfo.has("req_id")) {
            user.setId(optString(uInfo, "req_id", ""));
        }
        if (uInfo.has("req_uid")) {
            // userId is set only from req_uid and is otherwise left as NamedBean initialises it.
            user.setUserId(optString(uInfo, "req_uid", ""));
        }
        if (uInfo.has("friend_id")) {
            user.setId(optString(uInfo, "friend_id", ""));
        }

        return user;
    }

    /**
     * Returns def when obj is null, the key is absent, or getString throws, so callers never see
     * an exception.
     */
    private static String optString(JSONObject obj, String key, String def) {
        String v = def;
        if (obj != null && obj.has(key)) {
            try {
                v = obj.getString(key);
            } catch (JSONException ignored) {
            }
        }
        return v;
    }

    public static ArrayList parseVipTypes(String content) {
        ArrayList ret = new ArrayList();
        // Null or empty content yields an empty list without parsing.
        if (CommonUtils.isEmptyOrNull(content, true)) return ret;

        try {
            JSONObject json = new JSONObject(content);
            if (json.getBoolean("success")) {
                JSONArray arr = json.getJSONArray("data");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject row = arr.getJSONObject(i);
                    DetailBean bean = new DetailBean();
                    bean.setVipId(optString(row, "id", ""));
                    bean.setTitle(optString(row, "title", ""));
                    // A missing price becomes "0.0" rather than empty.
                    bean.setPrice(optString(row, "price", "0.0"));
                    // The first VIP type is pre-checked, giving the list a default selection;
                    // later rows start unchecked.
                    bean.setChecked(i == 0);
                    ret.add(bean);
                }
            }
        } catch (JSONException ignored) {
        }

        return ret;
    }

    public static ArrayList parseSearchUsers(String content, boolean addMode) {
        ArrayList ret = new ArrayList();
        if (CommonUtils.isEmptyOrNull(content, true)) return ret;

        try {
            JSONObject json = new JSONObject(content);
            if (json.getBoolean("success")) {
                JSONObject data = json.getJSONObject("data");
                JSONArray users = data.getJSONArray("data_list");
                // parseUserArray catches its own JSONException, so a bad row ends that array's
                // parsing but the rows already parsed are still added.
                ArrayList arr = parseUserArray(users, addMode);
                ret.addAll(arr);
            }
        } catch (JSONException ignored) {
        }

        return ret;
    }

    /**
     * Assigns each user a friend state for the list UI. Rows read before a JSONException are kept,
     * and the rest are dropped.
     */
    private static ArrayList parseUserArray(JSONArray users, boolean addMode) {
        ArrayList ret = new ArrayList();
        if (users != null) {
            try {
                for (int i = 0; i < users.length(); i++) {
                    JSONObject row = users.getJSONObject(i);
                    // parseUser returns null only for a null argument. getJSONObject never yields
                    // null, so user is non-null here.
                    NamedBean user = parseUser(row);
                    // addMode picks the default action. For example, addMode true gives "add",
                    // while false gives "accept", the state friend lists and requests use.
                    if (addMode) {
                        user.setFriendState("add");
                    } else {
                        user.setFriendState("accept");
                    }
                    // A non-zero is_friend overrides either default with "accepted". A non-numeric
                    // value makes getInt throw, which ends the loop.
                    if (row.has("is_friend") && row.getInt("is_friend") != 0) {
                        user.setFriendState("accepted");
                    }
                    ret.add(user);
                }
            } catch (JSONException ignored) {
            }
        }
        return ret;
    }


    public static ArrayList parseGoodsList(String content) {
        ArrayList ret = new ArrayList();
        if (CommonUtils.isEmptyOrNull(content, true)) return ret;

        try {
            JSONObject json = new JSONObject(content);
            if (json.getBoolean("success")) {
                JSONObject data = json.getJSONObject("data");
                JSONArray arr = data.getJSONArray("data_list");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    OrderBean bean = new OrderBean();
                    // Unlike the user parsers, these fields use strict getString. One missing
                    // field aborts this and all later items, leaving only earlier items in ret.
                    bean.setProductId(item.getString("id"));
                    bean.setName(item.getString("item_name"));
                    bean.setCoverImgUrl(item.getString("cover_img_url"));
                    bean.setAgentPrice(item.getString("agent_price"));
                    bean.setDescription(item.getString("description"));
                    bean.setPrice(item.getString("price"));
                    bean.setItemNo(item.getString("item_no"));
                    if (item.has("user_id")) {
                        bean.setUserId(item.getString("user_id"));
                    }
                    // The image list is cleared before filling so it holds only this item's URLs.
                    bean.getImageUrls().clear();
                    // imgs, an array of objects with img_url, takes precedence over imglist, an
                    // array of plain URL strings. With neither key present the item has no images.
                    if (item.has("imgs")) {
                        JSONArray imgs = item.getJSONArray("imgs");
                        for (int j = 0; j < imgs.length(); j++) {
                            JSONObject img = imgs.getJSONObject(j);
                            bean.getImageUrls().add(img.getString("img_url"));
                        }
                    } else if (item.has("imglist")) {
                        JSONArray imgs = item.getJSONArray("imglist");
                        for (int j = 0; j < imgs.length(); j++) {
                            bean.getImageUrls().add(imgs.getString(j));
                        }
                    }

                    ret.add(bean);
                }
            }
        } catch (JSONException ignored) {
        }

        return ret;
    }

    public static ArrayList parseUserList(String content) {
        ArrayList ret = new ArrayList();
        if (CommonUtils.isEmptyOrNull(content, true)) return ret;

        try {
            JSONObject json = new JSONObject(content);
            if (json.getBoolean("success")) {
                JSONObject data = json.getJSONObject("data");
                // Here users sit under data.list, whereas search results use data.data_list and
                // friend requests use a bare data array.
                JSONArray users = data.getJSONArray("list");
                ArrayList arr = parseUserArray(users, false);
                ret.addAll(arr);
            }
        } catch (JSONException ignored) {
        }

        return ret;
    }

    public static ArrayList parseFriendRequests(String content) {
        ArrayList ret = new ArrayList();
        if (CommonUtils.isEmptyOrNull(content, true)) return ret;

        try {
            JSONObject json = new JSONObject(content);
            if (json.getBoolean("success")) {
                JSONArray users = json.getJSONArray("data");
                // Requests are parsed with addMode false, so each starts as "accept" unless
                // is_friend marks it "accepted".
                ArrayList arr = parseUserArray(users, false);
                ret.addAll(arr);
            }
        } catch (JSONException ignored) {
        }

        return ret;
    }
}
