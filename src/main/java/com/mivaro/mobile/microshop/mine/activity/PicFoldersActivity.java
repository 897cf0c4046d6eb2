/*
 * Lists the device's JPEG and PNG image folders so the user can open one, pick pictures in
 * PicGalleryMultiSelectActivity, and return the chosen set. onCreate reads the maximum count
 * (default 5) and any earlier paths from the intent. It then scans the media store on a background
 * thread and fills the list on the main thread. Tapping a folder starts the gallery with the
 * folder name, the limit and the current selection. The gallery's result either updates the
 * selection and the title counter or, with RESULT_FIRST_USER, ends this screen at once. The
 * selection goes back to the caller under "selected" as a HashSet of paths, either at that point
 * or from the confirm button.
 */
package com.mivaro.mobile.microshop.mine.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.mine.bean.CommunityPhotoAlbumGridItemInfo;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 选择图片文件夹列表
 */
public class PicFoldersActivity extends SuningActivity implements AdapterView.OnItemClickListener {

    /**
     * Upper bound on selected pictures, taken from the "picnum" extra or set to 5. It is shown in
     * the title and passed on to the gallery.
     */
    private int maxPicCount;
    /**
     * Paths selected before this screen opened. They are forwarded to the gallery unchanged, and
     * only when non-empty.
     */
    private ArrayList<String> initialPaths = new ArrayList<String>();
    /**
     * The current selection, replaced wholesale (not merged) by the set the gallery returns.
     */
    private HashSet<String> selectedPaths;

