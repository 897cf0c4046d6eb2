package com.mivaro.mobile.im.clerk.ui.emotion;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

/**
 * One page (numbered from 1) of an emoji panel: its emoji, then a delete key in the last cell.
 * An item is the emoji's key, or null for the delete key.
 */
public class GeneralEmojiAdapter extends BaseAdapter {

    /** Emoji a page of the general panel: three rows of seven cells, the last the delete key. */
    public static final int PER_PAGE = 20;

    protected final Context context;
    protected final String[] keys;

    public GeneralEmojiAdapter(Context context, int page) {
        this(context, EmojiSet.page(EmojiSet.GENERAL, page, PER_PAGE));
    }

    protected GeneralEmojiAdapter(Context context, String[] keys) {
        this.context = context;
        this.keys = keys;
    }

    @Override
    public int getCount() {
        return keys.length + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < keys.length ? keys[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int side = (int) (context.getResources().getDisplayMetrics().density * 40);
        String key = (String) getItem(position);
        if (key == null) {
            ImageView delete = new ImageView(context);
            delete.setLayoutParams(new AbsListView.LayoutParams(side, side));
            delete.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            delete.setImageResource(R.drawable.yx_emotion_del_normal);
            return delete;
        }
        int resId = context.getResources().getIdentifier("ums_" + key.toLowerCase(), "drawable",
                EmojiSet.RES_PACKAGE);
        if (resId != 0) {
            ImageView picture = new ImageView(context);
            picture.setLayoutParams(new AbsListView.LayoutParams(side, side));
            picture.setImageResource(resId);
            return picture;
        }
        TextView text = new TextView(context);
        text.setLayoutParams(new AbsListView.LayoutParams(side, side));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(22);
        text.setText(EmojiSet.decode(key));
        return text;
    }
}
