// Stand-in for the RongCloud IM SDK (a chat server): lists the chats started on this phone; a tap reopens one.
package io.rong.imkit.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;

public class ConversationListFragment extends Fragment {

    private ListView listView;
    private final List<String> targetIds = new ArrayList<>();

    // Every recorded chat is listed, so the uri's options are not read.
    public void setUri(Uri uri) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setText("暂无会话");
        empty.setTextColor(Color.GRAY);
        empty.setGravity(Gravity.CENTER);
        root.addView(listView);
        root.addView(empty);
        listView.setEmptyView(empty);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String targetId = targetIds.get(position);
            RongIM.getInstance().startPrivateChat(getActivity(), targetId,
                    RongIM.getInstance().getConversations().get(targetId));
        });
        return root;
    }

    /**
     * The list is rebuilt only here, from the chats RongIM keeps in memory, with a name per row.
     * The SDK's fragment also shows the last message, time and unread count, and it refreshes as
     * messages arrive.
     */
    @Override
    public void onResume() {
        super.onResume();
        RongIM im = RongIM.getInstance();
        targetIds.clear();
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, String> entry : im.getConversations().entrySet()) {
            targetIds.add(entry.getKey());
            names.add(im.getDisplayName(entry.getKey(), entry.getValue()));
        }
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, names));
    }
}
