/*
 * Full-screen pager of images with back and download buttons. onCreate builds the image list from
 * the intent and clamps the starting index, then initViews attaches an adapter that creates one
 * ImageDetailFragment2 per page and records it in fragmentsByPosition. Page changes keep
 * currentIndex and the n/total label in step. The download button logs a click, then
 * saveImageToGallery takes the current page's fragment from that map, saves its bitmap through
 * ShareImageUtil, announces the file to the media scanner and shows a centered toast; the back
 * button finishes the activity.
 */
package com.mivaro.mobile.microshop.found.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.picbrowser.HackyViewPager;
import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.custom.picbrowser.ImgPagerUriImpl;
import com.mivaro.mobile.microshop.found.ui.fragment.ImageDetailFragment2;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerAdapterBase;
import com.mivaro.mobile.microshop.home.vi.ViLayoutAdjuster;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.io.File;
import java.util.ArrayList;

public class FoundGraphicPreviewActivity extends SuningActivity implements View.OnClickListener {

    private HackyViewPager viewPager;
    private TextView pageCountView;
    private ArrayList<IImgPagerUri> imageUrls;
    private int currentIndex;
    private ImageView backButton;
    private ImageView downloadButton;
    /**
     * Written only by the adapter's getItem; a page without an entry makes the download show the
     * failure toast.
     */
    SparseArray<ImageDetailFragment2> fragmentsByPosition = new SparseArray<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_found_graphic_preview);
        currentIndex = getIntent().getIntExtra("image_index", 0);
        // A urls string, when present, wins over image_urls and is split on commas, so
        // "a.jpg,b.jpg" gives two entries; empty pieces inside the string become empty URLs, while
        // trailing ones are dropped by split.
        if (getIntent().getStringExtra("urls") == null) {
            imageUrls = (ArrayList<IImgPagerUri>) getIntent().getSerializableExtra("image_urls");
        } else {
            String[] imgs = getIntent().getStringExtra("urls").split(",");
            imageUrls = new ArrayList<>();
            for (String img : imgs) {
                IImgPagerUri imgUri = new ImgPagerUriImpl();
                imgUri.setImgUrl(img);
                imageUrls.add(imgUri);
            }
        }
        // Clamps only from above: with 3 images and image_index 5 the pager opens on index 2.
        if (currentIndex > imageUrls.size() - 1) {
            currentIndex = imageUrls.size() - 1;
        }
        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        pageCountView = (TextView) findViewById(R.id.tv_graphic_pre_count);
        viewPager = (HackyViewPager) findViewById(R.id.viewPage_graphics);
        downloadButton = (ImageView) findViewById(R.id.img_bt_downLoad);
        backButton = (ImageView) findViewById(com.mivaro.mobile.base.R.id.iv_back);
        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        FoundImagePagerAdapter adapter = new FoundImagePagerAdapter(getFragmentManager(), imageUrls);
        viewPager.setAdapter(adapter);
        ViLayoutAdjuster.getInstance().adjustView(this, viewPager, 750f, 940f);
        // A STATE_POSITION saved by onSaveInstanceState overrides the intent index, so a recreated
        // activity returns to the page it last showed.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("STATE_POSITION");
        }
        // setCurrentItem runs before the listener below is added, so the label for the first page
        // is set here directly.
        viewPager.setCurrentItem(currentIndex);
        updatePageCount(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // currentIndex also feeds the page number in the download click log, so it must
                // follow every swipe.
                currentIndex = index;
                updatePageCount(index);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    /**
     * One-based label: index 0 of 4 images shows 1/4; nothing is set while imageUrls is null.
     */
    private void updatePageCount(int index) {
        if (null != imageUrls) {
            pageCountView.setText((index + 1) + "/" + imageUrls.size());
        }
    }

    /**
     * Saves only when the current page's fragment exists and has a bitmap; otherwise the failure
     * toast appears.
     */
    private void saveImageToGallery() {
        ImageDetailFragment2 fragment = fragmentsByPosition.get(viewPager.getCurrentItem());
        if (fragment != null && fragment.getBitmap() != null) {
            String filePath = null;
            //此处需要判断图片是否下载成功
            if (fragment.getBitmap() != null) {
                //预览页中保存图片到相册实现
                filePath = ShareImageUtil.getInstance().saveImage(this,fragment.getBitmap(), fragment.getUrl(),true,false);
            }
            // TextUtils.isEmpty stops on a null or an empty path alike, and no toast is shown in
            // that case.
            if (TextUtils.isEmpty(filePath)) return;

            // Broadcasting the saved file to the media scanner lets the gallery pick it up before
            // the success toast.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(filePath));
            intent.setData(uri);
            sendBroadcast(intent);
            Toast toast = android.widget.Toast.makeText(this, R.string.save_success, android.widget.Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);//xy表示相对于父布局的位置
            toast.show();
        } else {
            Toast toast = android.widget.Toast.makeText(this, R.string.save_fail, android.widget.Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);//xy表示相对于父布局的位置
            toast.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bt_downLoad:
                // The click label ends with the one-based page number, so the third page sends a
                // label ending in 3; logging happens before the save is tried.
                UnionStatisticsUtil.commClickWithShop("AhF2TrAaaa", "tuwen", "xiazaitupian" + (currentIndex + 1), null, null);
                saveImage();
                break;
            case com.mivaro.mobile.base.R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    public void saveImage() {
        // Any exception while saving is swallowed, so such a failure shows no toast.
        try {
            saveImageToGallery();
        } catch (Exception e) {
        }
    }

    /**
     * @Return 页面统计名称
     * @Description 获取当前页页面统计名字
     */
    @Override
    public String getStatisticsTitle() {
        return null;
    }

    private class FoundImagePagerAdapter extends FragmentStatePagerAdapterBase {
        /**
         * Same list reference that the activity holds; getCount treats null as zero pages.
         */
        public ArrayList<IImgPagerUri> imageUrls;

        public FoundImagePagerAdapter(FragmentManager fm, ArrayList<IImgPagerUri> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each created fragment is stored under its position with append, which replaces an
            // existing entry, so the map points to the latest fragment made for that page.
            String url = imageUrls.get(position).getImgUrl();
            ImageDetailFragment2 fragment = ImageDetailFragment2.newInstance(url);
            fragmentsByPosition.append(position, fragment);
            return fragment;
        }
    }
}
