/*
 * Shows and edits the signed-in user's profile: avatar, nickname, wx number, QR code, and either a
 * tag row or a purview word list. Starting extras fill the screen. Each row opens an editor, and
 * the editor's result updates both the stored field and its view in onActivityResult. Avatar
 * changes run permission check, then camera or gallery, then a crop to headpic200.jpg, then
 * HeadUploader, which reports back through ActivityHandler as message 1701 or 1702. Network
 * results for the major query and for deleting info arrive in onNetResult, keyed by the task id
 * set when each task was created.
 */
package com.mivaro.mobile.microshop.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.mine.request.HeadUploader;
import com.mivaro.mobile.microshop.mine.request.DeletePersonalInfoTask;
import com.mivaro.mobile.microshop.mine.request.QuerySelectedMajorTask;
import com.mivaro.mobile.microshop.mine.bean.MajorBean;
import com.mivaro.mobile.microshop.mine.bean.MajorListBean;
import com.mivaro.mobile.microshop.mine.bean.PersonalInfoBean;
import com.mivaro.mobile.microshop.mine.ui.DeletePersonalInfoDialog;
import com.mivaro.mobile.microshop.mine.ui.SelectPictureDialog2;
import com.mivaro.mobile.microshop.mine.util.RomUtil;
import com.mivaro.mobile.microshop.mine.util.FilePathUtil;
import com.mivaro.mobile.microshop.pingou.adapter.StringListAdapter;
import com.mivaro.mobile.microshop.pingou.util.PinSearchUtil;
import com.mivaro.mobile.microshop.pingou.view.PinBlockView;
import com.mivaro.mobile.microshop.utils.ModuleCodeMessages;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on its own rows and the delete button, so a single onClick switch routes
 * every row tap.
 */
public class PersonalInformationActivity extends SuningActivity implements View.OnClickListener {

    private RelativeLayout headLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout purviewLayout;
    private RelativeLayout tagsLayout;
    private RelativeLayout wxNameLayout;
    private RelativeLayout wxCodeLayout;

    private TextView nicknameText;
    private TextView wxNumberText;
    private ImageView wxCodeImage;

    /**
     * Shows the selected words as blocks; they are filled through PinSearchUtil.bindArrayBlock
     * with pinAdapter, either from the major query or from the purview editor's result.
     */
    private PinBlockView purviewWordsView;  // 专属词条

    private CircleImageView headImage;
    private String nickname;
    private String wxNumber;
    private String wxCodeUrl;

    /**
     * Request codes 244 to 247 tell apart the four editor screens whose results come back to
     * onActivityResult; each value must differ from the others and from the image codes further
     * down.
     */
    private final int wxQrCodeRequest = 247;  // 微信二维码
    private final int wxNumberRequest = 246;  // 微信号
    private final int purviewRequest = 245;   // 专属词条
    private final int nicknameRequest = 244;  // 昵称
    /**
     * Holds the words currently shown, and is passed to the purview editor as "personal_word". The
     * major query or the editor's result replaces it; it starts empty rather than null.
     */
    private String[] selectedWords = new String[0]; // 已选词条

    private StringListAdapter pinAdapter;
    private TextView toBePerfectedText;
    private ImageView qrCodeImage;

    private Button deleteButton;

    /**
     * Created on the first avatar tap and then reused, so headOptionClickListener can dismiss the
     * same instance.
     */
    private SelectPictureDialog2 headDialog;
    private final int pickGalleryRequest = 243;

    private boolean isSpecialUser = false;

    /**
     * Gathers the permission names granted in the camera permission callback; it is cleared before
     * each request so that its size counts only the current answer.
     */
    List<String> selectedPermissions = new ArrayList<>();

