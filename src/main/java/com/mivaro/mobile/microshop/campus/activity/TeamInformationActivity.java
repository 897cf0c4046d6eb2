/*
 * Shows a team's name and declaration for editing, opens separate screens to change each and can
 * dissolve the team. Values arrive by intent, are cut to 15 and 50 characters, and are updated
 * from the edit screens' results under request codes 1114 and 1115. Leaving by the back button or
 * back key returns the current name and declaration with result code 2222, while a successful
 * dissolve returns 2223 with an empty intent. Dissolving goes through a confirm dialog, then
 * DissolveTeamTask, whose reply code picks between finishing, a dissolved-team dialog or a message
 * toast. Most taps also log a click event under one page id.
 */
package com.mivaro.mobile.microshop.campus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.model.ApiResponse;
import com.mivaro.mobile.microshop.campus.team.DissolveTeamTask;
import com.mivaro.mobile.microshop.campus.fragment.ConfirmDialogFragment;
import com.mivaro.mobile.microshop.campus.fragment.ToastFragment;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 战队信息编辑页
 */
public class TeamInformationActivity extends SuningActivity implements View.OnClickListener {
    private View headBar;
    private ImageView backButton;
    private ImageView moreButton;
    private CircleImageView portraitImage;
    private RelativeLayout portraitLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout declarationLayout;
    private TextView nameText;
    private TextView declarationText;
    private TextView dissolveText;

    /**
     * Defaults to true when the caller sets no extra, so the dissolve entry shows unless
     * explicitly turned off.
     */
    private boolean showDissolution;
    private String eventId;
    private String teamId;
    private String teamName;
    private String teamDeclaration;

