/*
 * Pages full-screen through images taken either from a BlogImageBean list or, in mode 4, from chat
 * messages passed as ChatAdapter.ImageData and turned into ZoomImageInfo entries. onCreate sets
 * the layout; then the BaseWeiboActivity hooks findViews and onViewsReady bind widgets, read the
 * intent extras, pick a pager adapter and set up the action buttons. The "flag" extra drives the
 * rest. Modes 1 and 4 offer saving, by download or by copying a local or cached file. Other modes
 * offer deletion, and mode 2 hands the edited list back on a back press. Both adapters share one
 * image cache that onDestroy releases.
 */
package com.mivaro.mobile.im.clerk.ui.messages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.config.AppConfig;
import com.mivaro.mobile.im.clerk.control.ChatMediaPaths;
import com.mivaro.mobile.im.clerk.entity.message.BlogImageBean;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.imageloader.ZoomImageInfo;
import com.mivaro.mobile.im.clerk.ui.BaseWeiboActivity;
import com.mivaro.mobile.im.clerk.util.DialogHolder;
import com.mivaro.mobile.im.clerk.util.DialogUtil;
import com.mivaro.mobile.im.clerk.util.StringUtils;
import com.mivaro.mobile.im.clerk.view.HackyViewPager;
import com.mivaro.mobile.imageloader.ImageCache;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.CollectionUtil;
import com.mivaro.mobile.util.DownloadListener;
import com.mivaro.mobile.util.DownloadTask;
import com.mivaro.mobile.util.FileNameUtil;
import com.mivaro.mobile.util.FileUtil;
import com.mivaro.mobile.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 滑动查看图片
 */
