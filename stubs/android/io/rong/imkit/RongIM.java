// Stand-in for the RongCloud IM SDK (a chat server): records chats and settings locally; no message leaves the phone.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private UserInfoProvider userInfoProvider;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    /** Target id -> title given when the chat was started, in start order. */
    private final Map<String, String> conversations = new LinkedHashMap<>();
    private final List<IUnReadMessageObserver> unreadObservers = new ArrayList<>();
    private int unreadCount;
    private String quietStartTime = "";
    private int quietSpanMinutes;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: there is no server. */
    public static void init(Context context) {
    }

    // The app always asks for caching, so names are always cached.
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        INSTANCE.userInfoProvider = provider;
    }

    /** Sets the unread count the observers see (a test hook; the stand-in receives no messages). */
    public static void setUnreadCount(int count) {
        INSTANCE.unreadCount = count;
        for (IUnReadMessageObserver observer : INSTANCE.unreadObservers) {
            observer.onCountChanged(count);
        }
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        if (title != null || !conversations.containsKey(targetUserId)) {
            conversations.put(targetUserId, title);
        }
        Intent intent = new Intent(context, ConversationActivity.class)
                .putExtra(ConversationActivity.EXTRA_TITLE, getDisplayName(targetUserId, title));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The recorded conversations: target id -> title given by the caller (may be null). */
    public Map<String, String> getConversations() {
        return conversations;
    }

    /** The caller's title if any, else the name from the cache or the app's provider, else the id. */
    public String getDisplayName(String targetUserId, String title) {
        if (title != null && !title.isEmpty()) {
            return title;
        }
        UserInfo info = userInfoCache.get(targetUserId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(targetUserId);
            if (info != null) {
                userInfoCache.put(targetUserId, info);
            }
        }
        return info != null && info.getName() != null ? info.getName() : targetUserId;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        unreadObservers.add(observer);
        observer.onCountChanged(unreadCount);
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unreadObservers.remove(observer);
    }

    public void getNotificationQuietHours(RongIMClient.GetNotificationQuietHoursCallback callback) {
        callback.onSuccess(quietStartTime, quietSpanMinutes);
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
        quietStartTime = startTime;
        quietSpanMinutes = spanMinutes;
        callback.onSuccess();
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        quietStartTime = "";
        quietSpanMinutes = 0;
        callback.onSuccess();
    }

    /** Nothing to end: there is no server session. */
    public void logout() {
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
