/*
 * Feedback form screen where the user picks a feedback type from a server-loaded grid, types
 * content against a live character counter, attaches images or a video, chooses an identity with a
 * matching contact field, and submits. onCreate builds the views, registers a local broadcast
 * receiver and requests the type list. The network processors post their results to MyHandler,
 * which forwards them to handleMessage to fill the type grid or, after a successful submit, reset
 * the form and open the my-feedback page. Attachments pass a permission check first, then arrive
 * from the picker or camera through onActivityResult and from the video recorder through the
 * broadcast, and land in the attachment adapter. Switching identity swaps the contact field
 * between phone and employee number and keeps the hidden value in mContactContent.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.FeedbackAttachmentAdapter;
import com.mivaro.mobile.yunxin.activity.adapter.FeedbackTypeAdapter;
import com.mivaro.mobile.yunxin.base.PreviewUtils;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXCommunicationReceiver;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackAttachmentEntity;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackTypeListEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.feedback.RecognizeVoiceDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.feedback.SelectAttachmentDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.Bimp;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageItem;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.SystemPhotoSelector;
import com.mivaro.mobile.yunxin.ui.network.logical.FeedbackSubmitProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.FeedbackTypeProcessor;
import com.mivaro.mobile.yunxin.ui.permissionhelper.YXPermissionHelperCreater;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.IPictureResultContract;
import com.mivaro.mobile.yunxin.ui.utils.OpenCameraUtils;
import com.mivaro.mobile.yunxin.ui.utils.ToastUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.CameraHelper;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈填写页面
 */
public class FeedbackActivity extends SuningBaseActivity implements DialogInterface.OnShowListener, View.OnClickListener, FeedbackAttachmentAdapter.OnOperateListener, FeedbackTypeAdapter.OnItemClickListener, IPictureResultContract.PictureResultListener {

    private static final String TAG = "FeedbackActivity";
    /**
     * Broadcast action whose "path" extra names a recorded video; the receiver registered in
     * initReceiver turns it into a video attachment.
     */
    public static final String INTENT_ACTION_RECORD_SUCCESS = "intent.action.video.record.success";
    /**
     * Only used as the denominator of the counter text built in buildInputFeedbackContentLength.
     */
    private static final int FEEDBACK_CONTENT_MAX_LENGTH = 500;
    /**
     * Request code for the album picker opened on API above 19; onActivityResult matches it to
     * route results to onActivityResultForSelectImage.
     */
    public static int REQUEST_CODE_IMAGE_SELECT = 11;

    /**
     * Created in the constructor, so it exists before onCreate, when the type-list processor is
     * given it.
     */
    private MyHandler mHandler;

    /**
     * Created lazily by doRecognizeVoice and reused afterwards.
     */
    private RecognizeVoiceDialogHelper mRecognizeVoiceDialog;
    /**
     * Created on the first call to onShowSelectAttachmentDialog and reused, so its click listener
     * is attached only once.
     */
    private SelectAttachmentDialogHelper mSelectAttachmentDialog;

    private FeedbackTypeAdapter mFeedbackTypeAdapter;
    private EditText mFeedbackContent;
    private TextView mFeedbackContentLength;
    private FeedbackAttachmentAdapter mFeedbackAttachmentAdapter;

    /**
     * Together with the next two tabs, selectIdentifyType sets exactly one of them selected.
     */
    private TextView mIdentityMember;
    private TextView mIdentityShareholder;
    private TextView mIdentityEmployee;

    private TextView mContactTitle;
    private EditText mContactContentView;

    /**
     * Starts as MEMBER; decides how doSubmit validates the contact text and which identity value
     * is sent.
     */
    private Identity mCurrentIdentify;
    /**
     * Holds the contact text of the other field kind (phone or employee number) while it is
     * hidden; selectIdentifyType swaps it with the visible text when switching to or from
     * EMPLOYEE.
     */
    private String mContactContent;
    /**
     * Only created by doImage on API 19 and lower, so onActivityResult checks it for null.
     */
    private OpenCameraUtils mOpenCameraUtils;
    /**
     * Registered in initReceiver and unregistered in onDestroy.
     */
    private YXCommunicationReceiver mPsReveicer;

