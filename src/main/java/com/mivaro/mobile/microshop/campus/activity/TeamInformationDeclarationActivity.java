/*
 * Lets the user edit a team's declaration and submit it to the server, returning the new text to
 * the screen that opened this one. onCreate fills the page-statistics bean, reads the team id and
 * current declaration from the Intent, then builds the views and the overflow menu, in that order,
 * because initViews puts the loaded text into the editor. The save button checks the text and
 * passes it to submitContent, which runs an UpdateTeamBaseInfoTask. On a "success" code the result
 * handler sets RESULT_OK with the text under the same "content" key the caller used, then closes
 * the screen.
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
 * Description 修改战队宣言界面
 *
 */
public class TeamInformationDeclarationActivity extends SuningActivity implements View.OnClickListener {

    /**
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
     * 宣言编辑框
     */
    private EditText contentEditText;
    /***
     * 宣言数目显示框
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
     * 原宣言内容
     */
    private String initialContent;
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
        setContentView(R.layout.activity_team_declaration);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtils.setStatusBarMode(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        pageBean = new StatisticsPageBean();
        pageBean.setPgcate("10009");
        pageBean.setPgtitle("战队信息编辑页");
        pageBean.setPageid("A1qRCjAAaA");
        // Must run before initViews, which copies initialContent into the editor.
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
        // Either extra may be missing, which leaves the field null; initViews tolerates a null
        // initialContent.
        teamId = getIntent().getStringExtra("team_id");
        initialContent = getIntent().getStringExtra("content");
    }

    /***
     * 初始化view
     */
    private void initViews() {
        headBarLayout = findViewById(R.id.rl_head_bar);
        backButton = (ImageView) findViewById(R.id.iv_back_top);
        moreButton = (ImageView) findViewById(R.id.iv_more_top);
        contentEditText = (EditText) findViewById(R.id.edt_content);
        contentNumberText = (TextView) findViewById(R.id.content_number_tv);
        saveButton = (Button) findViewById(R.id.save_declaration_btn);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // From API 21 on, sets the head bar's height from DensityUtils; the instanceof check keeps
        // the cast from throwing when the parent uses another LayoutParams type.
        if (Build.VERSION.SDK_INT >= 21) {
            if (headBarLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)headBarLayout.getLayoutParams()).height = DensityUtils.getHeadBarHeight(this);
            }
        }
        // Registered before setText below so the counter is already correct for the initial text.
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the current length over 50, e.g. "hello" gives "5/50"; this watcher only
            // displays the count and doesn't shorten the input.
            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                if (TextUtils.isEmpty(s))
                    contentNumberText.setText("0/50");
                else
                    contentNumberText.setText(s.length() + "/50");
            }
        });
        // A null initialContent leaves the field empty and the counter at "0/50".
        contentEditText.setText(initialContent);
        // Puts the cursor after the existing text, e.g. index 3 for "abc"; skipped when there is
        // no text.
        if (!TextUtils.isEmpty(initialContent))
            contentEditText.setSelection(initialContent.length());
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
        popMenu.show(TeamInformationDeclarationActivity.this,anchorView, getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp), getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));
        // Chooses the action by comparing the tapped item's display name with the same string
        // resources, not by position.
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String menuName;
                menuName = ((MenuPopwindowBean) adapterView.getAdapter().getItem(position)).getName();

                if(TextUtils.equals(menuName,getResources().getString(R.string.home_tab))){
                    new IntentNavigator(TeamInformationDeclarationActivity.this).goToHome();
                    // Home closes this screen after navigating; feedback below leaves it open so
                    // the user returns here.
                    finish();
                    popMenu.hide();
                }else if(TextUtils.equals(menuName,getResources().getString(R.string.act_about_score))){
                    new IntentNavigator(TeamInformationDeclarationActivity.this).goToFeedback();
                    popMenu.hide();
                }
            }
        });
    }

    /***
     * 提交宣言,并处理返回结果
     * @param content 宣言内容
     */
    public void submitContent(final String content) {
        // teamId comes straight from the Intent extra and may be null if the caller left it out.
        UpdateTeamBaseInfoTask task = new UpdateTeamBaseInfoTask(teamId);
        task.setDeclaration(content);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed network result, data that isn't an ApiResponse, or a null response all
                // end here silently, with no toast and the screen left open.
                if (result.isSuccess()) {
                    if (!(result.getData() instanceof ApiResponse)) {
                        return;
                    }
                    ApiResponse response = (ApiResponse) result.getData();
                    if (response == null) {
                        return;
                    }
                    if (TextUtils.equals(response.getCode(), "success")) {
                        SuningToaster.showMessage(TeamInformationDeclarationActivity.this,getString(R.string.submitted_successfully));
                        Intent intent = new Intent();
                        // The caller receives the submitted text under the same "content" key it
                        // passed in.
                        intent.putExtra("content",content);
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        SuningToaster.showMessage(TeamInformationDeclarationActivity.this,getString(R.string.submitted_fail));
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
                // set, so the caller gets RESULT_CANCELED.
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
            case R.id.save_declaration_btn:
                String content = contentEditText.getText().toString();
                // Only a zero-length text is rejected; text made only of spaces is still
                // submitted.
                if (TextUtils.isEmpty(content)) {
                    SuningToaster.showMessage(this,getString(R.string.team_declaration_not_empty));
                    return;
                }
                submitContent(content);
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
