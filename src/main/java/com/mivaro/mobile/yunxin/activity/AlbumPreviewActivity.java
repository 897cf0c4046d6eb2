/*
 * Shows the images whose paths arrive in the launching intent as swipeable, zoomable pages. On
 * each page the user can tick or untick the image, set an original-quality flag, open the current
 * image in an editor, and confirm. Selection state is not kept here: each page index reads and
 * writes the shared Bimp.tempSelectBitmap list, so page i is taken to match entry i of that list.
 * A running count of ticked images drives the confirm button. On confirm or back, unticked entries
 * are pruned from the shared list, a result is set and the activity finishes, so the caller sees
 * only what stayed ticked.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.AlbumPreviewAdapter;
import com.mivaro.mobile.yunxin.imageedit.core.util.ImageEditUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.Bimp;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageItem;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.view.zoom.PhotoView;
import com.mivaro.mobile.yunxin.view.zoom.PhotoViewAttacher;
import com.mivaro.mobile.yunxin.view.zoom.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class AlbumPreviewActivity extends SuningBaseActivity implements View.OnClickListener {
    /**
     * Result extra set to true only when leaving through the confirm button; the back path returns
     * the original flag instead.
     */
    public static final String PREVIEWSEND = "previewsend";
    public static final String EXTRA_PREVIEW_URLS = "preview_urls";
    public static final String EXTRA_PREVIEW_ISORIGINAL="preview_isoriginal";
    /**
     * Tracks the bars for photo taps. It starts false, so the first tap hides the top and bottom
     * bars, and each later tap flips them.
     */
    private boolean isVisible = false;
    private RelativeLayout mPreviewTop;
    private View mPreviewBack;
    private RelativeLayout mPreviewBottom;
    private LinearLayout mPreviewOriginalLL;
    private Button mPreviewOriginal;
    /**
     * Index of the visible page, also used as the index into Bimp.tempSelectBitmap for ticking,
     * editing and applying the edit result.
     */
    private int mCurrentPosition = 0;
    private Button mPreviewSend;
    private Button mPreviewSelected;
    private TextView mTvImageEdit;
    private AlbumPreviewAdapter mAdapter;
    /**
     * Number of ticked images. It starts at the page count, so every image passed in counts as
     * selected on entry, and then moves by one per toggle.
     */
    private int count = 0;
    /**
     * Seeded from the intent, flipped by the original row, and returned on back.
     */
    private boolean mOriginalIsSelected = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_preview_pager);
        ViewPagerFixed pager = (ViewPagerFixed) findViewById(R.id.album_preview_pager);
        mPreviewTop = (RelativeLayout) findViewById(R.id.rl_preview_top);
        mPreviewBack = findViewById(R.id.preview_image_back);
        mPreviewBottom = (RelativeLayout) findViewById(R.id.rl_preview_bottom);
        mPreviewSelected = (Button) findViewById(R.id.btn_preview_selected);
        mTvImageEdit=(TextView)findViewById(R.id.tv_image_edit);
        // The edit entry keeps the layout's default visibility unless the preference switch is on.
        if (YunxinPreferenceUtil.getPhotoEditSwitch(this)) {
            mTvImageEdit.setVisibility(View.VISIBLE);
        }
        mPreviewOriginalLL = (LinearLayout) findViewById(R.id.ll_preview_original);
        mPreviewOriginal = (Button) findViewById(R.id.btn_preview_original);
        mPreviewSend = (Button)findViewById(R.id.btn_preview_send);

        mPreviewBack.setOnClickListener(this);
        // The first page shows as ticked without reading the shared list; onPageSelected only
        // refreshes the icon once the page changes.
        mPreviewSelected.setBackgroundResource(R.drawable.album_photo_selected);
        mPreviewSelected.setOnClickListener(this);
        mTvImageEdit.setOnClickListener(this);
        mPreviewOriginalLL.setOnClickListener(this);
        mPreviewSend.setOnClickListener(this);


        // A missing extra gives null, which initImageViewList treats as zero pages, so count is 0
        // and the confirm button starts disabled.
        ArrayList<String> imagevedio= getIntent().getStringArrayListExtra(EXTRA_PREVIEW_URLS);
        mOriginalIsSelected=getIntent().getBooleanExtra(EXTRA_PREVIEW_ISORIGINAL,false);
        if (mOriginalIsSelected){
            mPreviewOriginal.setBackgroundResource(R.drawable.photo_selected);
        }

        ArrayList<View> listViews = initImageViewList(imagevedio);
        count = listViews.size();
        // For example, three URLs give count 3 and a label ending in (3).
        updateSendButton(count);
        mAdapter = new AlbumPreviewAdapter(that,listViews);
        pager.setAdapter(mAdapter);
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Syncs the tick icon with the shared list's entry at the new index. This reads the
            // list directly, so it relies on the list having an entry for every page.
            @Override
            public void onPageSelected(int i) {
                mCurrentPosition = i;
                boolean isSelected = Bimp.tempSelectBitmap.get(mCurrentPosition).isSelected();
                if (isSelected) {
                    mPreviewSelected.setBackgroundResource(R.drawable.album_photo_selected);
                } else {
                    mPreviewSelected.setBackgroundResource(R.drawable.btn_pic_normal);
                }
                Log.d("AlbumPreviewActivity", "_fun#onPageSelected:" + "position = " + i + "isSelected=" + isSelected);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * A positive count enables the button with white text and appends the count in parentheses.
     * Zero or less disables it with the bare label and dark text, so confirm cannot be pressed
     * with nothing ticked.
     */
    public void updateSendButton(int count) {
        if (count > 0) {
            String number = "确定(" + count + ")";
            mPreviewSend.setText(number);
            mPreviewSend.setEnabled(true);
            mPreviewSend.setTextColor(Color.WHITE);
        } else {
            mPreviewSend.setText("确定");
            mPreviewSend.setEnabled(false);
            mPreviewSend.setTextColor(0xff222222);
        }

    }

    /**
     * Inflates one image_detail page per URL. Every page shares the same tap behaviour, which
     * toggles this activity's top and bottom bars.
     */
    private ArrayList<View> initImageViewList(ArrayList<String> urls) {
        final ArrayList<View> listViews = new ArrayList<>();
        int size = urls == null ? 0 : urls.size();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(that).inflate(R.layout.image_detail, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.image);
            // The path is only stored as the view tag; this method loads no image itself.
            photoView.setTag(urls.get(i));
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (isVisible) {
                        ViewUtils.setViewVisibility(mPreviewTop, View.VISIBLE);
                        ViewUtils.setViewVisibility(mPreviewBottom, View.VISIBLE);
                    } else {
                        ViewUtils.setViewVisibility(mPreviewTop, View.GONE);
                        ViewUtils.setViewVisibility(mPreviewBottom, View.GONE);
                    }
                    isVisible = !isVisible;
                }
            });
            listViews.add(view);
        }
        return listViews;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.preview_image_back) {
            //返回键
            onBackPressed();
        } else if (id == R.id.tv_image_edit) {
            startImageEditPage();
        } else if (id == R.id.btn_preview_selected) {

            // Ignores the toggle when the list is missing or the page index is past its end; the
            // count is left unchanged too.
            if (Bimp.tempSelectBitmap == null || Bimp.tempSelectBitmap.size() <= mCurrentPosition) {
                return;
            }
            boolean isSelected = Bimp.tempSelectBitmap.get(mCurrentPosition).isSelected();
            // Writes the flipped flag into the shared list so tempSelectedPhoto sees it, then
            // adjusts the count: ticking an unticked image moves it from, say, 2 to 3.
            Bimp.tempSelectBitmap.get(mCurrentPosition).setSelected(!isSelected);
            if (!isSelected) {
                mPreviewSelected.setBackgroundResource(R.drawable.album_photo_selected);
                count++;
            } else {
                mPreviewSelected.setBackgroundResource(R.drawable.btn_pic_normal);
                count--;
            }
            updateSendButton(count);
        } else if (id == R.id.ll_preview_original) {
            //判断是否选中原图了
            mOriginalIsSelected=!mOriginalIsSelected;
            // The flag goes to Bimp at once, so the send path carries the choice through Bimp even
            // though its result intent holds only the send marker.
            Bimp.setIsSendOribinal(mOriginalIsSelected);
            if (mOriginalIsSelected){
                mPreviewOriginal.setBackgroundResource(R.drawable.photo_selected);
            }else {
                mPreviewOriginal.setBackgroundResource(R.drawable.photo_normal);
            }
        } else if (id == R.id.btn_preview_send) {
            // Pruning runs before the result is set, so the shared list holds only ticked items
            // when the caller reads it.
            tempSelectedPhoto();
            Intent intent = new Intent(that, AlbumActivity.class);
            intent.putExtra(PREVIEWSEND,true);
            setPluginResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Back also prunes unticked images and reports RESULT_OK rather than a cancel, returning the
     * current original flag instead of the send marker.
     */
    @Override
    public void onBackPressed() {
        tempSelectedPhoto();
        Intent intent = new Intent(that, AlbumActivity.class);
        intent.putExtra(EXTRA_PREVIEW_ISORIGINAL,mOriginalIsSelected);
        setPluginResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only the editor's request code is handled. The edited path must be non-empty and exist
        // on disk; otherwise the old image is kept.
        if (requestCode == ImageEditUtils.REQUEST_CODE_IMAGE_EDIT) {
            if (null != data) {
                String resultPath = data.getStringExtra("EXTRA_EDIT_IMAGE_PATH");
                if (TextUtils.isEmpty(resultPath)) {
                    return;
                } else {
                    File file = new File(resultPath);
                    if (!file.exists()) {
                        return;
                    }
                }
                // Replaces the path in the shared list and redraws only the current page, so the
                // edited file is what gets sent.
                if (mCurrentPosition >= 0 && mCurrentPosition < Bimp.tempSelectBitmap.size()) {
                    Bimp.tempSelectBitmap.get(mCurrentPosition).setImagePath(resultPath);
                    mAdapter.refreshImageForPosition(mCurrentPosition,resultPath);
                }
            }
        }
    }

    /**
     * Opens the editor on the current page's image path. The edited path is later applied in
     * onActivityResult to whatever index mCurrentPosition holds at that time.
     */
    private void startImageEditPage() {
        if (mCurrentPosition >= 0 && mCurrentPosition < Bimp.tempSelectBitmap.size()) {
            ImageItem item = Bimp.tempSelectBitmap.get(mCurrentPosition);
            if (null != item) {
                ImageEditUtils.editImage(item.getImagePath(),this);
            }
        }
    }
    /**
     * Removing through the iterator avoids the ConcurrentModificationException that removal inside
     * a for-each would raise. Indices shift afterwards, so pages no longer match list entries;
     * each caller finishes right after.
     */
    public void tempSelectedPhoto() {
        Iterator<ImageItem>it = Bimp.tempSelectBitmap.iterator();
        while (it.hasNext()) {
            if (!it.next().isSelected()) {
                it.remove();
            }
        }
    }
}
