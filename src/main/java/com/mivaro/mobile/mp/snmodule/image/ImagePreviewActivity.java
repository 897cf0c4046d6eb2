/*
 * Shows a full-screen, swipeable preview of image paths passed in the launching intent, with a
 * horizontal thumbnail strip of the selected paths underneath. onCreate fills two path lists from
 * the intent, then sets up the page counter, the strip and the pager in that order. If no preview
 * paths are given, the selected paths are previewed instead. If both lists are empty, the activity
 * finishes with RESULT_CANCELED. Each page change updates the "n/total" counter and rebuilds the
 * strip, bordering the thumbnail whose path equals the current page's path.
 */
package com.mivaro.mobile.mp.snmodule.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivaro.mobile.mp.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends AppCompatActivity {

    /**
     * 待预览的图片路径集合
     */
    protected static final String KEY_PREVIEW_LIST = "preview_list";

    /**
     * 已选择的图片路径集合
     */
    protected static final String KEY_SELECTED_LIST = "selected_list";

    /**
     * 当前图片下标
     */
    protected static final String KEY_CURRENT_INDEX = "current_index";
    private TextView mTVIndex;
    private ViewPager mViewPager;
    private RecyclerView mRecyclerView;
    private ImageAdapter mSelectedAdapter;
    /**
     * Both lists start empty and are filled only in onCreate. The pager adapter copies
     * mPreviewImageList when it is built, so later changes to this list would not reach the pages.
     */
    private List<String> mPreviewImageList = new ArrayList<>();
    private List<String> mSelectedImageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smp_activity_image_preview);
        // Zero-based, and it stays 0 when there is no intent or no index extra. The counter shows
        // it plus one, so index 0 of 3 images reads "1/3".
        int currentIndex = 0;
        // 获取入参
        Intent intent = getIntent();
        if (intent != null) {
            List<String> previewList = intent.getStringArrayListExtra(KEY_PREVIEW_LIST);
            if (previewList != null && !previewList.isEmpty()) {
                mPreviewImageList.addAll(previewList);
            }
            List<String> selectedList = intent.getStringArrayListExtra(KEY_SELECTED_LIST);
            if (selectedList != null && !selectedList.isEmpty()) {
                mSelectedImageList.addAll(selectedList);
            }
            currentIndex = intent.getIntExtra(KEY_CURRENT_INDEX, 0);
        }
        // 检查参数是否合法
        if (mPreviewImageList.isEmpty()) {
            if (mSelectedImageList.isEmpty()) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            } else {
                mPreviewImageList.addAll(mSelectedImageList);
            }
        }

        mTVIndex = findViewById(R.id.tv_aip_top_index);
        updateImageIndex(currentIndex + 1);

        mRecyclerView = findViewById(R.id.rv_aip);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        // The strip adapter must exist before refreshSelectedList first runs, because that method
        // calls it straight away.
        mSelectedAdapter = new ImageAdapter(this);
        mRecyclerView.setAdapter(mSelectedAdapter);

        mViewPager = findViewById(R.id.vp_aip);
        mViewPager.setAdapter(new PreviewAdapter(this, mPreviewImageList));
        // 监听切换
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateImageIndex(position + 1);
                refreshSelectedList();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Because of this call, the listener above fires if the start page is not page 0. When the
        // start page is 0 there is no page change, so the strip is refreshed directly below.
        mViewPager.setCurrentItem(currentIndex);
        refreshSelectedList();

        findViewById(R.id.iv_aip_top_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // INVISIBLE keeps the menu icon's space in the top bar, so the layout does not shift.
        findViewById(R.id.iv_aip_top_menu).setVisibility(View.INVISIBLE);
    }

    /**
     * Takes a one-based value. For example, pager position 2 of 5 images is passed as 3 and shows
     * "3/5".
     */
    private void updateImageIndex(int index) {
        mTVIndex.setText(index + "/" + mPreviewImageList.size());
    }

    /**
     * Hides the strip when nothing is selected. Otherwise it hands the selected paths and the
     * current page's position among them to the strip adapter. It reads the pager's current item,
     * so it may only run after the pager adapter is set.
     */
    private void refreshSelectedList() {
        if (mSelectedImageList.isEmpty()) {
            mSelectedAdapter.updateImageList(null, 0);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            // indexOf returns -1 when the current page's path is not among the selected paths. No
            // thumbnail position then equals the show index, so none is bordered.
            String currentPath = mPreviewImageList.get(mViewPager.getCurrentItem());
            int index = mSelectedImageList.indexOf(currentPath);
            mSelectedAdapter.updateImageList(mSelectedImageList, index);
            // Scrolls only for index above 0: index 0 is already the first item, and -1 has no
            // target. If the page's path is fifth in the selected list, the strip scrolls to
            // position 4.
            if (index > 0) {
                mRecyclerView.getLayoutManager().scrollToPosition(index);
            }
        }
    }

    /**
     * 预览适配器
     */
    private static class PreviewAdapter extends PagerAdapter {

        private final Context mmContext;
        /**
         * Page views keyed by position. Each page is built once and reused by later
         * instantiateItem calls, and destroyItem only detaches it without removing the entry.
         */
        private final SparseArray<SimpleDraweeView> mmPreViewArray;
        private final List<String> mmImageList;

        /**
         * Copies the given list, so the pages stay fixed even if the caller's list changes. A null
         * or empty list gives zero pages.
         */
        private PreviewAdapter(Context context, List<String> imageList) {
            this.mmContext = context;
            this.mmPreViewArray = new SparseArray<>();
            this.mmImageList = new ArrayList<>();
            if (imageList != null && !imageList.isEmpty()) {
                mmImageList.addAll(imageList);
            }
        }

        @Override
        public int getCount() {
            return mmImageList.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            SimpleDraweeView previewItem = mmPreViewArray.get(position);
            if (previewItem == null) {
                previewItem = new SimpleDraweeView(mmContext);
                String imagePath = mmImageList.get(position);
                previewItem.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setUri(imagePath)
                            .setAutoPlayAnimations(true)
                            .build();
                    previewItem.setController(draweeController);
                } else {
                    previewItem.setImageURI("file:///" + imagePath);
                }
                // 缓存预览视图，以便 destroyItem 时能移除
                mmPreViewArray.put(position, previewItem);
            }
            // A cached view is added back here after destroyItem detached it from the container.
            container.addView(previewItem);
            return previewItem;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the cached view rather than the passed object. They are the same instance,
            // because instantiateItem returns the cached view.
            View view = mmPreViewArray.get(position);
            if (view != null) {
                container.removeView(view);
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }

    /**
     * Adapter for the thumbnail strip. It keeps its own copy of the paths and the one position to
     * draw with a border.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        private final Context mmContext;
        private final ArrayList<String> mmImageInfoList;
        /**
         * Position of the bordered thumbnail. A value of -1, or any position past the list,
         * borders nothing.
         */
        private int mmShowIndex;

        private ImageAdapter(Context context) {
            this.mmContext = context;
            mmImageInfoList = new ArrayList<>();
        }

        private ArrayList<String> getSelectedImageList() {
            return mmImageInfoList;
        }

        /**
         * Replaces the whole list (null or empty clears it) and redraws every item, so the border
         * moves in one step.
         */
        public void updateImageList(List<String> imageList, int showIndex) {
            mmImageInfoList.clear();
            if (imageList != null && !imageList.isEmpty()) {
                mmImageInfoList.addAll(imageList);
            }
            this.mmShowIndex = showIndex;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SimpleDraweeView imageView = new SimpleDraweeView(mmContext);
            // Square tiles one sixth of the strip's measured width. For example, a 1080-pixel-wide
            // strip gives 180x180 tiles, each with 5 pixels of padding.
            int size = parent.getMeasuredWidth() / 6;
            imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            imageView.setPadding(5, 5, 5, 5);
            return new ImageHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            holder.bind(mmImageInfoList.get(position), position == mmShowIndex);
        }

        @Override
        public int getItemCount() {
            return mmImageInfoList.size();
        }
    }

    /**
     * Adds mSpace pixels to the right of every item, including the last.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = mSpace;
        }
    }

    private static class ImageHolder extends RecyclerView.ViewHolder {

        private final SimpleDraweeView mmImage;

        private ImageHolder(View view) {
            super(view);
            this.mmImage = (SimpleDraweeView) view;
        }

        /**
         * Uses the same "http" or file rule as the preview pages, but without an animation
         * controller. The background is reset to transparent when there is no border, because
         * holders are reused and could still show an old border.
         */
        private void bind(String imagePath, boolean showBorder) {
            if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
                mmImage.setImageURI(imagePath);
            } else {
                mmImage.setImageURI("file:///" + imagePath);
            }
            if (showBorder) {
                mmImage.setBackgroundResource(R.drawable.smp_border_image_preview);
            } else {
                mmImage.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

}
