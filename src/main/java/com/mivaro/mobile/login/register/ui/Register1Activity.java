/*
 * Runs the first registration step: the user enters a phone number and accepts the protocol. When
 * the server asks for it, the user also solves a picture code or a slider, and the page then sends
 * a SendSmsCodeTask and moves on to the next screen. On create it binds the views, reads the
 * slider and ad switches, starts task 101 to learn whether verification is required, and shows the
 * scheme dialog. The text watchers, the checkbox listener and the slider callback each set a
 * shared flag and call updateSubmitButton, which enables the button from those flags,
 * verifyRequired and slideVerifySwitch. onJsonResult routes a successful task 102 to
 * Register2Activity or GrabAuthActivity and maps each failure code to a dialog or toast, and
 * onActivityResult passes those screens' results back to the caller.
 */
package com.mivaro.mobile.login.register.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.view.header.HeaderBuilder;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.ActivityRouter;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.custom.ImageCodeController;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.login.register.request.CheckShowTask;
import com.mivaro.mobile.login.register.request.SendSmsCodeTask;
import com.mivaro.mobile.login.util.ClickFilter;
import com.mivaro.mobile.login.util.ResourceUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.view.DelImgView;

import java.util.regex.Pattern;

/**
 * - 验证用户名是否已经注册过
 *
 */
public class Register1Activity extends LoginBaseActivity implements OnClickListener {

    /**
     * 手机号输入框
     */
    private EditText phoneEdit;

    /**
     * 删除手机号按钮
     */
    private DelImgView phoneDeleteView;

    /**
     * 图片验证码输入框
     */
    private EditText picCodeEdit;

    /**
     * 删除图片验证码内容按钮
     */
    private DelImgView codeDeleteView;

    /**
     * 图片验证码图显示框
     **/
    private ImageCodeController picVerifyView;

    /**
     * 刷新验证码按钮
     */
    private ImageView refreshCodeView;

    /**
     * 验证码布局
     */
    private LinearLayout codeLayout;
    /**
     * 滑块
     */
    private SlidingButtonLayout slideLayout;
    /**
     * 注册按钮
     **/
    private Button submitButton;
    /**
     * 阅读协议选择框
     **/
    private CheckBox ruleCheckBox;
    /**
     * 服务协议
     **/
    private TextView linkText;
    /**
     * 联系客服动态
     */
    private TextView customerServiceView;

    /**
     * 用户意见反馈图标
     **/
    private ImageView adviseIcon;
    /**
     * 注册广告位，本地文字图片的父布局
     */
    private LinearLayout registerWordLayout;
    /**
     * 注册广告位，广告banner图
     */
    private ImageView adImage;

    /**
     * 用户手机号
     **/
    private String phoneNumber;

    /**
     * 手机号输入框是否已经输入
     **/
    private boolean phoneFilled = false;
    /**
     * 图片验证码输入框是否已经输入
     **/
    private boolean picCodeFilled = false;
    /**
     * 协议是否已经选中
     **/
    private boolean protocolChecked = true;
    /**
     * 是否需要验证码（图形或滑块）
     **/
    private Boolean verifyRequired = false;
    /**
     * 图片验证码输入
     **/
    private String picCode;
    /**
     * uuid
     **/
    private String uuid;

    /**
     * Verification string from the slider's drag callback. A null or empty value means the slider
     * is not completed, which keeps submit disabled in slider mode.
     */
    private String slideResult;
    /**
     * true:抢注弹窗中选择继续注册，进入抢注认证页
     **/
    private boolean skipGrab;

    /**
     * Shown as soon as the page opens. Its close callback finishes this activity.
     */
    private RegisterSchemeDialog schemeDialog;

    /**
     * Read once in loadSlideSwitch with a default of "0". It chooses between slider and picture
     * code only while verifyRequired is true.
     */
    private String slideVerifySwitch;//1滑块验证/0图形验证

