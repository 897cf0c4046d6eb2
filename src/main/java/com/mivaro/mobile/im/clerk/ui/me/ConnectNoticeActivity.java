/*
 * Lets the user edit one SettingNotice: an on/off switch, a start and an end time, and seven day
 * boxes with three preset boxes that select groups of days. onCreate finds the widgets and
 * attaches listeners in initViews, then loadSettings reads the stored object, or a new default
 * one, and shows it in the widgets. While the screen is open, the check listeners write the switch
 * state and the day flags straight into settingNotice. syncDaysFromLink and syncLinkFromDays keep
 * the preset boxes and day boxes consistent. Only the menu button copies the two times in and
 * stores the object through ClientConfig; the title area finishes without calling putObject.
 */
package com.mivaro.mobile.im.clerk.ui.me;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.entity.SettingNotice;
import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.im.clerk.view.CheckBoxWithText;
import com.mivaro.mobile.im.clerk.view.CheckStateListener;
import com.mivaro.mobile.microshop.R;

/**
 * Acts as the click listener for every clickable view it wires up, and onClick tells them apart by
 * view id.
 */
public class ConnectNoticeActivity extends ImBaseActivity implements View.OnClickListener {

    private CheckBox switchCheckBox;
    TextView switchTitleTv;
    View settingLayout;
    private TextView startTimeTv, endTimeTv;
    /**
     * The preset boxes; onClick and syncLinkFromDays each leave at most one of them checked.
     */
    private CheckBoxWithText everydayLink, workdayLink, weekdayLink;
    /**
     * Box dayN always pairs with index N of the day array, both in dayChangeListener and in
     * loadSettings.
     */
    private CheckBoxWithText day0Box, day1Box, day2Box, day3Box, day4Box, day5Box, day6Box;

    /**
     * Assigned in loadSettings and changed in place by the listeners until the menu button saves
     * it; the listeners read it, so it must be set before any of them fires.
     */
    SettingNotice settingNotice;

    /**
     * Copies each check change of a day box or preset box into the day array, 1 for checked and 0
     * for not; in the shown code no other place writes the day flags.
     */
    private CheckStateListener dayChangeListener = new CheckStateListener() {

        @Override
        public void onCheckStateChanged(View checkBox, boolean isChecked) {
            switch (checkBox.getId()) {
                // Each day box owns one entry: checking day3 sets entry 3 to 1, unchecking it sets
                // entry 3 back to 0.
                case R.id.day0:
                    settingNotice.getDayInts()[0] = isChecked ? 1 : 0;
                    break;
                case R.id.day1:
                    settingNotice.getDayInts()[1] = isChecked ? 1 : 0;
                    break;
                case R.id.day2:
                    settingNotice.getDayInts()[2] = isChecked ? 1 : 0;
                    break;
                case R.id.day3:
                    settingNotice.getDayInts()[3] = isChecked ? 1 : 0;
                    break;
                case R.id.day4:
                    settingNotice.getDayInts()[4] = isChecked ? 1 : 0;
                    break;
                case R.id.day5:
                    settingNotice.getDayInts()[5] = isChecked ? 1 : 0;
                    break;
                case R.id.day6:
                    settingNotice.getDayInts()[6] = isChecked ? 1 : 0;
                    break;
                // Checked sets all seven entries to 1; unchecked leaves them as they are.
                case R.id.everydayLinkTv:
                    if (!isChecked) break;
                    settingNotice.getDayInts()[0] = isChecked ? 1 : 0;
                    settingNotice.getDayInts()[1] = isChecked ? 1 : 0;
                    settingNotice.getDayInts()[2] = isChecked ? 1 : 0;
                    settingNotice.getDayInts()[3] = isChecked ? 1 : 0;
                    settingNotice.getDayInts()[4] = isChecked ? 1 : 0;
                    settingNotice.getDayInts()[5] = isChecked ? 1 : 0;
                    settingNotice.getDayInts()[6] = isChecked ? 1 : 0;
                    break;
                // Unchecking this box leaves the entries as they are; the day boxes keep them in
                // step. Checking a link box overwrites all seven entries, so the array follows
                // whichever link box was checked last.
                case R.id.workdayLinkTv:
                    if (!isChecked) break;
                    settingNotice.getDayInts()[0] = isChecked ? 1 : 0;
                    settingNotice.getDayInts()[1] = isChecked ? 1 : 0;
                    settingNotice.getDayInts()[2] = isChecked ? 1 : 0;
                    settingNotice.getDayInts()[3] = isChecked ? 1 : 0;
                    settingNotice.getDayInts()[4] = isChecked ? 1 : 0;
                    settingNotice.getDayInts()[5] = isChecked ? 0 : 1;
                    settingNotice.getDayInts()[6] = isChecked ? 0 : 1;
                    break;
                // The mirror of the workday case. Checked gives {0,0,0,0,0,1,1}; unchecked leaves
                // the entries as they are.
                case R.id.weekdayLinkTv:
                    if (!isChecked) break;
                    settingNotice.getDayInts()[0] = isChecked ? 0 : 1;
                    settingNotice.getDayInts()[1] = isChecked ? 0 : 1;
                    settingNotice.getDayInts()[2] = isChecked ? 0 : 1;
                    settingNotice.getDayInts()[3] = isChecked ? 0 : 1;
                    settingNotice.getDayInts()[4] = isChecked ? 0 : 1;
                    settingNotice.getDayInts()[5] = isChecked ? 1 : 0;
                    settingNotice.getDayInts()[6] = isChecked ? 1 : 0;
                    break;
            }
        }
    };

