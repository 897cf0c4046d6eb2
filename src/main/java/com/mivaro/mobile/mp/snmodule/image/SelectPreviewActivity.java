/*
 * Shows a swipeable full-screen preview of image paths and lets the user tick images into a
 * selection capped at a maximum, with a horizontal thumbnail strip of the current selection and a
 * full-image toggle. Input comes from intent extras, and the selected list and full-image flag go
 * back through setResult: RESULT_OK from the done button, or code 2 from back. The two path lists,
 * the flag and the pager's current item are shared state, and each selection change is followed by
 * refreshSelectedList, which rebuilds the strip and the done button. Check boxes are set from code
 * through checkBoxWithoutListener so that their listeners skip the echo.
 */
package com.mivaro.mobile.mp.snmodule.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mivaro.mobile.mp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择界面
 *
 */
public class SelectPreviewActivity extends AppCompatActivity {
    /**
     * Intent extra keys used both for the caller's input and for the returned result; the selected
     * list and the full-image flag travel both ways.
     */
    protected static final String KEY_PREVIEW_LIST = "preview_list";
    protected static final String KEY_SELECTED_LIST = "selected_list";
    protected static final String KEY_IS_FULL_IMAGE = "is_full_image";
    protected static final String KEY_CURRENT_INDEX = "current_index";
    protected static final String KEY_MAX_SELECT_NUM = "max_select_num";

    /**
     * Page order for the pager; if the caller passes none, it is filled from the selection.
     */
    private List<String> mPreviewImageList = new ArrayList<>();
    /**
     * Chosen paths in the order they were ticked; the listeners add a path only while the size is
     * below MAX_SELECT_NUM.
     */
    private List<String> mSelectedImageList = new ArrayList<>();

    /**
     * Cap read from the intent; zero, which is also the default when the extra is missing, makes
     * onCreate cancel and finish.
     */
    private int MAX_SELECT_NUM;

    private TextView mTVIndex;
    private TextView mTVSelectNum;
    private CheckBox mCBFullImage;
    private CheckBox mCBSelect;
    private RecyclerView mRecyclerView;
    private ViewPager mViewPager;

    private boolean isFullImage;

