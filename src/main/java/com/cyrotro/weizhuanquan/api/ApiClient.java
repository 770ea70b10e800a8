/*
 * Static entry points for the app's server calls. Each public method builds one task for a single
 * endpoint and starts it, so the given Callback gets onStart and later onResult on the main
 * thread. Multi-file upload has two stages: uploadFiles first fetches a bucket signature through
 * GetBucketImgSignTask, wrapped in a PolicyCallback that holds the file list and the caller's
 * callback. requestUploadSign and uploadToUpyun run the same sequence synchronously. They get
 * policy, signature and bucket from the app server, post each file to Upyun in its own request,
 * and fold the replies into one JSON string.
 */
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

    public static void uploadFile(final BaseActivity ctx, String sessionId, String filePath, boolean isFace,
                                  Callback cb) {
        // The caller's callback is wrapped with the activity, session and isFace flag.
        // BucketSignTask reports to this wrapper, not directly to cb.
        ImageSetCallback callback = new ImageSetCallback(cb, isFace, ctx, sessionId);
        new BucketSignTask(callback, filePath, sessionId).execute(new Void[0]);
    }

    public static void fetchVipTypes(String sessionId, Callback cb) {
        new GetVipTypesTask(cb, sessionId).execute(new Void[0]);
    }

    public static void shareItem(String sessionId, String itemId, Callback cb) {
        new ItemShareTask(cb, sessionId, itemId).execute(new Void[0]);
    }

    public static void createOrder(String sessionId, String vipId, String payType, Callback cb) {
        new CreateOrderTask(cb, sessionId, vipId, payType).execute(new Void[0]);
    }

    public static void fetchNewsList(String sessionId, String searchKey, String page, String pageSize, Callback cb) {
        // NewsListTask's constructor takes pageSize before searchKey and page, so the arguments
        // are reordered here. Passing them in this method's order would send the page size as the
        // search key.
        new NewsListTask(cb, sessionId, pageSize, searchKey, page).execute(new Void[0]);
    }

    public static void fetchFriendAlbum(String sessionId, String friendId, String searchKey, String page, String pageSize, Callback cb) {
        // FriendAlbumTask also takes pageSize before searchKey and page.
        new FriendAlbumTask(cb, sessionId, friendId, pageSize, searchKey, page).execute(new Void[0]);
    }

    public static void uploadItem(String sessionId, String itemId, String itemName, String categoryId, String itemNo,
                                  String agentPrice, String price, String description, String coverImageUrl, ArrayList imageUrls, Callback cb) {
        // ItemUploadTask expects itemId after imageUrls and description last, unlike this method's
        // parameter order.
        new ItemUploadTask(cb, sessionId, itemName, categoryId, itemNo, agentPrice, price, coverImageUrl, imageUrls, itemId, description).execute(new Void[0]);
    }

    public static void uploadFiles(ArrayList fileNames, String sessionId, Callback cb) {
        // For a null or empty list no task starts, and cb never receives onStart or onResult.
        if (fileNames != null && !fileNames.isEmpty()) {
            fetchBucketImgSign(sessionId, new PolicyCallback(fileNames, cb));
        }

    }

    // 获取上传签名后将文件上传到又拍云，返回 JSON 结果
    static String requestUploadSign(final ArrayList fileNames, String sessionId, String response) {
        ArrayList al = new ArrayList();
        al.add("session_id=" + sessionId);
        String ts = CommonUtils.currentTimeSeconds();
        al.add("timestamp=" + ts);
        // The signature is derived from ts alone, the same value sent as timestamp.
        String sign = CommonUtils.encryptSalted(ts);
        al.add("signature=" + sign);
        response = HttpUtil.requestText("http://www.api-host.example/api/get_bucket_header_sign", al);
        try {
            JSONObject json = new JSONObject(response);
            // If the reply is not JSON or lacks a boolean success, the JSONException is swallowed
            // and the raw server text is returned unchanged.
            if (json.getBoolean("success")) {
                JSONObject data = json.getJSONObject("data");
                String policy = data.getString("policy");
                String signature = data.getString("signature");
                String bucket = data.getString("bucket");
                // On success the Upyun summary built by uploadToUpyun replaces the sign response
                // entirely.
                String text = uploadToUpyun(fileNames, policy, signature, bucket);
                response = text;
            } else {
                // On failure the original server text is kept under data, with success false and
                // code "410", so callers get the same shape as an upload result.
                JSONObject obj = new JSONObject();
                obj.put("success", false);
                obj.put("msg", "get policy fail");
                obj.put("code", "410");
                obj.put("data", response);
                response = obj.toString();
            }
        } catch (JSONException ignored) {
        }

        return response;

    }

    /**
     * Uploads each existing regular file to the bucket's Upyun endpoint in its own multipart
     * request and collects each reply that parses as JSON. Null entries, missing paths,
     * directories, failed requests and unparseable replies are skipped silently, so the data array
     * can be shorter than fileNames.
     */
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
                    // parts is reused for every file. Clearing it keeps one file per request;
                    // without it the second request would carry files one and two.
                    parts.clear();
                    // A null content type keeps FilePart's default application/octet-stream. The
                    // part's stream is opened when the part is built.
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
            // success stays true even when some files failed, unless the single-reply check below
            // applies.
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
            // data holds the array as a JSON string, not as a nested array, so consumers must
            // parse it a second time.
            obj.put("data", jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    public static void checkShare(String sessionId, Callback cb) {
        new CheckShareTask(cb, sessionId).execute(new Void[0]);
    }

    public static void fetchFriendDetail(String sessionId, String friendId, Callback cb) {
        new FriendDetailTask(cb, sessionId, friendId).execute(new Void[0]);
    }

    public static void updateAlbumAccess(String sessionId, String action, String friendId, Callback cb) {
        new AlbumAccessTask(cb, sessionId, action, friendId).execute(new Void[0]);
    }

    public static void searchUsers(String sessionId, String searchKey, String page, String pageSize, Callback cb) {
        new SearchUserTask(cb, sessionId, searchKey, page, pageSize).execute(new Void[0]);
    }

    public static void fetchItemList(String sessionId, String searchKey, String categoryId, String page, String pageSize, Callback cb) {
        new ItemListTask(cb, sessionId, searchKey, categoryId, page, pageSize).execute(new Void[0]);
    }

    static void uploadFilesAsync(ArrayList fileNames, String policy, String signature, String bucket, Callback cb) {
        // Takes a policy, signature and bucket that were already obtained, so no sign request is
        // made here.
        new UploadTask(cb, fileNames, policy, signature, bucket).execute(new Void[0]);
    }

    public static void checkHaveNews(String sessionId, Callback cb) {
        new HaveNewsTask(cb, sessionId).execute(new Void[0]);
    }

    public static void deleteFriend(String sessionId, String friendId, Callback cb) {
        new FriendDeleteTask(cb, sessionId, friendId).execute(new Void[0]);
    }

    public static void saveProfile(String sessionId, String key, String value, Callback cb) {
        new SaveProfileTask(cb, sessionId, key, value).execute(new Void[0]);
    }

    public static void register(String username, String password, String rePassword, String mobile, String weixin, Callback cb) {
        new RegisterTask(cb, username, password, rePassword, mobile, weixin).execute(new Void[0]);
    }

    public static void fetchNewFriendCount(String sessionId, Callback cb) {
        new NewFriendCountTask(cb, sessionId).execute(new Void[0]);
    }

    public static void fetchFriends(String sessionId, String page, Callback cb) {
        new FriendListTask(cb, sessionId, page).execute(new Void[0]);
    }

    public static void auditFriendRequest(String sessionId, String reqId, String status, Callback cb) {
        new FriendReqAuditTask(cb, sessionId, reqId, status).execute(new Void[0]);
    }

    public static void fetchFriendRequests(String sessionId, Callback cb) {
        new FriendReqListTask(cb, sessionId).execute(new Void[0]);
    }

    public static void deleteItems(String sessionId, String itemIds, Callback cb) {
        new DeleteItemsTask(cb, sessionId, itemIds).execute(new Void[0]);
    }

    public static void addFriend(String sessionId, String toId, String reqMsg, Callback cb) {
        new AddFriendTask(cb, sessionId, toId, reqMsg).execute(new Void[0]);
    }

    private static void fetchBucketImgSign(String session, Callback cb) {
        // Private; its only caller is uploadFiles.
        new GetBucketImgSignTask(cb, session).execute(new Void[0]);
    }

    public static void fetchItemDetail(String sessionId, String itemId, Callback cb) {
        new ItemShowTask(cb, sessionId, itemId).execute(new Void[0]);
    }

    public static void login(String username, String password, Callback cb) {
        new LoginTask(cb, username, password).execute(new Void[0]);
    }

    public static void copyItem(String sessionId, String itemId, Callback cb) {
        new CopyItemTask(cb, sessionId, itemId).execute(new Void[0]);
    }
}
