/*
 * Shows a grid of the images in one media bucket, newest modified first, and lets the user toggle
 * paths into a selection set capped at maxCount. The set, cap, type, server URL and bucket come
 * from the folder screen's intent. readIntent loads the image paths before initViews builds the
 * adapter, which shares the same set instance. The header back action returns the set as
 * "selected" with RESULT_OK so the folder list keeps it. Confirm either uploads through
 * UploadUtils2 or returns local paths, both with RESULT_FIRST_USER, so the folder list forwards
 * the result to its own caller.
 */
package com.mivaro.mobile.microshop.webview.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.header.CommonHeaderHelper;
import com.mivaro.mobile.microshop.webview.utils.UploadUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PicFromFolders2Activity extends SuningActivity implements AdapterView.OnItemClickListener {


    private TextView confirmButton;
    /**
     * Shared by reference with PicGridAdapter, so it is changed in place after initViews;
     * assigning a new set would leave the grid's checkmarks following the old one.
     */
    private HashSet<String> selectedPaths;
    private PicGridAdapter adapter;
    private ImageLoader imageLoader;
    /**
     * File paths of the bucket's images in query order; it is also the adapter's backing list.
     */
    private List<String> imagePaths;
    private String bucketName;
    private String serverUrl;
    /**
     * Overwritten from the intent in readIntent. The folder screen already limits it to 1..5
     * unless type is 1.
     */
    private int maxCount = 5;

    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_pic_grid, true);
        setSatelliteMenuVisible(false);
        setHeaderBackVisible(true);
        readIntent();
        initViews();
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }
    
    @Override
    protected void onCreateHeader(CommonHeaderHelper helper) {
        super.onCreateHeader(helper);
        confirmButton = helper.addTextAction("", new View.OnClickListener() {
            
            public void onClick(View v) {
                // type 1 returns local paths without uploading; any other type uploads the set and
                // returns the server reply.
                if (type != 1) {
                    showLoadingView();
                    UploadUtils2 uploadUtils = new UploadUtils2();
                    uploadUtils.uploadImages(serverUrl, selectedPaths, new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            // Every reply hides the loading view. 1101 shows msg.obj as a toast if
                            // present and keeps the grid open; 1102 returns msg.obj as
                            // "picsUrlOnServer".
                            hideLoadingView();
                            switch (msg.what) {
                            case 1101:
                                if (msg.obj != null) {
                                    String reason = (String) msg.obj;
                                    SuningToast.showMessage(PicFromFolders2Activity.this, reason);
                                }
                                break;
                            case 1102:
                                String picsStr = (String) msg.obj;
                                Intent data = new Intent();
                                data.putExtra("picsUrlOnServer", picsStr);
                                // RESULT_FIRST_USER (1) tells the folder screen to pass this data
                                // on to its caller instead of treating it as an updated selection.
                                PicFromFolders2Activity.this.setResult(RESULT_FIRST_USER, data);
                                selectedPaths.clear();
                                updateConfirmState();
                                finish();
                                break;
                            }
                        }
                    });
                } else {
                    Intent data = new Intent();
                    data.putExtra("pics_path", selectedPaths);
                    PicFromFolders2Activity.this.setResult(RESULT_FIRST_USER, data);
                    updateConfirmState();
                    finish();
                }
            }
        });
    }

    /**
     * Installed as the header back action in initViews. It hands the current selection back with
     * RESULT_OK so the folder screen adopts it.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent data = new Intent();
            data.putExtra("selected", selectedPaths);
            setResult(RESULT_OK, data);
            finish();
        }
    };
    private void initViews() {
        confirmButton.setText(R.string.pub_confirm);
        this.setHeaderBackClickListener(backClickListener);
        updateConfirmState();
        // Created after readIntent has filled imagePaths, and destroyed in onDestroy.
        imageLoader = new ImageLoader(this);
        GridView gridView = (GridView) findViewById(R.id.gdv_pre_showpic);
        gridView.setOnItemClickListener(this);
        adapter = new PicGridAdapter(this, imagePaths, selectedPaths, imageLoader);
        gridView.setAdapter(adapter);

    }

    private void readIntent() {
        serverUrl = this.getIntent().getStringExtra("serverUrl");
        type = this.getIntent().getIntExtra("type", 0);

        int picNum = this.getIntent().getIntExtra("pic_max_num_can_choose", 5);
        maxCount = picNum;

        // A missing extra gives an empty set, so the size checks and contains calls later never
        // see null.
        selectedPaths = (HashSet<String>) this.getIntent().getSerializableExtra(
                "selectedPicPaths");
        if (selectedPaths == null) {
            selectedPaths = new HashSet<String>();
        }
        String bucket = this.getIntent().getStringExtra("Buket");
        // The list must exist before loadImages appends to it.
        if (imagePaths == null) {
            imagePaths = new ArrayList<String>();
        }
        loadImages(bucket);
    }

    private void updateConfirmState() {
        // Same rule as the folder screen: disabled and greyed while empty, with the title showing
        // count over maxCount.
        int count = selectedPaths.size();
        if (count < 1) {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(getResources().getColor(R.color.pub_color_eighteen));
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(getResources().getColor(R.color.pub_color_fifteen));
        }
        setHeaderTitle("选择图片（" + count + "/" + maxCount + "）");
    }

    private void loadImages(String bucket) {
        // A null cursor or an empty result leaves imagePaths empty.
        Cursor cursor = queryImages(bucket);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String path = null;
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    path = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    imagePaths.add(path);
                    // Trims the path to its directory, so /sdcard/DCIM/Camera/a.jpg becomes
                    // /sdcard/DCIM/Camera. After the loop, path holds the last row's directory.
                    path = path.substring(0, path.lastIndexOf("/"));
                }
                cursor.close();
                if (bucket == null || "Camera".equals(bucketName)) {
                    // 判断是否是拍照集合，或者当前是对应全部集合
                    if (path != null) {
                        bucketName = path;
                    }
                }
            }
        }
    }

    private Cursor queryImages(String bucket) {
        ContentResolver resolver = getContentResolver();
        String where;
        String[] whereArgs;
        Cursor cursor;
        // Newest modified images come first.
        String orderBy = Media.DATE_MODIFIED + " DESC";
        // With no bucket, any path containing Camera matches; otherwise the bucket display name
        // must equal the given name exactly.
        if (bucket == null) {
            where = MediaStore.Images.ImageColumns.DATA + " LIKE ?";
            whereArgs = new String[] { "%Camera%" };
        } else {
            where = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = ?";
            whereArgs = new String[] { bucket };
        }

        cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID,
                MediaStore.Images.Media.DATA }, where, whereArgs, orderBy);
        // Only in the no-bucket case: if the Camera match gives no cursor or no rows, the query is
        // retried with any path containing DCIM.
        if ((bucket == null) && (cursor == null || cursor.getCount() == 0)) {
            where = Media.DATA + " LIKE ?";
            whereArgs = new String[] { "%DCIM%" };

            cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID,
                    MediaStore.Images.Media.DATA }, where, whereArgs, orderBy);

        }
        return cursor;
    }

    @Override
    public void onItemClick(AdapterView< ? > adapterView, View view, int pos, long id) {
        // Toggles the tapped path. A selected path is removed even at the cap, and an unselected
        // one is added only while fewer than maxCount are chosen. With maxCount 5 and 5 chosen,
        // tapping a new image shows the limit toast and changes nothing.
        String item = (String) adapter.getItem(pos);
        if (selectedPaths.contains(item)) {
            selectedPaths.remove(item);
        } else if (selectedPaths.size() >= maxCount) {
            SuningToast.showMessage(this, "最多选择" + maxCount + "张图片");
        } else {
            selectedPaths.add(item);
        }
        // The adapter reads this same set, so redrawing is enough to update the checkmarks.
        adapter.notifyDataSetChanged();
        updateConfirmState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loader created in initViews.
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }



}
