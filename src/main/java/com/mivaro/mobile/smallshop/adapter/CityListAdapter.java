package com.mivaro.mobile.smallshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.model.CityInfoBean;
import com.mivaro.mobile.smallshop.util.CharacterParser;
import com.mivaro.mobile.smallshop.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All cities by the first letter of their pinyin: a row shows the letter above the first city of
 * each letter, then the city name.
 */
public class CityListAdapter extends BaseAdapter {
    private final Context context;
    private final List<CityInfoBean> cities = new ArrayList<>();
    private final List<String> letters = new ArrayList<>();

    public CityListAdapter(Context context) {
        this.context = context;
    }

    public void setCities(List<CityInfoBean> cities) {
        List<CityInfoBean> copy = new ArrayList<>(cities);
        this.cities.clear();
        this.cities.addAll(copy);
        letters.clear();
        CharacterParser parser = CharacterParser.getInstance();
        for (CityInfoBean city : this.cities) {
            letters.add(parser.getFirstLetter(city.getArsName()));
        }
        notifyDataSetChanged();
    }

    /** The first row of the letter, or -1 where no city has it. */
    public int getPositionForSection(char section) {
        String letter = String.valueOf(section);
        for (int i = 0; i < letters.size(); i++) {
            if (letters.get(i).equalsIgnoreCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public CityInfoBean getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = DisplayUtil.dip2px(context, 12);
            holder = new Holder();
            holder.letterView = new TextView(context);
            holder.letterView.setPadding(padding, padding / 3, padding, padding / 3);
            holder.letterView.setBackgroundColor(0xFFF2F2F2);
            holder.letterView.setTextColor(Color.GRAY);
            holder.nameView = new TextView(context);
            holder.nameView.setPadding(padding, padding, padding, padding);
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.nameView.setTextColor(0xFF333333);
            row.addView(holder.letterView);
            row.addView(holder.nameView);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        String letter = letters.get(position);
        boolean firstOfLetter = position == 0 || !letter.equals(letters.get(position - 1));
        holder.letterView.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
        holder.letterView.setText(letter);
        holder.nameView.setText(cities.get(position).getArsName());
        return convertView;
    }

    private static class Holder {
        TextView letterView;
        TextView nameView;
    }
}
