/*
 * Lets the user pick a limited number of photos from one media-store image bucket and sends the
 * chosen file paths back to the caller. onCreate reads the intent first (limit, earlier selection,
 * bucket name, paths already used elsewhere) and loads the bucket's file paths, then builds the
 * views. That order means the adapter gets the filled image list and the same selectedPaths set
 * that grid taps change. Each tap toggles a path in that set, then refreshes the grid, the title
 * and the OK button. Back and OK both finish with the set under the "selected" extra and differ
 * only in result code.
 */
package com.mivaro.mobile.microshop.mine.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.mine.adapter.SelectPictureAdapter;
import com.mivaro.mobile.microshop.mine.util.MediaTypeUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 评价图片多选
 */
public class PicGalleryMultiSelectActivity extends SuningActivity implements AdapterView.OnItemClickListener {

    /**
     * Folder part of an image path, written only by loadBucketImages.
     */
    private String galleryDir;
    private TextView titleView;
    private TextView okButton;
    private SelectPictureAdapter gridAdapter;
    private List<String> imageList;
    /**
     * Paths currently picked. The same set is handed to SelectPictureAdapter so the grid can mark
     * picked items, and it is sent back under the "selected" extra.
     */
    private HashSet<String> selectedPaths;
    private int maxPicsNum;
    /**
     * Paths the caller already holds. Tapping one of these only shows a toast. The list stays
     * empty unless the intent carries "pathlist".
     */
    private ArrayList<String> preselectedPaths = new ArrayList<>();

