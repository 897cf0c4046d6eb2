/*
 * Launches the album screen for a result from a headless fragment and passes the returned item
 * list to the listener it stores. startAlbum must run before onActivityResult, because the
 * listener it saves is the one that receives the list, and its extra keys must match those the
 * album activity reads.
 */
package com.mivaro.mobile.microshop.webview.imagechooser;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import java.util.ArrayList;

public class AlbumResultFragment extends Fragment {
    private SNAlbumSelector.OnSelectedListener listener;

    public void startAlbum(Activity activity,
                           boolean showCapture, int maxCount, boolean multipleSelect,
                           int mediaType, SNAlbumSelector.OnSelectedListener listener) {
        this.listener = listener;
        Intent intent = new Intent(activity, SNAlbumActivity.class);
        intent.putExtra("show_capture", showCapture);
        intent.putExtra("max_count", maxCount);
        intent.putExtra("multiple_select", multipleSelect);
        intent.putExtra("media_type", mediaType);

        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so any non-null data under request code 1001 is passed
        // on; the list is null if the extra is absent.
        if (requestCode == 1001 && data != null) {
            ArrayList<SNAlbumItem> items =
                    data.getParcelableArrayListExtra("key_extra_album");
            if (listener != null) {
                listener.onSelected(items);
            }
        }
    }
}
