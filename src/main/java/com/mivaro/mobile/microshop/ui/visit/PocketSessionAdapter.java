package com.mivaro.mobile.microshop.ui.visit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.microshop.entity.PocketAttractBean;

import java.util.List;

/**
 * The sessions of the pocket grab in one scrolling row, with two empty cells on each side so that
 * session i is grid position i + 2 and the first and last can be centred.
 */
class PocketSessionAdapter extends BaseAdapter {

    private static final int PADDING_CELLS = 2;

    private final Context context;
    private final List<PocketAttractBean> sessions;

    PocketSessionAdapter(Context context, List<PocketAttractBean> sessions) {
        this.context = context;
        this.sessions = sessions;
    }

    @Override
    public int getCount() {
        return sessions.size() + 2 * PADDING_CELLS;
    }

    @Override
    public Object getItem(int position) {
        int index = position - PADDING_CELLS;
        return index >= 0 && index < sessions.size() ? sessions.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 20, 0, 20);
        }
        PocketAttractBean session = (PocketAttractBean) getItem(position);
        if (session == null) {
            cell.setText("");
        } else {
            String state = session.getStatus() == 1 ? "即将开始" : session.getStatus() == 2 ? "抢购中" : "已结束";
            cell.setText(session.getBeginTime() + "\n" + state);
            cell.setSelected(session.isChoose());
        }
        return cell;
    }
}