    /**
     * Keeps the settings layout, the open flag and the switch title in step with the switch.
     */
    private CompoundButton.OnCheckedChangeListener switchChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                settingLayout.setVisibility(View.VISIBLE);
                settingNotice.setOpen(true);
                switchTitleTv.setText("开启");
            } else {
                settingLayout.setVisibility(View.GONE);
                settingNotice.setOpen(false);
                switchTitleTv.setText("关闭");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_notice);
        initViews();
        // loadSettings uses the views and listeners set up in initViews, so this order must hold.
        loadSettings();
    }

    @Override
    public boolean processMessage(Message msg) {
        // Handles no messages and returns false for every one.
        return false;
    }

    /**
     * Day and preset boxes each get two listeners: the CheckStateListener updates the day array,
     * while onClick keeps presets and days consistent.
     */
    private void initViews() {
        initTitleBar();
        switchTitleTv = (TextView) findViewById(R.id.noticeSwitchTitleTv);
        switchCheckBox = (CheckBox) findViewById(R.id.noticeSwitch);
        // Attached before loadSettings calls setChecked, so a restored value that differs from the
        // switch's inflated state also goes through this listener.
        switchCheckBox.setOnCheckedChangeListener(switchChangeListener);
        settingLayout = findViewById(R.id.noticeSettingLayout);
        findViewById(R.id.noticeStartTimeLayout).setOnClickListener(this);
        startTimeTv = (TextView) findViewById(R.id.noticeStartTimeTv);
        findViewById(R.id.noticeEndTimeLayout).setOnClickListener(this);
        endTimeTv = (TextView) findViewById(R.id.noticeEndTimeTv);
        everydayLink = (CheckBoxWithText) findViewById(R.id.everydayLinkTv);
        everydayLink.setCheckStateListener(dayChangeListener);
        everydayLink.setOnClickListener(this);
        workdayLink = (CheckBoxWithText) findViewById(R.id.workdayLinkTv);
        workdayLink.setCheckStateListener(dayChangeListener);
        workdayLink.setOnClickListener(this);
        weekdayLink = (CheckBoxWithText) findViewById(R.id.weekdayLinkTv);
        weekdayLink.setCheckStateListener(dayChangeListener);
        weekdayLink.setOnClickListener(this);
        day0Box = (CheckBoxWithText) findViewById(R.id.day0);
        day0Box.setCheckStateListener(dayChangeListener);
        day0Box.setOnClickListener(this);
        day1Box = (CheckBoxWithText) findViewById(R.id.day1);
        day1Box.setCheckStateListener(dayChangeListener);
        day1Box.setOnClickListener(this);
        day2Box = (CheckBoxWithText) findViewById(R.id.day2);
        day2Box.setCheckStateListener(dayChangeListener);
        day2Box.setOnClickListener(this);
        day3Box = (CheckBoxWithText) findViewById(R.id.day3);
        day3Box.setCheckStateListener(dayChangeListener);
        day3Box.setOnClickListener(this);
        day4Box = (CheckBoxWithText) findViewById(R.id.day4);
        day4Box.setCheckStateListener(dayChangeListener);
        day4Box.setOnClickListener(this);
        day5Box = (CheckBoxWithText) findViewById(R.id.day5);
        day5Box.setCheckStateListener(dayChangeListener);
        day5Box.setOnClickListener(this);
        day6Box = (CheckBoxWithText) findViewById(R.id.day6);
        day6Box.setCheckStateListener(dayChangeListener);
        day6Box.setOnClickListener(this);
    }

    /**
     * The title area closes the screen without saving; the menu button, given the confirm
     * background, is the save action handled in onClick.
     */
    private void initTitleBar() {
        findViewById(R.id.titleLayout).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.titleTv);
        findViewById(R.id.titleIv).setVisibility(View.VISIBLE);
        findViewById(R.id.menuLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.menuButton).setBackgroundResource(R.drawable.btn_title_comfirm_selector);
        findViewById(R.id.menuButton).setOnClickListener(this);
        tv.setText("连接提醒");
    }

    private void loadSettings() {
        // Must stay identical to the type and key used by ClientConfig.putObject on save, or saved
        // settings are never found. A null result means nothing is stored, so defaults are used.
        // settingNotice must be set before setChecked below, because switchChangeListener writes
        // into it.
        settingNotice = (SettingNotice) ClientConfig.getObject(32, "connectNotice");
        if (settingNotice == null)
            settingNotice = new SettingNotice();
        // CompoundButton.setChecked notifies its listener only when the state changes, so the
        // branch below sets the title and visibility directly; a stored false on a switch that is
        // already unchecked would otherwise leave the layout as inflated.
        switchCheckBox.setChecked(settingNotice.isOpen());
        if (settingNotice.isOpen()) {
            switchTitleTv.setText("开启");
            settingLayout.setVisibility(View.VISIBLE);
        } else {
            switchTitleTv.setText("关闭");
            settingLayout.setVisibility(View.GONE);
        }
        startTimeTv.setText(settingNotice.getStartTime());
        endTimeTv.setText(settingNotice.getEndTime());
        // Any non-zero entry counts as a selected day, not just 1.
        day0Box.setChecked(settingNotice.getDayInts()[0] != 0);
        day1Box.setChecked(settingNotice.getDayInts()[1] != 0);
        day2Box.setChecked(settingNotice.getDayInts()[2] != 0);
        day3Box.setChecked(settingNotice.getDayInts()[3] != 0);
        day4Box.setChecked(settingNotice.getDayInts()[4] != 0);
        day5Box.setChecked(settingNotice.getDayInts()[5] != 0);
        day6Box.setChecked(settingNotice.getDayInts()[6] != 0);
        // The preset marks are computed from the restored days rather than read from
        // settingNotice.
        syncLinkFromDays();
    }

    // Applies the selected preset (weekend, workday or every day) to the single day boxes.
    private void syncDaysFromLink() {
        // Acts only when exactly one preset is checked; with none or several checked, no branch
        // matches and the day boxes stay as they are. Each caller in onClick checks exactly one
        // preset first, so when called from there one branch always runs.
        if (weekdayLink.isChecked() && !workdayLink.isChecked() && !everydayLink.isChecked()) {
            day0Box.setChecked(false);
            day1Box.setChecked(false);
            day2Box.setChecked(false);
            day3Box.setChecked(false);
            day4Box.setChecked(false);
            day5Box.setChecked(true);
            day6Box.setChecked(true);
        } else if (!weekdayLink.isChecked() && workdayLink.isChecked() && !everydayLink.isChecked()) {
            day0Box.setChecked(true);
            day1Box.setChecked(true);
            day2Box.setChecked(true);
            day3Box.setChecked(true);
            day4Box.setChecked(true);
            day5Box.setChecked(false);
            day6Box.setChecked(false);
        } else if (!weekdayLink.isChecked() && !workdayLink.isChecked() && everydayLink.isChecked()) {
            day0Box.setChecked(true);
            day1Box.setChecked(true);
            day2Box.setChecked(true);
            day3Box.setChecked(true);
            day4Box.setChecked(true);
            day5Box.setChecked(true);
            day6Box.setChecked(true);
        }
    }

    // Marks the preset that matches the current day selection, if any.
    private void syncLinkFromDays() {
        // The three patterns cannot overlap, since each pair differs on day0 to day4 or on day5
        // and day6. Example: day0 to day4 checked with day5 and day6 unchecked fails the first
        // test, matches the second and marks only workdayLink.
        if (day0Box.isChecked() && day1Box.isChecked() && day2Box.isChecked() && day3Box.isChecked() && day4Box.isChecked() && day5Box.isChecked() && day6Box.isChecked()) {
            everydayLink.setChecked(true);
            workdayLink.setChecked(false);
            weekdayLink.setChecked(false);
        } else if (day0Box.isChecked() && day1Box.isChecked() && day2Box.isChecked() && day3Box.isChecked() && day4Box.isChecked() && !day5Box.isChecked() && !day6Box.isChecked()) {
            everydayLink.setChecked(false);
            workdayLink.setChecked(true);
            weekdayLink.setChecked(false);
        } else if (!day0Box.isChecked() && !day1Box.isChecked() && !day2Box.isChecked() && !day3Box.isChecked() && !day4Box.isChecked() && day5Box.isChecked() && day6Box.isChecked()) {
            everydayLink.setChecked(false);
            workdayLink.setChecked(false);
            weekdayLink.setChecked(true);
        } else {
            // Any other mix, such as only day0 checked or no day at all, clears all three presets.
            everydayLink.setChecked(false);
            workdayLink.setChecked(false);
            weekdayLink.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLayout:
                finish();
                break;
            case R.id.menuButton:
                // The open flag and the day flags were already written by the listeners, so only
                // the times are copied here. They are read from the text views, so what gets
                // stored is the text those views show right now.
                settingNotice.setStartTime(startTimeTv.getText().toString());
                settingNotice.setEndTime(endTimeTv.getText().toString());
                // Must use the same type and key as getObject in loadSettings.
                ClientConfig.putObject(32, "connectNotice", settingNotice);
                finish();
                break;
            case R.id.noticeStartTimeLayout:
                // No result is read here; the start time reaches settingNotice only when the menu
                // button later copies startTimeTv's text.
                new com.mivaro.mobile.im.clerk.view.picker.TimePickerDialog(this).show(startTimeTv);
                break;
            case R.id.noticeEndTimeLayout:
                new com.mivaro.mobile.im.clerk.view.picker.TimePickerDialog(this).show(endTimeTv);
                break;
            case R.id.everydayLinkTv:
                // Forces this preset on even if it was already checked and clears the other two,
                // so syncDaysFromLink always finds exactly one preset and applies it to the day
                // boxes.
                everydayLink.setChecked(true);
                workdayLink.setChecked(false);
                weekdayLink.setChecked(false);
                syncDaysFromLink();
                break;
            case R.id.workdayLinkTv:
                weekdayLink.setChecked(false);
                workdayLink.setChecked(true);
                everydayLink.setChecked(false);
                syncDaysFromLink();
                break;
            case R.id.weekdayLinkTv:
                everydayLink.setChecked(false);
                workdayLink.setChecked(false);
                weekdayLink.setChecked(true);
                syncDaysFromLink();
                break;
            case R.id.day0:
            case R.id.day1:
            case R.id.day2:
            case R.id.day3:
            case R.id.day4:
            case R.id.day5:
            case R.id.day6:
                // One day change can make or break a preset pattern, so the presets are recomputed
                // from all seven boxes.
                syncLinkFromDays();
                break;
        }
    }

}
