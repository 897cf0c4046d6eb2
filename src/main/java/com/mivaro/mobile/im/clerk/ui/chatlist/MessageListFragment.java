package com.mivaro.mobile.im.clerk.ui.chatlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.control.messages.SessionManager;
import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.ui.BaseFragment;
import com.mivaro.mobile.im.clerk.ui.messages.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The clerk's chats with customers: one row per session (title, latest message); a row opens the chat.
 */
public class MessageListFragment extends BaseFragment<FragmentActivity> {

    private static final String ARG_SESSIONS = "SessionList";

    private final List<Sessions> sessions = new ArrayList<Sessions>();
    private ArrayAdapter<Sessions> adapter;

    /** The page showing the given sessions (as FrameActivity got them at start). */
    public static MessageListFragment newInstance(ArrayList<Sessions> sessions) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SESSIONS, sessions);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        sessions.clear();
        List<Sessions> given = getArguments() == null ? null
                : (List<Sessions>) getArguments().getSerializable(ARG_SESSIONS);
        sessions.addAll(given != null ? given : SessionManager.getInstance().getSessions());
        adapter = new ArrayAdapter<Sessions>(context, android.R.layout.simple_list_item_2,
                android.R.id.text1, sessions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Sessions session = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(session.getTitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(session.getLastestMessage());
                return view;
            }
        };
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("SESSION", sessions.get(position));
                startActivity(intent);
            }
        });
        return listView;
    }

    /** Shows the sessions as newly read from the session table. */
    public void setSessions(List<Sessions> list) {
        sessions.clear();
        sessions.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
