/*
 * Lets the user edit a team's name and submit it to the server, returning the new name to the
 * screen that opened this one. onCreate fills the page-statistics bean, reads the team id and
 * current name from the Intent, then builds the views and the overflow menu; the reads must come
 * first because initViews puts the loaded name into the editor. The save button checks the name
 * and passes it to submitName, which sends it through UpdateTeamBaseInfoTask. On a "success" code
 * the result handler sets RESULT_OK with the name under the "content" key and closes the screen.
 */
package com.mivaro.mobile.microshop.campus.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.model.ApiResponse;
import com.mivaro.mobile.microshop.campus.team.UpdateTeamBaseInfoTask;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 修改战队名称界面
 *
 */
public class TeamInformationNameActivity extends SuningActivity implements View.OnClickListener {


    /***
     * 标题栏
     */
    private View headBarLayout;
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 更多按钮
     */
    private ImageView moreButton;
    /***
     * 名称编辑框
     */
    private EditText nameEditText;
    /***
     * 名称数目显示框
     */
    private TextView contentNumberText;
    /***
     * 提交按钮
     */
    private Button saveButton;
    /**
     * 悬浮框
     */
    private MenuPopupWindow popMenu;
    /**
     * 原战队名称
     */
    private String initialName;
    /**
     * 战队id
     */
    private String teamId;

    /**
     * Page-statistics data built once in onCreate and read in onPause to report this screen.
     */
    private StatisticsPageBean pageBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_name);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtils.setStatusBarMode(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        pageBean = new StatisticsPageBean();
        pageBean.setPgcate("10009");
        pageBean.setPgtitle("战队信息编辑页");
        pageBean.setPageid("A1qRCjAAaA");
        // Must run before initViews, which copies initialName into the editor.
        loadIntentExtras();
        initViews();
        initPopMenu();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (pageBean != null) {
            // Reports resume and then pause together on each pause, both with the page value from
            // pageBean.
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "战队信息编辑页", "", pageBean.getPageValue(), "");
        }
    }

    /***
     * 加载Intent传来的extra参数
     */
    private void loadIntentExtras() {
        teamId = getIntent().getStringExtra("team_id");
        // The current name arrives under the "content" key, the same key used for the declaration
        // screen; a missing extra leaves it null.
        initialName = getIntent().getStringExtra("content");
    }

    /***
     * 初始化view
     */
    private void initViews() {
        headBarLayout = findViewById(R.id.rl_head_bar);
        backButton = (ImageView) findViewById(R.id.iv_back_top);
        moreButton = (ImageView) findViewById(R.id.iv_more_top);
        nameEditText = (EditText) findViewById(R.id.edt_content);
        contentNumberText = (TextView) findViewById(R.id.content_number_tv);
        saveButton = (Button) findViewById(R.id.save_name_btn);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // From API 21 on, sets the head bar's height from DensityUtils; the instanceof check keeps
        // the cast from throwing for other LayoutParams types.
        if (Build.VERSION.SDK_INT >= 21) {
            if (headBarLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)headBarLayout.getLayoutParams()).height = DensityUtils.getHeadBarHeight(this);
            }
        }
        // Registered before setText below so the counter already reflects the initial name.
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the current length over 15, e.g. "Tigers" gives "6/15"; this watcher only
            // displays the count and doesn't shorten the input.
            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                if (TextUtils.isEmpty(s))
                    contentNumberText.setText("0/15");
                else
                    contentNumberText.setText(s.length() + "/15");
            }
        });
        // A null initialName leaves the field empty and the counter at "0/15".
        nameEditText.setText(initialName);
        // Moves the cursor to the end of the existing name, e.g. index 6 for "Tigers"; skipped
        // when there is no name.
        if (!TextUtils.isEmpty(initialName))
            nameEditText.setSelection(initialName.length());
    }

    /**
     * 初始化菜单
     */
    private void initPopMenu() {
        // Icons and names are parallel arrays paired by index, so both must keep the same length
        // because the loop runs over menuNames.length.
        int iconRes[] = new int[]{R.mipmap.icon_home,R.mipmap.icon_feedback};
        String menuNames[] = new String[]{getResources().getString(R.string.home_tab),getResources().getString(R.string.act_about_score)};
        List<MenuPopwindowBean> menuList = new ArrayList<MenuPopwindowBean>();
        MenuPopwindowBean menuItem = null;
        for(int i=0;i<menuNames.length;i++){
            menuItem = new MenuPopwindowBean();
            menuItem.setIconId(iconRes[i]);
            menuItem.setName(menuNames[i]);
            menuList.add(menuItem);
        }
        popMenu = new MenuPopupWindow(this,menuList);
    }

    private void showPopMenu(View anchorView){
        popMenu.show(TeamInformationNameActivity.this,anchorView, getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp), getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));
        // Chooses the action by comparing the tapped item's display name with the same string
        // resources, not by its position.
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String menuName;
                menuName = ((MenuPopwindowBean) adapterView.getAdapter().getItem(position)).getName();

                if(TextUtils.equals(menuName,getResources().getString(R.string.home_tab))){
                    new IntentNavigator(TeamInformationNameActivity.this).goToHome();
                    // Home closes this screen after navigating; feedback leaves it open so the
                    // user comes back here.
                    finish();
                    popMenu.hide();
                }else if(TextUtils.equals(menuName,getResources().getString(R.string.act_about_score))){
                    new IntentNavigator(TeamInformationNameActivity.this).goToFeedback();
                    popMenu.hide();
                }
            }
        });
    }

    /***
     * 提交战队名称,并处理返回结果
     * @param content 战队名
     */
    private void submitName(final String content) {
        UpdateTeamBaseInfoTask task = new UpdateTeamBaseInfoTask(teamId);
        // Only the name is set on the task; the declaration screen uses the same task class with
        // setDeclaration instead.
        task.setName(content);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed network result, data that isn't an ApiResponse, or a null response are
                // ignored with no toast, and the screen stays open.
                if (result.isSuccess()) {
                    if (!(result.getData() instanceof ApiResponse)) {
                        return;
                    }
                    ApiResponse response = (ApiResponse) result.getData();
                    if (response == null) {
                        return;
                    }
                    if (TextUtils.equals(response.getCode(), "success")) {
                        SuningToaster.showMessage(TeamInformationNameActivity.this,getString(R.string.submitted_successfully));
                        Intent intent = new Intent();
                        // The new name goes back under "content", the same key the caller used to
                        // pass the old one.
                        intent.putExtra("content",content);
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        SuningToaster.showMessage(TeamInformationNameActivity.this,getString(R.string.submitted_fail));
                    }
                }
            }
        });
        task.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_top:
                // Sends a click-tracking event for the back button before closing; no result is
                // set, so the caller sees RESULT_CANCELED.
                CommodityDetail2 detail2 = new CommodityDetail2();
                detail2.setTitle("cz");
                detail2.setSubtitle("tc");
                detail2.setPrimaryKey("aYLbXgaAaa");
                UnionStatisticsUtil.trackClick(detail2);
                finish();
                break;
            case R.id.iv_more_top:
                showPopMenu(moreButton);
                break;
            case R.id.save_name_btn:
                String content = nameEditText.getText().toString();
                // Only an empty name is rejected; a name made only of spaces still goes to
                // submitName.
                if (TextUtils.isEmpty(content)) {
                    SuningToaster.showMessage(this,getString(R.string.team_name_not_empty));
                    return;
                }
                submitName(content);
                break;
            default:
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Returns no title; this screen's page name is passed directly to the statistics calls in
        // onPause.
        return null;
    }
}
