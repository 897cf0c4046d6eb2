/*
 * Base screen for share pages that shows up to three tab buttons (mini program, text, graphic) and
 * arranges them from three flag strings that a subclass supplies. onCreate inflates the layout,
 * finds and wires the buttons, reads the flags, then calls refreshShareLayout. refreshShareLayout
 * turns the flags into a mode number, shows or hides the buttons with left, middle, right or
 * single backgrounds, and selects the leftmost visible one. The flag fields, shareMode and
 * selectedTab are state shared between these steps, so the flags must be set before
 * refreshShareLayout runs. Subclasses implement the three flag getters and may override the empty
 * onBitmapReady, onUrlReady and onTextReady hooks.
 */
package com.mivaro.mobile.microshop.base.share.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.share.common.ShareChannel;
import com.mivaro.mobile.microshop.base.share.common.ShareCallback;
import com.mivaro.mobile.microshop.base.share.common.ShareListener;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.ShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 分享Activity，实现分享页面的公共行为、公共抽象接口定义
 * 1. 处理不同分享渠道在不同分享方式下的布局显示
 * 2. 定义统一的分享接口，包括分享方式以及分享内容回调接口
 */
public abstract class TabShareActivity extends SuningActivity implements View.OnClickListener {

    private TextView miniProgramButton;
    private TextView textButton;
    private TextView graphicButton;
    /**
     * Enable flags for each tab; readShareFlags fills them from the subclass getters, and
     * setMiniProgramEnabled can change the first one before a later refreshShareLayout.
     */
    protected boolean miniProgramEnabled;
    protected boolean textEnabled;
    protected boolean graphicEnabled;
    protected ShareListener shareListener;
    protected ShareCallback shareCallback;
    protected ShareChannel shareChannel;
    /**
     * The share data of the three tabs; a subclass sets them once the channel and link are known.
     */
    protected ShareChannel miniProgramTab = new ShareChannel();
    protected ShareChannel textTab = new ShareChannel();
    protected ShareChannel graphicTab = new ShareChannel();
    /**
     * Mode number chosen by computeShareMode from the three flags, following the table on
     * refreshShareLayout; it is not a plain bit mask, since mini program alone is 1 and mini
     * program plus text is 4.
     */
    private int shareMode = 0b111;
    /**
     * Tab to select after layout: 1 is mini program, 2 is text, 3 is graphic; applyShareLayout
     * sets it to the leftmost visible button.
     */
    private int selectedTab = 1;
    private ShareInfo shareInfo;
    private List<String> shareTags = new ArrayList<>();

    /**
     * Order matters: the views must be found before listeners are bound, and the flags must be
     * read before the layout refresh uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_share);
        initViews();
        bindClickListeners();
        readShareFlags();
        refreshShareLayout();
    }

    private void initViews() {
        miniProgramButton = findViewById(R.id.btn_mini_program);
        textButton = findViewById(R.id.btn_text);
        graphicButton = findViewById(R.id.btn_graphic);
    }

    private void bindClickListeners() {
        miniProgramButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        graphicButton.setOnClickListener(this);
    }

    private void readShareFlags() {
        // TextUtils.equals treats null as unequal to "1", so a null flag or any string other than
        // "1" disables that tab.
        miniProgramEnabled = TextUtils.equals("1", getMiniProgramFlag());
        textEnabled = TextUtils.equals("1", getTextFlag());
        graphicEnabled = TextUtils.equals("1", getGraphicFlag());
    }

    /**
     * Only toggles the buttons' selected state so that one looks active; selectedTab is not
     * updated here, so a later refreshShareLayout puts the selection back on the leftmost visible
     * tab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mini_program:
                miniProgramButton.setSelected(true);
                textButton.setSelected(false);
                graphicButton.setSelected(false);
                break;
            case R.id.btn_text:
                miniProgramButton.setSelected(false);
                textButton.setSelected(true);
                graphicButton.setSelected(false);
                break;
            case R.id.btn_graphic:
                miniProgramButton.setSelected(false);
                textButton.setSelected(false);
                graphicButton.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Layout share dialog according to share modes
     * 根据“小程序”、“文本”、“图片”三种状态的不同组合，共八种分享方式，显示不同的分享布局
     * Total share modes:
     * Mini Program, Text, Graphic
     * _______________________________________________
     * | MODE  | MP | TXT | GRAP |
     * |   7   |  1 |  1  |  1   |
     * |   6   |  0 |  1  |  1   |
     * |   5   |  1 |  0  |  1   |
     * |   4   |  1 |  1  |  0   |
     * |   3   |  0 |  0  |  1   |
     * |   2   |  0 |  1  |  0   |
     * |   1   |  1 |  0  |  0   |
     * |   0   |  0 |  0  |  0   |
     * ------------------------------------------------
     * <p>
     * 实时修改是否显示“小程序”分享状态，需设置当前页面字段变量miniProgramEnabled
     * Set suitable share modes, invoke this method to refresh layout
     * 调用此方法刷新分享布局显示
     */
    public void refreshShareLayout() {
        // computeShareMode must run first, because applyShareLayout reads shareMode and then sets
        // the selectedTab that updateSelection reads.
        computeShareMode();
        applyShareLayout();
        updateSelection();
    }

