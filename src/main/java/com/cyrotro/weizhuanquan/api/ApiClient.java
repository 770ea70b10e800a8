package com.cyrotro.weizhuanquan.api;

import com.cyrotro.weizhuanquan.BaseActivity;
import com.cyrotro.weizhuanquan.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求
 */
public final class ApiClient {

    public static void uploadFile(final BaseActivity ctx, String filePath, String sessionId, boolean anonymous,
                                  Callback cb) {
        ImageSetCallback callback = new ImageSetCallback(cb, anonymous, ctx, filePath);
        new BucketSignTask(callback, sessionId, filePath).execute(new Void[0]);
    }

    public static void fetchHaveNews(String sessionId, Callback cb) {
        new GetVipTypesTask(cb, sessionId).execute(new Void[0]);
    }

    public static void fetchBucketPolicy(String sessionId, String token, Callback cb) {
        new ItemShareTask(cb, sessionId, token).execute(new Void[0]);
    }

    public static void fetchAlbumAccess(String sessionId, String action, String targetId, Callback cb) {
        new CreateOrderTask(cb, sessionId, action, targetId).execute(new Void[0]);
    }

    public static void fetchNewsList(String sessionId, String action, String summary, String date, Callback cb) {
        new NewsListTask(cb, sessionId, date, action, summary).execute(new Void[0]);
    }

    public static void fetchFriendList(String sessionId, String serverId, String action, String summary, String date, Callback cb) {
        new FriendAlbumTask(cb, sessionId, serverId, date, action, summary).execute(new Void[0]);
    }

    public static void uploadNews(String sessionId, String serverId, String action, String summary, String categoryId,
                                  String keyword, String number, String detail, String date, ArrayList fileNames, Callback cb) {
        new ItemUploadTask(cb, sessionId, action, summary, categoryId, keyword, number, date, fileNames, serverId, detail).execute(new Void[0]);
    }

    public static void uploadFiles(ArrayList fileNames, String sessionId, Callback cb) {
        if (fileNames != null && !fileNames.isEmpty()) {
            fetchSettings(sessionId, new PolicyCallback(fileNames, cb));
        }

    }

    // 获取上传签名后将文件上传到又拍云，返回 JSON 结果
    static String requestUploadSign(final ArrayList fileNames, String sessionId, String app) {
        ArrayList al = new ArrayList();
        al.add("session_id=" + sessionId);
        String ts = CommonUtils.currentTimeSeconds();
        al.add("timestamp=" + ts);
        String sign = CommonUtils.encryptSalted(ts);
        al.add("signature=" + sign);
        app = HttpUtil.requestText("http://www.api-host.example/api/get_bucket_header_sign", al);
        try {
            JSONObject json = new JSONObject(app);
            if (json.getBoolean("success")) {
                JSONObject data = json.getJSONObject("data");
                String policy = data.getString("policy");
                String signature = data.getString("signature");
                String bucket = data.getString("bucket");
                String text = uploadToUpyun(fileNames, policy, signature, bucket);
                app = text;
            } else {
                JSONObject obj = new JSONObject();
                obj.put("success", false);
                obj.put("msg", "get policy fail");
                obj.put("code", "410");
                obj.put("data", app);
                app = obj.toString();
            }
        } catch (JSONException ignored) {
        }

        return app;

    }

