package com.mivaro.mobile.microshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.microshop.entity.AssociateWord;

import java.util.List;

/**
 * The words associated with the text typed into the store search, one a row.
 */
public class AssociateWordAdapter extends BaseAdapter {

    private final Context context;
    private final List<AssociateWord> words;

    public AssociateWordAdapter(Context context, List<AssociateWord> words) {
        this.context = context;
        this.words = words;
    }

    @Override
    public int getCount() {
        return words == null ? 0 : words.size();
    }

    @Override
    public AssociateWord getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getKeyword());
        return convertView;
    }
}
