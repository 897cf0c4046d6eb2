/*
 * Collects a phone number as the first step of binding a third-party login, whose provider type
 * comes in the incoming model, and asks the server to send a verification code. The provider type
 * is read once in initViews and sets providerIndex, which then picks logos, statistics page names
 * and click events. A Next tap validates the number and calls registerPhone, whose SendCodeTask
 * reports back through onResult. On success the second binding step opens; failure codes either
 * open the existing-account binding screen, offer a retry dialog or show a toast. Any child screen
 * that returns RESULT_OK is passed straight back to this screen's caller.
 */
package com.mivaro.mobile.login.unionLogin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.mobile.login.unionLogin.task.SendCodeTask;
import com.mivaro.mobile.login.util.ClickFilter;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.view.DelImgView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UnionLogonBindYFBPhoneActivity1 extends LoginBaseActivity implements SuningNetTask.OnResultListener {

    /**
     * Trimmed number captured on the last Next tap; registerPhone, the retry dialog and both child
     * intents all reuse it, so it must be set before any of them run.
     */
    private String phoneNumber;
    private EditText phoneEdit;
    private DelImgView deleteImg;
    private Button nextButton;

    private UnionLogonModel logonModel;
    /**
     * Set in initViews to 0, 1 or 2 for the three known provider types; it stays 0 when the model
     * is null or its type is unknown, so those cases get the index-0 statistics events and page
     * name.
     */
    private int providerIndex;

    /**
     * Enables Next only once the raw field holds at least 11 characters, spaces included, so the
     * real format check is left to onNextClicked; for example 10 characters keep the button
     * disabled and an 11th enables it.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() < 11) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
        }
    };

    /**
     * Shown when the server reports cmf_offline; the left listener does nothing, while the right
     * one resends the request for the stored phoneNumber with isSendVoiceCode set to true.
     */
    private void showPhoneOfflineDialog() {
        View.OnClickListener leftAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        View.OnClickListener rightAction = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                registerPhone(true);

            }
        };
        showConfirmDialog(null,
                getString(R.string.register_phone_exist_offline), false,
                getText(R.string.app_dialog_cancel), R.color.white,
                leftAction,
                getString(R.string.register_continue_more), R.color.login_tab_select_line,
                rightAction);
    }

    /**
     * Request code 3 is shared with the existing-account screen, and onActivityResult does not
     * check it, so a RESULT_OK from either screen ends this one.
     */
    private void openBindPhoneStep2() {

        Intent intent = new Intent(this, UnionLogonBindPhoneActivity2.class);
        intent.putExtra("account", phoneNumber);
        intent.putExtra("model", logonModel);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptionalHeader(R.layout.activity_unionlogon_yfb_bindphone1, true);
        setHeaderTitleRes(R.string.unionlogon_pagetitle_step1);
        setActionViewVisible(false);
        this.initViews();

        // initViews must run first so providerIndex is already set when getPageStatisticsName
        // chooses the page name.
        getPageStatisticsData().setPageName(getPageStatisticsName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.layer4_yfb_phone));
    }

    private void initViews() {
        // The model arrives inside a nested Bundle under the key "bundle", unlike the flat "model"
        // extra this screen puts on its own outgoing intents.
        Bundle myBundle = getIntent().getBundleExtra("bundle");
        logonModel = (UnionLogonModel) myBundle.getSerializable("model");
        ImageView unionLogoView = (ImageView) findViewById(R.id.unionlogon_icon);
        ImageView bindLogoView = (ImageView) findViewById(R.id.unionlogon_bind_icon);
        // Only the EppProvider branch may also change the bind icon, and only when the login mode
        // is 2; the other branches leave both icons as laid out where no branch matches.
        if (logonModel != null && logonModel.getProviderType().equals("WeiXinSNAllianceLoginProvider")) {
            providerIndex = 0;
            unionLogoView.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_wechat));
        } else if (logonModel != null && logonModel.getProviderType().equals("AppQQProvider")) {
            providerIndex = 1;
            unionLogoView.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_qq));
        } else if (logonModel != null && logonModel.getProviderType().equals("EppProvider")) {
            providerIndex = 2;
            unionLogoView.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_yfb));
            if (LoginManager.getInstance().getLoginMode() == 2) {
                bindLogoView.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_redbaby));
            }
        }


        phoneEdit = (EditText) findViewById(R.id.phone);
        deleteImg = (DelImgView) findViewById(R.id.img_delete);
        nextButton = (Button) findViewById(R.id.btn_next);
        deleteImg.setOperEditText(phoneEdit);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
        // Starts disabled because the watcher fires only on later edits, so the button must match
        // the empty field until the first change.
        nextButton.setEnabled(false);
        phoneEdit.addTextChangedListener(phoneTextWatcher);

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus gains that ClickFilter rejects as too quick are not reported; index 0
                    // sends one event and indexes 1 and 2 share the other.
                    if (!ClickFilter.isFastClick()) {
                        if (providerIndex == 0) {
                            StatisticsTools.setClickEvent("1160401");
                        } else {
                            StatisticsTools.setClickEvent("1170801");
                        }
                    }
                }
            }
        });
    }

    /**
     * The empty check runs first so an empty field gets its own message. The pattern needs exactly
     * 11 digits starting with 1: "13812345678" passes, "23812345678" or "1381234567" gets the
     * format toast, and eleven spaces trim to empty and get the empty-field toast.
     */
    private void onNextClicked( ) {
        phoneNumber = phoneEdit.getText().toString().trim();
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(phoneNumber);

        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(R.string.please_enter_email_or_tel);
            return;

        }
        if (!matcher.matches()) {
            showToastRes(R.string.register_right_phone_number);
            return;
        }

        // Passes false here; only the offline dialog's retry passes true.
        registerPhone(false);
    }

    /**
     * Picks the SendCodeTask scene string from the provider type. Any type other than the first
     * two, EppProvider included, falls to REG_UNION_EPP and sends the same click event as the QQ
     * branch. Nothing happens when phoneNumber is empty; otherwise the loading indicator shown
     * here is dismissed in onResult.
     */
    private void registerPhone(boolean isSendVoiceCode) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            showLoading();
            SendCodeTask task;
            if (logonModel.getProviderType().equals("WeiXinSNAllianceLoginProvider")) {
                task = new SendCodeTask(phoneNumber, "REG_WEBCHAT", isSendVoiceCode);
                StatisticsTools.setClickEvent("1160402");
            } else if (logonModel.getProviderType().equals("AppQQProvider")) {
                task = new SendCodeTask(phoneNumber, "REG_QQ", isSendVoiceCode);
                StatisticsTools.setClickEvent("1170802");
            } else {
                task = new SendCodeTask(phoneNumber, "REG_UNION_EPP", isSendVoiceCode);
                StatisticsTools.setClickEvent("1170802");
            }
            // This activity is the listener, so onResult handles both the first request and the
            // retry.
            task.setOnResultListener(this);
            task.execute();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any request code counts, and the child's intent is forwarded unchanged to this screen's
        // caller before this screen closes.
        if (RESULT_OK == resultCode) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public String getPageStatisticsName() {
        // Any index other than 1 or 2 falls back to the index-0 name.
        switch (providerIndex) {
            case 0:
                return getString(R.string.unionlogon_pagetitle_statistic_step1_wx);
            case 1:
                return getString(R.string.unionlogon_pagetitle_statistic_step1_qq);
            case 2:
                return getString(R.string.unionlogon_pagetitle_statistic_step1_yfb);
            default:
                return getString(R.string.unionlogon_pagetitle_statistic_step1_wx);
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Dismissed before branching so the loading indicator closes on both outcomes.
        dismissLoading();
        if (result.isSuccess()) {
            openBindPhoneStep2();
        } else {
            // On failure the result data is cast to the server's JSON object; handleRegisterResult
            // ignores a null one.
            Object object = result.getData();

            handleRegisterResult((JSONObject) object);
        }
    }

    /**
     * Routes by the response's code field: three codes open the existing-account binding screen
     * with the same account and model, cmf_offline opens the retry dialog, and the rest become a
     * toast. Known code groups map to fixed string resources; an unknown code shows the server's
     * msg field, or a generic message when that is missing or empty. A missing code reads as an
     * empty string through optString and takes the unknown-code path.
     */
    private void handleRegisterResult(JSONObject jsonObject) {
        if (jsonObject != null) {
            String code = jsonObject.optString("code");

            if ("cmf_online".equals(code) || "E4700A05".equals(code) || "E007_aliasNotNull".equals(code)) {
                Intent intent = new Intent(this, UnionLogonBindEbuyAccountActivity.class);
                intent.putExtra("account", phoneNumber);
                intent.putExtra("model", logonModel);
                startActivityForResult(intent, 3);
            } else if ("cmf_offline".equals(code)) {

                showPhoneOfflineDialog();
            } else {
                String msg;
                if ("1104".equals(code) || "1105".equals(code) || "1106".equals(code) || "1109".equals(code)) {
                    msg = getString(R.string.act_register_error_5);
                } else if ("E001_commerceExit".equalsIgnoreCase(code)) {
                    msg = getString(R.string.act_logon_error_5);
                } else if ("05002".equals(code) || "05003".equals(code) || "06002".equals(code) || "06003".equals(code)) {
                    msg = getString(R.string.act_register_error_8);
                } else if ("05001".equals(code) || "06001".equals(code)) {
                    msg = getString(R.string.act_register_error_6);
                } else if ("E4700051".equals(code) || "E006_cardNoNull".equals(code) || "E001001".equals(code)
                        || "E001002".equals(code) || "R0099".equals(code)) {
                    msg = getString(R.string.act_register_error_25);
                } else {
                    msg = jsonObject.optString("msg");
                    if (TextUtils.isEmpty(msg)) {
                        msg = getString(R.string.act_register_error_13);
                    }
                }
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }
            }
        }
    }
}
