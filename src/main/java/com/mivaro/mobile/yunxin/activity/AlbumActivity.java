/*
 * Lets the user pick images from device albums into the shared Bimp.tempSelectBitmap list, then
 * returns to the caller. onCreate runs initView, initData, initListener and updateOkButton; grid
 * toggles are capped by mSelectImageMaxCount. A single reused intent field carries extras to the
 * folder picker, preview, clip screen and the final result, and onActivityResult tells them apart
 * by request code. The static contentList, folderName and selectListPos are set through static
 * setters and read when the folder picker returns. In "modifyHeader" mode a chosen image goes to a
 * clip screen rather than back to the caller.
 */
package com.mivaro.mobile.yunxin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.AlbumGridViewAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.AlbumHelper;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.Bimp;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageBucket;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends SuningBaseActivity {

    private String TAG = "AlbumActivity";
    private Context mContext;
    private SuningBaseActivity mActivity;
    private GridView gridView;
    private AlbumGridViewAdapter gridImageAdapter;
    private TextView mTitleView;
    private TextView mPreview;
    private String from;
    /**
     * initView replaces this list; onActivityResult indexes it with selectListPos after the folder
     * picker returns.
     */
    private static List<ImageBucket> contentList;
    private static String folderName = "";
    /**
     * -1 means no folder has been chosen; the range check in onActivityResult skips any index
     * outside contentList.
     */
    private static int selectListPos = -1;
    private ArrayList<ImageItem> dataList;
    private Button okButton;
    private Intent intent;
    private static Bitmap bitmap;
    /**
     * This is the default cap. initData replaces it with the caller's extra when one is given.
     */
    private int mSelectImageMaxCount = 5;
    private Button mPhotoRiginalBtn;
    /**
     * These three request codes let onActivityResult tell the folder picker, clip screen and
     * preview results apart.
     */
    private int pickerImageFile = 12;
    private int clipImageFile = 13;
    private int photosPreview = 14;
    /**
     * This mirrors Bimp's send-original flag. onCreate pushes the initial false to Bimp, so each
     * opening starts with originals off.
     */
    private boolean isRiginal = false;

    public static List<ImageBucket> getContentList() {
        return contentList;
    }

    public static void setContentList(List<ImageBucket> contentList) {
        AlbumActivity.contentList = contentList;
    }

    public static void setSelectListPos(int aSelectListPos) {
        selectListPos = aSelectListPos;
    }

    public static void setFolderName(String aFolderName) {
        folderName = aFolderName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because initView looks up all of its views.
        setContentView(R.layout.plugin_camera_album, true);

        mActivity = this;
        mContext = that;

        from = getIntent().getStringExtra("from");
        bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.plugin_camera_no_pictures);
        // This resets the shared flag, so a choice made in an earlier session does not carry over.
        Bimp.setIsSendOribinal(isRiginal);
        // Order matters. initView creates okButton, mPreview and the adapter. initListener needs
        // the adapter, and updateOkButton needs both buttons.
        initView();
        initData();
        initListener();
        updateOkButton();

    }

    // 取消选择照片
    private void cancelSelectPhoto() {
        // The selection list lives in Bimp, not in this activity, so cancelling must empty it or
        // the next opening would show stale picks.
        Bimp.tempSelectBitmap.clear();
        finish();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(mContext);
        //获取相册全部Bucket
        contentList = helper.getImagesBucketList(false);
        SuningLog.d(TAG, contentList.toString());
        //获取相册全部Image
        dataList = helper.getAllImageList();
        //返回上一级,跳转相册选择界面
        LinearLayout headerBack = (LinearLayout) findViewById(R.id.btn_back);
        headerBack.setVisibility(View.VISIBLE);
        headerBack.setOnClickListener(new BackListener());
        TextView headerBackText = (TextView) findViewById(R.id.tx_photo);
        headerBackText.setVisibility(View.VISIBLE);
        headerBackText.setOnClickListener(new BackListener());
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(this.getString(R.string.all_album_title));
        ((ImageView) findViewById(R.id.navi_yi)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.btn_right)).setVisibility(View.GONE);
        TextView headerRightText = (TextView) findViewById(R.id.tx_title_calcel);
        headerRightText.setVisibility(View.VISIBLE);
        headerRightText.setOnClickListener(new CancelListener());
        RelativeLayout bottomRL = (RelativeLayout) findViewById(R.id.bottom_layout);
        mPreview = (TextView) findViewById(R.id.tv_preview);
        //相册预览
        mPreview.setOnClickListener(imagePreview);
        mPhotoRiginalBtn = (Button) findViewById(R.id.btn_photo_riginal);
        LinearLayout originalLL = (LinearLayout) findViewById(R.id.ll_photo_original);
        originalLL.setOnClickListener(photoClick);
        TextView originalTV = (TextView) findViewById(R.id.textView1);
        intent = new Intent();

        gridView = (GridView) findViewById(R.id.myGrid);
        //初始化显示适配器
        gridImageAdapter = new AlbumGridViewAdapter(mContext, dataList, Bimp.tempSelectBitmap);
        gridView.setAdapter(gridImageAdapter);
        TextView myText = (TextView) findViewById(R.id.myText);
        gridView.setEmptyView(myText);
        okButton = (Button) findViewById(R.id.ok_button);

        // The label shows the count of already selected images, e.g. three picks show the finish
        // string followed by "(3)".
        if (Bimp.tempSelectBitmap.size() > 0) {
            String string = getResources().getString(R.string.finish) + "("
                    + Bimp.tempSelectBitmap.size() + ")";
            okButton.setText(string);
        } else {
            okButton.setText(getResources().getString(R.string.finish));
        }
        // Changing the avatar needs one image and no original/preview bar, so the bottom layout
        // and original toggle are hidden.
        if ("modifyHeader".equals(from)) {
            bottomRL.setVisibility(View.GONE);
            mPhotoRiginalBtn.setVisibility(View.GONE);
            originalTV.setVisibility(View.GONE);
        } else {
            bottomRL.setVisibility(View.VISIBLE);
            mPhotoRiginalBtn.setVisibility(View.VISIBLE);
            originalTV.setVisibility(View.VISIBLE);
        }
        //完成选择
        okButton.setOnClickListener(new AlbumSendListener());
    }
    //获取图片选择数量限定
    private void initData() {
        if (getIntent() == null) {
            return;
        }
        try {
            // The key is spelled as callers send it. If the extra is absent, the current default
            // of 5 is kept.
            mSelectImageMaxCount = getIntent().getIntExtra("KEY_SELECT_IAMGE_MAX_COUNT", mSelectImageMaxCount);
        } catch (Exception e) {

        }
    }

    /**
     * 获取图片预览
     */
    private View.OnClickListener imagePreview = new View.OnClickListener() {
        public void onClick(View v) {
            ArrayList<String> imageUrls = new ArrayList<>();
            // Paths are copied in selection order, so the preview shows images in the order they
            // were picked.
            if (Bimp.tempSelectBitmap == null) {
                return;
            }
            for (int i = 0, size = Bimp.tempSelectBitmap.size(); i < size; i++) {
                imageUrls.add(Bimp.tempSelectBitmap.get(i).getImagePath());
            }
            intent.putStringArrayListExtra("preview_urls", imageUrls);
            intent.putExtra("preview_isoriginal", Bimp.isSendOribinal());
            intent.setClass(mActivity, AlbumPreviewActivity.class);
            // The preview's choices come back through onActivityResult under photosPreview.
            startPluginActivityForResult(intent, photosPreview);
        }
    };
    /**
     * Clamps the grid's last visible position to dataList's last index, e.g. 10 items and position
     * 12 give 9. Without a grid the given index is returned.
     */
    private int getEndPos(int index) {
        if (gridView == null) {
            return index;
        }
        int end = gridView.getLastVisiblePosition();
        if (end >= dataList.size()) {
            return dataList.size()-1;
        } else {
            return end;
        }
    }
    /**
     * 原图点击事件
     */
    private View.OnClickListener photoClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Each tap flips the flag and copies it into Bimp, which the preview and result
            // screens read.
            isRiginal = !isRiginal;
            Bimp.setIsSendOribinal(isRiginal);
            SuningLog.w(TAG, "--isSendOribinal = " + Bimp.isSendOribinal());
            if (isRiginal) {
                mPhotoRiginalBtn.setBackgroundResource(R.drawable.photo_selected);
            } else {
                mPhotoRiginalBtn.setBackgroundResource(R.drawable.photo_normal);
            }
        }
    };

    /**
     * 设置监听
     */
    private void initListener() {
        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final ToggleButton toggleButton, int position,
                                    boolean isChecked, Button mPhotoBtn) {
                // Checking past the cap reverts the toggle. removeOneData returns false for an
                // image that was not selected, so a new sixth pick with a cap of 5 shows the limit
                // toast.
                if (Bimp.tempSelectBitmap.size() >= mSelectImageMaxCount
                        && isChecked) {
                    toggleButton.setChecked(false);
                    mPhotoBtn.setSelected(false);
                    if (!removeOneData(dataList.get(position))) {
                        mActivity.displayToast(getResources().getString(R.string.only_choose_num, mSelectImageMaxCount));
                    }

                    return;
                }
                ImageItem imageItem = dataList.get(position);
                // The item's own selected flag is set before addCheckedImages, which scans those
                // flags.
                imageItem.setSelected(isChecked);

                if (isChecked) {
                    mPhotoBtn.setSelected(true);
                    toggleButton.setChecked(true);

                    if ("modifyHeader".equals(from)) {//修改头像时跳转裁剪
                        // In avatar mode only one image may be chosen, so the selection is
                        // replaced and the clip screen opens right away.
                        Bimp.tempSelectBitmap.clear();
                        Bimp.tempSelectBitmap.add(imageItem);
                        gridImageAdapter.notifyDataSetChanged();

                        intent.setClassName(mActivity, "com.mivaro.mobile.yunxin.activity.ClipPictureActivity");
                        intent.putExtra("from", "album");
                        startPluginActivityForResult(intent, clipImageFile);
                    } else {
                        // This rescans every item in dataList; the contains check stops an image
                        // already in the shared list from being added twice.
                        addCheckedImages();
                    }
                } else {
                    // Unchecking removes by object from the shared list.
                    Bimp.tempSelectBitmap.remove(dataList.get(position));
                    mPhotoBtn.setSelected(false);
                    toggleButton.setChecked(false);
                }
                // The button text, enabled state and preview link follow the new selection count.
                updateOkButton();
            }
        });
    }

    // 添加选中图片
    private void addCheckedImages() {
        if (dataList != null && !dataList.isEmpty()) {
            for (ImageItem item : dataList) {
                if (item.isSelected() && !Bimp.tempSelectBitmap.contains(item)) {
                    Bimp.tempSelectBitmap.add(item);
                }
            }
        }
    }

    // 移除一张选中图片
    private boolean removeOneData(ImageItem imageItem) {
        if (Bimp.tempSelectBitmap.contains(imageItem)) {
            Bimp.tempSelectBitmap.remove(imageItem);
            updateOkButton();
            return true;
        }

        return false;
    }

    // 刷新完成按钮中待选中的图片个数
    public void updateOkButton() {
        // The null check covers calls before initView has created the button, since this method is
        // public and also runs from onRestart.
        if (okButton != null) {
            if (Bimp.tempSelectBitmap.size() > 0) {
                String string = getResources().getString(R.string.finish)
                        + "(" + Bimp.tempSelectBitmap.size() + ")";
                okButton.setText(string);
                // With no selection both actions are disabled, so an empty result can't be sent
                // and an empty preview can't be opened.
                okButton.setEnabled(true);
                mPreview.setEnabled(true);
                mPreview.setTextColor(0xFFFF5500);
            } else {
                okButton.setText(getResources().getString(R.string.finish));
                okButton.setEnabled(false);
                mPreview.setEnabled(false);
                mPreview.setTextColor(0xFF222222);
            }
        }

    }

    /**
     * 返回上一级,跳转相册选择界面
     */
    private class BackListener implements View.OnClickListener {
        public void onClick(View v) {
            // Opens the folder picker. The chosen folder comes back through the static setters and
            // is applied under pickerImageFile.
            intent.setClass(mActivity, ImageFileActivity.class);
            intent.putExtra("from", from);
            startPluginActivityForResult(intent, pickerImageFile);
        }
    }

    /**
     * 完成选择
     */
    private class AlbumSendListener implements View.OnClickListener {
        public void onClick(View v) {
            // In avatar mode finishing goes to the clip screen. Otherwise RESULT_OK is returned
            // and the picks stay in Bimp's list for the caller to read.
            if ("modifyHeader".equals(from)) {
                intent.setClassName(mActivity, "com.mivaro.mobile.yunxin.activity.ClipPictureActivity");
                intent.putExtra("from", "album");
                startPluginActivityForResult(intent, clipImageFile);
            } else {
                intent.setClass(mActivity, ChatActivity.class);
                setPluginResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 清空退出
     */
    private class CancelListener implements View.OnClickListener {
        public void onClick(View v) {
            cancelSelectPhoto();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes without clearing the shared selection, unlike the cancel button.
        // Returning false means the event is reported as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;

    }

    @Override
    public void onRestart() {
        /* 刷新完成按钮中待选中的图片个数 */
        updateOkButton();
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickerImageFile) {
                SuningLog.e("AlbumActivity", "selectListPos:" + selectListPos);
                // The range check drops -1 and any index beyond the current bucket list. The grid
                // is then refilled from that bucket's images.
                if (selectListPos >= 0 && selectListPos < contentList.size()) {
                    if (dataList != null) {
                        dataList.clear();
                        dataList.addAll(contentList.get(selectListPos).imageList);
                        gridImageAdapter.notifyDataSetChanged();
                    }
                }
                // The title switches to the chosen folder name only when one was set.
                if (!TextUtils.isEmpty(folderName)) {
                    mTitleView.setText(folderName);
                }

            } else if (requestCode == clipImageFile) {
                // A successful clip forwards the flag and image bytes to the caller and closes.
                // Otherwise the single avatar pick is cleared.
                boolean isClip = intent.getBooleanExtra("isClip", false);
                byte[] bitmapArray = intent.getByteArrayExtra("bitmap");
                if (isClip) {
                    this.intent.putExtra("isClip", true);
                    this.intent.putExtra("bitmap", bitmapArray);
                    setPluginResult(Activity.RESULT_OK, this.intent);
                    finish();
                } else {
                    //取消裁剪
                    Bimp.tempSelectBitmap.clear();
                    gridImageAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == photosPreview) {
                // If "previewsend" was set, the result goes straight back to the caller. Otherwise
                // the grid and original button are redrawn from the preview's state.
                boolean previewSend = intent.getBooleanExtra("previewsend", false);
                boolean isOriginal = intent.getBooleanExtra("preview_isoriginal", false);
                if (previewSend) {
                    this.intent.setClass(mActivity, ChatActivity.class);
                    setPluginResult(Activity.RESULT_OK, this.intent);
                    finish();
                } else {
                    gridImageAdapter.notifyDataSetChanged();
                    if (isOriginal) {
                        mPhotoRiginalBtn.setBackgroundResource(R.drawable.photo_selected);
                    } else {
                        mPhotoRiginalBtn.setBackgroundResource(R.drawable.photo_normal);
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled result from any of the three child screens clears the selection and
            // closes this screen as well.
            cancelSelectPhoto();
        }
    }

    @Override
    public String getStatisticsTitle() {
        // This is the statistics title reported for this screen.
        return "云信消息-所有照片";
    }
}
