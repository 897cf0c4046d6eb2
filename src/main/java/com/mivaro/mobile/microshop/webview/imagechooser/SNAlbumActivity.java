/*
 * Shows device images or videos in a three-column grid and returns the user's picks, or one new
 * photo, to the caller as a parcelable list. onCreate sets up the views, reads options and builds
 * the adapter, wires listeners, then loads media through SNAlbumHelper once storage permission is
 * held. Confirm resolves a file path for each selected item and finishes with RESULT_OK. The
 * adapter's click hook checks camera permissions and starts a capture, whose item is returned the
 * same way. Permission codes 1001 (camera) and 1002 (storage) are handled in
 * onRequestPermissionsResult.
 */
package com.mivaro.mobile.microshop.webview.imagechooser;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.microshop.R;

import java.util.ArrayList;
import java.util.List;

public class SNAlbumActivity extends AppCompatActivity {
    private AlbumAdapter adapter;
    private RecyclerView recyclerView;
    private TextView confirmButton;
    private TextView cancelButton;
    private ImageView backButton;
    private TextView titleText;

    private boolean showCapture;
    private int maxCount;
    private boolean multipleSelect;
    /**
     * 2 selects videos and any other value selects images; readIntentExtras overwrites it from the
     * intent.
     */
    private int mediaType = 1;

    /**
     * Result extra key; it must match the key AlbumResultFragment reads.
     */
    private static final String KEY_EXTRA_ALBUM_ARRAY = "key_extra_album";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpt_album_grid_choose);
        // Order matters: readIntentExtras needs the views from initViews, and bindListeners needs
        // the adapter that readIntentExtras creates.
        initViews();
        readIntentExtras();
        bindListeners();
        // Without storage permission the grid stays empty until onRequestPermissionsResult
        // receives a grant under code 1002.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1002);
        } else {
            loadAlbums();
        }
    }

    private void initViews() {
        cancelButton = findViewById(R.id.btn_album_cancel_choose);
        confirmButton = findViewById(R.id.btn_album_confirm_choose);
        backButton = findViewById(R.id.cpt_iv_album_title_back);
        titleText = findViewById(R.id.cpt_tv_album_title_text);
        recyclerView = findViewById(R.id.cpt_recycler_view_ablum);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    private void readIntentExtras() {
        // These defaults (capture shown, up to 9 items, multi-select, images) apply when the
        // caller omits an extra, and they match the SNAlbumSelector.Builder defaults.
        showCapture = getIntent().getBooleanExtra("show_capture", true);
        maxCount = getIntent().getIntExtra("max_count", 9);
        multipleSelect = getIntent().getBooleanExtra("multiple_select", true);
        mediaType = getIntent().getIntExtra("media_type", 1);
        // Any value other than 2 gets the image title.
        if (mediaType == 2) {
            titleText.setText("选择视频");
        } else {
            titleText.setText("选择图片");
        }

        adapter = new AlbumAdapter(this, showCapture, multipleSelect, maxCount);
        recyclerView.setAdapter(adapter);
        // Three columns here match the GridLayoutManager span set in initViews.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 6, false));
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only clears the current selection; the screen stays open.
                if (adapter != null) adapter.clearSelection();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clicks reported through this hook start the camera path, not selection, so they go to
        // the permission check.
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCameraPermission();
            }
        });
    }

    private void loadAlbums() {
        // The query runs off the main thread and the callback is posted back to the main thread,
        // so onAlbumsLoaded can update the adapter directly.
        SNAlbumHelper.getInstance(this).queryAlbums(mediaType, new SNAlbumHelper.OnQueryAlbumResultCallBack() {
            @Override
            public void onQueryResult(List<SNAlbumItem> items) {
                onAlbumsLoaded(items);
            }
        });
    }

    private void onAlbumsLoaded(List<SNAlbumItem> items) {
        if (adapter != null) adapter.setItems(items);
    }

    /**
     * Capture needs both camera and storage permission; if either is missing, both are requested
     * under code 1001 and the result handler calls launchCamera on a full grant.
     */
    private void checkCameraPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1001);
        }
    }

    private void launchCamera() {
        new SNCaptureHelper.Builder()
                .setEnabled(true)
                .setDirectory(getFileProviderAuthority(this))
                .setTag("sn_album_ebuy")
                .setListener(new SNCaptureHelper.OnCaptureResultListener() {
                    @Override
                    public void onCaptured(SNAlbumItem item) {
                        SNAlbumActivity.this.onCaptured(item);
                    }
                })
                .build()
                .capture(this);
    }

    /**
     * A null item from a cancelled capture still finishes with RESULT_OK, carrying an empty list.
     */
    private void onCaptured(SNAlbumItem item) {
        Intent data = new Intent();
        ArrayList<SNAlbumItem> items = new ArrayList<>();
        if (item != null) items.add(item);
        data.putParcelableArrayListExtra(KEY_EXTRA_ALBUM_ARRAY, items);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Each selected item gets its file path resolved from its content Uri before the list is
     * returned. With no adapter no extra is added, and the caller reads a null list.
     */
    private void submitSelection() {
        Intent data = new Intent();
        if (adapter != null) {
            List<SNAlbumItem> items = adapter.getSelectedItems();
            if (items != null && !items.isEmpty()) {
                for (SNAlbumItem item : items) {
                    item.setFilePath(getPathFromUri(getContentResolver(), item.getUri()));
                }
            }
            data.putParcelableArrayListExtra(KEY_EXTRA_ALBUM_ARRAY, (ArrayList<SNAlbumItem>) items);
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // Both grants must be present, in request order (camera, then storage); a partial
            // grant only shows a toast.
            if (grantResults != null &&
                    grantResults.length == 2 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                SuningToaster.showMessage(this, "同时打开相机权限与存储权限才可以拍照哦！");
            }
        } else if (requestCode == 1002) {
            // Only the first result is checked, since code 1002 asks for storage alone.
            if (grantResults != null &&
                    grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadAlbums();
            } else {
                SuningToaster.showMessage(this, "打开存储权限才可以查看相册哦！");
            }
        }
    }

    public static String getPathFromUri(ContentResolver cr, Uri uri) {
        if (uri == null) return null;
        Cursor cursor = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try {
                cursor = cr.query(uri, new String[]{
                        MediaStore.Images.ImageColumns.DATA
                }, null, null, null);
                if (cursor == null) return null;
                if (!cursor.moveToFirst()) return null;
                return cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            return uri.getPath();
        }
    }

    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
