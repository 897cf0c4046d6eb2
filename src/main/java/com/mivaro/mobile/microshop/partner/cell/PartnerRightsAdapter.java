/*
 * Feeds the partner-rights recommendation view through the classic BaseAdapter contract. addItems
 * appends PartnerRight entries, and getCount and getItem read them back. getView inflates
 * item_partner_rights only for views that are not recycled and caches its two child views in a
 * holder kept as the view's tag.
 */
package com.mivaro.mobile.microshop.partner.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.partner.model.PartnerRight;

import java.util.ArrayList;
import java.util.List;

/**
 * 伙伴模块的权益板块推荐适配器
 */

public class PartnerRightsAdapter extends BaseAdapter {

    private List<PartnerRight> items = new ArrayList<>();
    private SuningActivity activity;

    public PartnerRightsAdapter(SuningActivity activity) {
        this.activity = activity;
    }

    /**
     * Appends without clearing, so calling this twice with the same list shows each right twice. A
     * null list throws from addAll.
     */
    public void addItems(List<PartnerRight> items) {
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RightViewHolder rightViewHolder;
        View view;
        // A new view is inflated only when nothing is recycled; a reused view already carries its
        // holder as the tag.
        if (convertView == null) {
            rightViewHolder = new RightViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_partner_rights, null);
            rightViewHolder.iconImage = view.findViewById(R.id.right_icon);
            rightViewHolder.nameText = view.findViewById(R.id.right_name);
            view.setTag(rightViewHolder);
        } else {
            view = convertView;
            rightViewHolder = (RightViewHolder) view.getTag();
        }


        // Text and image are reset on every call, because a recycled view still shows the previous
        // row's values.
        rightViewHolder.nameText.setText(items.get(position).getElementName());
        Meteor.with(activity).loadImage(items.get(position).getPicUrl(), rightViewHolder.iconImage);
        return view;
    }

    private class RightViewHolder {
        TextView nameText;
        ImageView iconImage;
    }
}
