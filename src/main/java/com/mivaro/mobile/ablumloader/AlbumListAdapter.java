package com.mivaro.mobile.ablumloader;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.imageloader.AvatarLoader;
import com.mivaro.mobile.imageloader.ImageLoaderAdapter;

import java.util.List;

/**
 * The albums to choose from: each row the album's newest picture, its name and how many pictures
 * it holds.
 */
public class AlbumListAdapter extends ImageLoaderAdapter {
    protected final Context context;
    protected final List<ImageInfo> albums;
    private final int coverSizeDp;

    public AlbumListAdapter(Context context, List<ImageInfo> albums, AvatarLoader loader) {
        this(context, albums, loader, 72);
    }

    protected AlbumListAdapter(Context context, List<ImageInfo> albums, AvatarLoader loader, int coverSizeDp) {
        super(loader);
        this.context = context;
        this.albums = albums;
        this.coverSizeDp = coverSizeDp;
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public ImageInfo getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row;
        if (convertView == null) {
            row = new Row();
            convertView = row.build();
        } else {
            row = (Row) convertView.getTag();
        }
        ImageInfo album = albums.get(position);
        row.name.setText(album.displayName);
        row.count.setText(album.picturecount != null ? album.picturecount
                : String.valueOf(album.tag == null ? 0 : album.tag.size()));
        row.name.setTextColor("1".equals(album.isCheckAblum) ? Color.parseColor("#FF8800") : Color.parseColor("#333333"));
        if (album.tag != null && !album.tag.isEmpty()) {
            baseImageLoader.load(album.tag.get(0).ablum, row.cover);
        } else {
            row.cover.setImageDrawable(null);
        }
        return convertView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private final class Row {
        ImageView cover;
        TextView name;
        TextView count;

        View build() {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(dp(10), dp(6), dp(10), dp(6));
            layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(cover, new LinearLayout.LayoutParams(dp(coverSizeDp), dp(coverSizeDp)));
            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            nameParams.leftMargin = dp(12);
            layout.addView(name, nameParams);
            count = new TextView(context);
            count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            count.setTextColor(Color.parseColor("#999999"));
            layout.addView(count);
            layout.setTag(this);
            return layout;
        }
    }
}
