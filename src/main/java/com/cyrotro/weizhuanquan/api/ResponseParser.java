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
        if (uInfo == null) return null;

        NamedBean user = new NamedBean();
        user.setId(optString(uInfo, "id", ""));
        user.setRegion(optString(uInfo, "face", ""));
        user.setAlias(optString(uInfo, "username", ""));
        user.setRemark(optString(uInfo, "mobile", ""));
        user.setName(optString(uInfo, "nickname", ""));

        user.setPhone(optString(uInfo, "weixin", ""));
        user.setCityName(optString(uInfo, "sign", ""));
        user.setEmail(optString(uInfo, "have_news", "0"));
        if (uInfo.has("req_id")) {
            user.setId(optString(uInfo, "req_id", ""));
        }
        if (uInfo.has("req_uid")) {
            user.setCode(optString(uInfo, "req_uid", ""));
        }
        if (uInfo.has("friend_id")) {
            user.setId(optString(uInfo, "friend_id", ""));
        }

        return user;
    }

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

    public static ArrayList parseNewsList(String content) {
        ArrayList ret = new ArrayList();
        if (CommonUtils.isEmptyOrNull(content, true)) return ret;

        try {
            JSONObject json = new JSONObject(content);
            if (json.getBoolean("success")) {
                JSONArray arr = json.getJSONArray("data");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject row = arr.getJSONObject(i);
                    DetailBean bean = new DetailBean();
                    bean.setType(optString(row, "id", ""));
                    bean.setTitle(optString(row, "title", ""));
                    bean.setSubtitle(optString(row, "price", "0.0"));
                    bean.setChecked(i == 0);
                    ret.add(bean);
                }
            }
        } catch (JSONException ignored) {
        }

        return ret;
    }

    public static ArrayList parseFriendList(String content, boolean checkable) {
        ArrayList ret = new ArrayList();
        if (CommonUtils.isEmptyOrNull(content, true)) return ret;

        try {
            JSONObject json = new JSONObject(content);
            if (json.getBoolean("success")) {
                JSONObject data = json.getJSONObject("data");
                JSONArray ult = data.getJSONArray("data_list");
                ArrayList arr = parseUserArray(ult, checkable);
                ret.addAll(arr);
            }
        } catch (JSONException ignored) {
        }

        return ret;
    }

    private static ArrayList parseUserArray(JSONArray users, boolean qr) {
        ArrayList ret = new ArrayList();
        if (users != null) {
            try {
                for (int i = 0; i < users.length(); i++) {
                    JSONObject row = users.getJSONObject(i);
                    NamedBean user = parseUser(row);
                    if (qr) {
                        user.setAddress("add");
                    } else {
                        user.setAddress("accept");
                    }
                    if (row.has("is_friend") && row.getInt("is_friend") != 0) {
                        user.setAddress("accepted");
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
                    JSONObject uInfo = arr.getJSONObject(i);
                    OrderBean bean = new OrderBean();
                    bean.setProductId(uInfo.getString("id"));
                    bean.setId(uInfo.getString("item_name"));
                    bean.setDate(uInfo.getString("cover_img_url"));
                    bean.setSeller(uInfo.getString("agent_price"));
                    bean.setAmount(uInfo.getString("description"));
                    bean.setStatus(uInfo.getString("price"));
                    bean.setBuyer(uInfo.getString("item_no"));
                    if (uInfo.has("user_id")) {
                        bean.setExtra(uInfo.getString("user_id"));
                    }
                    bean.getLines().clear();
                    if (uInfo.has("imgs")) {
                        JSONArray imgs = uInfo.getJSONArray("imgs");
                        for (int j = 0; j < imgs.length(); j++) {
                            JSONObject img = imgs.getJSONObject(j);
                            bean.getLines().add(img.getString("img_url"));
                        }
                    } else if (uInfo.has("imglist")) {
                        JSONArray imgs = uInfo.getJSONArray("imglist");
                        for (int j = 0; j < imgs.length(); j++) {
                            bean.getLines().add(imgs.getString(j));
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
                JSONArray ult = data.getJSONArray("list");
                ArrayList arr = parseUserArray(ult, false);
                ret.addAll(arr);
            }
        } catch (JSONException ignored) {
        }

        return ret;
    }

    public static ArrayList parseUsers(String content) {
        ArrayList ret = new ArrayList();
        if (CommonUtils.isEmptyOrNull(content, true)) return ret;

        try {
            JSONObject json = new JSONObject(content);
            if (json.getBoolean("success")) {
                JSONArray ult = json.getJSONArray("data");
                ArrayList arr = parseUserArray(ult, false);
                ret.addAll(arr);
            }
        } catch (JSONException ignored) {
        }

        return ret;
    }
}