    static String uploadToUpyun(final ArrayList fileNames, String policy, String signature, final String bucket) {
        JSONArray jsonArray = new JSONArray();
        HashMap params = new HashMap();
        params.put("policy", policy);
        params.put("signature", signature);
        ArrayList parts = new ArrayList();

        for (Iterator iterator = fileNames.iterator(); iterator.hasNext(); ) {
            String f = (String) iterator.next();
            if (f != null) {
                File file = new File(f);
                if (file.exists() && file.isFile()) {
                    parts.clear();
                    parts.add(new FilePart(file.getName(), file, "file", null));
                    String response = null;
                    try {
                        response = MultipartUploader.postMultipart("http://v0.api.upyun.com/" + bucket, params, parts);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response != null) {
                        try {
                            jsonArray.put(new JSONObject(response));
                        } catch (JSONException ignored) {
                        }
                    }
                }
            }
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("success", true);
            obj.put("msg", "");
            obj.put("code", "200");
            obj.put("bucket", bucket);
            // 单图片上传时可能会出错
            if (jsonArray.length() == 1) {
                JSONObject result = jsonArray.getJSONObject(0);
                if (!"200".equals(result.getString("code"))) {
                    obj.put("success", false);
                    obj.put("msg", result.getString("message"));
                    obj.put("code", result.getString("code"));
                }
            }

            // 添加服务器地址
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject f = jsonArray.getJSONObject(i);
                f.put("url", "http://" + bucket + ".b0.upaiyun.com" + f.getString("url"));
            }
            obj.put("data", jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    public static void checkShare(String sessionId, Callback cb) {
        new CheckShareTask(cb, sessionId).execute(new Void[0]);
    }

    public static void fetchFriendDetail(String sessionId, String token, Callback cb) {
        new FriendDetailTask(cb, sessionId, token).execute(new Void[0]);
    }

    public static void updateAlbumAccess(String sessionId, String action, String targetId, Callback cb) {
        new AlbumAccessTask(cb, sessionId, action, targetId).execute(new Void[0]);
    }

    public static void searchUsers(String sessionId, String action, String summary, String date, Callback cb) {
        new SearchUserTask(cb, sessionId, action, summary, date).execute(new Void[0]);
    }

    public static void fetchItemList(String sessionId, String action, String summary, String date, String keyword, Callback cb) {
        new ItemListTask(cb, sessionId, action, summary, date, keyword).execute(new Void[0]);
    }

    static void uploadFilesAsync(ArrayList fileNames, String sessionId, String action, String summary, Callback cb) {
        new UploadTask(cb, fileNames, sessionId, action, summary).execute(new Void[0]);
    }

    public static void checkHaveNews(String sessionId, Callback cb) {
        new HaveNewsTask(cb, sessionId).execute(new Void[0]);
    }

    public static void deleteFriend(String sessionId, String action, Callback cb) {
        new FriendDeleteTask(cb, sessionId, action).execute(new Void[0]);
    }

    public static void saveProfile(String sessionId, String action, String summary, Callback cb) {
        new SaveProfileTask(cb, sessionId, action, summary).execute(new Void[0]);
    }

    public static void register(String action, String summary, String date, String keyword, String detail, Callback cb) {
        new RegisterTask(cb, action, summary, date, keyword, detail).execute(new Void[0]);
    }

    public static void fetchNewFriendCount(String sessionId, Callback cb) {
        new NewFriendCountTask(cb, sessionId).execute(new Void[0]);
    }

    public static void fetchFriends(String sessionId, String action, Callback cb) {
        new FriendListTask(cb, sessionId, action).execute(new Void[0]);
    }

    public static void auditFriendRequest(String sessionId, String action, String summary, Callback cb) {
        new FriendReqAuditTask(cb, sessionId, action, summary).execute(new Void[0]);
    }

    public static void fetchFriendRequests(String sessionId, Callback cb) {
        new FriendReqListTask(cb, sessionId).execute(new Void[0]);
    }

    public static void deleteItems(String sessionId, String action, Callback cb) {
        new DeleteItemsTask(cb, sessionId, action).execute(new Void[0]);
    }

    public static void addFriend(String sessionId, String action, String summary, Callback cb) {
        new AddFriendTask(cb, sessionId, action, summary).execute(new Void[0]);
    }

    private static void fetchSettings(String session, Callback cb) {
        new GetBucketImgSignTask(cb, session).execute(new Void[0]);
    }

    public static void fetchItemDetail(String sessionId, String action, Callback cb) {
        new ItemShowTask(cb, sessionId, action).execute(new Void[0]);
    }

    public static void login(String action, String summary, Callback cb) {
        new LoginTask(cb, action, summary).execute(new Void[0]);
    }

    public static void copyItem(String sessionId, String action, Callback cb) {
        new CopyItemTask(cb, sessionId, action).execute(new Void[0]);
    }
}