    private MenuPopupWindow moreMenu;
    /**
     * Page category, title and id set in onCreate; onPause reads its page value for statistics.
     */
    private StatisticsPageBean pageBean;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_team_information);
        // The translucent, dark-text status bar is only set up where the helper reports dark mode
        // support.
        if (StatusBarUtil2.isDarkModeSupported()){
            StatusBarUtils.setTranslucentStatus(this,true);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        pageBean = new StatisticsPageBean();
        pageBean.setPgcate("10009");
        pageBean.setPgtitle("战队信息编辑页");
        pageBean.setPageid("A1qRCjAAaA");
        // readIntent must come before initViews, which reads showDissolution, teamName and
        // teamDeclaration.
        readIntent();
        initViews();
        // Builds the menu once here so showMoreMenu can use moreMenu without a null check.
        initPopupMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page to statistics on each pause, passing pageBean's page value.
        if (pageBean != null){
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this,"战队信息编辑页","",pageBean.getPageValue(),"");
        }
    }

    private void readIntent(){
        showDissolution = getIntent().getBooleanExtra("showDissolutionTeam",true);
        eventId = getIntent().getStringExtra("event_id");
        teamId = getIntent().getStringExtra("team_id");
        teamName = getIntent().getStringExtra("team_name_content");
        teamDeclaration = getIntent().getStringExtra("team_declaration_content");
    }

    private void initViews(){
        headBar = findViewById(R.id.rl_head_bar);
        backButton = (ImageView)findViewById(R.id.iv_back_top);
        moreButton = (ImageView)findViewById(R.id.iv_more_top);
        portraitImage = (CircleImageView)findViewById(R.id.team_portrait_img);
        portraitLayout = (RelativeLayout)findViewById(R.id.team_portrait_lay);
        nameLayout = (RelativeLayout)findViewById(R.id.team_name_lay);
        declarationLayout = (RelativeLayout)findViewById(R.id.team_declaration_lay);
        nameText = (TextView)findViewById(R.id.team_name_tv);
        declarationText = (TextView)findViewById(R.id.team_declaration_tv);
        dissolveText = (TextView)findViewById(R.id.dissolution_team_tv);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        portraitLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        declarationLayout.setOnClickListener(this);
        dissolveText.setOnClickListener(this);
        // Hides the dissolve entry entirely when the caller passed false.
        dissolveText.setVisibility(showDissolution ? View.VISIBLE : View.GONE);

        // From API 21 the head bar's height is set to the status bar height so the bar view fills
        // the area under the translucent status bar; the instanceof check guards the cast.
        if (Build.VERSION.SDK_INT >= 21 && headBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int statusBarHeight = DensityUtils.getStatusBarHeight(this);
            ((ViewGroup.MarginLayoutParams) headBar.getLayoutParams()).height = statusBarHeight;
        }

        // Null or empty becomes "" so the length check is safe; a 20-character name keeps its
        // first 15, and that cut value is what is shown, passed to the edit screen and returned.
        teamName = TextUtils.isEmpty(teamName) ? "" : teamName;
        if (teamName.length() > 15){
            teamName = teamName.substring(0,15);
        }
        nameText.setText(teamName);
        // Same handling as the name, with a 50-character limit.
        teamDeclaration = TextUtils.isEmpty(teamDeclaration) ? "" : teamDeclaration;
        if (teamDeclaration.length() > 50){
            teamDeclaration = teamDeclaration.substring(0,50);
        }
        declarationText.setText(teamDeclaration);
    }

    private void initPopupMenu() {
        // The two arrays are parallel, index i pairing an icon with a name; the loop runs over the
        // names, so both must keep the same length.
        int[] mMenuPhoto = new int[]{R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] mMenuName = new String[]{getResources().getString(R.string.home_tab), getResources().getString(R.string.act_about_score)};
        List<MenuPopwindowBean> mMenuPop = new ArrayList<>();
        for (int i = 0; i < mMenuName.length; i++) {
            MenuPopwindowBean bean = new MenuPopwindowBean();
            bean.setIconId(mMenuPhoto[i]);
            bean.setName(mMenuName[i]);
            mMenuPop.add(bean);
        }
        moreMenu = new MenuPopupWindow(TeamInformationActivity.this, mMenuPop);
    }

    private void showMoreMenu(View view) {
        // Shows the menu under the anchor with 8dp and 44dp offsets, then attaches the item
        // listener.
        moreMenu.show(TeamInformationActivity.this, view, getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp), getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));
        moreMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuPopwindowBean bean = (MenuPopwindowBean) parent.getAdapter().getItem(position);
                // Items are matched by their display name against the same string resources used
                // to build them, not by position.
                if (TextUtils.equals(bean.getName(), getResources().getString(R.string.home_tab))) {
                    new IntentNavigator(TeamInformationActivity.this).goToHome();
                    // Going home also finishes this screen; feedback leaves it open below.
                    finish();
                    moreMenu.hide();
                } else if (TextUtils.equals(bean.getName(), getResources().getString(R.string.act_about_score))) {
                    new IntentNavigator(TeamInformationActivity.this).goToFeedback();
                    moreMenu.hide();
                }
            }
        });
    }

    /**
     * Sends DissolveTeamTask for the current event and team and handles its reply on the listener.
     * Code 1 finishes with the dissolve result, code 3 shows the dissolved-team dialog, any other
     * code with a non-empty message shows that message; failed results and data of another type do
     * nothing.
     */
    private void checkTeamStatus(){
        DissolveTeamTask task = new DissolveTeamTask(eventId,teamId);
        task.setOnResultListener(new SuningNetTask.OnResultListener(){
            @Override
            public <T> void onResult(SuningNetTask<T> task,SuningNetResult result){
                if (result.isSuccess()){
                    if (!(result.getData() instanceof ApiResponse)){
                        return;
                    }
                    ApiResponse response = (ApiResponse)result.getData();
                    if (response == null){
                        return;
                    }
                    if (TextUtils.equals(response.getCode(),"1")){
                        //战队已解散，成功解散进行返回操作
                        finishAfterDissolve();
                    }else if (TextUtils.equals(response.getCode(),"3")){
                        //接口返回值是战队已经解散，弹出战队已经被解散的弹框
                        showDissolvedToast();
                    }else if (!TextUtils.isEmpty(response.getMsg())){
                        //响应其他失败，弹出响应的toast信息
                        SuningToaster.showMessage(TeamInformationActivity.this,response.getMsg());
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Shows the dissolved-team dialog as toast type 3; its confirm only logs a click, and the
     * screen stays open.
     */
    public void showDissolvedToast(){
        ToastFragment fragment = new ToastFragment();
        Bundle args = new Bundle();
        args.putInt("toast_type",3);
        fragment.setArguments(args);
        fragment.setDialogClickCallback(new ToastFragment.DialogClickCallback() {
            @Override
            public void onConfirm() {
                //战队已解散，点击确定
                CommodityDetail2 commodityDetail2 = new CommodityDetail2();
                commodityDetail2.setTitle("jszd");
                commodityDetail2.setSubtitle("zdl");
                commodityDetail2.setPrimaryKey("A1qRCjAAaA");
                UnionStatisticsUtil.trackClick(commodityDetail2);
            }
        });
        fragment.showAllowingStateLoss(getFragmentManager(),"Toast");
    }

    /**
     * Asks for confirmation before dissolving; confirm sends the request and then logs, cancel
     * only logs.
     */
    public void showDissolveConfirm(){
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("content",getString(R.string.dissolution_team_confirm));
        fragment.setArguments(args);
        fragment.setClickListener(new ConfirmDialogFragment.DialogOnClick() {
            @Override
            public void onConfirm() {
                //解散确认框，点击提交按钮
                checkTeamStatus();
                CommodityDetail2 commodityDetail2 = new CommodityDetail2();
                commodityDetail2.setTitle("jszd");
                commodityDetail2.setSubtitle("qr");
                commodityDetail2.setPrimaryKey("A1qRCjAAaA");
                UnionStatisticsUtil.trackClick(commodityDetail2);
            }

            @Override
            public void onCancel() {
                //解散确认框，点击取消按钮
                CommodityDetail2 commodityDetail2 = new CommodityDetail2();
                commodityDetail2.setTitle("jszd");
                commodityDetail2.setSubtitle("qx");
                commodityDetail2.setPrimaryKey("A1qRCjAAaA");
                UnionStatisticsUtil.trackClick(commodityDetail2);
            }
        });
        fragment.showAllowingStateLoss(getFragmentManager(),"Confirm");
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            // The top back button returns the current values just like the back key.
            case R.id.iv_back_top:
                finishWithResult();
                break;
            case R.id.iv_more_top:
                showMoreMenu(moreButton);
                break;
            case R.id.team_name_lay:
                //点击修改战队名称
                CommodityDetail2 commodityDetail2 = new CommodityDetail2();
                commodityDetail2.setTitle("bjl");
                commodityDetail2.setSubtitle("zdmc");
                commodityDetail2.setPrimaryKey("A1qRCjAAaA");
                UnionStatisticsUtil.trackClick(commodityDetail2);
                // Passes the current name with request code 1114, which onActivityResult matches
                // to apply the edited value.
                new IntentNavigator(TeamInformationActivity.this).goToTeamInformationName(teamId,teamName,1114);
                break;
            case R.id.team_declaration_lay:
                //点击修改战队宣言
                CommodityDetail2 commodityDetail22 = new CommodityDetail2();
                commodityDetail22.setTitle("bjl");
                commodityDetail22.setSubtitle("zdxy");
                commodityDetail22.setPrimaryKey("A1qRCjAAaA");
                UnionStatisticsUtil.trackClick(commodityDetail22);
                // Same flow for the declaration, under request code 1115.
                new IntentNavigator(TeamInformationActivity.this).goToTeamInformationDeclaration(teamId,teamDeclaration,1115);
                break;
            case R.id.dissolution_team_tv:
                CommodityDetail2 commodityDetail23 = new CommodityDetail2();
                commodityDetail23.setTitle("jszd");
                commodityDetail23.setSubtitle("jszd");
                commodityDetail23.setPrimaryKey("A1qRCjAAaA");
                UnionStatisticsUtil.trackClick(commodityDetail23);
                // Logs the tap and opens the confirm dialog; nothing is sent until the user
                // confirms.
                showDissolveConfirm();
                break;
        }
    }

    /**
     * Only RESULT_OK with non-empty content updates a field, so a cancelled or blank edit keeps
     * the old value; values taken here are used as returned, without the 15 and 50 character cut
     * from initViews.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode){
            case 1114:
                //修改战队名称返回
                if (resultCode == Activity.RESULT_OK && data != null){
                    String name = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(name)){
                        teamName = name;
                        nameText.setText(name);
                    }
                }
                break;
            case 1115:
                //修改战队宣言返回
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String declaration = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(declaration)){
                        teamDeclaration = declaration;
                        declarationText.setText(declaration);
                    }
                }
                break;
        }
    }

    @Override
    protected boolean onBackKeyPressed(){
        // The back key also returns the current values before the base handling runs.
        finishWithResult();
        return super.onBackKeyPressed();
    }

    private void finishWithResult(){
        Intent intent = new Intent();
        // Empty guards ensure both extras are always present, never null.
        intent.putExtra("team_name_content",TextUtils.isEmpty(teamName) ? "" : teamName);
        intent.putExtra("team_declaration_content",TextUtils.isEmpty(teamDeclaration) ? "" : teamDeclaration);
        // Uses the custom code 2222 rather than RESULT_OK, so the caller must check for this value
        // to read the returned name and declaration.
        setResult(2222,intent);
        finish();
    }

    private void finishAfterDissolve(){
        Intent intent = new Intent();
        // Code 2223 with no extras tells the caller the team was dissolved, as opposed to the 2222
        // of a normal exit.
        setResult(2223,intent);
        finish();
    }

    @Override
    public String getStatisticsTitle(){
        return null;
    }
}
