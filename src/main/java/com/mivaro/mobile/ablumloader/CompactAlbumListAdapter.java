package com.mivaro.mobile.ablumloader;

import android.content.Context;

import com.mivaro.mobile.imageloader.AvatarLoader;

import java.util.List;

/**
 * The album list with smaller rows.
 */
public class CompactAlbumListAdapter extends AlbumListAdapter {

    public CompactAlbumListAdapter(Context context, List<ImageInfo> albums, AvatarLoader loader) {
        super(context, albums, loader, 48);
    }
}