    /**
     * Returns the text after the last dot, e.g. "a/b.jpg" gives "jpg". With no dot, lastIndexOf
     * gives -1, so substring(0) returns the whole name; null or empty gives "".
     */
    private static String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int index = fileName.lastIndexOf('.');
        return fileName.substring(index + 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmuty_eva_publish_pic_grid, false);
        init();
    }

    /**
     * readIntent must run before initViews, because refreshOkState and the adapter need
     * selectedPaths, maxPicsNum and imageList to be set.
     */
    private void init() {
        readIntent();
        initViews();
    }

    private void initViews() {
        okButton = (TextView) findViewById(R.id.personal_edit_ok);
        titleView = (TextView) findViewById(R.id.person_img_name);
        findViewById(R.id.personal_edit_back).setOnClickListener(backClickListener);
        okButton.setOnClickListener(okClickListener);
        refreshOkState();
        GridView grid = (GridView) findViewById(R.id.gdv_pre_showpic);
        grid.setOnItemClickListener(this);
        gridAdapter = new SelectPictureAdapter(PicGalleryMultiSelectActivity.this, imageList, selectedPaths);
        grid.setAdapter(gridAdapter);
    }

    private void readIntent() {
        // Defaults to 5 when the caller sends no limit.
        maxPicsNum = getIntent().getIntExtra("maxPicsNum", 5);
        // The cast requires the caller to have stored a HashSet. A missing extra yields null,
        // which is replaced by an empty set.
        selectedPaths = (HashSet<String>) getIntent().getSerializableExtra("selectedPicPaths");
        if (selectedPaths == null) {
            selectedPaths = new HashSet<>();
        }

        String bucket = getIntent().getStringExtra("Buket");
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        // With no bucket name the grid stays empty, since loadBucketImages is the only code that
        // fills imageList.
        if (!TextUtils.isEmpty(bucket)) {
            loadBucketImages(bucket);
        }
        if (getIntent().hasExtra("pathlist")) {
            preselectedPaths = getIntent().getStringArrayListExtra("pathlist");
        }
    }

    /**
     * With zero picks OK is disabled and greyed. The title formats the count and the limit into
     * one string, e.g. 2 and 5.
     */
    private void refreshOkState() {
        int count = selectedPaths.size();
        if (count < 1) {
            okButton.setEnabled(false);
            okButton.setTextColor(ContextCompat.getColor(this, R.color.pub_color_eighteen));
        } else {
            okButton.setEnabled(true);
            okButton.setTextColor(ContextCompat.getColor(this, R.color.pub_color_fifteen));
        }
        String title = MessageFormat.format(getResources().getString(R.string.cmuty_eva_evaluate_upload_pic_title), count, maxPicsNum);
        titleView.setText(title);
    }

    private void loadBucketImages(String bucket) {
        Cursor cursor = queryImages(bucket);
        // moveToFirst guards against an empty result. Rows are then read by index in the query's
        // newest-first order, and a null path is still added to the list.
        if (cursor != null && cursor.moveToFirst()) {
            String fileUri, newGalleryDir = null;
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                fileUri = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                imageList.add(fileUri);
                if (!TextUtils.isEmpty(fileUri)) {
                    // Cuts at the last slash, so "/x/DCIM/Camera/a.jpg" gives "/x/DCIM/Camera".
                    // After the loop this holds the folder of the last non-empty path.
                    int lastSepatorPosi = fileUri.lastIndexOf("/");
                    newGalleryDir = fileUri.substring(0, lastSepatorPosi);
                }
            }
            cursor.close();
            if (bucket == null || "Camera".equals(galleryDir)) {
                if (newGalleryDir != null) {
                    galleryDir = newGalleryDir;
                }
            }
        }
    }

    /**
     * Queries external images, newest modified first. A bucket name matches the bucket display
     * name; a null bucket matches paths containing "Camera".
     */
    private Cursor queryImages(String bucket) {
        ContentResolver contentResolver = this.getContentResolver();

        String selection = null;
        String[] selectionArgs = null;
        if (bucket == null) {
            selection = MediaStore.Images.Media.DATA + " LIKE ?";
            selectionArgs = new String[]{"%Camera%"};
        } else {
            selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
            selectionArgs = new String[]{bucket};
        }

        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA}, selection, selectionArgs, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");

        // Only for a null bucket, a null or empty result retries with paths containing "DCIM". The
        // LIKE selection is reused; only its argument changes.
        if (bucket == null && (cursor == null || cursor.getCount() == 0)) {
            selectionArgs = new String[]{"%DCIM%"};
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DATA}, selection, selectionArgs, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
        }
        return cursor;
    }

    /**
     * Back returns RESULT_OK with the current selection, so leaving by back keeps the picks. OK
     * returns it with RESULT_FIRST_USER, which finishes the whole selection.
     */
    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("selected", selectedPaths);
            setResult(RESULT_OK, intent);
            PicGalleryMultiSelectActivity.this.finish();
        }
    };
    private final View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("selected", selectedPaths);
            setResult(RESULT_FIRST_USER, intent);
            PicGalleryMultiSelectActivity.this.finish();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at a grid position is the image path string.
        String imgPath = (String) gridAdapter.getItem(position);
        // Paths chosen before this screen can be neither picked nor unpicked here.
        if (!preselectedPaths.isEmpty() && preselectedPaths.contains(imgPath)) {//先前已选取
            displayToast(R.string.cmuty_eva_upload_re_pic);
            return;
        }
        // Tapping a picked path always unpicks it, even at the limit. Adding is refused once the
        // size reaches maxPicsNum, e.g. a sixth pick with a limit of 5.
        if (selectedPaths.contains(imgPath)) {
            selectedPaths.remove(imgPath);
        } else if (selectedPaths.size() >= maxPicsNum) {
            displayToast(MessageFormat.format(getResources().getString(R.string.cmuty_eva_evaluate_upload_maxPic), maxPicsNum));
        } else {
            // Only files whose extension MediaTypeUtil maps to "photo" can be added.
            String extension = getFileExtension(imgPath);
            String mediaType = MediaTypeUtil.getMediaType(extension);
            if (!"photo".equals(mediaType)) {
                displayToast(R.string.cmuty_eva_please_select_photos);
            } else {
                selectedPaths.add(imgPath);
            }
        }
        // Runs after every branch past the preselected check, including refused adds, so the grid
        // and title follow the set.
        gridAdapter.notifyDataSetChanged();
        refreshOkState();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.cmuty_eva_statistic_title_select_pic);
    }

}