    private String defaultState = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information, true);
        // From API 21 the status bar is painted white. From API 23 the layout extends under it
        // with dark status icons, which is why initViews pushes the header down by the status bar
        // height.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= 23) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderTitle(R.string.mine_personal_information);
        initViews();
        initData();
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    private void initViews() {
        // Needed only when the layout is drawn behind the status bar (API 23+); without the margin
        // the header would sit under the system icons.
        if (Build.VERSION.SDK_INT >= 23) {
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        headLayout = (RelativeLayout) findViewById(R.id.rv_personal_head_layout);
        nicknameLayout = (RelativeLayout) findViewById(R.id.rv_personal_nickname_layout);
        purviewLayout = (RelativeLayout) findViewById(R.id.rv_personal_exclusive_purview_layout);
        tagsLayout = (RelativeLayout) findViewById(R.id.rv_personal_tags_layout);
        wxNameLayout = (RelativeLayout) findViewById(R.id.rv_personal_wx_name_layout);
        wxCodeLayout = (RelativeLayout) findViewById(R.id.rv_personal_wx_code_layout);
        nicknameText = (TextView) findViewById(R.id.tv_personal_nickname_detail);
        wxNumberText = (TextView) findViewById(R.id.tv_personal_wx_number_detail);
        wxCodeImage = (ImageView) findViewById(R.id.img_personal_wx_code_pic);

        toBePerfectedText = (TextView) findViewById(R.id.tv_to_be_perfected);
        qrCodeImage = (ImageView) findViewById(R.id.iv_qr_code);
        qrCodeImage.setImageResource(R.mipmap.icon_xiaotui_teacher);

        headImage = (CircleImageView) findViewById(R.id.img_personal_head);
        headImage.setBorderWidth(DensityUtils.dip2px(this, 1.0F));
        headImage.setBorderColor(getResources().getColor(R.color.color_e6e6e6));
        purviewWordsView = (PinBlockView) findViewById(R.id.bv_personal_exclusive_purview_words);
        // A single adapter is reused for every rebind of purviewWordsView, so the background and
        // text colour are set only here.
        pinAdapter = new StringListAdapter(this);
        pinAdapter.setBackgroundRes(R.drawable.pin_search_history_item_bg);
        pinAdapter.setTextColor(getResources().getColor(R.color.color_818181));
        deleteButton = (Button) findViewById(R.id.btn_delete_personal_info);

        // Under the A/B test the purview row is hidden, and the tag row follows the "tagOpenState"
        // switch, which defaults to "1" (visible). Without the test only the purview row shows.
        // initData uses the same flag to decide whether to query majors.
        if (AbTestManager.getInstance().isEnabled()) {
            if ("1".equals(SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("tagOpenState", "1"))) {
                tagsLayout.setVisibility(View.VISIBLE);
            } else {
                tagsLayout.setVisibility(View.GONE);
            }
            purviewLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.GONE);
            purviewLayout.setVisibility(View.VISIBLE);
        }

        headLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        purviewLayout.setOnClickListener(this);
        tagsLayout.setOnClickListener(this);
        wxNameLayout.setOnClickListener(this);
        wxCodeLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private void initData() {
        // The handler must exist before any upload starts, because uploadHeadImage passes this
        // field to HeadUploader; onCreate calls initData before the user can reach the avatar
        // dialog.
        handler = new ActivityHandler(this);
        Bundle bundle = getIntent().getExtras();
        String headimg = "";
        // Without extras every field stays at its default: nickname and wx values stay null, and
        // headimg stays at its initial value.
        if (bundle != null) {
            nickname = bundle.getString("nickname");
            headimg = bundle.getString("headurl");
            wxNumber = bundle.getString("wxNumber");
            wxCodeUrl = bundle.getString("wxCodeUrl");
        }

        if (TextUtils.isEmpty(nickname)) {
            nicknameText.setText(getString(R.string.act_mine_personal_information_set_nickname));
        } else {
            nicknameText.setText(nickname);
        }

        // The null check only skips loading when extras exist but have no "headurl" key; otherwise
        // the value goes straight to Meteor's loadImage for headImage.
        if (headimg != null) {
            Meteor.with(this).loadImage(headimg, headImage);
        }

        if (!TextUtils.isEmpty(wxNumber)) {
            wxNumberText.setText(wxNumber);
        }

        // The code image only marks whether a QR code URL exists; the URL itself is kept in
        // wxCodeUrl and handed to the QR editor.
        if (TextUtils.isEmpty(wxCodeUrl)) {
            wxCodeImage.setVisibility(View.GONE);
        } else {
            wxCodeImage.setVisibility(View.VISIBLE);
        }

        isSpecialUser = RomUtil.isCompatDevice();

        // Majors are only fetched when the purview row is visible, that is, when the A/B test is
        // off.
        if (!AbTestManager.getInstance().isEnabled()) {
            requestMajors();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called after the base class has handled the result; tasks are matched by the id given in
     * requestMajors (5579282) or requestDeleteInfo (5579287). Any other id is ignored.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // A null task or result gives no UI change at all.
        if (task != null && result != null) {
            switch (task.getId()) {
                // Result of requestMajors. On success with a non-empty list the tags are drawn; an
                // empty or null list shows the "to be perfected" placeholder instead of the word
                // blocks.
                case 5579282:
                    if (result.isSuccess()) {
                        // A successful call with no payload is reported as a business exception
                        // and leaves the UI as it is.
                        if (result.getData() == null) {
                            BusiExceptionUtil.reportBusiExceptionForClass(PersonalInformationActivity.class, task.getUrl(),
                                    "tk_mine_selectedmajor_data_space", "我的个人信息_我的标签_无数据");
                            return;
                        }
                        // A payload of another type is dropped without a report or any UI change.
                        if (!(result.getData() instanceof MajorListBean)) {
                            return;
                        }
                        List<MajorBean> majorList = ((MajorListBean) result.getData()).getMajorList();
                        if (majorList == null || majorList.size() == 0) {
                            toBePerfectedText.setVisibility(View.VISIBLE);
                            purviewWordsView.setVisibility(View.GONE);
                        } else {
                            showMajorTags(majorList);
                        }
                    } else {
                        // On failure the user gets a toast, the placeholder shows in place of the
                        // blocks, and the failure is reported under its own key.
                        displayToast(R.string.get_major_failed);
                        toBePerfectedText.setVisibility(View.VISIBLE);
                        purviewWordsView.setVisibility(View.GONE);
                        BusiExceptionUtil.reportBusiExceptionForClass(PersonalInformationActivity.class, task.getUrl(),
                                "tk_mine_selectedmajor_fail", "我的个人信息_我的标签_失败");
                    }
                    break;
                // Result of requestDeleteInfo. The bean's type says what was removed, and only
                // those views are refreshed from the values the server returns. A failed call has
                // no branch, so the user sees nothing.
                case 5579287:  // 删除信息
                    if (result.isSuccess()) {
                        if (result.getData() == null) {
                            return;
                        }
                        if (!(result.getData() instanceof PersonalInfoBean)) {
                            return;
                        }
                        PersonalInfoBean bean = (PersonalInfoBean) result.getData();
                        // Types 1 and 3 touch the avatar, for example type 3 refreshes both avatar
                        // and nickname. The avatar reloads only when the server sent a head image
                        // URL.
                        if ((1 == bean.getType() || 3 == bean.getType()) && bean.getHeadImg() != null) {
                            Meteor.with(this).loadImage(bean.getHeadImg(), headImage);
                        }
                        // Types 2 and 3 reset the nickname. The field is updated too, so the
                        // nickname editor opens with the new value; an empty name shows the "set
                        // nickname" prompt.
                        if ((2 == bean.getType() || 3 == bean.getType())) {
                            nickname = bean.getNickName();
                            if (TextUtils.isEmpty(bean.getNickName())) {
                                nicknameText.setText(getString(R.string.act_mine_personal_information_set_nickname));
                            } else {
                                nicknameText.setText(bean.getNickName());
                            }
                        }
                        // The completion toast is shown only when the bean arrived and had the
                        // expected type, whatever its type value.
                        displayToast("删除完成");
                    }
                    break;
            }
        }
    }

    /**
     * Copies each major's name into a new array, for example two majors give a two-element array
     * in list order. It stores the array as selectedWords, so the purview editor starts from the
     * server's list, then binds it to the block view.
     */
    private void showMajorTags(List<MajorBean> list) {
        String[] str = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            str[i] = list.get(i).getName();
        }
        selectedWords = str;
        PinSearchUtil.bindArrayBlock(str, purviewWordsView, pinAdapter, wordCallback);
    }

    /**
     * Queries the selected majors for the current user's customer number; the id 5579282 is what
     * routes the answer to the first case in onNetResult.
     */
    private void requestMajors() {
        QuerySelectedMajorTask task = new QuerySelectedMajorTask();
        task.setId(5579282);
        task.setMajorId(getUserService().getCustNum());
        executeNetTask(task);
    }

    private PinSearchUtil.PinBlockItemCallBack wordCallback = new PinSearchUtil.PinBlockItemCallBack() {
        @Override
        public void onItemClick(View view, int position, String word) {
        }
    };

    /**
     * The floating menu on this screen offers only the home and feedback entries, in that order.
     */
    @Override
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        List<SatelliteMenuActor> actors = new ArrayList<>();
        actors.add(getHomeMenu());
        actors.add(getFeedbackMenu());
        return actors;
    }

    /**
     * Every editor row passes its current value in a Bundle and starts for a result under its own
     * request code. The tag row uses plain startActivity, so nothing comes back from it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_personal_head_layout:  // 头像
                StatisticsTools.setClickEvent("103004002");
                // The dialog is built lazily with headOptionClickListener, which starts the camera
                // or gallery flow.
                if (headDialog == null) {
                    headDialog = new SelectPictureDialog2(PersonalInformationActivity.this, headOptionClickListener);
                }
                headDialog.show();
                break;
            case R.id.rv_personal_nickname_layout:  // 昵称
                StatisticsTools.setClickEvent("103004003");
                Intent nicknameIntent = new Intent();
                nicknameIntent.setClass(this, PersonalNickNameEditActivity.class);
                Bundle nicknameBundle = new Bundle();
                nicknameBundle.putString("personal_nickname", nickname);
                nicknameIntent.putExtras(nicknameBundle);
                startActivityForResult(nicknameIntent, nicknameRequest);
                break;
            case R.id.rv_personal_exclusive_purview_layout:  // 专属词条
                StatisticsTools.setClickEvent("103004004");
                Intent purviewIntent = new Intent();
                purviewIntent.setClass(this, PersonalExclusivePurviewWordsActivity.class);
                Bundle purviewBundle = new Bundle();
                purviewBundle.putStringArray("personal_word", selectedWords);
                purviewIntent.putExtras(purviewBundle);
                startActivityForResult(purviewIntent, purviewRequest);
                break;
            // No click event is sent for this row, unlike the avatar, nickname and purview rows.
            case R.id.rv_personal_tags_layout:  // 我的标签
                Intent tagIntent = new Intent(PersonalInformationActivity.this, PersonalTagsActivity.class);
                startActivity(tagIntent);
                break;
            case R.id.rv_personal_wx_name_layout: // 微信号
                Intent wxIntent = new Intent();
                wxIntent.setClass(this, PersonalWxNumberEditActivity.class);
                Bundle wxBundle = new Bundle();
                wxBundle.putString("personal_wx_number", wxNumber);
                wxIntent.putExtras(wxBundle);
                startActivityForResult(wxIntent, wxNumberRequest);
                break;
            case R.id.rv_personal_wx_code_layout: // 微信二维码
                Intent wxQrIntent = new Intent();
                wxQrIntent.setClass(this, PersonalWxQrCodeActivity.class);
                Bundle wxQrBundle = new Bundle();
                wxQrBundle.putString("personal_wx_qr_code", wxCodeUrl);
                wxQrIntent.putExtras(wxQrBundle);
                startActivityForResult(wxQrIntent, wxQrCodeRequest);
                break;
            case R.id.btn_delete_personal_info:
                showDeleteDialog();
                break;
        }
    }

    /**
     * Shows the confirmation dialog; the type the user picks there is passed unchanged to
     * requestDeleteInfo, and the same value comes back as the bean type in onNetResult.
     */
    private void showDeleteDialog() {
        DeletePersonalInfoDialog dialog = new DeletePersonalInfoDialog(this);
        dialog.show();
        dialog.setOnDeleteListener(new DeletePersonalInfoDialog.OnDeleteListener() {
            @Override
            public void onDelete(int type) {
                requestDeleteInfo(type);
            }
        });
    }

    /**
     * Loading type 1 is set on the task before execution; the id 5579287 sends the reply to the
     * delete case in onNetResult.
     */
    private void requestDeleteInfo(int type) {
        DeletePersonalInfoTask task = new DeletePersonalInfoTask();
        task.setLoadingType(1);
        task.setType(type);
        task.setId(5579287);
        executeNetTask(task);
    }

    /**
     * Handles both the editor results and the image pipeline: camera or gallery, then crop, then
     * upload. Only RESULT_OK and RESULT_CANCELED are acted on; other result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A missing extra returns early, leaving the old nickname in both the field and
                // the view.
                case nicknameRequest:
                    String newNickname = data.getStringExtra("intent_personal_edit_content");
                    if (newNickname == null) {
                        return;
                    }
                    nickname = newNickname;
                    nicknameText.setText(newNickname);
                    break;
                // Unlike the other editors, the new array is stored even when null or empty, and
                // then the placeholder replaces the blocks; a non-empty array is rebound and made
                // visible.
                case purviewRequest:
                    String[] purviewWords = data.getStringArrayExtra("intent_personal_words_content");
                    selectedWords = purviewWords;
                    if (purviewWords == null || purviewWords.length == 0) {
                        toBePerfectedText.setVisibility(View.VISIBLE);
                        purviewWordsView.setVisibility(View.GONE);
                    } else {
                        toBePerfectedText.setVisibility(View.GONE);
                        purviewWordsView.setVisibility(View.VISIBLE);
                        PinSearchUtil.bindArrayBlock(selectedWords, purviewWordsView, pinAdapter, wordCallback);
                    }
                    break;
                case wxNumberRequest:
                    String wxNum = data.getStringExtra("intent_personal_wx_number");
                    if (wxNum == null) {
                        return;
                    }
                    wxNumber = wxNum;
                    wxNumberText.setText(wxNum);
                    break;
                // A null extra means nothing changed, while an empty string clears the stored URL
                // and hides the code image.
                case wxQrCodeRequest:
                    String qrCode = data.getStringExtra("intent_personal_wx_qr_code");
                    if (qrCode == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(qrCode)) {
                        wxCodeImage.setVisibility(View.GONE);
                    } else {
                        wxCodeImage.setVisibility(View.VISIBLE);
                    }
                    wxCodeUrl = qrCode;
                    break;
                // Handled the same way as cropRequest: the cropped file is taken from the fixed
                // path and uploaded.
                case 241:
                    headImageFile = new File(getImageDirectory(), "headpic200.jpg");
                    uploadHeadImage(headImageFile);
                    break;
                // The camera wrote its photo to headpic.jpg (see openCamera), so data is not read
                // here. The file is wrapped as a content Uri and cropped to 200 x 200.
                case cameraRequest:  // 拍照
                    try {
                        Uri uri = FileProvider.getUriForFile(this, "com.mivaro.mobile.microshop.fileprovider", new File(getImageDirectory(), "headpic.jpg"));
                        cropPhotoWithSize(uri, 200, 200);
                    } catch (Exception e) {
                        displayToast(getString(R.string.act_mine_device_error_nopic));
                        SuningLog.e(this, e);
                    }
                    break;
                // The gallery returns the picked image's Uri in data; without data nothing
                // happens.
                case galleryRequest:  // 从相册
                    if (data == null) {
                        return;
                    }
                    try {
                        // Below API 24 the Uri is cropped directly. From API 24 it must resolve to
                        // a file path; otherwise the no-picture toast is shown. With a path, API
                        // 30+ crops the FileProvider Uri in-app, and API 24 to 29 still passes the
                        // original Uri to cropPhoto.
                        if (Build.VERSION.SDK_INT < 24) {
                            cropPhoto(data.getData());
                        } else {
                            if (FilePathUtil.getPath(this, data.getData()) != null) {
                                Uri realUri = FileProvider.getUriForFile(this, "com.mivaro.mobile.microshop.fileprovider", new File(FilePathUtil.getPath(this, data.getData())));
                                if (Build.VERSION.SDK_INT >= 30) {
                                    cropPhotoWithSize(realUri, 200, 200);
                                } else {
                                    cropPhoto(data.getData());
                                }
                            } else {
                                displayToast(getString(R.string.act_mine_device_error_nopic));
                            }
                        }
                    } catch (Exception e) {
                        displayToast(getString(R.string.act_mine_device_error_nopic));
                        SuningLog.e(this, e);
                    }
                    break;
                // Both crop paths write to headpic200.jpg, so the result is read from that path,
                // stored as headImageFile for showUploadResult, and uploaded.
                case cropRequest:
                    headImageFile = new File(getImageDirectory(), "headpic200.jpg");
                    uploadHeadImage(headImageFile);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling a crop restarts the pick from the same source: pickSource equal to
            // cameraRequest re-runs the camera permission flow, and any other value, such as the
            // gallery's 243, re-runs the gallery flow.
            if (requestCode == cropRequest || requestCode == 241) {
                if (pickSource == cameraRequest) {  // 相机
                    checkPermission(1);
                } else {
                    checkPermission(2);
                }
            }
        }
    }

    /**
     * 裁剪
     */
    public void cropPhoto(Uri data) {
        // Uses the system crop action for a square 200 x 200 JPEG written to headpic200.jpg and
        // returns under cropRequest. A null Uri does nothing.
        if (null == data) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        File tempFile = new File(getImageDirectory(), "headpic200.jpg");
        Uri uri = null;
        // From API 24 the source Uri is passed as-is with read and write grants. Below that, on
        // KitKat and later, it is resolved to a file path first; if no path is found the intent
        // carries no data.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = Uri.fromFile(tempFile);
            intent.setDataAndType(data, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(tempFile);
            // 如果是4.4及以上的系统使用这个方法处理图片 相册图片返回的不再
            // 是真实的Uri, 而是分装过的Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String selectedPath = FilePathUtil.getPath(this, data);
                if (!TextUtils.isEmpty(selectedPath)) {
                    intent.setDataAndType(Uri.fromFile(new File(selectedPath)),
                            "image/*");
                }
            } else {
                intent.setDataAndType(data, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // These extras apply on every API level: a 1:1 aspect, an output of 200 by 200 scaled up
        // when smaller, and JPEG format.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, cropRequest);
    }

    /**
     * Source 1 asks for CAMERA and source 2 for READ_EXTERNAL_STORAGE, each through
     * PermissionRequester with its own code pair; any other source does nothing. An exception
     * while requesting is only logged.
     */
    private void checkPermission(int source) {
        if (source == 1) {  // 拍照
            // Clearing first keeps the count for this request from including grants collected on
            // an earlier tap.
            selectedPermissions.clear();
            try {
                String[] request = {Manifest.permission.CAMERA};
                PermissionRequester permissionRequester = new PermissionRequester(this);
                PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
                permissionRequester.requestPermissionsWithCodeAlt(request, 12, 1, new SNPermissionCallBack() {
                    @Override
                    public void onPermissionResult(List<PermissionResult> list) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null) {
                                PermissionResult result = list.get(i);
                                if (result.isGranted()) {
                                    selectedPermissions.add(result.getPermissionName());
                                }
                            }
                        }
                        // The request names a single permission, so a size of exactly one means
                        // CAMERA was granted; anything else leaves the camera closed with no
                        // message.
                        if (selectedPermissions.size() == 1) {
                            openCamera();
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean b) {

                    }
                });
            } catch (Exception e) {
                SuningLog.e("PersonalInformationActivity", "checkSelfPermission:"+e.toString());
            }
        } else if (source == 2) {  // 相册
            try {
                // Only READ_EXTERNAL_STORAGE is requested, and selectedPermissions is not used on
                // this path.
                String[] request = {Manifest.permission.READ_EXTERNAL_STORAGE};
                PermissionRequester requester = new PermissionRequester(this);
                PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
                requester.requestPermissionsWithCodeAlt(request, 11, 2, new SNPermissionCallBack() {
                    @Override
                    public void onPermissionResult(List<PermissionResult> list) {
                        // The gallery opens once for each granted result; with one permission
                        // requested that is at most once.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null) {
                                PermissionResult result = list.get(i);
                                if (result.isGranted()) {
                                    openGallery();
                                }
                            }
                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean b) {

                    }
                });
            } catch (Exception e) {
                SuningLog.e("PersonalInformationActivity", "checkSelfPermission:"+e.toString());
            }
        }
    }

    /**
     * Code 1 is the camera request and code 2 the gallery request. Camera accepts one granted
     * result, or two when both are granted; gallery needs exactly one granted result. Any other
     * outcome shows the matching "cannot open" toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 1) {  // 拍照
            if (grantResults.length == 1
                    && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else if (grantResults.length == 2
                    && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                displayToast(getString(R.string.gallery_camera_open));
            }
        } else if (requestCode == 2) {  // 相册
            if (grantResults.length == 1 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                displayToast(getString(R.string.gallery_open));
            }
        }
    }

    /**
     * Codes for the image pipeline, kept apart from the editor codes 244 to 247 and from 241 and
     * 243.
     */
    private final int cameraRequest = 1001;  // 相机
    private final int galleryRequest = 1002;  // 相册
    private final int cropRequest = 1003;  // 裁剪
    /**
     * Set by openCamera or openGallery just before launching, and read only when a crop is
     * cancelled, to choose which source to reopen.
     */
    private int pickSource;  // 来源
    /**
     * Points to the cropped file while an upload is in flight; showUploadResult decodes it,
     * deletes it and resets it to null.
     */
    private File headImageFile;

    /**
     * Starts the permission flow for the chosen source, then closes the dialog. Any click on the
     * dialog, even one not on either button, closes it when it is showing.
     */
    private View.OnClickListener headOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_picture_selectfrom_camera) {
                checkPermission(1);
            } else if (view.getId() == R.id.btn_picture_selectfrom_storage) {
                checkPermission(2);
            }
            // headDialog is never null here, because this listener is only given to the dialog
            // that onClick created.
            if (headDialog.isShowing()) {
                headDialog.dismiss();
            }
        }
    };

    /**
     * 打开相机
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // Recorded before launching, so a later crop cancel knows to return to the camera.
            pickSource = cameraRequest;
            File file = new File(getImageDirectory(), "headpic.jpg");
            // From API 24 the output file goes to the camera app as a FileProvider content Uri
            // with read and write grants; earlier versions pass a file Uri. The camera result is
            // handled under cameraRequest.
            if (Build.VERSION.SDK_INT >= 24) {
                // 通过FileProvider创建一个content类型的Uri,进行封装
                Uri uri = FileProvider.getUriForFile(this, "com.mivaro.mobile.microshop.fileprovider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            startActivityForResult(intent, cameraRequest);
        } catch (Exception ex) {
            displayToast(getString(R.string.act_myebuy_camera_unabled));
            SuningLog.e(this, ex);
        }
    }

    /**
     * 打开相册选择图片
     */
    private void openGallery() {
        // pickSource gets 243 while the request code is galleryRequest (1002); the cancel branch
        // only checks whether pickSource equals cameraRequest, so any non-camera value leads back
        // to the gallery. A failure to launch is only printed.
        pickSource = pickGalleryRequest;
        Intent intent = new Intent();
        try {
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, galleryRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a fixed subfolder under the app's external Pictures directory. All three image
     * files (headpic.jpg, headpic200.jpg) live here, so camera, crop and upload agree on paths.
     */
    private File getImageDirectory() {
        File outFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                File.separator + "suning.ebuy/pin/pic/");
        // A failed mkdirs is only logged and the path is still returned; later file use then fails
        // in its caller's catch block.
        if (!outFile.exists() && !outFile.mkdirs()) {
            SuningLog.e("path file mkdirs fail");
        }
        return outFile;
    }

    /**
     * Chooses the crop screen for a given source Uri. Both branches write to headpic200.jpg and
     * return under cropRequest, so onActivityResult treats them the same.
     */
    private void cropPhotoWithSize(Uri uri, int outputX, int outputY) {
        // 部分机型及 Android 11 及以上使用应用内裁剪页
        if (Build.MODEL.startsWith("HUAWEI P") || Build.DEVICE.startsWith("hwp") || "Nexus 4".equals(Build.MODEL) || "mako".equals(Build.DEVICE)
                || Build.MODEL.startsWith("Coolpad") || Build.MODEL.contains("360") || Build.VERSION.SDK_INT >= 30) {
            // The in-app CropImageActivity gets the same 1:1 and output size extras plus JPEG
            // format. It is used for the listed device model and device name patterns, and always
            // from API 30.
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.setData(uri);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getImageDirectory(), "headpic200.jpg")));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, cropRequest);
        } else {
            //裁剪
            Intent intent = new Intent("com.android.camera.action.CROP");
            // The system crop only needs read access to the source, because its output goes to a
            // file Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getImageDirectory(), "headpic200.jpg")));
            startActivityForResult(intent, cropRequest);
        }
    }

    /**
     * 上传头像
     */
    private void uploadHeadImage(File file) {
        // The upload runs asynchronously for the current customer number; its outcome comes back
        // to handler as message 1701 or 1702.
        HeadUploader uploader = new HeadUploader(handler);
        uploader.uploadAsync(file, getUserService().getCustNum());
    }

    /**
     * Created in initData; it routes upload messages back to this activity.
     */
    private ActivityHandler handler;

    /**
     * Static, holding only a weak reference, so a pending upload does not keep a finished activity
     * alive.
     */
    private static class ActivityHandler extends Handler {

        WeakReference<PersonalInformationActivity> activityRef;

        ActivityHandler(PersonalInformationActivity mActivity) {
            activityRef = new WeakReference<PersonalInformationActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped.
            PersonalInformationActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleUploadMessage(msg);
            }
        }
    }

    // 1701: 上传成功, 1702: 上传失败
    private void handleUploadMessage(Message msg) {
        // A string attached to 1701 is shown to the user as text and the avatar is not refreshed;
        // with no string the avatar is updated from the local file. Any other message code is
        // ignored.
        switch (msg.what) {
            case 1701:
                if (msg.obj instanceof String) {
                    showUploadResult(true, msg.obj.toString());
                } else {
                    showUploadResult(true, "");
                }
                break;
            case 1702:
                showUploadResult(false, "");
                break;
        }
    }

    /**
     * On success with a message, only the message is shown. With no message, the cropped file is
     * decoded into headImage, removed, and a completion toast follows. On failure, the
     * "sn_tk_FirstGuildSwitch" value picks the text: "0", also the default, gives the plain
     * failure text, and any other value gives the under-review text.
     */
    private void showUploadResult(boolean result, String error) {
        if (result) {
            if (!TextUtils.isEmpty(error)) {
                displayToast(error);
            } else {
                // Without a current file, a success with no message shows nothing; this happens
                // when headImageFile was already reset by an earlier success.
                if (headImageFile != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(headImageFile.getAbsolutePath());
                    if (bitmap != null) {
                        headImage.setImageBitmap(bitmap);
                    }
                    // The local copy is removed once shown; if deleting fails it is only logged,
                    // and the field is cleared anyway.
                    if (!headImageFile.delete()) {
                        SuningLog.e("header image file delete fail");
                    }
                    headImageFile = null;
                    displayToast(R.string.micro_edit_completed);  // 编辑信息已完成
                }
            }
        } else {
            String sourceType = SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("sn_tk_FirstGuildSwitch", "0");
            if (TextUtils.equals("0", sourceType)) {
                displayToast(R.string.upload_picture_failed);  // 上传图片失败
            } else {
                displayToast(R.string.upload_picture_failed_under_review);  // 上传失败,图片正在审核中
            }
        }
    }

}
