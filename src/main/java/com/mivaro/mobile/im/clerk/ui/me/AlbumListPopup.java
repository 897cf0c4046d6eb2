package com.mivaro.mobile.im.clerk.ui.me;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivaro.mobile.ablumloader.AlbumListAdapter;
import com.mivaro.mobile.ablumloader.CompactAlbumListAdapter;
import com.mivaro.mobile.ablumloader.ImageInfo;
import com.mivaro.mobile.imageloader.AvatarLoader;

import java.util.List;

/**
 * The albums to choose from, dropped over the picker page: mode 1 lists them with large covers
 * (AlbumListAdapter), any other mode in compact rows, as AblumListActivity does.
 */
public class AlbumListPopup extends PopupWindow {

    private final ListView listView;

    public AlbumListPopup(Activity activity, List<ImageInfo> albums, AvatarLoader loader, int mode) {
        super(activity);
        listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(mode == 1 ? new AlbumListAdapter(activity, albums, loader)
                : new CompactAlbumListAdapter(activity, albums, loader));
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
