/*
 * Full-screen image browser that pages through a list of image entries from the launching Intent,
 * each shown by a ShareImageFragment. The list comes either from a comma-separated "urls" string
 * or from a serialized "image_urls" list. Each entry's checked flag is toggled by a check box.
 * After each toggle, all checked entries are set as the activity result, and the count label is
 * refreshed. A long click opens a save dialog. Saving writes the current page's bitmap to a file
 * and broadcasts a media scan. The activity and its adapter share one imageUris list, while
 * currentPosition and the fragments map tie page positions to entries and fragments.
 */
package com.mivaro.mobile.microshop.custom.picbrowser;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.banner.IndicatorView;
import com.mivaro.mobile.microshop.custom.dialog.SaveImageDialog;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerAdapterBase;
import com.mivaro.mobile.microshop.home.vi.ViLayoutAdjuster;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImagePagerActivity extends SuningActivity implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "ImagePagerActivity";

    private HackyViewPager pager;
    /**
     * The same list object is given to the adapter, so check-box changes to its entries are seen
     * by both.
     */
    private ArrayList<IImgPagerUri> imageUris;

    IndicatorView indicator;
    private TextView saveText;
    ImageView backView;

    CheckBox checkBox;
    TextView checkNumText;
    /**
     * Index into imageUris of the page on screen. It is kept current by onPageSelected and read
     * when the check box is clicked.
     */
    private int currentPosition ;

    /**
     * 当前模块定义
     */
    private String activityType;

    /**
     * Maps each position to the fragment getItem last created for it. A position whose fragment
     * has not been created yet has no entry.
     */
    HashMap<Integer, ShareImageFragment> fragments=new HashMap<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail_pager);
        // Defaults to 0. It must be a valid index into the list, because get(currentPosition) is
        // called on it below.
        currentPosition = getIntent().getIntExtra("image_index", 0);
        activityType = getIntent().getStringExtra("activity_type");
        // "urls" takes precedence when present. Example: "a,b" gives two unchecked entries, with
        // URLs "a" and "b". One of the two extras must be supplied, or imageUris stays null.
        if (getIntent().getStringExtra("urls") == null) {
            imageUris = (ArrayList<IImgPagerUri>) getIntent().getSerializableExtra("image_urls");
        } else {
            String temp = getIntent().getStringExtra("urls");
            String[] arr = temp.split(",");
            imageUris = new ArrayList<IImgPagerUri>();
            for (String s : arr) {
                ImgPagerUriImpl uriImpl = new ImgPagerUriImpl();
                uriImpl.setImgUrl(s);
                imageUris.add(uriImpl);
            }
        }

        backView = (ImageView) findViewById(com.mivaro.mobile.base.R.id.iv_back);
        checkBox = findViewById(R.id.cb_checked);
        checkNumText = findViewById(R.id.txt_check_num);

        pager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getFragmentManager(), imageUris);
        pager.setAdapter(mAdapter);




        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_main);
        ViLayoutAdjuster.getInstance().adjustView(this,
                findViewById(R.id.pager),
                720.0F,
                843.0F);

        // The indicator is built in code, then centered horizontally below the pager.
        indicator = new IndicatorView(this, getResources().getDimensionPixelSize(R.dimen.android_public_space_5px)
                , R.mipmap.ic_img_browser_indicator_n,
                R.mipmap.ic_img_browser_indicator_s);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.android_public_space_20dp), 0, getResources().getDimensionPixelSize(R.dimen.android_public_space_14hdp));
        lp.addRule(RelativeLayout.BELOW, R.id.pager);
        layout.addView(indicator, lp);
        indicator.setCount(imageUris.size());
        // A single image gets no indicator dots.
        if (imageUris.size() == 1) {
            indicator.setVisibility(View.GONE);
        }
        indicator.setupIndicators(indicator);

        saveText = (TextView) findViewById(R.id.txt_save_img);
        saveText.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        findViewById(R.id.layout_ok).setOnClickListener(this);
        saveText.setOnClickListener(this);
        // The check box and indicator are set from the starting entry here, because onPageSelected
        // only fires on later page changes.
        checkBox.setChecked(imageUris.get(currentPosition).isChecked());
        indicator.setCurrentIndicator(currentPosition);
        // Keeps the indicator, the check box and currentPosition in step with the page the user
        // swipes to.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentIndicator(position);
                checkBox.setChecked(imageUris.get(position).isChecked());
                currentPosition = position;

            }


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A saved position overrides image_index when the activity is recreated. setCurrentItem
        // fires onPageSelected only when the page changes, so the check box and indicator are
        // synced here for a restored position.
        if (savedInstanceState != null) {
            currentPosition=savedInstanceState.getInt(STATE_POSITION);
            checkBox.setChecked(imageUris.get(currentPosition).isChecked());
            indicator.setCurrentIndicator(currentPosition);
        }
        pager.setCurrentItem(currentPosition);

        updateCheckedCount();
        // A click listener is used, so the programmatic setChecked calls above do not trigger
        // onClick.
        checkBox.setOnClickListener(this);
    }

    /**
     * 统计并显示选中的数量
     */
    private void updateCheckedCount() {
        // Scans the whole list on each call. Example: three entries with two checked show "2".
        int count=0;
        for (int i=0;i<imageUris.size();i++){
            if(imageUris.get(i).isChecked()){
                count++;
            }
        }
        checkNumText.setText(""+count);
    }


    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    private static final String STATE_POSITION = "STATE_POSITION";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the page index is stored. onCreate reads it back under STATE_POSITION.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.mivaro.mobile.base.R.id.iv_back:
                finish();
                break;
            // This case has no break: after the dialog is dismissed, control falls into the
            // txt_save_img case and saves the image.
            case R.id.btn_save_picture_to_sd:
                if(saveDialog!=null&&saveDialog.isShowing()){
                    saveDialog.dismiss();
                }
            case R.id.txt_save_img:
                StatisticsTools.setClickEvent("300009001");
                saveCurrentImage();
                break;
            case R.id.btn_picture_cancal:
                if(saveDialog!=null&&saveDialog.isShowing()){
                    saveDialog.dismiss();
                }
                break;
            case R.id.cb_checked:
                StatisticsTools.setClickEvent("300009002");
                // Copies the box state into the current entry before the checked list is rebuilt.
                imageUris.get(currentPosition).setChecked(checkBox.isChecked());

                ArrayList<IImgPagerUri> checkedList =new ArrayList<>();
                for(IImgPagerUri uri:imageUris){
                    if(uri.isChecked()){
                        checkedList.add(uri);
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("intent_extra_checked_img", checkedList);
                // The result is replaced on every toggle, so the caller receives the checked set
                // as of the last click. Unchecking the only checked image returns RESULT_OK with
                // an empty list.
                setResult(Activity.RESULT_OK, intent);
                updateCheckedCount();
                break;
        }
    }


    /**
     * Creates a ShareImageFragment for each position on demand and records it in the activity's
     * fragments map, so that saving can find it.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapterBase {

        public ArrayList<IImgPagerUri> imageUris;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<IImgPagerUri> imageUris) {
            super(fm);
            this.imageUris = imageUris;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return imageUris == null ? 0 : imageUris.size();
        }

        @Override
        public Fragment getItem(int position) {
            String imgUrl = imageUris.get(position).getImgUrl();
            int pagerThisPos= position;
            // Reads from the activity's list, which is the same object as this adapter's list, so
            // it returns the same entry as imgUrl's.
            IImgPagerUri imgPagerBean=ImagePagerActivity.this.imageUris.get(pagerThisPos );
            // The "intent_extra_serial_data" extra and activityType are passed to every page as
            // they are.
            ShareImageFragment shareImageFragment=ShareImageFragment.newInstance(imgUrl,getIntent().getSerializableExtra("intent_extra_serial_data"),imgPagerBean,activityType);
            fragments.put(position,shareImageFragment);
            return shareImageFragment;
        }
    }

    /**
     * Created on the first long click. The activity is also passed as the dialog's second
     * argument, and onClick handles the dialog's save and cancel button ids.
     */
    SaveImageDialog saveDialog;
    @Override
    public boolean onLongClick(View v) {
        if(saveDialog==null){
            saveDialog=new SaveImageDialog(this,this);
        }
        // Returns true even when it shows nothing, so the long click is always consumed.
        if(saveDialog.isShowing()||isFinishing()){
            return true;
        }
        saveDialog.show();
        return true;
    }

    /**
     * 保存当前图片
     */
    private void saveCurrentImage() {
        ShareImageFragment fragment = fragments.get(pager.getCurrentItem());
        // Fails with a toast when the current page has no fragment yet or its bitmap is not
        // available.
        if (fragment == null || fragment.getShareBitmap() == null) {
            Toast toast = Toast.makeText(this, R.string.save_fail, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        String filePath = null;
        if (fragment.getShareBitmap() != null) {
            filePath = ShareImageUtil.getInstance().saveImage(this, fragment.getShareBitmap(), fragment.getImageUrl(), true, false);
        }

        // An empty path ends the save without any toast.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }


        // Asks the media scanner to index the new file.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(filePath));
        scanIntent.setData(contentUri);
        this.sendBroadcast(scanIntent);

        Toast toast = Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