    /**
     * One map per folder, with keys "imageShow" (cover path), "folderName" and "imageNum" (count
     * as text). It is built off the main thread by scanFolders and read by the adapter and
     * onItemClick.
     */
    private List<HashMap<String, String>> folderList;
    private TextView confirmButton;
    private TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmuty_eva_publish_folderlist,false);
        init();
    }

    private void init() {
        readIntentExtras();
        // Created after readIntentExtras because maxPicCount sets its initial capacity.
        selectedPaths = new HashSet<>(maxPicCount);
        initViews();
    }

    private void readIntentExtras() {
        if (getIntent().hasExtra("picnum")) {
            //该界面选择照片数量
            maxPicCount = getIntent().getIntExtra("picnum", 5);
        } else {
            maxPicCount = 5;
        }

        if (getIntent().hasExtra("pathlist")) {
            //保存已选的图片
            initialPaths = getIntent().getStringArrayListExtra("pathlist");
        }
    }

    private void initViews() {
        confirmButton = (TextView) findViewById(R.id.personal_edit_ok);
        titleText = (TextView) findViewById(R.id.person_img_name);
        findViewById(R.id.personal_edit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(confirmClickListener);
        // Runs before any selection exists, so the counter starts at 0 and confirm starts
        // disabled.
        updateTitle();
        loadFolders();
    }

    private void updateTitle() {
        int count = selectedPaths.size();
        // Confirm is enabled only when at least one picture is selected, and its colour follows
        // that state.
        if (count < 1) {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(ContextCompat.getColor(this, R.color.pub_color_eighteen));
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(ContextCompat.getColor(this, R.color.pub_color_fifteen));
        }
        String text = getResources().getString(R.string.cmuty_eva_evaluate_upload_pic_title);
        // The resource's {0} and {1} placeholders receive the selected count and the limit, e.g. 2
        // and 5.
        text = MessageFormat.format(text, count, maxPicCount);
        titleText.setText(text);
    }


    /**
     * 从本地获取数据
     */
    private void loadFolders() {
        // The media query runs on a worker thread, and the adapter is attached afterwards on the
        // main thread, so it only sees the finished folderList. If the scan finds nothing,
        // folderList stays null, the adapter reports zero rows and a toast appears.
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanFolders();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ListView folders = (ListView) findViewById(R.id.lv_folder);
                        folders.setOnItemClickListener(PicFoldersActivity.this);
                        folders.setAdapter(new FolderAdapter());
                        if (folderList == null || folderList.isEmpty()) {
                            displayToast(getResources().getString(R.string.cmuty_eva_evaluate_upload_pic_noSdCard));
                        }
                    }
                });
            }
        }).start();
    }

    private void scanFolders() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only the file path column is read, for JPEG or PNG images, newest modified first. Rows
        // whose path is empty or no longer exists on disk are dropped.
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        ContentResolver mContentResolver = getContentResolver();
        String selection = MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                + MediaStore.Images.ImageColumns.MIME_TYPE + "=?";
        String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
        Cursor mCursor = mContentResolver.query(uri, projection, selection,
                selectionArgs, "date_modified DESC");

        // A null cursor leaves folderList unset.
        if (mCursor == null) {
            return;
        }

        ArrayList<CommunityPhotoAlbumGridItemInfo> packageInfos = new ArrayList<>();

        while (mCursor.moveToNext()) {
            // get the owner path
            String path = mCursor.getString(mCursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                CommunityPhotoAlbumGridItemInfo packageInfo = new CommunityPhotoAlbumGridItemInfo();
                packageInfo.setPhotoPath(path);
                packageInfos.add(packageInfo);
            }
        }

        mCursor.close();

        if (packageInfos.isEmpty()) {
            return;
        }

        int count = packageInfos.size();
        List<String> dirPaths = new ArrayList<String>();
        Map<String, ArrayList<CommunityPhotoAlbumGridItemInfo>> dirPathMap = new HashMap<String, ArrayList<CommunityPhotoAlbumGridItemInfo>>();

        // Groups photos by the name of their parent directory, not its full path, so two
        // directories with the same name share one entry. Folders are ordered by their first
        // photo, which with this sort order is the newest. Each photo gets its overall index as
        // totalNumber, its folder's 1-based order as fileNumber and its position inside the folder
        // as photoNumber. Example: newest-first A in Camera, B in Screenshots, C in Camera gives
        // Camera fileNumber 1 and Screenshots 2, and C gets photoNumber 1.
        for (int i = 0; i < count; i++) {
            CommunityPhotoAlbumGridItemInfo photo = packageInfos.get(i);
            photo.setPhotoNumber(0);
            photo.setTotalNumber(i);

            if (TextUtils.isEmpty(photo.getPhotoPath())) {
                continue;
            }

            File file = new File(photo.getPhotoPath());
            if (!file.exists() || file.getParentFile() == null) {
                continue;
            }

            String dirName = file.getParentFile().getName();
            if (!dirPaths.contains(dirName)) {
                dirPaths.add(dirName);
                photo.setFileNumber(dirPaths.size());
                ArrayList<CommunityPhotoAlbumGridItemInfo> photos = new ArrayList<>();
                photos.add(photo);
                dirPathMap.put(dirName, photos);
            } else {
                photo.setFileNumber(dirPathMap.get(dirName).get(0)
                        .getFileNumber());
                photo.setPhotoNumber(dirPathMap.get(dirName).size());
                dirPathMap.get(dirName).add(photo);
            }
        }

        folderList = new ArrayList<HashMap<String, String>>();
        count = dirPaths.size();
        for (int i = 0; i < count; i++) {
            String dirPath = dirPaths.get(i);
            HashMap<String, String> pathMap = new HashMap<String, String>();
            // The folder's first photo, the newest, becomes its cover, and its photo count is
            // stored as text for direct display.
            pathMap.put("imageShow", dirPathMap.get(dirPath).get(0).getPhotoPath());
            pathMap.put("folderName", dirPath);
            pathMap.put("imageNum", String.valueOf(dirPathMap.get(dirPath).size()));
            // A folder named exactly "Camera" is moved to the front; when it is already first it
            // is simply appended, which keeps it first. Example: Screenshots, Download, Camera
            // becomes Camera, Screenshots, Download.
            if ("Camera".equals(dirPath) && i != 0) {
                // 将camera目录置顶
                folderList.add(0, pathMap);
                continue;
            }
            folderList.add(pathMap);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes folderList directly, matching the adapter's row order. The gallery
        // receives the folder name as "Buket", the limit, the current selection and any initial
        // paths, under request code 4353.
        Intent intent;
        intent = new Intent(this, PicGalleryMultiSelectActivity.class);
        intent.putExtra("Buket", folderList.get(position).get("folderName"));
        intent.putExtra("maxPicsNum", maxPicCount);
        intent.putExtra("selectedPicPaths", selectedPaths);
        if (null != initialPaths && !initialPaths.isEmpty()) {
            intent.putStringArrayListExtra("pathlist", initialPaths);
        }
        startActivityForResult(intent, 4353);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择返回，更新选择
        if (requestCode == 4353) {
            if (resultCode == RESULT_OK) {
                selectedPaths = (HashSet<String>) data.getSerializableExtra("selected");
                updateTitle();
                return ;
            } else if (resultCode == RESULT_FIRST_USER) {
                selectedPaths = (HashSet<String>) data.getSerializableExtra("selected");
                returnSelection();
            }
        }
    }


    /**
     * 选择完毕，确定按钮的点击事件
     */
    private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button is already disabled while nothing is selected; this guard also covers a
            // null set coming back from the gallery.
            if (null == selectedPaths || selectedPaths.isEmpty()) {
                return;
            }
            returnSelection();
        }
    };

    /**
     * 从本地选择图片后，传递数据给前一界面
     */
    private void returnSelection() {
        // Reuses the launching intent as the result, so its original extras such as "picnum" and
        // "pathlist" travel back together with "selected".
        Intent intent = getIntent();
        intent.putExtra("selected", selectedPaths);
        setResult(RESULT_OK, intent);
        finish();
    }

    class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows until the scan has produced folderList.
            return null == folderList ? 0 : folderList.size();
        }

        @Override
        public Object getItem(int i) {
            return folderList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is created on every call but replaced by the stored one when a row is
            // reused. Reused rows are reset to the default image first, so the previous folder's
            // cover does not linger while the new one loads.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater
                        .from(PicFoldersActivity.this).inflate(
                                R.layout.cmuty_eva_publish_folder_list_item, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.folderNameView = (TextView) convertView
                        .findViewById(R.id.tv_folder_name);
                holder.imageCountView = (TextView) convertView
                        .findViewById(R.id.tv_image_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.imageView.setImageResource(R.mipmap.icon_default_img);
            }
            holder.folderNameView.setText(folderList.get(position).get("folderName"));
            holder.imageCountView.setText(folderList.get(position).get("imageNum"));
            // Covers load at 100 by 100, with the default image as the placeholder.
            Meteor.with(PicFoldersActivity.this).loadImage(folderList.get(position).get("imageShow"),
                    LoadOptions.with(holder.imageView, 100, 100, R.mipmap.icon_default_img));
            return convertView;
        }

        class ViewHolder {
            private ImageView imageView;
            private TextView folderNameView;
            private TextView imageCountView;
        }
    }


    @Override
    public String getStatisticsTitle() {
        return getString(R.string.cmuty_eva_statistic_title_select_pic_list);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }
}