    /**
     * Sets defaults before onCreate; the handler keeps only a weak reference to this activity.
     */
    public FeedbackActivity() {
        mHandler = new MyHandler(this);
        mCurrentIdentify = Identity.MEMBER;
        mContactContent = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yx_activity_feedback, true);

        findViewById(R.id.base_view_header).setBackgroundResource(android.R.color.white);
        LinearLayout back = (LinearLayout) findViewById(R.id.btn_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.feedback_suggest));

        TextView tv = (TextView) findViewById(R.id.tx_title_calcel);
        tv.setVisibility(View.VISIBLE);
        tv.setText(getString(R.string.feedback_my));
        tv.setOnClickListener(this);

        // Must run before anything touches mFeedbackTypeAdapter, because this call creates it;
        // handleMessage, clearPage and doSubmit all use it.
        initFeedbackTypeList();

        mFeedbackContent = (EditText) findViewById(R.id.feedback_content);
        mFeedbackContentLength = (TextView) findViewById(R.id.feedback_content_length);
        mFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When filterSpecialCharacter returns something different from what was typed, the
                // field is rewritten and the cursor moved to the end; setText fires this watcher
                // again with the filtered text.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    String contents = StringUtils.filterSpecialCharacter(s.toString());
                    if (!s.toString().equals(contents)) {
                        mFeedbackContent.setText(contents);
                        mFeedbackContent.setSelection(contents.length());
                    }
                    // Both branches refresh the counter, so deleting all text shows "0/500".
                    mFeedbackContentLength.setText(buildInputFeedbackContentLength());
                } else {
                    mFeedbackContentLength.setText(buildInputFeedbackContentLength());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the counter before any typing, so it starts at "0/500".
        mFeedbackContentLength.setText(buildInputFeedbackContentLength());

        RecyclerView feedbackAttachment = (RecyclerView) findViewById(R.id.feedback_attachment);
        // Attachments are laid out as a single horizontal strip.
        feedbackAttachment.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mFeedbackAttachmentAdapter = new FeedbackAttachmentAdapter();
        mFeedbackAttachmentAdapter.setOnOperateListener(this);
        feedbackAttachment.setAdapter(mFeedbackAttachmentAdapter);

        mIdentityMember = (TextView) findViewById(R.id.identity_member);
        mIdentityShareholder = (TextView) findViewById(R.id.identity_shareholder);
        mIdentityEmployee = (TextView) findViewById(R.id.identity_employee);
        mIdentityMember.setOnClickListener(this);
        mIdentityShareholder.setOnClickListener(this);
        mIdentityEmployee.setOnClickListener(this);

        mContactTitle = (TextView) findViewById(R.id.contact_title);
        mContactContentView = (EditText) findViewById(R.id.contact_content);

        findViewById(R.id.submit).setOnClickListener(this);

        // Applies the default MEMBER state to the tabs, contact label, hint and 11-character
        // filter; since mCurrentIdentify is already MEMBER, no contact text is swapped.
        selectIdentifyType(mCurrentIdentify);
        initReceiver();
        // The response comes back through mHandler into handleMessage.
        requestFeedbackTypeList();
    }

    /**
     * Listens for local broadcasts: any action other than record-success closes the page through
     * back(), and the only other action registered is the conflict action below.
     */
    private void initReceiver() {
        mPsReveicer = new YXCommunicationReceiver(new YXCommunicationReceiver.CommunicationReceiverListener() {
            @Override
            public void onReceiver(String action, Intent intent) {
                if (TextUtils.isEmpty(action) || !INTENT_ACTION_RECORD_SUCCESS.equals(action)) {
                    back();
                } else { //录小视频成功
                    // The recorder sends the saved video file path in the "path" extra.
                    File tmpFile = new File(intent.getStringExtra("path"));
                    onActivityForResultForVideoComplete(tmpFile);
                }
            }
        });
        IntentFilter mPsIfilter = new IntentFilter();
        mPsIfilter.addAction("intent.action.message.conflict");
        mPsIfilter.addAction(INTENT_ACTION_RECORD_SUCCESS);
        LocalBroadcastManager.getInstance(that).registerReceiver(mPsReveicer, mPsIfilter);
    }

    @Override
    public String getStatisticsTitle() {
        return "意见反馈填写页面";
    }

    /**
     * Results that are not RESULT_OK are ignored. Album results carrying REQUEST_CODE_IMAGE_SELECT
     * go to onActivityResultForSelectImage. Everything else is handed to SystemPhotoSelector for
     * the camera case. On API 19 and lower, the low-version album request is also passed to
     * OpenCameraUtils, which reports back through showPicture or onPictureFail.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_IMAGE_SELECT && data != null) { // 4.4以上选择图片
            onActivityResultForSelectImage(data);
        } else { // 照相
            onActivityResultForCamera(data, requestCode, resultCode);

            if (Build.VERSION.SDK_INT <= 19) {
                if (requestCode == OpenCameraUtils.REQUEST_CODE_ALBUM_LOW_VERSION && data != null) {
                    if (mOpenCameraUtils != null) {
                        mOpenCameraUtils.onPictureResultForActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    /**
     * Detaches this activity from the adapter and unregisters the receiver; nulling the field
     * keeps a second call from unregistering it again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mFeedbackAttachmentAdapter.setOnOperateListener(null);
        if (mPsReveicer != null) {
            LocalBroadcastManager.getInstance(that).unregisterReceiver(mPsReveicer);
            mPsReveicer = null;
        }
    }

    /**
     * Routes clicks by view id; submit records a click event before validating in doSubmit.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tx_title_calcel) {
            enterMyFeedbackPage();
        } else if (id == R.id.identity_member) {
            selectIdentifyType(Identity.MEMBER);
        } else if (id == R.id.identity_shareholder) {
            selectIdentifyType(Identity.SHAREHOLDER);
        } else if (id == R.id.identity_employee) {
            selectIdentifyType(Identity.EMPLOYEE);
        } else if (id == R.id.submit) {
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "aHspLKaAAA$@$00z1z8d$@$4");
            doSubmit();
        }
    }

    /**
     * The content field's hint follows the selected type's extra1 and is cleared when that value
     * is empty.
     */
    @Override
    public void onItemClick(FeedbackTypeListEntity.FeedbackTypeEntity typeEntity) {
        if (typeEntity == null) {
            return;
        }
        if (TextUtils.isEmpty(typeEntity.getExtra1())) {
            mFeedbackContent.setHint("");
        } else {
            mFeedbackContent.setHint(typeEntity.getExtra1());
        }
    }

    /**
     * The dialog maps each choice to a click event and then to a permission-gated flow; whether a
     * video option is offered depends on the flag passed in by the adapter.
     */
    @Override
    public void onShowSelectAttachmentDialog(boolean isSupportTakeVideo) {
        if (mSelectAttachmentDialog == null) {
            mSelectAttachmentDialog = new SelectAttachmentDialogHelper(this);
            mSelectAttachmentDialog.setOnClickListener(new SelectAttachmentDialogHelper.OnClickListener() {
                @Override
                public void onClick(SelectAttachmentDialogHelper.ClickEvent event) {
                    switch (event) {
                        case TAKE_PHOTO:
                            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "aHspLKaAAA$@$00z1z8d$@$1");
                            takePhoto();
                            break;
                        case SELECT_IMAGE:
                            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "aHspLKaAAA$@$00z1z8d$@$2");
                            selectImage();
                            break;
                        case TAKE_VIDEO:
                            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "aHspLKaAAA$@$00z1z8d$@$3");
                            takeVideo();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        mSelectAttachmentDialog.showDialog(isSupportTakeVideo);
    }

    @Override
    public void previewImage(ArrayList<String> data, int index) {
        PreviewUtils.previewImage(this, data, index);
    }

    /**
     * Opens the preview only while this screen is resumed and not finishing.
     */
    @Override
    public void previewVideo(String videoUrl) {
        if (!isFinishing() && isMyResumed()) {
            PreviewUtils.previewVideo(this, videoUrl);
        }
    }

    /**
     * Saves a copy of the picture at localPath scaled to 72dp, for example 216px on a density-3
     * screen, under a name built from the current milliseconds plus ".png". When no file comes
     * back, nothing is added.
     */
    @Override
    public void showPicture(Bitmap bitmap, String localPath) {
        File file = PictureUtils.saveBitMapToFile(localPath, DimenUtils.dip2px(that, 72.0F), DimenUtils.dip2px(that, 72.0F), System.currentTimeMillis() + ".png");
        if (file != null) {
            FeedbackAttachmentEntity feedbackAttachmentEntity = new FeedbackAttachmentEntity("", "", file.getAbsolutePath(), "");
            mFeedbackAttachmentAdapter.addItem(feedbackAttachmentEntity, FeedbackAttachmentAdapter.ItemType.IMAGE);
            mFeedbackAttachmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPictureFail() {
        ToastUtils.showToast(this, R.string.feedback_select_image_fail);
    }

    /**
     * Messages are dropped while the activity is finishing. The type-list message fills the grid
     * only when it carries at least one entry. The submit message always hides the loading view
     * shown by doSubmit; its obj is a success flag, and only on true is the form reset and the
     * my-feedback page opened.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (isFinishing()) {
            return;
        }
        if (458864 == msg.what) {
            FeedbackTypeListEntity typeListEntity = (FeedbackTypeListEntity) msg.obj;
            if (typeListEntity == null || typeListEntity.getResData() == null || typeListEntity.getResData().size() <= 0) {
                return;
            }
            mFeedbackTypeAdapter.setData(typeListEntity.getResData());
            mFeedbackTypeAdapter.notifyDataSetChanged();
        } else if (458865 == msg.what) { // 提交反馈
            hideInnerLoadView();
            if ((boolean) msg.obj) {
                clearPage();
                enterMyFeedbackPage();
            }
        }
    }

    /**
     * Runs once the voice dialog is visible, so recording starts only after it is on screen.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (mRecognizeVoiceDialog != null) {
            mRecognizeVoiceDialog.showRecordVoice(FeedbackActivity.this);
        }
    }

    /**
     * Restores the form to its initial state. The switch back to MEMBER comes before both contact
     * values are cleared: when leaving EMPLOYEE, that switch swaps the stored phone text into
     * view, and the later clears then empty both the visible field and mContactContent.
     */
    private void clearPage() {
        mFeedbackTypeAdapter.reset();
        mFeedbackContent.setText("");
        mFeedbackAttachmentAdapter.clearData();
        mFeedbackContentLength.setText(buildInputFeedbackContentLength());
        selectIdentifyType(Identity.MEMBER);
        mContactContentView.setText("");
        mContactContent = "";
    }

    /**
     * The processor posts its result to mHandler; see handleMessage.
     */
    private void requestFeedbackTypeList() {
        FeedbackTypeProcessor typeProcessor = new FeedbackTypeProcessor(this, mHandler);
        typeProcessor.request();
    }

    /**
     * Opened both from the header button and after a successful submit.
     */
    private void enterMyFeedbackPage() {
        Intent intent = new Intent(that, MyFeedbackActivity.class);
        startPluginActivity(intent);
    }

    /**
     * Asks for the microphone permission under request code 2701; only the first result is
     * checked, and recognition starts only when that result is a granted RECORD_AUDIO.
     */
    private void startRecognizeVoice() {
        YXPermissionHelperCreater.YunXinPermissionCallback callback = new YXPermissionHelperCreater.YunXinPermissionCallback() {
            @Override
            public void onPermissionResult(List<PermissionResult> results) {
                if (results == null || results.size() == 0) {
                    return;
                }
                PermissionResult mPermissionResult = results.get(0);
                if (mPermissionResult.isGranted()) {
                    if ("android.permission.RECORD_AUDIO".equals(mPermissionResult.getPermission())) {
                        doRecognizeVoice();
                    }
                }
            }

            @Override
            public void onDialogAgreeResult(boolean isAgree) {

            }
        };
        YXPermissionHelperCreater.getInstance().startCheckPermission(this, new String[]{"android.permission.RECORD_AUDIO"}, 2701, callback);

    }

    /**
     * Registers this activity as the dialog's show listener, so onShow starts recording; the
     * content cursor is hidden while the dialog is up.
     */
    public void doRecognizeVoice() {
        if (mRecognizeVoiceDialog == null) {
            mRecognizeVoiceDialog = new RecognizeVoiceDialogHelper(this);
            mRecognizeVoiceDialog.setOnShowListener(this);
        }
        mRecognizeVoiceDialog.showDialog();
        mFeedbackContent.setCursorVisible(false);
    }

    /**
     * Updates the tabs, contact label, hint and length limit: 8 characters for EMPLOYEE and 11
     * otherwise. Contact text is swapped only when crossing the EMPLOYEE boundary. For example,
     * going from MEMBER with a typed phone number to EMPLOYEE stores the phone number in
     * mContactContent and shows the previously stored employee number. Going from MEMBER to
     * SHAREHOLDER keeps the typed text as is.
     */
    private void selectIdentifyType(Identity type) {
        mIdentityMember.setSelected(Identity.MEMBER == type);
        mIdentityShareholder.setSelected(Identity.SHAREHOLDER == type);
        mIdentityEmployee.setSelected(Identity.EMPLOYEE == type);

        mContactTitle.setText(Identity.EMPLOYEE == type ? R.string.feedback_employee_number : R.string.feedback_phone_number);
        mContactContentView.setHint(Identity.EMPLOYEE == type ? R.string.feedback_employee_number_hint : R.string.feedback_phone_number_hint);
        mContactContentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Identity.EMPLOYEE == type ? 8 : 11)});

        if ((Identity.EMPLOYEE == type && Identity.EMPLOYEE != mCurrentIdentify) ||
                (Identity.EMPLOYEE != type && Identity.EMPLOYEE == mCurrentIdentify)) {
            String temp = mContactContentView.getText().toString();
            mContactContentView.setText(mContactContent);
            mContactContentView.setSelection(mContactContent.length());
            mContactContent = temp;
        }

        // Recorded after the swap check, which needs the previous identity.
        mCurrentIdentify = type;
    }

    /**
     * Builds text such as "12/500", where the current character count and slash ("12/") use the
     * darker color and "500" uses the lighter one.
     */
    private SpannableStringBuilder buildInputFeedbackContentLength() {
        String prefix = mFeedbackContent.length() + "/";
        String content = prefix + FEEDBACK_CONTENT_MAX_LENGTH;
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.yx_color_666666)), 0, prefix.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.yx_color_CCCCCC)), prefix.length(), content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Asks for storage read permission under request code 2704; only a granted
     * READ_EXTERNAL_STORAGE first result opens the picker.
     */
    private void selectImage() {
        YXPermissionHelperCreater.YunXinPermissionCallback callback = new YXPermissionHelperCreater.YunXinPermissionCallback() {
            @Override
            public void onPermissionResult(List<PermissionResult> results) {
                if (results == null || results.size() == 0) {
                    return;
                }
                PermissionResult mPermissionResult = results.get(0);
                if (mPermissionResult.isGranted()) {
                    if ("android.permission.READ_EXTERNAL_STORAGE".equals(mPermissionResult.getPermission())) {
                        SuningLog.d(TAG, "READ_EXTERNAL_STORAGE permissions is already available");
                        doImage();
                    }
                }
            }

            @Override
            public void onDialogAgreeResult(boolean isAgree) {

            }
        };
        YXPermissionHelperCreater.getInstance().startCheckPermission(that, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2704, callback);

    }

    public void doImage() {
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430603$@$143060300");
        // API 19 and lower use the system album through OpenCameraUtils. Its result comes back
        // through onActivityResult (REQUEST_CODE_ALBUM_LOW_VERSION) and then showPicture.
        if (Build.VERSION.SDK_INT > 19) {
            // Empties the shared static selection so the album starts fresh and
            // onActivityResultForSelectImage reads only this pick.
            if (Bimp.tempSelectBitmap != null) {
                Bimp.tempSelectBitmap.clear();
            }
            int count = mFeedbackAttachmentAdapter.getImageItemCount();
            // Requests only the free image slots out of three; with one image already attached,
            // the album allows 2, and at three nothing opens. Three matches the image URLs 0 to 2
            // read in doSubmit.
            if (count >= 0 && count < 3) {
                ActivityJumpUtils.goToAlbumActivityForResult(this, REQUEST_CODE_IMAGE_SELECT, 3 - count);
            }
        } else {
            if (mOpenCameraUtils == null) {
                mOpenCameraUtils = new OpenCameraUtils(that);
            }
            mOpenCameraUtils.setPictureResultListener(this);
            mOpenCameraUtils.openSystemPhotoAlbumforLowVersion();
        }
    }

    /**
     * Asks for camera permission under request code 2703; doCamera runs only when the first result
     * is a granted CAMERA.
     */
    private void takePhoto() {
        YXPermissionHelperCreater.YunXinPermissionCallback callback = new YXPermissionHelperCreater.YunXinPermissionCallback() {
            @Override
            public void onPermissionResult(List<PermissionResult> results) {
                if (results == null || results.size() == 0) {
                    return;
                }
                PermissionResult mPermissionResult = results.get(0);
                if (mPermissionResult.isGranted()) {
                    if ("android.permission.CAMERA".equals(mPermissionResult.getPermission())) {
                        doCamera();
                    }
                }
            }

            @Override
            public void onDialogAgreeResult(boolean isAgree) {

            }
        };
        YXPermissionHelperCreater.getInstance().startCheckPermission(this, new String[]{"android.permission.CAMERA"}, 2703, callback);

    }

    /**
     * The captured photo comes back through onActivityResult and then onActivityResultForCamera.
     */
    public void doCamera() {
        String fileName = SystemPhotoSelector.getTempJPGName("jpg");
        SystemPhotoSelector.getInstance().selectFromCamera(fileName, this);
    }

    /**
     * Asks for camera and microphone together under request code 2702; recording starts only when
     * the granted count equals the number of results, for example 2 of 2.
     */
    private void takeVideo() {
        YXPermissionHelperCreater.YunXinPermissionCallback callback = new YXPermissionHelperCreater.YunXinPermissionCallback() {
            @Override
            public void onPermissionResult(List<PermissionResult> results) {
                if (results == null || results.size() == 0) {
                    return;
                }
                int passCount = 0;
                for (PermissionResult result : results) {
                    if (result.isGranted()) {
                        passCount++;
                    }
                }
                if (passCount == results.size()) {
                    doVideo();
                }
            }

            @Override
            public void onDialogAgreeResult(boolean isAgree) {

            }
        };
        YXPermissionHelperCreater.getInstance().startCheckPermission(this, new String[]{"android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"}, 2702, callback);
    }

    /**
     * Checks camera hardware and voice permission again before opening the recorder; the recorder
     * reports back through the INTENT_ACTION_RECORD_SUCCESS broadcast.
     */
    public void doVideo() {
        if (CameraHelper.checkCameraHardware(that)
                && CameraHelper.checkVoicePermission(that)) {
            ActivityJumpUtils.goToVideoRecord(this);
        } else {
            ToastUtils.showToast(FeedbackActivity.this, "当您使用小视频时需要系统授权相机和麦克风访问权限");
        }
    }

    /**
     * The picked images are read from the shared static Bimp.tempSelectBitmap, not from the
     * intent, which is only null-checked. The compression flag is set from the send-original
     * choice for each item. The list is cleared afterwards so a later result cannot add the same
     * images again.
     */
    protected void onActivityResultForSelectImage(Intent data) {
        if (data == null) {
            return;
        }
        if (Bimp.tempSelectBitmap == null) {
            return;
        }

        int size = Bimp.tempSelectBitmap.size();
        if (size <= 0) {
            return;
        }

        for (int i = 0; i < size; i++) {
            ImageItem item = Bimp.tempSelectBitmap.get(i);
            PictureUtils.setIsCompress(!Bimp.isSendOribinal());
            FeedbackAttachmentEntity feedbackAttachmentEntity = new FeedbackAttachmentEntity("", "", item.getImagePath(), "");
            mFeedbackAttachmentAdapter.addItem(feedbackAttachmentEntity, FeedbackAttachmentAdapter.ItemType.IMAGE);
        }
        mFeedbackAttachmentAdapter.notifyDataSetChanged();
        Bimp.tempSelectBitmap.clear();
    }

    protected void onActivityResultForCamera(Intent data, int requestCode, int resultCode) {
        SystemPhotoSelector.getInstance().handlePhotoSelect(that, requestCode, resultCode, data, new SystemPhotoSelector.PhotoSelectCallback() {
            @Override
            public void handleResult(File file) {
                // Each file delivered by the selector becomes one image attachment.
                FeedbackAttachmentEntity feedbackAttachmentEntity = new FeedbackAttachmentEntity("", "", file.getAbsolutePath(), "");
                mFeedbackAttachmentAdapter.addItem(feedbackAttachmentEntity, FeedbackAttachmentAdapter.ItemType.IMAGE);
                mFeedbackAttachmentAdapter.notifyDataSetChanged();
            }
        });
    }

    protected void onActivityForResultForVideoComplete(File tmpFile) {
        if (tmpFile == null) {
            return;
        }
        // The thumbnail is expected next to the video with ".mp4" replaced by ".png", for example
        // dir/a.mp4 becomes dir/a.png. A name without ".mp4" leaves the thumbnail path equal to
        // the video path.
        String thumbnailPath = tmpFile.getParentFile().getAbsolutePath() + "/" + tmpFile.getName().replace(".mp4", ".png");
        FeedbackAttachmentEntity feedbackAttachmentEntity = new FeedbackAttachmentEntity("", "", tmpFile.getAbsolutePath(), thumbnailPath);
        mFeedbackAttachmentAdapter.addItem(feedbackAttachmentEntity, FeedbackAttachmentAdapter.ItemType.VIDEO);
        mFeedbackAttachmentAdapter.notifyDataSetChanged();
    }

    /**
     * Checks run in order: no login id returns silently, a missing type or blank content shows a
     * prompt, and EMPLOYEE requires exactly 8 digits, so "12345678" passes and "1234567" fails.
     * For other identities the contact is optional, but when given it must be 11 digits starting
     * with 1. The request then sends the trimmed content, up to three image URLs, the video and
     * its thumbnail, the identity value 1 to 3, and the contact text.
     */
    private void doSubmit() {
        String userId = DataBaseManager.getLoginId(this);
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        FeedbackTypeListEntity.FeedbackTypeEntity feedbackTypeEntity = mFeedbackTypeAdapter.getSelectedItem();
        if (feedbackTypeEntity == null) {
            ToastUtils.showToast(this, R.string.feedback_type_prompt);
            return;
        }

        if (TextUtils.isEmpty(mFeedbackContent.getText().toString().trim())) {
            ToastUtils.showToast(this, R.string.feedback_content_prompt);
            return;
        }

        String content = mContactContentView.getText().toString();
        if (Identity.EMPLOYEE == mCurrentIdentify) {
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast(this, R.string.feedback_employee_number_empty_prompt);
                return;
            } else if (!content.matches("^[0-9]{8}$")) {
                ToastUtils.showToast(this, R.string.feedback_employee_number_prompt);
                return;
            }
        } else {
            if (!TextUtils.isEmpty(content) && !content.matches("^1[0-9]{10}$")) {
                ToastUtils.showToast(this, R.string.feedback_phone_number_prompt);
                return;
            }
        }

        String imageUrl1 = mFeedbackAttachmentAdapter.getImageUrl(0);
        String imageUrl2 = mFeedbackAttachmentAdapter.getImageUrl(1);
        String imageUrl3 = mFeedbackAttachmentAdapter.getImageUrl(2);

        String videoUrl = mFeedbackAttachmentAdapter.getVideoUrl();
        String videoThumbUrl = mFeedbackAttachmentAdapter.getVideoThumbnailUrl();

        // Hidden again in handleMessage when the submit response arrives.
        displayInnerLoadView();

        FeedbackSubmitProcessor submitProcessor = new FeedbackSubmitProcessor(this, mHandler);
        submitProcessor.request(userId, feedbackTypeEntity.getDictKey(), mFeedbackContent.getText().toString().trim(),
                imageUrl1, imageUrl2, imageUrl3, videoUrl, videoThumbUrl,
                mCurrentIdentify.value, content);
    }

    /**
     * Sizes the type grid to the screen. For example, at 1080px width and density 3: the item
     * width is 273 and the left padding 33, so (1080 - 33) / 273 gives 3 columns, which are
     * clamped to 3..4. The gap is (1080 - 54 - 3 * 252) / 2 = 135, each item takes 252 + 135 =
     * 387, and the list width is set to 1161.
     */
    private void initFeedbackTypeList() {
        RecyclerView feedbackTypeList = (RecyclerView) findViewById(R.id.feedback_type_list);
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float scale = dm.density;
            //设置每个item应该占的宽度
            float itemWidth = 91.0F * scale;
            int numColumns;
            float leftPadding = 11.0F * scale;
            float rightPadding = 18.0F * scale;
            //计算当前屏幕的一行能容纳item的个数。
            numColumns = (int) ((dm.widthPixels - leftPadding) / itemWidth);
            // The clamp keeps numColumns at 3 or more, so the divisor numColumns - 1 below is
            // never zero.
            if (numColumns < 3) {
                numColumns = 3;
            } else if (numColumns > 4) {
                numColumns = 4;
            }
            //根据经验值调整item 占的宽度
            itemWidth = scale * 84.0F;
            //计算每个item之间的间隔数。
            int itemDivideWidth = (int) ((dm.widthPixels - rightPadding - numColumns * 84 * scale) / (numColumns - 1));
            //调整item占的宽度。
            itemWidth += itemDivideWidth;
            //设置一行总共占的宽度。
            feedbackTypeList.getLayoutParams().width = (int) (numColumns * itemWidth);
            feedbackTypeList.setLayoutManager(new GridLayoutManager(this, numColumns, RecyclerView.VERTICAL, false));
        } catch (Exception e) {
            // Any failure while measuring falls back to four columns.
            feedbackTypeList.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        } finally {
            // Runs in finally, so the adapter exists whether or not measuring succeeded.
            mFeedbackTypeAdapter = new FeedbackTypeAdapter();
            mFeedbackTypeAdapter.setOnItemClickListener(this);
            feedbackTypeList.setAdapter(mFeedbackTypeAdapter);
        }
    }

    /**
     * Holds the activity only weakly, so a pending request does not keep it alive; messages
     * arriving after it is collected are dropped. The no-argument Handler constructor binds to the
     * looper of the thread that creates the activity.
     */
    public static class MyHandler extends Handler {

        private final WeakReference mHandlerReference;

        public MyHandler(FeedbackActivity activity) {
            mHandlerReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FeedbackActivity theActivity = (FeedbackActivity) mHandlerReference.get();
            if (theActivity != null) {
                theActivity.handleMessage(msg);
            }
        }
    }

    /**
     * The numeric value is what doSubmit sends as the identity.
     */
    private enum Identity {
        MEMBER(1), SHAREHOLDER(2), EMPLOYEE(3);

        private int value;

        Identity(int value) {
            this.value = value;
        }

        /**
         * Looks up an identity by number and falls back to MEMBER for unknown numbers, so value(7)
         * returns MEMBER.
         */
        public static Identity value(int value) {
            for (Identity type : Identity.values()) {
                if (value == type.value) {
                    return type;
                }
            }
            return MEMBER;
        }
    }
}
