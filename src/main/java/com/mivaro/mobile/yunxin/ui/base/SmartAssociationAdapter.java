/*
 * Feeds a list-style view with suggestion strings, showing at most three rows. replaceAll swaps
 * the list and refreshes the view. changeKey only stores a key, without refreshing. getView fills
 * in text only while that key is non-empty. It renders each string as HTML and falls back to the
 * raw string if parsing throws.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;

import java.util.List;

public class SmartAssociationAdapter extends BaseAdapter {
    private List<String> mList;
    private String mKey;
    private Context mContext;

    public SmartAssociationAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Without a list, getCount returns 0 until replaceAll supplies one.
     */
    public SmartAssociationAdapter(Context context) {
        mContext = context;
    }

    public void replaceAll(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // show at most three suggestions
        return mList == null ? 0 : Math.min(3, mList.size());
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The row is inflated once and its holder stored as the tag, so recycled rows skip
        // inflation and lookup.
        if (view == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the layout params set on the row's root view are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.smart_association_item, null);
            viewHolder.nameView = ((TextView) view.findViewById(R.id.name_view));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // While the key is empty no text is set, so a recycled row keeps whatever text it last
        // showed.
        if (!TextUtils.isEmpty(mKey)) {
            String resultName = mList.get(position);
            try {
                // Html.fromHtml lets markup inside the suggestion string style the text.
                viewHolder.nameView.setText(Html.fromHtml(resultName));
            } catch (Exception e) {
                viewHolder.nameView.setText(resultName);
            }
        }
        return view;
    }

    /**
     * Nothing is refreshed here, so the new key only shows on the next getView, for example after
     * replaceAll.
     */
    public void changeKey(String key) {
        mKey = key;
    }

    public static class ViewHolder {
        TextView nameView;
    }
}
