// Stand-in for the RongCloud IM SDK (a chat server): receives the unread-message count.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {

    void onCountChanged(int count);
}