public class ShowPicActivity extends BaseWeiboActivity implements
        OnPageChangeListener, View.OnClickListener, DownloadListener {

    /** 图片urls */
    List<BlogImageBean> imageList;

    /**
     * 图片缓存信息
     */
    private List<ZoomImageInfo> zoomImageInfos = new ArrayList<ZoomImageInfo>();

    @Override
    public void onProgress(long rev, long totalBytes, int loadId) {

    }

    /**
     * Called by the DownloadTask started in downloadImage, which set savedFilePath before the
     * download began, so the success toast names the file just written.
     */
    @Override
    public void onFinish(boolean result) {
        if (result) {
            hideLoadingView();
            showToast((CharSequence) ("图片已保存在" + savedFilePath));
            CollectionUtil.notifyFileSaved(this, savedFilePath);

        } else {
            hideLoadingView();
            showToast((CharSequence) "图片下载失败");
        }
    }

    public void onError(Exception e) {
        Logger.error("WD", "异常", e);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private Button saveButton, deleteButton;
    /** 当前图片位置 */
    private int startIndex;
    /** 当前图片位置 */
    TextView currentPageText;
    /** 总的页数 */
    TextView countPageText;
    HackyViewPager viewPager;
    ImagePagerAdapter imagePagerAdapter;
    private ZoomPagerAdapter zoomPagerAdapter;
    /** Loads the pages' pictures. */
    private final com.mivaro.mobile.im.clerk.imageloader.ImageCache overlayView = new com.mivaro.mobile.im.clerk.imageloader.ImageCache();

    /*
     * 保存的图片路径
     */
    private String savedFilePath;

    /**
     * 显示模式(intent 中的 flag)
     */
    private int mode;

    /** 提示删除对话框 */
    private DialogHolder dialog;

    /**
     * Taken from the "candelete" extra, which defaults to true; it only enables or disables the
     * delete button.
     */
    private boolean canDelete;

    @Override
    protected void findViews() {
        super.findViews();
        currentPageText = findTextView(R.id.tv_current_page);
        countPageText = findTextView(R.id.tv_count_page);
        saveButton = findButton(R.id.btn_save_item, this);
        viewPager = (HackyViewPager) findViewById(R.id.item_pics_viewpager);
        deleteButton = findButton(R.id.btn_del_item, this);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        Intent intent = getIntent();
        // The picture list and "picid" are read first, but initManagers() runs afterwards and
        // overrides startIndex with the ImageData index when that extra exists. With neither
        // present, startIndex stays -1 and the page label shows 0.
        imageList = intent
                .getParcelableArrayListExtra("BlogImageBean");
        startIndex = intent.getIntExtra("picid", -1);
        mode = intent.getIntExtra("flag", -1);
        canDelete = intent.getBooleanExtra("candelete", true);

        initManagers();
        currentPageText.setText(String.valueOf(startIndex + 1));

        // The total comes from whichever source is filled: blog images first, then chat images,
        // else "0".
        if (!CollectionUtil.isEmpty(imageList)) {
            countPageText.setText(String.valueOf(imageList.size()));
        } else if (!CollectionUtil.isEmpty(zoomImageInfos)) {
            countPageText.setText(String.valueOf(zoomImageInfos.size()));
        } else {
            countPageText.setText("0");
        }

        // Mode 4 pages the chat images through ZoomPagerAdapter with an unbounded cache size and
        // no placeholder bitmap; every other mode pages imageList.
        if (mode == 4) {
            overlayView.setMaxSize(Integer.MAX_VALUE);
            overlayView.setDefaultBitmap((Bitmap) null);
            zoomPagerAdapter = new ZoomPagerAdapter(this, overlayView);
            zoomPagerAdapter.setImageInfos(zoomImageInfos);
            viewPager.setAdapter(zoomPagerAdapter);
        } else {
            imagePagerAdapter = new ImagePagerAdapter(this,
                    imageList, overlayView);
            viewPager.setAdapter(imagePagerAdapter);
        }

        viewPager.setCurrentItem(startIndex);
        viewPager.setOnPageChangeListener(this);
        // The delete dialog is built once here and reused each time showDeleteDialog runs.
        dialog = DialogUtil.createDialog(this, deleteListener,
                cancelListener, null);

        initImageLoader();
    }

    /**
     * Reads the optional "image_list" extra; each message becomes one ZoomImageInfo in the same
     * order, so the stored index names the page to open. An empty list or an out-of-range index
     * calls finish().
     */
    private void initManagers() {
        ChatAdapter.ImageData imageData = (ChatAdapter.ImageData) getIntent()
                .getExtras().getSerializable("image_list");

        if (null != imageData) {
            if (CollectionUtil.isEmpty(imageData.getmList()) 
                    || imageData.getmIndex() >= imageData.getmList().size()) {
                finish();
            }

            this.startIndex = imageData.getmIndex();
            for (Messages images : imageData.getmList()) {
                zoomImageInfos.add(new ZoomImageInfo(images));
            }
        }
    }

    /**
     * Modes 1 and 4 show only the save button, while other modes show only delete, clickable and
     * enabled per canDelete. Because delete is hidden in mode 4, deleteListener only ever runs
     * when imageList and imagePagerAdapter are the ones in use.
     */
    private void initImageLoader() {
        if (mode == 1 || mode == 4) {
            saveButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);

            deleteButton.setClickable(canDelete);
            deleteButton.setEnabled(canDelete);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Pager positions are 0-based, so position 0 shows as page 1.
     */
    @Override
    public void onPageSelected(int position) {
        currentPageText.setText(String.valueOf(position + 1));
    }

    /**
     * Removes the page being shown. Deleting the last remaining image closes the activity and
     * returns the empty list; otherwise the adapter and both counters refresh, e.g. deleting one
     * of 3 images sets the total to 2.
     */
    View.OnClickListener deleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            imageList.remove(viewPager.getCurrentItem());
            if (imageList.isEmpty()) {
                finishWithResult();
            } else {
                imagePagerAdapter.notifyDataSetChanged();
                countPageText.setText(String.valueOf(imageList
                        .size()));
                currentPageText.setText(String
                        .valueOf(viewPager.getCurrentItem() + 1));
            }
        }
    };

    View.OnClickListener cancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_show_pic);
    }

    /**
     * Mode 1 downloads the current image's URL and mode 4 copies an existing file; other modes do
     * nothing, and their save button is hidden anyway.
     */
    private void saveCurrent() {
        if (mode == 1) {
            downloadImage();
        } else if (mode == 4) {
            saveImageToGallery();
        }
    }

    /**
     * Releases the cache shared by whichever pager adapter was set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (overlayView != null) {
            overlayView.release();
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_save_item:
            // 保存当前图片
            saveCurrent();
            break;
        case R.id.btn_del_item:
            showDeleteDialog();
            break;

        default:
            break;
        }
    }

    private void showDeleteDialog() {
        CharSequence title = getText(R.string.rush_title);
        CharSequence message = getText(R.string.del_pic);
        String apply = getString(R.string.im_delete);
        String cancel = getString(R.string.pub_cancel);
        DialogUtil.showDialog(this, dialog, title, message, apply,
                cancel);
    }

    /**
     * Returns imageList under the same "BlogImageBean" key it was read from, so the caller
     * receives the list after deletions. The cast holds because getParcelableArrayListExtra
     * returns an ArrayList.
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("BlogImageBean",
                (ArrayList<? extends Parcelable>) imageList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In mode 2 a back press returns the edited list through finishWithResult, and the key
        // event still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mode == 2) {
                finishWithResult();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 下载图片
     */
    private void downloadImage() {
        // The download goes ahead when checkNetwork() returns false; a true result shows the
        // network-problem toast instead.
        if (!checkNetwork()) {
            String url = imageList.get(viewPager.getCurrentItem())
                    .getImgUrl();
            // The target name comes from the URL through FileNameUtil.fromUrl with ".jpg"
            // appended, so saving the same URL twice finds the existing file and only shows a
            // toast.
            savedFilePath = AppConfig.imageSaveDir
                    + "/"
                    + FileNameUtil.fromUrl(url)
                    + ".jpg";
            File file = new File(savedFilePath);
            if (file.exists()) {
                showToast((CharSequence) "图片已经下载过");
            } else {
                showLoadingView();
                DownloadTask download = new DownloadTask(url,
                        savedFilePath);
                download.execute();
                download.setDownloadListener(this);
            }

        } else {
            showToast((CharSequence) "网络连接有问题...");
        }
    }

    /**
     * 保存当前图片到本地
     */
    private void saveImageToGallery() {
        ZoomImageInfo imageInfo = zoomImageInfos.get(viewPager.getCurrentItem());
        // Handles a local file with no URL. The copy keeps the file's name when its extension is
        // an image type and otherwise gets ".jpg", e.g. "/a/b.png" is saved as imageSaveDir +
        // "/b.png" and "/a/b" as imageSaveDir + "/b.jpg".
        if (FileUtil.exists(imageInfo.getFileName())
                && TextUtils.isEmpty(imageInfo.getUrl())) {
            File file = StringUtils.isImageType(StringUtils.getFileType(imageInfo
                    .getFileName())) ? new File(imageInfo.getFileName())
                    : new File(imageInfo.getFileName() + ".jpg");
            String filePath = AppConfig.imageSaveDir + "/"
                    + file.getName();
            if (new File(filePath).exists()) {
                showToast((CharSequence) getResources().getString(
                        R.string.text_picture_exsit));
            } else {
                if (StringUtils.isImageType(StringUtils.getFileType(imageInfo
                        .getFileName()))) {
                    ChatMediaPaths.copyFile(filePath,
                            imageInfo.getFileName());
                } else {
                    ChatMediaPaths.copyFile(filePath,
                            imageInfo.getFileName());
                }
                CollectionUtil.notifyFileSaved(this, filePath);
                showToast((CharSequence) (getResources().getString(
                        R.string.text_picture_save_to)
                        + filePath));
            }
        } else {
            // Otherwise the image comes from the cached file for its URL and is saved as its file
            // name plus ".jpg"; an existing target only shows the "already exists" toast.
            File file = new File(imageInfo.getFileName()
                    + ".jpg");
            String filePath = AppConfig.imageSaveDir + "/"
                    + file.getName();
            if (new File(filePath).exists()) {
                showToast((CharSequence) getResources().getString(
                        R.string.text_picture_exsit));
            } else {
                ChatMediaPaths.copyFile(filePath,
                        ImageCache.getCachedFilePath(imageInfo.getUrl()));
                CollectionUtil.notifyFileSaved(this, filePath);
                showToast((CharSequence) (getResources().getString(
                        R.string.text_picture_save_to)
                        + filePath));
            }
        }

    }
}
