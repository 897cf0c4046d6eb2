/*
 * Shows a list of MajorBean words as single-line text chips. Each chip takes a selected or
 * unselected background and text colour from the bean's isSelected flag. The adapter keeps its own
 * list, which setWords fills, and getView builds each chip's TextView in code rather than from a
 * layout, keeping it in a holder set as the view's tag.
 */
package com.mivaro.mobile.microshop.mine.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.mine.bean.MajorBean;

import java.util.ArrayList;
import java.util.List;

public class PersonalWordsAdapter extends BaseAdapter {

    private SuningActivity activity;
    /**
     * Created empty in the constructor and afterwards only cleared and refilled, so it is never
     * null after construction.
     */
    private List<MajorBean> words;

    public PersonalWordsAdapter(SuningActivity activity) {
        this.activity = activity;
        this.words = new ArrayList<>();
    }

    /**
     * Copies the given beans into the adapter's own list, so later changes to the caller's list do
     * not show here; a null argument makes ArrayList.addAll throw NullPointerException.
     */
    public void setWords(List<MajorBean> words) {
        this.words.clear();
        this.words.addAll(words);
    }

    @Override
    public int getCount() {
        if (words != null) {
            return words.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position throws from List.get.
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalWordsViewHolder holder = null;
        if (null == convertView) {
            holder = new PersonalWordsViewHolder();
            // The row is a bare TextView sized to wrap its content, centred, limited to one line
            // with an ellipsis at the end, and set to 15sp.
            convertView = new TextView(activity);
            holder.textView = (TextView) convertView;
            // The LinearLayout WRAP_CONTENT constant holds the same value as the one in
            // ViewGroup.LayoutParams, so this is a wrap-content size.
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.textView.setLayoutParams(lp1);
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setMaxLines(1);
            holder.textView.setEllipsize(TextUtils.TruncateAt.END);
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            convertView.setTag(holder);
        } else {
            holder = (PersonalWordsViewHolder) convertView.getTag();
        }
        // Background, text colour and text are set on every call, for new and reused views alike.
        if (words.get(position).isSelected()) {
            holder.textView.setBackgroundResource(R.drawable.personal_words_selected);
            holder.textView.setTextColor(activity.getResources().getColor(R.color.color_ffffff));
        } else {
            holder.textView.setBackgroundResource(R.drawable.personal_words_unselected);
            holder.textView.setTextColor(activity.getResources().getColor(R.color.color_818181));
        }
        // The text is the bean's name, written on every bind so a recycled chip never keeps an
        // older word.
        holder.textView.setText(words.get(position).getName());
        return convertView;
    }

    /**
     * Holder for the single TextView that makes up the whole row.
     */
    private class PersonalWordsViewHolder {
        TextView textView;

    }
}
