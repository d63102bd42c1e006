/*
 * Shows the RongIM conversation list under a title bar with a back button, after connecting to
 * RongIM with the token saved in MMKV under "token". The list fragment is pointed at a
 * conversation-list URI with private chats not aggregated. A user-info provider is registered that
 * answers at once and fills in names and avatars from the app server in the background. appService
 * must exist before the provider is registered, because the provider calls through it.
 */
package com.obsavio.findroom.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obsavio.findroom.R;
import com.obsavio.findroom.model.RongUserInfo;
import com.obsavio.findroom.net.AppService;
import com.obsavio.findroom.net.HttpClientManager;
import com.obsavio.findroom.net.Result;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageWeChatListActivity extends FragmentActivity {

    private AppService appService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversationlist);

        // Created before setUserInfoProvider below, since getUser sends its request through this
        // service.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);

        TextView top_bar_title = findViewById(R.id.top_bar_title);
        top_bar_title.setText(R.string.system_message_chat);

        findViewById(R.id.top_bar_back).setOnClickListener(v -> finish());

        getLogin();

        // The fragment is declared in the conversationlist layout, so it exists once
        // setContentView has run.
        ConversationListFragment fragement = (ConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.conversationlist);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//设置私聊会话是否聚合显示
                .build();

        fragement.setUri(uri);
        // The second argument true asks RongIM to cache the info this provider returns.
        RongIM.setUserInfoProvider(s -> getUser(s), true);

    }

    private void getLogin() {
        // All three callbacks take no action, so the connection result does not change this
        // screen.
        RongIMClient.connect(MMKV.defaultMMKV().decodeString("token"), new RongIMClient.ConnectCallback() {
            /**
             * Token 错误。可以从下面两点检查 1.  Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token 2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
             */
            @Override
            public void onTokenIncorrect() {
            }

            /**
             * 连接融云成功
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码，可到官网 查看错误码对应的注释
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Returns at once with the given id, the fixed name and no portrait. When the server answers
     * with success, that same object is updated, and a new UserInfo with id, nickname and head URL
     * is pushed into RongIM's cache. On failure nothing changes.
     */
    private UserInfo getUser(String userId) {
        UserInfo userInfo = new UserInfo(userId, "鲸鱼", null);
        appService.getRongById(userId).enqueue(new Callback<Result<RongUserInfo>>() {
            @Override
            public void onResponse(Call<Result<RongUserInfo>> call, Response<Result<RongUserInfo>> response) {
                if (response.isSuccessful()){
                    if (response.body().isSuccess()){
                        userInfo.setUserId(response.body().data.getId()+"");
                        userInfo.setName(response.body().data.getNickName());
                        userInfo.setPortraitUri(Uri.parse(response.body().data.getHeadUrl()));
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(response.body().data.getId()+"",
                                response.body().data.getNickName(),
                                Uri.parse(response.body().data.getHeadUrl())));
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<RongUserInfo>> call, Throwable t) {

            }
        });
        return userInfo;
    }

}
