/*
 * Lists associated keyword suggestions for a search box. It draws only entries whose reactType is
 * 1 and gives every other entry an empty, hidden View. A type-1 row renders keywordView as HTML
 * after turning its bold tags into grey font tags, so the highlighted part shows lighter than the
 * rest. The A/B flag is read once from preferences when the adapter is built, and the row's
 * attribute view ends up hidden whatever its value. getItemViewType and getViewTypeCount let the
 * ListView keep separate recycle pools for the two kinds of row.
 */
package com.mivaro.mobile.microshop.category.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.category.bean.ReactModel;
import com.mivaro.mobile.microshop.custom.views.ReactAttrFlowView;

import java.util.List;

public class ReactWordAdapter extends BaseAdapter {
    private List<ReactModel.ReactWordModel> words;
    private LayoutInflater inflater;
    private Context context;

    private String keyword;

    private String abTestFlag;

    public ReactWordAdapter(Context context, List<ReactModel.ReactWordModel> words, String keyword) {
        // Read once per adapter, so a later change to the stored preference only affects adapters
        // created afterwards.
        this.abTestFlag = SuningSP.getInstance().getPreferencesVal("search_relativeword_ab", "");
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.words = words;
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return words != null ? words.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getReactWord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ReactModel.ReactWordModel getReactWord(int position) {
        return words.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        ReactModel.ReactWordModel word = getReactWord(position);
        // The ListView needs this value to lie from 0 to getViewTypeCount() - 1, so every
        // reactType must stay between 0 and 98.
        return word.reactType;
    }

    @Override
    public int getViewTypeCount() {
        // Declares 99 recycle pools, and this count must exceed every reactType in use.
        return 99;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReactWordViewHolder holder = null;

        int type = getItemViewType(position);

        ReactModel.ReactWordModel reactWord = getReactWord(position);

        // Because rows are pooled by view type, a non-null convertView in this branch was built
        // here, so its tag is a ReactWordViewHolder.
        if (type == 1) {
            if (null == convertView) {
                holder = new ReactWordViewHolder();
                convertView = inflater.inflate(R.layout.item_associate, null);
                holder.textView = (TextView) convertView.findViewById(R.id.item_associate_keyword);
                holder.attrView = (ReactAttrFlowView) convertView.findViewById(R.id.associate_attr_view);
                convertView.setTag(holder);
            } else {
                holder = (ReactWordViewHolder) convertView.getTag();
            }

            // Set on every bind so the row shows whatever visibility it had before.
            convertView.setVisibility(View.VISIBLE);

            String word = reactWord.keywordView;
            // Example: "ab<b>c</b>" becomes "ab<font color='#999999'>c</font>", and Html.fromHtml
            // then renders "c" in grey.
            word = word.replace("<b>", "<font color='#999999'>")
                    .replace("</b>", "</font>");
            holder.textView.setText(Html.fromHtml(word));
            // A packed ARGB color int for the non-highlighted text, set on every bind.
            holder.textView.setTextColor(-14540254);

            List<ReactModel.ReactAttrModel> attrs = reactWord.attrList;
            List<ReactModel.ReactAttrModel2> attrs2 = reactWord.attrList2;

            // Every branch, including an empty flag, sets the attribute view to GONE.
            if (!TextUtils.isEmpty(abTestFlag)) {
                if (abTestFlag.equals("A")) {
                    holder.attrView.setVisibility(View.GONE);
                } else if (abTestFlag.equals("B")) {
                    holder.attrView.setVisibility(View.GONE);
                }
            } else {
                holder.attrView.setVisibility(View.GONE);
            }

        } else {
            if (null == convertView) {
                // An empty placeholder. Hidden rows of any non-1 type reuse these through their
                // own recycle pools.
                convertView = new View(context);
            }
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ReactWordViewHolder {
        TextView textView;

        ReactAttrFlowView attrView;
    }
}