    /**
     * The strip's adapter holds its own copy of the selection, and that copy is what both exit
     * paths return.
     */
    private ImageAdapter mSelectedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.smp_activity_select_preview);
        // Stays 0 when there is no intent, so the pager opens on the first page.
        int currentIndex = 0;
        if (getIntent() != null) {
            List<String> previewList = getIntent().getStringArrayListExtra(KEY_PREVIEW_LIST);
            if (previewList != null && !previewList.isEmpty()) {
                mPreviewImageList.addAll(previewList);
            }
            List<String> selectedList = getIntent().getStringArrayListExtra(KEY_SELECTED_LIST);
            if (selectedList != null && !selectedList.isEmpty()) {
                mSelectedImageList.addAll(selectedList);
            }

            currentIndex = getIntent().getIntExtra(KEY_CURRENT_INDEX, 0);
            MAX_SELECT_NUM = getIntent().getIntExtra(KEY_MAX_SELECT_NUM, 0);
            isFullImage = getIntent().getBooleanExtra(KEY_IS_FULL_IMAGE, false);
        }

        // Checked before any view lookup, so finishing here touches no widgets.
        if (MAX_SELECT_NUM == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // With no preview list, the selection itself is previewed; for example, an empty preview
        // list and selection [a, b] give pages a and b, and both empty cancels.
        if (mPreviewImageList.isEmpty()) {
            if (mSelectedImageList.isEmpty()) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            mPreviewImageList.addAll(mSelectedImageList);
        }

        mTVIndex = this.findViewById(R.id.tv_aip_top_index);
        // Shown 1-based against the page count: currentIndex 2 with five pages reads "3/5".
        updateImageIndex(currentIndex + 1);

        mCBFullImage = this.findViewById(R.id.cb_aip_full_image);
        mCBFullImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A tag set by checkBoxWithoutListener marks a change made from code; clearing it
                // and returning makes the listener skip exactly one callback.
                if (buttonView.getTag() != null) {
                    buttonView.setTag(null);
                    return;
                }
                isFullImage = isChecked;
                // Turning full image on also selects the current page if there is room and it is
                // not already chosen; turning it off never deselects anything.
                if (isFullImage && mSelectedImageList.size() < MAX_SELECT_NUM) {
                    // mViewPager is assigned later in onCreate, but the initial updateFullImage
                    // call tags the box first, so this line runs only on later user changes.
                    String path = mPreviewImageList.get(mViewPager.getCurrentItem());
                    if (!mSelectedImageList.contains(path)) {
                        mSelectedImageList.add(path);
                        refreshSelectedList();
                    }
                }
            }
        });
        updateFullImage(isFullImage);

        mCBSelect = this.findViewById(R.id.cb_aip_select);
        mCBSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.getTag() != null) {
                    buttonView.setTag(null);
                    return;
                }
                String path = mPreviewImageList.get(mViewPager.getCurrentItem());
                if (isChecked) {
                    if (mSelectedImageList.size() < MAX_SELECT_NUM) {
                        if (!mSelectedImageList.contains(path)) {
                            mSelectedImageList.add(path);
                            refreshSelectedList();
                        }
                    } else {
                        // At the cap, the tick is refused; unchecking without a tag re-enters this
                        // listener with isChecked false, which removes the path only if it is
                        // already in the list.
                        Toast.makeText(getBaseContext(), "你最多只能选择" + MAX_SELECT_NUM + "张照片", Toast.LENGTH_SHORT).show();
                        mCBSelect.setChecked(false);
                    }
                } else {
                    if (mSelectedImageList.contains(path)) {
                        mSelectedImageList.remove(path);
                        refreshSelectedList();
                    }
                }
            }
        });

        // The done button returns the adapter's copy of the selection with RESULT_OK and closes.
        mTVSelectNum = this.findViewById(R.id.tv_aip_top_done);
        mTVSelectNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra(KEY_SELECTED_LIST, mSelectedAdapter.getSelectedImageList());
                intent.putExtra(KEY_IS_FULL_IMAGE, isFullImage);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mRecyclerView = this.findViewById(R.id.rv_aip);
        // Horizontal strip; each thumbnail gets a 10-pixel right gap from SpaceItemDecoration.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        mSelectedAdapter = new ImageAdapter(this);
        mRecyclerView.setAdapter(mSelectedAdapter);

        mViewPager = this.findViewById(R.id.vp_aip);
        mViewPager.setAdapter(new PreviewAdapter(this, mPreviewImageList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change updates the index text, re-syncs the full-image box, sets the
                // select box to this page's membership, then rebuilds the strip so the highlight
                // follows the page.
                updateImageIndex(position + 1);
                updateFullImage(isFullImage);
                String path = mPreviewImageList.get(position);
                checkBoxWithoutListener(mCBSelect, mSelectedImageList.contains(path));
                refreshSelectedList();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(currentIndex);
        // When currentIndex is 0, setCurrentItem(0) leaves the item unchanged and onPageSelected
        // does not fire, so the select box, thumbnail strip and done button are refreshed here.
        checkBoxWithoutListener(mCBSelect,
                mSelectedImageList.contains(mPreviewImageList.get(mViewPager.getCurrentItem())));
        refreshSelectedList();

        // The back arrow goes through onBackPressed, so it returns the same payload as the system
        // back key.
        this.findViewById(R.id.iv_aip_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void updateImageIndex(int index) {
        mTVIndex.setText(index + "/" + mPreviewImageList.size());
    }

    private void updateSelectedNum() {
        // With nothing selected, the done button is disabled; otherwise it shows count over cap,
        // e.g. two of nine reads "完成 (2/9)".
        if (mSelectedImageList.size() == 0) {
            mTVSelectNum.setText("完成");
            mTVSelectNum.setEnabled(false);
        } else {
            mTVSelectNum.setText("完成 (" + mSelectedImageList.size() + "/" + MAX_SELECT_NUM + ")");
            mTVSelectNum.setEnabled(true);
        }
    }

    private void updateFullImage(boolean isFullImage) {
        checkBoxWithoutListener(mCBFullImage, isFullImage);
    }

    private void refreshSelectedList() {
        // An empty selection clears the adapter and hides the strip.
        if (mSelectedImageList.isEmpty()) {
            mSelectedAdapter.updateImageList(null, 0);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            String path = mPreviewImageList.get(mViewPager.getCurrentItem());
            // Position of the current page in the selection, or -1 when it is not selected, in
            // which case no thumbnail is highlighted.
            int index = mSelectedImageList.indexOf(path);
            mSelectedAdapter.updateImageList(mSelectedImageList, index);
            // Scrolling happens only for positions past the first, so -1 and 0 leave the strip
            // where it is.
            if (index > 0) {
                mRecyclerView.getLayoutManager().scrollToPosition(index);
            }
        }

        updateSelectedNum();
    }

    // The tag marks a programmatic change so the listener skips it once
    private void checkBoxWithoutListener(CheckBox checkBox, boolean check) {
        // XOR is true only when the state actually changes; setChecked with the same value fires
        // no callback, so a tag set then would linger and swallow the next real tap.
        if (checkBox.isChecked() ^ check) {
            checkBox.setTag(check);
        }
        checkBox.setChecked(check);
    }

    /**
     * Back also returns the edited selection and flag, but with result code 2, distinct from
     * RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(KEY_SELECTED_LIST, mSelectedAdapter.getSelectedImageList());
        intent.putExtra(KEY_IS_FULL_IMAGE, isFullImage);
        setResult(2, intent);
        super.onBackPressed();
    }

    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        public SpaceItemDecoration(int space) {
            mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the right edge gets the space; the other offsets keep what super set.
            outRect.right = mSpace;
        }
    }

    private static class ImageHolder extends RecyclerView.ViewHolder {
        private final ImageView mmImage;

        private ImageHolder(View itemView) {
            super(itemView);
            mmImage = (ImageView) itemView;
        }

        /**
         * The border drawable marks the thumbnail of the page currently shown; the others get a
         * transparent background.
         */
        private void bind(Context context, String imagePath, boolean isSelected) {
            Glide.with(context).load(imagePath).into(mmImage);
            if (isSelected) {
                mmImage.setBackgroundResource(R.drawable.smp_border_image_preview);
            } else {
                mmImage.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
        private final Context mmContext;
        private final ArrayList<String> mmImageInfoList;
        /**
         * Position of the highlighted thumbnail; -1 matches no position.
         */
        private int mmShowIndex;

        private ImageAdapter(Context context) {
            mmContext = context;
            mmImageInfoList = new ArrayList<>();
        }

        /**
         * Copies the given list into the adapter's own list; null or empty input clears it, and
         * the whole strip is rebound.
         */
        public void updateImageList(List<String> imageInfoList, int showIndex) {
            mmImageInfoList.clear();
            if (imageInfoList != null && !imageInfoList.isEmpty()) {
                mmImageInfoList.addAll(imageInfoList);
            }
            mmShowIndex = showIndex;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(mmContext);
            // Square thumbnails a sixth of the parent's measured width, e.g. a 1080-pixel parent
            // gives 180 by 180.
            int width = parent.getMeasuredWidth() / 6;
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
            imageView.setPadding(5, 5, 5, 5);
            return new ImageHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            String info = mmImageInfoList.get(position);
            holder.bind(mmContext, info, position == mmShowIndex);
        }

        @Override
        public int getItemCount() {
            return mmImageInfoList.size();
        }

        /**
         * Returns the adapter's own list, which mirrors mSelectedImageList as of the last
         * refreshSelectedList.
         */
        private ArrayList<String> getSelectedImageList() {
            return mmImageInfoList;
        }
    }

    private static class PreviewAdapter extends PagerAdapter {
        private final Context mmContext;
        /**
         * Caches one ImageView per position, so a page that is revisited reuses its view and skips
         * another Glide load; destroyItem detaches the view but keeps the cache entry.
         */
        private final SparseArray<ImageView> mmPreViewArray;
        private final List<String> mmImageList;

        private PreviewAdapter(Context context, List<String> imageList) {
            mmContext = context;
            mmPreViewArray = new SparseArray<>();
            // The pages are copied at construction, so later changes to the activity's preview
            // list do not reach the pager.
            mmImageList = new ArrayList<>();
            if (imageList != null && !imageList.isEmpty()) {
                mmImageList.addAll(imageList);
            }
        }

        @Override
        public int getCount() {
            return mmImageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its ImageView, so a view matches only itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = mmPreViewArray.get(position);
            if (imageView == null) {
                imageView = new ImageView(mmContext);
                String path = mmImageList.get(position);
                Glide.with(mmContext).load(path).into(imageView);
                mmPreViewArray.put(position, imageView);
            }
            // A cached view comes back here after destroyItem removed it from the container.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = mmPreViewArray.get(position);
            if (view != null) {
                container.removeView(view);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
