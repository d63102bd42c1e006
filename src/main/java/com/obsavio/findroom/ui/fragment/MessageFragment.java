/*
 * Shows the message tab: a badge with the unread private-chat count and three entries. Two entries
 * open MineMultiRecyclerViewActivity with different from_mine_to_detail values, and the third
 * opens MessageWeChatListActivity. Each entry first checks the login_State flag in the default
 * MMKV store and shows a toast instead when it is false. The unread observer is registered when
 * the view is built and removed when the view is destroyed, so those two calls must stay paired.
 */
package com.obsavio.findroom.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obsavio.findroom.R;
import com.obsavio.findroom.ui.activity.MessageWeChatListActivity;
import com.obsavio.findroom.ui.activity.MineMultiRecyclerViewActivity;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import me.majiajie.pagerbottomtabstrip.internal.RoundMessageView;

public class MessageFragment extends BaseFragment {
    private RoundMessageView round1;
    private IUnReadMessageObserver observer;
    private MMKV mmkv = MMKV.defaultMMKV();

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_message;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        findView(R.id.system_message_house, true);
        findView(R.id.system_message, true);
        findView(R.id.system_message_chat, true);
        round1= (RoundMessageView) findView(R.id.round1);
        // Receives the new unread total and writes it straight into the round1 badge.
        observer = i -> {
            round1.setMessageNumber(i);
        };
        // Counts only PRIVATE conversations, so other conversation types never change the badge.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(observer,
                Conversation.ConversationType.PRIVATE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the same observer instance added in onInitView; otherwise RongIM would still
        // hold it, along with its reference to the round1 badge of a destroyed view.
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.system_message_house:
                // decodeBool yields false when the key was never written, so a fresh install
                // counts as logged out.
                if (mmkv.decodeBool("login_State")) {
                    Intent intent3 = new Intent(getActivity(), MineMultiRecyclerViewActivity.class);
                    // Passes 8 here and 7 below, while MineFragment opens the same activity with 1
                    // to 6.
                    intent3.putExtra("from_mine_to_detail", 8);
                    startActivity(intent3);
                }else {
                    showToast("请先登录");
                }
             break;
            case R.id.system_message:
                if (mmkv.decodeBool("login_State")) {
                    Intent intent2 = new Intent(getActivity(), MineMultiRecyclerViewActivity.class);
                    intent2.putExtra("from_mine_to_detail", 7);
                    startActivity(intent2);
                }else {
                    showToast("请先登录");
                }
                break;
            case R.id.system_message_chat:

                if (mmkv.decodeBool("login_State")) {
                    startActivity(new Intent(getActivity(),
                            MessageWeChatListActivity.class));
                }else {
                    showToast("请先登录");
                }

                break;
        }
    }

}
