/*
 * Searches the user's friends locally instead of over the network. searchFriends reads the cached
 * friend-list response from preferences and keeps the entries whose nickname contains the keyword.
 * Each match is wrapped in an HTML font tag for highlighting and parsed into a NamedBean for the
 * adapter. onCreate attaches listeners to the cancel button and to the search field's editor
 * action.
 */
package com.cyrotro.weizhuanquan;

import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.cyrotro.weizhuanquan.adapter.MyFriendSearchAdapter;
import com.cyrotro.weizhuanquan.adapter.model.NamedBean;
import com.cyrotro.weizhuanquan.util.CommonUtils;
import com.cyrotro.weizhuanquan.util.SessionPrefs;
import com.cyrotro.weizhuanquan.api.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMyFriendActivity extends BaseActivity {
    EditText searchEdit;
    private ListView friendListView;
    private MyFriendSearchAdapter friendAdapter;
    private ArrayList friends;
    
    /**
     * Clears the previous results first, so no matches or an unreadable cache leaves an empty
     * list.
     */
    final  void searchFriends(String keyword) {
        showProgress();
        String response = SessionPrefs.getString(this, "sp_key_friend_list", "{}");
        friends.clear();
        if (!CommonUtils.isEmptyOrNull(response, true)) {
            try {
                JSONObject result = new JSONObject(response);
                boolean success = result.getBoolean("success");
                if (success) {
                    JSONArray jsonArray = result.getJSONObject("data").getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String nickname = jsonObject.getString("nickname");                           
                            // Matching is a case-sensitive substring test, and an empty keyword
                            // matches every nickname.
                            if (nickname != null && nickname.contains(keyword)) {
                                // 高亮匹配的关键字（按字面匹配）
                                nickname = nickname.replace(keyword, "<font color=\"#42a1b2\">" + keyword + "</font>");
                                // The highlighted nickname is written back into the JSON object so
                                // parseUser reads it.
                                jsonObject.put("nickname", nickname);
                                NamedBean friend = ResponseParser.parseUser(jsonObject);
                                // Entries for which parseUser returns null are dropped.
                                if (friend != null) {
                                    friends.add(friend);
                                }
                            }
                        }

                }

            } catch (JSONException e) {

            }
        }
        // Runs even after a JSONException, so the adapter always reflects the cleared or refilled
        // list.
        friendAdapter.notifyDataSetChanged();
        dismissProgress();
    
    }
    
    private void bindListeners(){
        findViewById(R.id.btn_header_cancle).setOnClickListener(new SearchFriendBackListener(this));
        searchEdit.setOnEditorActionListener(new SearchFriendEditorListener(this));
    }
    
    private void initViews(){
        searchEdit = (EditText)findViewById(R.id.et_search_key);
        friendListView = (ListView)findViewById(R.id.lv_my_friend_list);
        friends = new ArrayList();
        friendAdapter = new MyFriendSearchAdapter(friends, this);
        friendListView.setAdapter(friendAdapter);
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_my_friend);
        initViews();
        
        bindListeners();
        
    }
}
