/*
 * Lists the device's image folders, built from one media query, with each folder's image count and
 * a thumbnail, and keeps the set of chosen image paths across visits to the per-folder grid.
 * Tapping a folder opens PicFromFolders2Activity with the current selection and cap. That screen's
 * result either replaces the selection (RESULT_OK) or, with result code 1, is passed straight back
 * to this screen's caller as RESULT_OK. The header confirm action either uploads the chosen files
 * through UploadUtils and returns the server reply as "picsUrlOnServer", or, when type is 1,
 * returns the local paths as "pics_path" without uploading.
 */
package com.mivaro.mobile.microshop.webview.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.header.CommonHeaderHelper;
import com.mivaro.mobile.microshop.webview.utils.ImageQuery;
import com.mivaro.mobile.ucwv.utils.UploadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PicFromFolders1Activity extends SuningActivity implements AdapterView.OnItemClickListener {
    
    /**
     * Chosen image file paths. They are sent to the grid screen as an intent extra and replaced by
     * the set it returns, and their count drives the confirm button state and the title.
     */
    private HashSet<String> selectedPaths = new HashSet<String>(5);
    private TextView confirmButton;
    /**
     * One map per folder with keys folderName, imageNum (the count as a decimal string) and
     * imageShow (the path used as thumbnail); a row's position in the list is its index here.
     */
    private List<HashMap<String, String>> folders;
    private ImageLoader imageLoader;
    private String serverUrl;
    /**
     * When 1, confirm returns local paths without uploading; any other value uploads on confirm
     * and keeps the cap within 1..5.
     */
    private int type;
    private int maxCount;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_folderlist, true);
        setHeaderBackVisible(true);
        setSatelliteMenuVisible(false);

        serverUrl = this.getIntent().getStringExtra("serverUrl");
        type = this.getIntent().getIntExtra("type", 0);
        // The cap defaults to 5. When type is not 1, values outside 1..5 fall back to 5, so 9
        // becomes 5 and 0 becomes 5; with type 1 the caller's number is used as is, so 9 stays 9.
        int picNum = this.getIntent().getIntExtra("pic_max_num_can_choose", 5);
        maxCount = picNum;
        if (type != 1) {
            if (picNum < 1 || picNum > 5) {
                maxCount = 5;
            }
        }

        // Created once here and released in onDestroy.
        if (imageLoader == null)
            imageLoader = new ImageLoader(this);
        initViews();
    }
    
    private void initViews() {
        // confirmButton is assigned in onCreateHeader, so this method assumes the header has
        // already been built.
        confirmButton.setText(R.string.pub_confirm);
        updateConfirmState();

        ListView listView = (ListView) findViewById(R.id.lv_folder);
        listView.setOnItemClickListener(this);
        // folders must be filled before the adapter is attached, because the adapter reads that
        // list directly for its count and its rows.
        loadFolders();
        FolderAdapter adapter = new FolderAdapter();
        listView.setAdapter(adapter);
    }
    
    @Override
    protected void onCreateHeader(CommonHeaderHelper helper) {
        super.onCreateHeader(helper);
        // Adds the header's text action with an empty label; initViews later sets its text and
        // enabled state.
        confirmButton = helper.addTextAction("", confirmClickListener);
    }
    
    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }
    
    /**
     * Disables confirm and greys it out while nothing is selected, and writes count over maxCount
     * into the title, so 2 chosen with a cap of 5 shows (2/5).
     */
    private void updateConfirmState() {
        int count = selectedPaths.size();
        if (count < 1) {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(getResources().getColor(R.color.color_909090));
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(getResources().getColor(R.color.color_353d44));
        }
        setHeaderTitle("选择图片（" + count + "/" + maxCount + "）");
    }
    
    private void loadFolders() {
        folders = new ArrayList<HashMap<String, String>>();

        Cursor cursor = ImageQuery.queryImages(this);
        // With no cursor, a toast is shown and folders stays empty, so the list has no rows.
        if (cursor == null) {
            displayToast("未找到图片，请确认是否已安装SD卡");
            return;
        }
        // Keyed by bucket display name. Each row replaces its bucket's entry with a fresh map
        // carrying the previous count plus one, so the final entry holds the total count and, as
        // thumbnail, the path of the last row seen in cursor order.
        HashMap<String, HashMap<String, String>> map = new HashMap<String, HashMap<String, String>>();
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String path = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String bucket = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                HashMap<String, String> folder = new HashMap<String, String>();
                folder.put("imageShow", path);
                folder.put("folderName", bucket);

                Log.d("foldname", bucket + ",,,,,," + path);
                HashMap<String, String> folderM = map.get(bucket);
                if (folderM == null) {
                    folder.put("imageNum", "1");
                } else {
                    // A bucket already seen twice has imageNum "2", so this row's map gets "3".
                    folder.put("imageNum", (Integer.parseInt(folderM.get("imageNum")) + 1) + "");
                }
                map.put(bucket, folder);

            }

        }
        
        cursor.close();

        // 把 Camera 文件夹放到列表最前面
        Iterator<Map.Entry<String, HashMap<String, String>>> iter = map.entrySet().iterator();
        // Folders follow HashMap iteration order, which is unspecified, except that the Camera
        // folder is inserted at index 0. Keys are bucket names, so at most one entry can be named
        // Camera.
        while (iter.hasNext()) {
            Map.Entry<String, HashMap<String, String>> entry = iter
                    .next();
            if (entry != null) {
                if ("Camera".equals(entry.getValue().get("folderName"))) {
                    folders.add(0, entry.getValue());
                } else {
                    folders.add(entry.getValue());
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView< ? > parent, View view, int position,
            long index) {
        Intent intent = new Intent(PicFromFolders1Activity.this,
                PicFromFolders2Activity.class);
        intent.putExtra("type", type);
        intent.putExtra("serverUrl", serverUrl);
        // The grid screen filters its query by this exact bucket display name and reads it under
        // the key "Buket".
        intent.putExtra("Buket", folders.get(position).get("folderName"));
        intent.putExtra("pic_max_num_can_choose", maxCount);
        // The current selection goes with the request so the grid can show it and extend it
        // against the same cap.
        intent.putExtra("selectedPicPaths", selectedPaths);
        startActivityForResult(intent, 0x1101);
    }
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Confirm does nothing with an empty selection, which matches the disabled button
            // state.
            if (selectedPaths == null || selectedPaths.size() <= 0) {
                return;
            }
            if (type != 1) {
                showLoadingView();
                UploadUtils uploadUtils = new UploadUtils();
                uploadUtils.uploadImage(serverUrl, selectedPaths, new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        // Every reply hides the loading view. 1101 shows msg.obj as a toast if
                        // present and keeps the screen open; 1102 takes msg.obj as a string,
                        // returns it as "picsUrlOnServer", clears the selection and closes.
                        hideLoadingView();
                        switch (msg.what) {
                        case 1101:
                            if (msg.obj != null) {
                                String reason = (String) msg.obj;
                                SuningToast.showMessage(PicFromFolders1Activity.this, reason);
                            }
                            break;
                        case 1102:
                            String picsStr = (String) msg.obj;
                            Intent data = new Intent();
                            data.putExtra("picsUrlOnServer", picsStr);
                            PicFromFolders1Activity.this.setResult(RESULT_OK, data);
                            selectedPaths.clear();
                            updateConfirmState();
                            finish();
                            break;

                        }
                    }
                });
            } else {
                // With type 1 the local paths themselves are the result: nothing is uploaded and
                // the selection is not cleared.
                Intent data = new Intent();
                data.putExtra("pics_path", selectedPaths);
                PicFromFolders1Activity.this.setResult(RESULT_OK, data);
                updateConfirmState();
                finish();

            }

        }
    };
    
    class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is built on every call but kept only when a view is inflated; recycled
            // rows reuse the holder stored in their tag.
            FolderViewHolder holder = new FolderViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(PicFromFolders1Activity.this).inflate(
                        R.layout.layout_folder_list_item, null);
                holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_folder_name);
                holder.countView = (TextView) convertView.findViewById(R.id.tv_image_num);
                convertView.setTag(holder);
            } else {
                holder = (FolderViewHolder) convertView
                        .getTag();
                // Resets a recycled row to the placeholder before the load below, so the previous
                // folder's thumbnail is not left showing.
                holder.thumbView.setImageResource(R.drawable.default_background_small);
            }

            holder.nameView.setText(folders.get(position).get("folderName"));
            holder.countView.setText(folders.get(position).get("imageNum"));
            // The thumbnail is decoded from the folder's representative file at 100 by 100, with
            // the placeholder drawable passed for the wait.
            imageLoader.loadDiskImage(folders.get(position).get("imageShow"),
                    holder.thumbView, 100, 100,
                    R.drawable.default_background_small);
            return convertView;
        }

        class FolderViewHolder {
            ImageView thumbView;
            TextView nameView;
            TextView countView;
        }

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0x1101 is the request code used in onItemClick.
        if (requestCode == 0x1101) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK is what the grid's header back action sends, carrying its possibly
                // changed selection under "selected". It replaces the set here, and the title and
                // button are refreshed to match.
                selectedPaths = (HashSet<String>) data.getSerializableExtra("selected");
                updateConfirmState();
            } else if (resultCode == 1) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loader built in onCreate; nulling it keeps it from being released twice.
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }
}