    /**
     * 处理手机号输入内容
     */
    TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            // Only emptiness is tracked here. The eleven-digit format check happens in
            // submitPhone, so a partly typed number already enables the button.
            String number = editable.toString();
            phoneFilled = !TextUtils.isEmpty(number);
            updateSubmitButton();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    };

    /**
     * 处理图片验证码输入内容
     */
    TextWatcher picCodeWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            // This local shadows the picCode field. The field is filled from the edit text only in
            // requestRegister.
            String picCode = editable.toString();
            picCodeFilled = !TextUtils.isEmpty(picCode);
            updateSubmitButton();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    };

    /**
     * 当用户阅读协议选框被选中时，注册按钮可用；取消选中时提示阅读协议
     */
    CompoundButton.OnCheckedChangeListener protocolListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking records a click event. Unchecking shows a reminder toast, and the shared
            // update call then disables submit.
            if (isChecked) {
                protocolChecked = true;
                StatisticsTools.setClickEvent("1150205");
            } else {
                showToastRes(R.string.register_please_read_protocol);
                protocolChecked = false;
            }

            updateSubmitButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptionalHeader(R.layout.activity_register1, true);
        setActionViewVisible(false);
        setHeaderTitleRes(R.string.register_check_phone);

        // bindViews must run before initAdBanner and before any setVerifyMode call, because both
        // touch the bound views. requestCheckPhone only starts task 101, and its answer arrives
        // later in onJsonResult.
        bindViews();
        loadSlideSwitch();
        initAdBanner();
        requestCheckPhone();

        // The page name and layer values are set after the views and requests so that the
        // statistics data describes this step.
        getPageStatisticsData().setPageName(getPageStatisticsName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.layer4_register_phone));

        //打开页面时弹出注册弹框
        schemeDialog = new RegisterSchemeDialog(this);
        schemeDialog.setOnCloseListener(new RegisterSchemeDialog.OnCloseListener() {
            @Override
            public void onClose() {
                // The dialog is dismissed only if it is still showing and the activity is alive.
                // finish then runs in every case, so closing the dialog always leaves the
                // registration page.
                if (schemeDialog != null && schemeDialog.isShowing() && !isFinishing()) {
                    schemeDialog.dismiss();
                }
                finish();
            }
        });
        // Showing a dialog on an activity that is already finishing cannot attach it to a window,
        // hence the guard.
        if (!isFinishing()) {
            schemeDialog.show();
        }
    }


    @Override
    protected void setupHeader(HeaderBuilder builder) {
        super.setupHeader(builder);
        // This click event is recorded each time the header is set up, not when the icon is
        // tapped.
        StatisticsTools.setClickEvent("1030244");//问卷
        adviseIcon = builder.addIconAction(R.drawable.login_icon_questionnaire
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the survey page through ActivityRouter.openInBackground with
                        // a fixed URL.
                        new ActivityRouter(Register1Activity.this).openInBackground("http://survey.example/survey/express/d29mU0lT");
                    }
                });
        // Gives the icon-only action a spoken label for accessibility services.
        adviseIcon.setContentDescription(ResourceUtils.getString(R.string.logon_user_advise));
    }

    /**
     * - 加载滑块开关
     */
    private void loadSlideSwitch() {
        // When the switch is absent, the default "0" selects the picture code.
        slideVerifySwitch = SwitchManager.getInstance(this).getSwitchValue("regslideverify", "0");
    }

    /**
     * - 首页广告图片
     */
    private void initAdBanner() {
        String adSwitch = SwitchManager.getInstance(this).getSwitchValue("reghomeAd", "0");
        // Only the exact value "1" shows the banner image, which Meteor loads from the switch URL.
        // Any other value, including the default "0", shows the local text layout, so exactly one
        // of the two is visible.
        if ("1".equals(adSwitch)) {
            String REG_HOME_AD = SwitchManager.getInstance(this).getSwitchUrl("reghomeAd");
            Meteor.with(this).loadImage(REG_HOME_AD, adImage);
            registerWordLayout.setVisibility(View.GONE);
            adImage.setVisibility(View.VISIBLE);
        } else {
            registerWordLayout.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageStatisticsName() {
        return getString(R.string.page_register_statistic_step1);
    }

    /**
     * 初始化页面控件
     */
    private void bindViews() {
        registerWordLayout = (LinearLayout) findViewById(R.id.register_word);
        adImage = (ImageView) findViewById(R.id.register_ad);

        phoneEdit = (EditText) findViewById(R.id.phone);
        phoneDeleteView = (DelImgView) findViewById(R.id.img_delete);
        picCodeEdit = (EditText) findViewById(R.id.pic_verify_code_et);
        codeDeleteView = (DelImgView) findViewById(R.id.img_delete_check_code);
        refreshCodeView = (ImageView) findViewById(R.id.get_img_check_again);
        // Taps on refreshCodeView, submitButton, customerServiceView and the company entry all go
        // to this activity's onClick.
        refreshCodeView.setOnClickListener(this);
        codeLayout = (LinearLayout) findViewById(R.id.verification_code_layout);
        slideLayout = (SlidingButtonLayout) findViewById(R.id.register_sliding_layout);
        slideLayout.setOnFinishDragListener(new SlidingButtonLayout.OnFinshDragListener() {
            @Override
            public void onFinishDrag(String verifyCode) {
                StatisticsTools.setClickEvent("1030239");//滑动成功
                // Storing the code and re-evaluating the button is what enables submit in slider
                // mode. setVerifyMode and showErrorMessage set slideResult back to empty.
                slideResult = verifyCode;
                updateSubmitButton();
            }
        });
        submitButton = (Button) findViewById(R.id.btn_ok);
        ruleCheckBox = (CheckBox) findViewById(R.id.rule_checkbox);
        linkText = (TextView) findViewById(R.id.linksuning);

        // Pairs each DelImgView with the edit text it operates on.
        phoneDeleteView.setOperEditText(phoneEdit);
        codeDeleteView.setOperEditText(picCodeEdit);

        phoneEdit.addTextChangedListener(phoneWatcher);
        picCodeEdit.addTextChangedListener(picCodeWatcher);
        ruleCheckBox.setOnCheckedChangeListener(protocolListener);
        submitButton.setOnClickListener(this);
        // The button starts disabled. It becomes enabled only when updateSubmitButton finds the
        // required flags set.
        submitButton.setEnabled(false);

        // The helper is built only for its effect on linkText. The instance is not kept.
        new RegisterRuleTextHelper(this, linkText);

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus event is recorded only when ClickFilter does not report a fast repeat.
                // The delete icon shows only while the field is focused and non-empty, so focusing
                // an empty field keeps it invisible.
                if (hasFocus && !ClickFilter.isFastClick()) {
                    StatisticsTools.setClickEvent("1150201");
                }
                if (hasFocus && !TextUtils.isEmpty(phoneEdit.getText())) {
                    phoneDeleteView.setVisibility(View.VISIBLE);
                } else {
                    phoneDeleteView.setVisibility(View.INVISIBLE);
                }
            }
        });
        picCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same rule as the phone field, applied to the picture code field and its own
                // delete icon.
                if (hasFocus && !ClickFilter.isFastClick()) {
                    StatisticsTools.setClickEvent("1030243");
                }
                if (hasFocus && !TextUtils.isEmpty(picCodeEdit.getText())) {
                    codeDeleteView.setVisibility(View.VISIBLE);
                } else {
                    codeDeleteView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The controller owns the picture code image and checks picCodeEdit in validateInput.
        // "1030234" is the same value onClick records when refresh is tapped.
        picVerifyView = new ImageCodeController(this,
                (ImageView) findViewById(R.id.img_verified), picCodeEdit, "1030234");

        customerServiceView = (TextView) findViewById(R.id.tv_contact_customer_service);
        customerServiceView.setOnClickListener(this);

        initCompanyRegister();
    }

    /**
     * 加载公司注册入口开关
     */
    private void initCompanyRegister() {
        TextView companyRegisterTv = findViewById(R.id.tv_company_register);
        // The switch is read through the application context from LoginManager, not through this
        // activity.
        String companySwitch = SwitchManager.getInstance(LoginManager.getApplication()).getSwitchValue(
                "CIFCompMeber", "0");
        // Only "0" and "1" are handled. "0" hides the entry, and "1" shows it and routes its
        // clicks to onClick. Any other value leaves the layout's own visibility and attaches no
        // click handler.
        if ("0".equals(companySwitch)) {
            companyRegisterTv.setVisibility(View.GONE);
        } else if ("1".equals(companySwitch)) {

            companyRegisterTv.setVisibility(View.VISIBLE);
            companyRegisterTv.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips the update if the views were never bound. setVerifyMode runs on
        // every resume, so returning here while verification is required fetches a new picture
        // code and clears the typed one, or resets the slider. Before task 101 answers,
        // verifyRequired is still false and both layouts stay hidden.
        if (submitButton != null) {
            updateSubmitButton();
        }
        setVerifyMode(verifyRequired);
    }

    /**
     * 查询是否需要展示验证码
     */
    private void requestCheckPhone() {
        CheckShowTask task = new CheckShowTask();
        // Id 101 is how onJsonResult tells this answer apart from the registration request, which
        // uses 102.
        task.setId(101);
        executeTask(task);
    }

    /**
     * @param need true:展示验证码
     */
    private void setVerifyMode(boolean need) {
        // The shared flag is written first, so updateSubmitButton, submitPhone and requestRegister
        // all see the new mode. Any switch value other than "1" takes the picture branch.
        verifyRequired = need;
        if (verifyRequired) {
            if ("1".equals(slideVerifySwitch)) {
                codeLayout.setVisibility(View.GONE);
                slideLayout.setVisibility(View.VISIBLE);
                // The slider is reset and its result emptied, so the user must drag again before
                // submit can be enabled.
                slideLayout.reset();
                slideResult = "";
            } else {
                codeLayout.setVisibility(View.VISIBLE);
                slideLayout.setVisibility(View.GONE);
                // A fresh image is fetched. Clearing the text fires picCodeWatcher, which clears
                // picCodeFilled and disables submit.
                picVerifyView.loadImage2();
                picCodeEdit.setText("");
            }
        } else {
            codeLayout.setVisibility(View.GONE);
            slideLayout.setVisibility(View.GONE);
        }
    }

    protected void updateSubmitButton() {
        if (verifyRequired) {
            // Example: with verification required and switch "0", a filled phone, a typed picture
            // code and a checked protocol enable the button. With switch "1", a non-empty
            // slideResult takes the place of the picture code. A switch value that is neither "0"
            // nor "1" matches neither case, so the button stays disabled.
            if ((("0".equals(slideVerifySwitch) && phoneFilled && picCodeFilled && protocolChecked)
                    || ("1".equals(slideVerifySwitch) && phoneFilled && !TextUtils.isEmpty(slideResult) && protocolChecked))) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        } else {
            // Without verification, only the phone flag and the protocol flag decide.
            if (phoneFilled && protocolChecked) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // submitButton and refreshCodeView are matched by object equality, and the company and
        // customer-service views by their ids.
        if (view.equals(submitButton)) {
            StatisticsTools.setClickEvent("1150204");
            submitPhone();
        } else if (view.equals(refreshCodeView)) {
            StatisticsTools.setClickEvent("1030234");
            // A new image is loaded and the typed code is cleared, which through picCodeWatcher
            // disables submit until a new code is typed.
            picVerifyView.loadImage2();
            picCodeEdit.setText("");
        } else if (view.getId() == R.id.tv_company_register) {
            StatisticsTools.setClickEvent("1030231");//登录注册-点击进入企业注册页面
            // The company registration page address is a base URL constant plus a fixed path,
            // opened through ActivityRouter.
            String companyRegisterUrl = SuningUrl.REG_SUNING_COM + "wap/companystep1_show1.do";
            ActivityRouter activityRouter = new ActivityRouter(this);
            activityRouter.openInBackground(companyRegisterUrl);
        } else if (view.getId() == R.id.tv_contact_customer_service) {
            StatisticsTools.setClickEvent("1030242");
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + "4000000000");
            intent.setData(data);
            // resolveActivity returns null when no app handles ACTION_DIAL. Without this check,
            // startActivity would throw ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }


    /**
     * 注册第一步：检测手机号码是否已注册
     */
    private void submitPhone() {
        phoneNumber = phoneEdit.getText().toString();
        // The number must be "1" followed by exactly ten digits. For example, "12345678901"
        // passes, while "1234567890" (ten digits) or "22345678901" shows the format toast.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(R.string.hotelbook_info_linker_phone_null_check);
            return;
        } else if (!pattern.matcher(phoneNumber).matches()) {
            showToastRes(R.string.hotelbook_info_linker_phone_check);
            return;
        }
        // In picture mode, validateInput decides and the method returns on a bad code. In slider
        // mode, an empty slideResult shows a toast. Without verification, neither check runs.
        if (verifyRequired && "0".equals(slideVerifySwitch)) {
            if (!picVerifyView.validateInput()) {
                return;
            }
        } else if (verifyRequired && "1".equals(slideVerifySwitch)) {
            if (TextUtils.isEmpty(slideResult)) {
                showToastRes(R.string.act_login_slide_to_right);
                return;
            }
        }
        // skipGrab is reset so that a successful answer opens Register2Activity, not
        // GrabAuthActivity. The first request always goes out with bySms false.
        skipGrab = false;
        requestRegister(false);
    }

    /**
     * 弹出手机号已注册提示
     * {@link #requestRegister(boolean)}
     *
     * @param isLoginRegistered 是否已注册，区分打点及确定按钮的行为
     * @param des               提示
     * @param ok                确定按钮的title
     */
    private void showRegisteredDialog(boolean isLoginRegistered, String des, String ok) {

        // The cancel button only records a click event, chosen by isLoginRegistered, and changes
        // no state.
        View.OnClickListener listener0 = new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isLoginRegistered) {
                    StatisticsTools.setClickEvent("1150211");
                } else {
                    StatisticsTools.setClickEvent("1150209");
                }
            }
        };
        OnClickListener listener1 = new OnClickListener() {

            @Override
            public void onClick(View view) {
                // When registered, ok returns result code 2 with the number under "account" and
                // closes the page. Otherwise it resends with bySms true and skipGrab false, so
                // success leads to Register2Activity.
                if (isLoginRegistered) {
                    StatisticsTools.setClickEvent("1150210");//前往登录
                    Intent intent = new Intent();
                    intent.putExtra("account", phoneNumber);
                    setResult(2, intent);
                    finish();
                } else {
                    skipGrab = false;
                    requestRegister(true);
                    StatisticsTools.setClickEvent("1150208");//无所谓，继续注册
                }
            }
        };
        // The dialog cannot be cancelled by the false argument's meaning as passed here; cancel
        // text goes with listener0 and the ok text with listener1.
        showConfirmDialog(null, des, false, getText(R.string.app_dialog_cancel), R.color.white, listener0, ok,
                R.color.login_tab_select_line, listener1);
    }

    /**
     * 手机已注册，提示登录，是否登录再注册
     */
    private void showGrabDialog() {
        // Without a stored number there is nothing to pass back, so no dialog is shown.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        OnClickListener leftListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("account", phoneNumber);
                // The phone number still travels under "account".
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        };

        OnClickListener rightListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Setting skipGrab before the request makes a successful 102 answer open
                // GrabAuthActivity instead of Register2Activity.
                skipGrab = true;
                requestRegister(true);
            }
        };
        // The arguments come in text, color, listener triples. The register-anyway label is paired
        // with rightListener, which continues registration, and the jump-to-login label with
        // leftListener, which cancels this page.
        showConfirmDialog(null, getString(R.string.register_grap_dialog_title_1), false, getString(R.string.register_grap_anyway),
                R.color.white, rightListener, getString(R.string
                        .register_jump2logon), R.color.login_tab_select_line, leftListener);
    }

    /**
     * 手机号码已注册EPP
     */
    private void showEppExistDialog(String title, String ok) {
        View.OnClickListener listener0 = new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel only records a click event.
                StatisticsTools.setClickEvent("1030233");
            }
        };

        View.OnClickListener listener1 = new OnClickListener() {

            @Override
            public void onClick(View view) {
                // EPP登录页面
                StatisticsTools.setClickEvent("1030232");
                // A confirm tap hands off to openEppLogin, whose result returns under request code
                // 6.
                openEppLogin();
            }
        };
        showConfirmDialog(null, title, false, getText(R.string.app_dialog_cancel), R.color.white, listener0,
                ok, R.color.login_tab_select_line, listener1);
    }

    /**
     * EPP登录页面
     */
    private void openEppLogin() {
        StringBuffer url = new StringBuffer();
        // The query string is built by hand. redirect_uri is appended already percent-encoded, so
        // its embedded parameters reach the server as one value, while the other parameters are
        // plain literals.
        url.append(SuningUrl.PAYPASSPORT_SUNING_COM).append("ids/oauth20/authorize?");
        url.append("client_id=").append("YOUR_CLIENT_ID&");
        url.append("response_type=").append("code").append("&");
        url.append("redirect_uri=").append(SuningUrl.PASSPORT_SUNING_COM).append("ids%2Flogin%3Foauth_provider%3DEppProvider%26rememberMe%3Dtrue%26agentType%3Dwap").append("&");
        url.append("state=").append("state").append("&");
        url.append("theme=").append("wap");

        // When LoginManager has no login activity class name, nothing is opened. Otherwise the URL
        // travels in the "background" extra and the result comes back under request code 6.
        if (LoginManager.getInstance().getLoginActivityClassName() != null) {
            Intent intent = new Intent();
            intent.setClassName(this, LoginManager.getInstance()
                    .getLoginActivityClassName());// 由外部传入需要跳转的Activity
            intent.putExtra("background", url.toString());
            startActivityForResult(intent, 6);
        }
    }

    /**
     * 手机号码注册
     *
     * @param bySms 用户在弹窗中确认继续注册时为 true
     */
    private void requestRegister(boolean bySms) {

        SendSmsCodeTask task;
        // When verification is required and neither branch matches, the method returns without
        // sending. For example, switch "1" with slideResult "" sends nothing, as does switch "0"
        // with a code that fails validateInput.
        if (verifyRequired) {
            if ("1".equals(slideVerifySwitch) && !TextUtils.isEmpty(slideResult)) {
                // In slider mode, the slider result fills the code slot and "siller" fills the
                // uuid slot. This is the same pair that goRegister2 and goGrabAuth forward.
                task = new SendSmsCodeTask(phoneNumber,
                        "REG_NORMAL_EPP", bySms, slideResult, "siller");
            } else if ("0".equals(slideVerifySwitch) && picVerifyView.validateInput()) {
                // picCode and uuid are saved into fields because goRegister2 and goGrabAuth read
                // them after the answer arrives.
                picCode = picCodeEdit.getText().toString();
                uuid = picVerifyView.getUuid();
                task = new SendSmsCodeTask(phoneNumber,
                        "REG_NORMAL_EPP", bySms, picCode, uuid);
            } else {
                return;
            }

        } else {
            // Without verification, the three-argument constructor carries only the number, the
            // type string and bySms.
            task = new SendSmsCodeTask(phoneNumber, "REG_NORMAL_EPP", bySms);
        }
        // Id 102 sends the answer to the registration branch of onJsonResult.
        task.setId(102);
        executeTask(task);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {

        // 101：是否展示验证码；102：注册请求结果
        if (task.getId() == 101) {
            // A successful 101 answer means no verification is needed. Any failure turns
            // verification on.
            if (result.isSuccess()) {
                setVerifyMode(false);
            } else {
                setVerifyMode(true);
            }

        } else if (task.getId() == 102) {
            if (result.isSuccess()) {
                // skipGrab is still whatever the last caller of requestRegister set. It is false
                // from submitPhone or showRegisteredDialog, and true only from the grab dialog.
                if (!skipGrab) {
                    goRegister2();
                } else {
                    goGrabAuth();
                }

            } else {

                // Error codes not listed below fall to default and leave the page unchanged.
                switch (result.getErrorCode()) {
                    case 793:
                        // 793 passes false, so the dialog's ok button continues registration with
                        // bySms true. 794 passes true, so its ok button returns the number to the
                        // caller for login.
                        showRegisteredDialog(false, getResources().getString(R.string.register_phone_exist_offline), getResources()
                                .getString(R.string.register_continue_more));
                        break;

                    case 794:
                        // 手机号已注册弹窗
                        showRegisteredDialog(true,
                                getResources().getString(R.string.register_phone_registered),
                                getResources().getString(R.string.register_jump2logon));
                        break;

                    case 795:
                        // 795 lets the user either leave for login or continue into the
                        // GrabAuthActivity path.
                        showGrabDialog();
                        break;

                    case 801:// 手机号码已注册EPP
                        showEppExistDialog(getResources().getString(R.string.act_register_epp_exist),
                                getResources().getString(R.string.union_login));
                        break;

                    case 2:
                        // Code 2 only shows a network error toast and keeps the current
                        // verification state.
                        showToastRes(R.string.login_network_error);
                        break;

                    case 800:
                        // 800 shows the server's message and then refreshes the active
                        // verification.
                        showErrorMessage(result.getErrorMessage());
                        break;

                    case 802:
                        // 802 forces verification on, which reloads the picture or resets the
                        // slider, and then names the failed check in a toast. The final update is
                        // needed because resetting the slider empties slideResult without
                        // notifying anything, so the button would otherwise stay enabled.
                        setVerifyMode(true);
                        if (verifyRequired && "0".equals(slideVerifySwitch)) {
                            showToastRes(R.string.get_voice_verify_code_pic_code_error);
                        } else if (verifyRequired && "1".equals(slideVerifySwitch)) {
                            showToastRes(R.string.get_voice_verify_code_siller_code_error);
                        }
                        updateSubmitButton();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /***
     * 显示异常信息
     *
     * @param message 错误信息
     */
    private void showErrorMessage(String message) {
        // An empty message skips the toast, but the verification is still refreshed, so the next
        // submit needs a new code.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }

        // 更新验证码
        if (verifyRequired && "0".equals(slideVerifySwitch)) {
            // Clearing the text fires picCodeWatcher, which clears picCodeFilled and disables
            // submit.
            picVerifyView.loadImage2();
            picCodeEdit.setText("");
        } else if (verifyRequired && "1".equals(slideVerifySwitch)) {
            //重置滑块
            slideLayout.reset();
            slideResult = "";
        }
    }

    /**
     * 跳转到注册第二步，输入验证码
     */
    private void goRegister2() {
        // Without verification, only mAccount is sent. Otherwise uuid, code and verifycodetype
        // describe the solved check, with "0" for the picture code and "1" for the slider.
        showToastRes(R.string.login_alreadySendVerificationCode);
        Intent intent = new Intent(this, Register2Activity.class);
        intent.putExtra("mAccount", phoneNumber);
        if (verifyRequired && "0".equals(slideVerifySwitch)) {
            intent.putExtra("uuid", uuid);
            intent.putExtra("code", picCode);
            intent.putExtra("verifycodetype", "0");
        } else if (verifyRequired && "1".equals(slideVerifySwitch)) {
            intent.putExtra("uuid", "siller");
            intent.putExtra("code", slideResult);
            intent.putExtra("verifycodetype", "1");
        }
        startActivityForResult(intent, 1);
    }

    /**
     * 抢购认证注册
     */
    private void goGrabAuth() {
        // The extras are the same as in goRegister2, but there is no toast and the request code is
        // 3.
        Intent intent = new Intent(this, GrabAuthActivity.class);
        intent.putExtra("mAccount", phoneNumber);
        if (verifyRequired && "0".equals(slideVerifySwitch)) {
            intent.putExtra("uuid", uuid);
            intent.putExtra("code", picCode);
            intent.putExtra("verifycodetype", "0");
        } else if (verifyRequired && "1".equals(slideVerifySwitch)) {
            intent.putExtra("uuid", "siller");
            intent.putExtra("code", slideResult);
            intent.putExtra("verifycodetype", "1");
        }
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int pRequestCode, int pResultCode, Intent intent) {
        super.onActivityResult(pRequestCode, pResultCode, intent);
        // Request code 1 is Register2Activity, 3 is GrabAuthActivity and 6 is the EPP login page.
        // Each of these passes its data up and closes this page.
        if (RESULT_OK == pResultCode) {
            // Under RESULT_OK, request codes 1, 3 and 6 hand the child's intent to this page's
            // caller and close the page. Request code 2 closes without setting a result.
            if (pRequestCode == 1) {
                setResult(RESULT_OK, intent);
                finish();
            } else if (pRequestCode == 3) {
                setResult(RESULT_OK, intent);
                finish();
            } else if (pRequestCode == 2) {
                finish();
            } else if (pRequestCode == 6) {
                // 第三方登录成功回调（epp）
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (3 == pResultCode) {
            // Result codes 3 and 4 are passed on unchanged to the caller, whatever the request
            // code was.
            setResult(3, intent);
            finish();
        } else if (4 == pResultCode) {
            setResult(4, intent);
            finish();
        } else if (5 == pResultCode) {
            // 清空输入并刷新验证码
            if (phoneEdit != null) {
                // Code 5 keeps the page open. Clearing the number fires phoneWatcher and disables
                // submit, and the active picture code or slider is then refreshed.
                phoneEdit.setText("");
            }
            phoneNumber = "";
            if (verifyRequired && "0".equals(slideVerifySwitch)) {
                if (picVerifyView != null && picCodeEdit != null) {
                    picVerifyView.loadImage2();
                    picCodeEdit.setText("");
                }
            } else if (verifyRequired && "1".equals(slideVerifySwitch)) {
                if (slideLayout != null) {
                    slideLayout.reset();
                    slideResult = "";
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
