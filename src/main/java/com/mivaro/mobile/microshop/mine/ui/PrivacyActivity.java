/*
 * Builds a privacy settings screen by inflating one row per item into a vertical container: five
 * permission rows whose tap opens the app's system settings page, then switches for precise push,
 * an optional message push, and two confirmation-dialog preferences. Each permission row tags its
 * status text, so onResume can find it and show whether that permission is granted, which
 * refreshes the label after the user comes back from settings. Each switch row reads its start
 * state from stored preferences and writes the new state back on every click.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.mine.util.PermissionHelper;
import com.mivaro.mobile.microshop.mine.util.PermissionUtil2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

public class PrivacyActivity extends SuningActivity {

    /**
     * Set in onCreate and searched by tag in onResume, so it must be assigned before the first
     * resume, which the activity lifecycle order ensures.
     */
    LinearLayout contentLayout;

    /**
     * Built once in onCreate and reused across clicks; the push switch rewrites its subtitle
     * before each tracked click.
     */
    private CommodityDetail2 statisticsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        statisticsBean = new CommodityDetail2.Builder().withPrimaryKey("aSRxfHaAAA").withTitle("tjkg").build();
        //返回事件
        findViewById(R.id.cpt_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.cpt_tv_title)).setText(R.string.privacy);
        contentLayout = findViewById(R.id.ll_content);
        // The link range counts characters in the description: 22 characters come before 《位置信息》,
        // which is six characters long, so the span runs from 22 to 28 exclusive; the other rows
        // follow the same pattern (16..22, 11..17, 17..24), and their ranges must be recounted
        // whenever the text changes.
        View view = createPrivacyItem("location", "开启地理位置定位", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.goToAppSettings(PrivacyActivity.this);
            }
        }, buildLinkText("根据您位置更新库存、配送追踪、精准推荐。关于《位置信息》", 22, 28, new LinkSpan() {
            @Override
            void onSpanClick() {
                PageRouterUtils.homeBtnForward("https://promo.example/scms/wzxx.html");
            }
        }));
        contentLayout.addView(view);

        View cameraview = createPrivacyItem("camera", "允许本应用访问相机", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.goToAppSettings(PrivacyActivity.this);
            }
        }, buildLinkText("实现您扫码、拍摄、实景购物。关于《访问相机》", 16, 22, new LinkSpan() {
            @Override
            void onSpanClick() {
                PageRouterUtils.homeBtnForward("https://promo.example/scms/xiangji.html");
            }
        }));
        contentLayout.addView(cameraview);

        View recordaudio = createPrivacyItem("Recordaudio", "允许本应用访问音频", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.goToAppSettings(PrivacyActivity.this);
            }
        }, buildLinkText("为您提供语音功能。关于《语音信息》", 11, 17, new LinkSpan() {
            @Override
            void onSpanClick() {
                PageRouterUtils.homeBtnForward("https://promo.example/scms/mkf.html");
            }
        }));
        contentLayout.addView(recordaudio);

        View photoAlbum = createPrivacyItem("photoalbum", "允许本应用访问相册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.goToAppSettings(PrivacyActivity.this);
            }
        }, buildLinkText("实现您图片或视频的取用与上传。关于《图片与视频》", 17, 24, new LinkSpan() {
            @Override
            void onSpanClick() {
                PageRouterUtils.homeBtnForward("https://promo.example/scms/xiangce.html");
            }
        }));
        contentLayout.addView(photoAlbum);

        // This description has no policy link, so a zero-length range is passed with no LinkSpan.
        View deviceStatus = createPrivacyItem("deviceStatus", "允许本应用获取设备状态权限", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.goToAppSettings(PrivacyActivity.this);
            }
        }, buildLinkText("进行账户安全风控、数据统计和分析、信息推送。", 0, 0, null));
        contentLayout.addView(deviceStatus);

        // getStringOrNull can give null, and createPushSwitchItem checks the switch only for the
        // exact value "1", so a missing preference shows the switch off.
        View pushStatus = createPushSwitchItem(SearchPrefsUtils.getStringOrNull("precise_push"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof SwitchCompat) {
                    SwitchCompat switchCompat = (SwitchCompat) v;
                    // The switch has already toggled before its click listener runs, so isChecked
                    // is the new state, stored as "1" or "0".
                    SearchPrefsUtils.putString2("precise_push", switchCompat.isChecked() ? "1" : "0");

                    // The first-set flag reads as "true" when it is absent and is turned to
                    // "false" on the first toggle; later toggles leave it unchanged.
                    if (TextUtils.equals("true", SearchPrefsUtils.getString2("precise_push_first_set", "true"))) {
                        SearchPrefsUtils.putString2("precise_push_first_set", "false");
                    }

                    // The subtitle records on or off for the click that is tracked next.
                    if (switchCompat.isChecked()) {
                        statisticsBean.setSubtitle("tjkgk");
                    } else {
                        statisticsBean.setSubtitle("tjkgg");
                    }
                    UnionStatisticsUtil.trackClick(statisticsBean);
                    // After every push toggle, posts a CommonEvent with code 1048582 and no
                    // payload to the default EventBus.
                    EventBus.getDefault().post(new CommonEvent<>(1048582, null));
                }
            }
        });
        contentLayout.addView(pushStatus);

        SwitchManager switchManager = SwitchManager.getInstance(this);
        // The message-push row is added only when the remote switch value is "1"; with the default
        // "0" the row never appears and its preference is never written.
        String value = switchManager.getSwitchValue("sn_tk_push_message", "0");
        if (TextUtils.equals("1", value)) {
            View messagePush = createMessageSwitchItem(SearchPrefsUtils.getString2("tk_push_message", "0"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof SwitchCompat) {
                        SwitchCompat switchCompat = (SwitchCompat) v;
                        SearchPrefsUtils.putString2("tk_push_message", switchCompat.isChecked() ? "1" : "0");
                    }
                }
            });
            contentLayout.addView(messagePush);
        }

        // The stored value means the dialog is shown and defaults to true, while the switch shows
        // the opposite: createLinkSwitchItem checks it when the value is false, and a click stores
        // !isChecked, so a checked switch saves false.
        View linkConfirmDialog = createLinkSwitchItem(SuningSP.getInstance().getPreferencesVal("is_show_link_dialog", true), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof SwitchCompat) {
                    SwitchCompat switchCompat = (SwitchCompat) v;
                    SuningSP.getInstance().putPreferencesVal("is_show_link_dialog", !switchCompat.isChecked());
                }
            }
        });
        contentLayout.addView(linkConfirmDialog);

        // Uses the same inverted mapping as the link switch, under its own preference key.
        View ebuyConfirmDialog = createEbuySwitchItem(SuningSP.getInstance().getPreferencesVal("is_show_ebug_dialog", true), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof SwitchCompat) {
                    SwitchCompat switchCompat = (SwitchCompat) v;
                    SuningSP.getInstance().putPreferencesVal("is_show_ebug_dialog", !switchCompat.isChecked());
                }
            }
        });
        contentLayout.addView(ebuyConfirmDialog);
    }

    /**
     * Puts linkSpan over [linkStart, linkEnd) of content; SPAN_EXCLUSIVE_EXCLUSIVE keeps the span
     * from growing when text is inserted at either edge.
     */
    private SpannableString buildLinkText(String content, int linkStart, int linkEnd, LinkSpan linkSpan) {
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(linkSpan, linkStart, linkEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * ClickableSpan whose onClick forwards to onSpanClick, so each row only supplies its
     * navigation step; as a non-static inner class it reads the activity's resources for the link
     * color.
     */
    abstract class LinkSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            onSpanClick();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the color and skips the superclass call, so the link is drawn without
            // ClickableSpan's default underline.
            ds.setColor(getResources().getColor(R.color.pub_color_twenty));
        }

        abstract void onSpanClick();

    }

    /**
     * The tag goes on the status TextView rather than the row because onResume finds it with
     * findViewWithTag; the listener covers the whole row, and LinkMovementMethod is needed for the
     * ClickableSpan in the instruction to receive touches.
     */
    private View createPrivacyItem(String tag, String title, View.OnClickListener listener, SpannableString instruction) {
        View view = View.inflate(this, R.layout.privacy_item, null);
        TextView privacyTv = view.findViewById(R.id.tv_privacy);
        privacyTv.setText(title);
        TextView statusTv = view.findViewById(R.id.tv_set);
        statusTv.setTag(tag);
        view.setOnClickListener(listener);
        TextView instructionTv = view.findViewById(R.id.tv_instruction);
        instructionTv.setText(instruction);
        instructionTv.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    /**
     * Checks the switch only for "1". The listener is attached with setOnClickListener, so it
     * fires on user taps and not on this setChecked call.
     */
    private View createPushSwitchItem(String pushSwitchValue, View.OnClickListener listener) {
        View view = View.inflate(this, R.layout.layout_precise_push, null);
        SwitchCompat pushSwitchCompat = view.findViewById(R.id.push_switch);
        pushSwitchCompat.setChecked(TextUtils.equals("1", pushSwitchValue));
        pushSwitchCompat.setOnClickListener(listener);
        return view;
    }

    private View createMessageSwitchItem(String value, View.OnClickListener listener) {
        View view = View.inflate(this, R.layout.layout_precise_message, null);
        SwitchCompat messageSwitchCompat = view.findViewById(R.id.message_switch);
        messageSwitchCompat.setChecked(TextUtils.equals("1", value));
        messageSwitchCompat.setOnClickListener(listener);
        return view;
    }

    /**
     * isShow is inverted, so a stored true (dialog shown) leaves the switch unchecked.
     */
    private View createLinkSwitchItem(boolean isShow, View.OnClickListener listener) {
        View view = View.inflate(this, R.layout.layout_link_confirm_dialog, null);
        SwitchCompat switchCompat = view.findViewById(R.id.link_switch);
        switchCompat.setChecked(!isShow);
        switchCompat.setOnClickListener(listener);
        return view;
    }

    private View createEbuySwitchItem(boolean isShow, View.OnClickListener listener) {
        View view = View.inflate(this, R.layout.layout_ebuy_confirm_dialog, null);
        SwitchCompat switchCompat = view.findViewById(R.id.ebuy_switch);
        switchCompat.setChecked(!isShow);
        switchCompat.setOnClickListener(listener);
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These tags must match the ones passed to createPrivacyItem exactly, including the case
        // of "Recordaudio"; a mismatch makes findViewWithTag return null, and the setText call
        // that follows throws.
        TextView locationTv = contentLayout.findViewWithTag("location");

        // Re-read on every resume so the label follows changes made in system settings: 已开启 when
        // the permission is granted, 去设置 otherwise.
        locationTv.setText(PermissionUtil2.hasLocationPermission(this) ? "已开启" : "去设置");
        TextView cameraTv = contentLayout.findViewWithTag("camera");

        cameraTv.setText(PermissionUtil2.hasCameraPermission(this) ? "已开启" : "去设置");
        TextView recordAudioTv = contentLayout.findViewWithTag("Recordaudio");

        recordAudioTv.setText(PermissionUtil2.hasRecordAudioPermission(this) ? "已开启" : "去设置");
        TextView photoAlbumTv = contentLayout.findViewWithTag("photoalbum");

        photoAlbumTv.setText(PermissionUtil2.hasStoragePermission(this) ? "已开启" : "去设置");
        TextView deviceTv = contentLayout.findViewWithTag("deviceStatus");

        deviceTv.setText(PermissionUtil2.hasPhoneStatePermission(this) ? "已开启" : "去设置");


    }

    @Override
    public String getStatisticsTitle() {
        return "privacy Activity";
    }
}
