/*
 * Backs a grid of expression images, with one cell per GifResourseEntity showing its drawable
 * resource and its text. Cells are recycled through a ViewHolder kept in the view tag, and each
 * bind reloads both the image and the label from the entry at that position.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;

import java.util.ArrayList;

/**
 * 类的说明：表情布局适配器
 */
public class FaceGVAdapter extends BaseAdapter {
    /** 表情列表 */
    private ArrayList<GifResourseEntity> gifList;
    /** 上下文 */
    private Context mContext;

    public FaceGVAdapter(Context context, ArrayList<GifResourseEntity> list) {
        this.mContext = context;
        this.gifList = list;
    }

    @Override
    public int getCount() {
        return gifList != null ? gifList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null instead of throwing when no list was given.
        return (gifList != null ? gifList.get(i) : null);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.singleexpression, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            holder.tv = (TextView) convertView.findViewById(R.id.face_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image and the label are both set on every bind, so a recycled cell never keeps
        // another entry's content.
        holder.iv.setImageDrawable(ContextCompat.getDrawable(mContext.getApplicationContext(), gifList.get(position).getPhotoRes()));
        holder.tv.setText(gifList.get(position).getGifContent());
        return convertView;
    }

    static class ViewHolder {
        ImageView iv;
        TextView tv;
    }

}