    /**
     * Maps each of the eight flag combinations to one mode; for example flags "1", "0", "1" leave
     * mini program and graphic on and text off, which gives mode 0b101 (5).
     */
    private void computeShareMode() {
        if (miniProgramEnabled) {
            if (textEnabled) {// MP == 1, TXT == 1
                if (graphicEnabled) {// GRAP == 1, shareMode == 7, at state 1 1 1
                    shareMode = 0b111;
                } else {// GRAP == 0, shareMode == 4, at state 1 1 0
                    shareMode = 0b100;
                }
            } else {//TXT == 0
                if (graphicEnabled) {// GRAP == 1, shareMode == 5, at state 1 0 1
                    shareMode = 0b101;
                } else {// GRAP == 0, shareMode == 1, at state 1 0 0
                    shareMode = 0b1;
                }
            }
        } else {// MP == 0
            if (textEnabled) {// TXT == 1
                if (graphicEnabled) {// GRAP == 1, shareMode == 6, at state 0 1 1
                    shareMode = 0b110;
                } else {// GRAP == 0, shareMode == 2, at state 0 1 0
                    shareMode = 0b10;
                }
            } else {// TXT == 0
                if (graphicEnabled) {// GRAP == 1, shareMode == 3, at state 0 0 1
                    shareMode = 0b11;
                } else {// GRAP == 0, shareMode == 0, at state 0 0 0
                    shareMode = 0;
                }
            }
        }
    }

    private void applyShareLayout() {
        // Each case hides the disabled buttons and gives the visible ones backgrounds by position;
        // for mode 5 the text button is GONE, mini program gets the left background, graphic the
        // right, and selectedTab becomes 1. The default branch is never reached by modes from
        // computeShareMode, which are always 0 to 7.
        switch (shareMode) {
            case 7: {
                miniProgramButton.setVisibility(View.VISIBLE);
                textButton.setVisibility(View.VISIBLE);
                graphicButton.setVisibility(View.VISIBLE);
                miniProgramButton.setBackgroundResource(R.drawable.bg_share_left);
                textButton.setBackgroundResource(R.drawable.bg_share_middle);
                graphicButton.setBackgroundResource(R.drawable.bg_share_right);
                selectedTab = 1;
                break;
            }
            case 6: {
                miniProgramButton.setVisibility(View.GONE);
                textButton.setVisibility(View.VISIBLE);
                graphicButton.setVisibility(View.VISIBLE);
                textButton.setBackgroundResource(R.drawable.bg_share_left);
                graphicButton.setBackgroundResource(R.drawable.bg_share_right);
                selectedTab = 2;
                break;
            }
            case 5: {
                miniProgramButton.setVisibility(View.VISIBLE);
                textButton.setVisibility(View.GONE);
                graphicButton.setVisibility(View.VISIBLE);
                miniProgramButton.setBackgroundResource(R.drawable.bg_share_left);
                graphicButton.setBackgroundResource(R.drawable.bg_share_right);
                selectedTab = 1;
                break;
            }
            case 4: {
                miniProgramButton.setVisibility(View.VISIBLE);
                textButton.setVisibility(View.VISIBLE);
                graphicButton.setVisibility(View.GONE);
                miniProgramButton.setBackgroundResource(R.drawable.bg_share_left);
                textButton.setBackgroundResource(R.drawable.bg_share_right);
                selectedTab = 1;
                break;
            }
            case 3: {
                miniProgramButton.setVisibility(View.GONE);
                textButton.setVisibility(View.GONE);
                graphicButton.setVisibility(View.VISIBLE);
                graphicButton.setBackgroundResource(R.drawable.bg_share_single);
                selectedTab = 3;
                break;
            }
            case 2: {
                miniProgramButton.setVisibility(View.GONE);
                textButton.setVisibility(View.VISIBLE);
                graphicButton.setVisibility(View.GONE);
                textButton.setBackgroundResource(R.drawable.bg_share_single);
                selectedTab = 2;
                break;
            }
            case 1: {
                miniProgramButton.setVisibility(View.VISIBLE);
                textButton.setVisibility(View.GONE);
                graphicButton.setVisibility(View.GONE);
                miniProgramButton.setBackgroundResource(R.drawable.bg_share_single);
                selectedTab = 1;
                break;
            }
            // With every tab disabled the user sees a toast and the activity finishes;
            // updateSelection still runs afterward with the previous selectedTab.
            case 0: {// special case, no share support
                Toast.makeText(this, "当前页面不支持分享", Toast.LENGTH_SHORT).show();
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Marks the button matching selectedTab as selected and clears the other two.
     */
    private void updateSelection() {
        miniProgramButton.setSelected(selectedTab == 1);
        textButton.setSelected(selectedTab == 2);
        graphicButton.setSelected(selectedTab == 3);
    }

    /**
     * Only stores the flag; refreshShareLayout must be called afterward for the buttons to change.
     */
    public void setMiniProgramEnabled(boolean enabled) {
        miniProgramEnabled = enabled;
    }

    /**
     * Each flag getter enables its tab by returning "1"; the getters are read once, in onCreate.
     */
    public abstract String getMiniProgramFlag();

    public abstract String getTextFlag();

    public abstract String getGraphicFlag();

    /**
     * Empty default hooks that a subclass overrides to receive generated share content.
     */
    public void onBitmapReady(Bitmap bitmap) {

    }

    public void onUrlReady(String url) {

    }

    public void onTextReady(String text) {

    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }
}
