/*
 * Edits a store's head image, cover background, name, notice and city, starting with the StoreInfo
 * passed in under "StoreDetailInfo". Each row opens a child activity. onActivityResult then either
 * chains album → cropper → upload for images, or sends an updateStore request for the name or
 * notice. The static pendingRequest records which edit is in progress, so when resultHandler gets
 * success code 256 it knows which StoreInfo field to update, both locally and in AccountManager. A
 * city choice only updates the label, because CityListActivity saves the city itself. Leaving by
 * the back key ends with RESULT_OK.
 */
package com.mivaro.mobile.microshop.ui.mystore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.ablumloader.ImageInfo.SingleImageInfo;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.config.AppConfig;
import com.mivaro.mobile.im.clerk.ui.me.AblumRecentActivity;
import com.mivaro.mobile.im.clerk.ui.me.CropperActivity;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.imageloader.BitmapIo;
import com.mivaro.mobile.imageloader.CircleImageView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.request.store.StoreRequest;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.util.StringUtil;

import java.io.File;
import java.util.List;

public class StoreDecorateActivity extends BaseStoreActivity implements
        View.OnClickListener {
    /**
     * Static, so it is shared by all instances. Its starting value of -1 matches no case in
     * resultHandler, so a success that arrives before any edit changes nothing.
     */
    static int pendingRequest = -1;
    /**
     * Hold the edited name and notice until the server confirms. Only then are they copied into
     * storeInfo and shown.
     */
    String pendingName = "", pendingNotice = "";
    private Bitmap cachedBitmap;
    CircleImageView headImage;
    StoreInfo storeInfo;
    TextView nameText, noticeText;
    private RelativeLayout headLayout, backgroundLayout, noticeLayout, nameLayout, cityLayout;
    private TextView backgroundText, cityText;
	private String currentCity;

    /**
     * Every reply hides the progress indicator first. 256 applies the edit named by
     * pendingRequest. 257 and 258 both show the same "server busy" toast, and storeInfo is left as
     * it was.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            hideProgress();
            switch (msg.what) {
                case 256:
                    switch (pendingRequest) {
                        case 1088:
                            // Decodes the fixed clerk_photo2.jpg under AppConfig.imageDir, not the
                            // path returned by the cropper, and stores that same path as
                            // wdHeadUrl.
                            headImage.setImageBitmap(BitmapFactory.decodeFile(String.valueOf(AppConfig.imageDir
                                    + "/clerk_photo2.jpg")));
                            storeInfo.wdHeadUrl = String.valueOf(AppConfig.imageDir
                                    + "/clerk_photo2.jpg");
                            AccountManager.getStoreInfo().setWdHeadUrl(
                                    storeInfo.wdHeadUrl);
                            break;
                        // For the background, only the stored path is updated; no view changes
                        // here.
                        case 544:
                            storeInfo.wdImg = String.valueOf(AppConfig.imageDir
                                    + "/clerk_photo.jpg");
                            AccountManager.getStoreInfo().setWdImg(
                                    storeInfo.wdImg);
                            break;
                        case 1:
                            storeInfo.wdName = pendingName;
                            nameText.setText(storeInfo.wdName);
                            AccountManager.getStoreInfo().setWdName(
                                    storeInfo.wdName);
                            break;
                        case 272:
                            // An empty notice is saved as it is but shown as "未填写".
                            storeInfo.wdNotice = pendingNotice;
                            AccountManager.getStoreInfo().setWdNotice(
                                    storeInfo.wdNotice);
                            if (TextUtils.isEmpty(storeInfo.wdNotice))
                                noticeText.setText("未填写");
                            else
                                noticeText.setText(storeInfo.wdNotice);
                            break;
                    }
                    break;
                case 257:
                    Toast.makeText(StoreDecorateActivity.this, "老板，服务器繁忙~", Toast.LENGTH_SHORT).show();
                    break;
                case 258:
                    Toast.makeText(StoreDecorateActivity.this, "老板，服务器繁忙~", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Sets RESULT_OK with an intent pointing at StoreDetailActivity and closes this screen, so the
     * caller can reload store details.
     */
    private void returnToDetail() {
        Intent intent = new Intent();
        intent.setClass(this, StoreDetailActivity.class);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        // A missing extra leaves storeInfo null. In that case nothing is bound and the rows keep
        // their layout defaults.
        storeInfo = (StoreInfo) getIntent().getSerializableExtra(
                "StoreDetailInfo");
        if (storeInfo != null && storeInfo != null) {
            imageDisplayer.setDefaultImage(R.drawable.avatar_defult_friends);
            // Paths that StringUtil treats as local are decoded straight from the file. Any other
            // path goes through imageDisplayer with the default avatar as a placeholder.
            if (StringUtil.isLocalPath(storeInfo.wdHeadUrl))
                headImage.setImageBitmap(BitmapFactory
                        .decodeFile(storeInfo.wdHeadUrl));
            else
                imageDisplayer.displayImage(headImage, storeInfo.wdHeadUrl, true);
            nameText.setText(storeInfo.wdName);
            if (TextUtils.isEmpty(storeInfo.wdNotice))
                noticeText.setText("未填写");
            else
                noticeText.setText(storeInfo.wdNotice);
            // City fallback chain. If getCurrentCity returns empty and cityRecord is non-null, its
            // name is used. If both are missing, the label shows "南京市".
            currentCity = AccountManager.getCurrentCity();
            if (TextUtils.isEmpty(currentCity)) {
            	if (AccountManager.cityRecord != null) {
            		currentCity = AccountManager.cityRecord.getCityName();
            	}else {
            		currentCity = "南京市";
            	}
            }
            cityText.setText(currentCity);
            // Only whether wdImg is empty is shown: "默认封面" or "用户封面", never the image itself.
            if (TextUtils.isEmpty(storeInfo.wdImg))
                backgroundText.setText("默认封面");
            else
                backgroundText.setText("用户封面");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child that finishes without result data, such as a cancelled picker, causes no change.
        if (data == null)
            return;
        switch (requestCode) {
            // background picked from album, crop it
            case 68:
                List<SingleImageInfo> bitmaplist = data
                        .getParcelableArrayListExtra("CheckedItems");
                // Only the first checked album item is used. Flag 0 sends the crop to request 544,
                // which is the background upload below.
                SingleImageInfo info = bitmaplist.get(0);
                Bundle bundle = new Bundle();
                bundle.putString("ImageUri", info.ablum);
                bundle.putInt("flag", 0);
                startActivityForResult(
                        new Intent(this, CropperActivity.class)
                                .putExtras(bundle),
                        544);
                break;
            // head portrait picked from album, crop it
            case 136:
                List<SingleImageInfo> bitmaplist2 = data
                        .getParcelableArrayListExtra("CheckedItems");
                SingleImageInfo info2 = bitmaplist2.get(0);
                Bundle bundle2 = new Bundle();
                bundle2.putString("ImageUri", info2.ablum);
                // Flag 1 with request 1088 means the cropped image comes back to case 1088 and is
                // uploaded as the head image.
                bundle2.putInt("flag", 1);
                startActivityForResult(
                        new Intent(this, CropperActivity.class)
                                .putExtras(bundle2),
                        1088);
                break;
            case 1088:
                // pendingRequest is set before the upload so resultHandler can tell which field
                // succeeded. Arguments by position across the calls here are head image,
                // background, notice and name; here only the first is non-null.
                pendingRequest = 1088;
                String newPortraitPath = data.getExtras().getString("path");
                File portraitImg = new File(newPortraitPath);
                if (NetworkUtil.isNetworkAvailable(this)) {
                    showProgress("");
                    new StoreRequest(resultHandler).updateStore(portraitImg,
                            null, null, null);
                } else {
                    showToast(getString(R.string.please_check_your_network));
                }
                break;
            case 544:
                // Same flow as the head image, but the cropped file goes in the second
                // (background) slot of updateStore.
                pendingRequest = 544;
                String newBgrPath = data.getExtras().getString("path");
                File bgrImg = new File(newBgrPath);
                if (NetworkUtil.isNetworkAvailable(this)) {
                    showProgress("");
                    new StoreRequest(resultHandler).updateStore(null, bgrImg,
                            null, null);
                } else {
                    showToast(getString(R.string.please_check_your_network));
                }
                break;
            case 17:
                // The name editor and the notice editor both return under request code 17. The
                // pendingRequest set in onClick (1 or 272) decides which value is read and sent.
                switch (pendingRequest) {
                    case 1:
                        pendingName = data.getStringExtra("StoreName");
                        if (NetworkUtil.isNetworkAvailable(this)) {
                            new StoreRequest(resultHandler)
                                    .updateStore(null, null, null,
                                            pendingName);
                        } else {
                            showToast(getString(R.string.please_check_your_network));
                        }
                        break;
                    case 272:
                        pendingNotice = data.getStringExtra("StoreNotice");
                        if (NetworkUtil.isNetworkAvailable(this)) {
                            new StoreRequest(resultHandler)
                                    .updateStore(null, null, pendingNotice,
                                            null);
                        } else {
                            showToast(getString(R.string.please_check_your_network));
                        }
                        break;
                }
                break;
            case 34:
            	// Only the label changes here. CityListActivity has already saved the city through
            	// AccountManager before returning "city".
            	String newCityName = data.getStringExtra("city");
            	cityText.setText(newCityName);
            	break;
            
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // The head and background rows open the same album picker. Only the request code (136
            // or 68) decides which crop-and-upload chain follows.
            case R.id.store_decorate_head_layout:

                intent = new Intent(StoreDecorateActivity.this,
                        AblumRecentActivity.class);
                intent.putExtra("chat_tag", true);
                startActivityForResult(intent,
                        136);
                break;
            case R.id.store_decorate_background_layout:
                intent = new Intent(StoreDecorateActivity.this,
                        AblumRecentActivity.class);
                intent.putExtra("chat_tag", true);
                startActivityForResult(intent,
                        68);
                break;
            case R.id.store_decorate_name_layout:
                intent = new Intent(StoreDecorateActivity.this,
                        InfoEditActivity.class);
                // skip_flag tells InfoEditActivity which field is being edited, and the current
                // value is passed in so it can be pre-filled.
                intent.putExtra("skip_flag", 1);
                intent.putExtra("StoreName", storeInfo.wdName);
                pendingRequest = 1;
                startActivityForResult(intent, 17);
                break;
            case R.id.store_decorate_notice_layout:
                intent = new Intent(StoreDecorateActivity.this,
                        InfoEditActivity.class);
                intent.putExtra("skip_flag", 272);
                intent.putExtra("StoreNotice", storeInfo.wdNotice);
                pendingRequest = 272;
                startActivityForResult(intent, 17);
                break;
			case R.id.store_decorate_city_layout:
                intent = new Intent(StoreDecorateActivity.this,
                        CityListActivity.class);
                intent.putExtra("skip_flag", 34);
                // Refreshes currentCity from AccountManager and passes it as "cityName", which
                // CityListActivity shows as its title.
                currentCity = AccountManager.getCurrentCity();
                intent.putExtra("cityName", currentCity);
                pendingRequest = 34;
                startActivityForResult(intent, 34);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_decorate);
    }

    @Override
    protected void findViews() {
        // Each editable row registers this activity as its click listener, and onClick dispatches
        // by view id.
        super.findViews();
        setTitle2("店铺信息");
        setPageName("店铺信息");
        headImage = (CircleImageView) findViewById(R.id.store_decorate_head);
        headLayout = (RelativeLayout) findViewById(R.id.store_decorate_head_layout);
        headLayout.setOnClickListener(this);
        noticeText = findTextView(R.id.store_decorate_notice);
        noticeLayout = (RelativeLayout) findViewById(R.id.store_decorate_notice_layout);
        noticeLayout.setOnClickListener(this);
        nameText = findTextView(R.id.store_decorate_name);
        nameLayout = (RelativeLayout) findViewById(R.id.store_decorate_name_layout);
        nameLayout.setOnClickListener(this);
        cityText = findTextView(R.id.store_decorate_city);
        cityLayout = (RelativeLayout) findViewById(R.id.store_decorate_city_layout);
        cityLayout.setOnClickListener(this);
        backgroundText = findTextView(R.id.store_decorate_bg);
        backgroundLayout = (RelativeLayout) findViewById(R.id.store_decorate_background_layout);
        backgroundLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapIo.recycle(cachedBitmap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets RESULT_OK through returnToDetail before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToDetail();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initManagers() {
        returnToDetail();
    }
}
