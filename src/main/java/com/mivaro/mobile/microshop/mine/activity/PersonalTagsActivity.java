/*
 * Shows the user's tags in two three-column grids, one for the worked list and one for the useless
 * list, both loaded by a single query when the page opens. The same two list objects are given to
 * the adapters and are afterwards only cleared and refilled, never replaced, followed by
 * notifyDataSetChanged. Saving needs at least four picked tags in the worked grid and sends their
 * label ids joined by underscores. On a reply of 1 it stores a per-customer preference flag, posts
 * an event and closes. The delete icon asks for confirmation, then sends the picked useless tags
 * and empties that grid on a reply of 1.
 */
package com.mivaro.mobile.microshop.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.mine.adapter.TagsMineAdapter;
import com.mivaro.mobile.microshop.mine.request.DeleteLabelsTask;
import com.mivaro.mobile.microshop.mine.request.QueryLabelsTask;
import com.mivaro.mobile.microshop.mine.request.SaveLabelsTask;
import com.mivaro.mobile.microshop.mine.bean.TagsInfoListBean;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.util.ArrayList;

public class PersonalTagsActivity extends SuningActivity implements View.OnClickListener {

    private TextView enterHomeView;
    private ImageView deleteButton;
    private RecyclerView designRecycler;
    private RecyclerView uselessRecycler;
    private TextView designTitle;

    /**
     * Tags for the first grid. Its picked entries decide whether saving is allowed and are what
     * saveTags sends.
     */
    private ArrayList<TagsInfoListBean.TagsInfoBean> workedTags = new ArrayList<>();
    /**
     * Tags for the second grid; its picked entries are what deleteUseless sends.
     */
    private ArrayList<TagsInfoListBean.TagsInfoBean> uselessTags = new ArrayList<>();

    private TagsMineAdapter designAdapter;
    private TagsMineAdapter uselessAdapter;
    private RelativeLayout uselessTitleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_tags, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        initViews();
        initData();
    }

    private void initViews() {
        // The header is moved down by the status bar height only on M and above, the same level at
        // which onCreate sets LAYOUT_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderTitle(R.string.personal_tags_mine);
        setSatelliteMenuVisible(false);

        enterHomeView = (TextView) findViewById(R.id.tv_enter_home);
        deleteButton = (ImageView) findViewById(R.id.img_delete_useless_tag);
        designRecycler = (RecyclerView) findViewById(R.id.recycle_design);
        uselessRecycler = (RecyclerView) findViewById(R.id.recycle_useless);
        designTitle = (TextView) findViewById(R.id.tv_design_title);
        uselessTitleLayout = (RelativeLayout) findViewById(R.id.rl_useless_title);

        // Three columns with vertical scrolling turned off in the grid itself; both grids are
        // built the same way.
        GridLayoutManager designLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        designRecycler.setLayoutManager(designLayoutManager);
        // The adapter is given workedTags itself, which is why handleTagsResult refills that list
        // in place instead of assigning a new one.
        designAdapter = new TagsMineAdapter(this, workedTags);
        designRecycler.invalidateItemDecorations();
        designRecycler.setAdapter(designAdapter);

        GridLayoutManager uselessLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        uselessRecycler.setLayoutManager(uselessLayoutManager);
        uselessAdapter = new TagsMineAdapter(this, uselessTags);
        uselessRecycler.invalidateItemDecorations();
        uselessRecycler.setAdapter(uselessAdapter);

        enterHomeView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Only the first grid reports picks, because only its picked count controls the save
        // button.
        designAdapter.setOnItemEventListener(new TagsMineAdapter.OnItemEventListener() {
            @Override
            public void onTagPicked(int position, TagsInfoListBean.TagsInfoBean tag) {
                updateEnterButton();
            }
        });
    }

    private void initData() {
        requestTags();
    }

    private void requestTags() {
        QueryLabelsTask task = new QueryLabelsTask();
        // Each task gets an id, but onNetResult routes replies by the task's class, not by its id.
        task.setId(5579297);
        task.setLoadingType(1);
        executeNetTask(task);
    }

    private void saveTags() {
        SaveLabelsTask task = new SaveLabelsTask();
        task.setId(5579298);
        task.setLoadingType(1);

        StringBuilder tags = new StringBuilder();
        // With no worked tags at all, nothing is sent and no toast appears.
        if (workedTags.size() == 0) {
            return;
        }

        // A tag counts as picked when getIsPicked is the string "1". Their label ids are joined by
        // underscores, so ids 12, 15 and 20 give "12_15_20".
        for (int i = 0; i < workedTags.size(); i++) {
            TagsInfoListBean.TagsInfoBean tag = workedTags.get(i);
            if ("1".equals(tag.getIsPicked())) {
                if (tags.length() > 0) {
                    tags.append("_");
                }
                tags.append(tag.getLabelId());
            }
        }
        if (tags.length() > 0) {
            task.setLabels(tags.toString());
            executeNetTask(task);
        } else {
            // Reached when worked tags exist but none is picked.
            displayToast(R.string.personal_tags_not_add);
        }
    }

    private void deleteUseless() {
        DeleteLabelsTask task = new DeleteLabelsTask();
        task.setId(5579299);
        task.setLoadingType(1);
        StringBuilder tags = new StringBuilder();
        // No useless tags means no request. Otherwise the request is sent even when none is
        // picked, with an empty label string.
        if (uselessTags.size() == 0) {
            return;
        }

        for (int i = 0; i < uselessTags.size(); i++) {
            TagsInfoListBean.TagsInfoBean tag = uselessTags.get(i);
            if ("1".equals(tag.getIsPicked())) {
                if (tags.length() > 0) {
                    tags.append("_");
                }
                tags.append(tag.getLabelId());
            }
        }
        task.setLabels(tags.toString());
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }

        // Dispatch is by the task's class, so each request type needs its own branch here.
        if (task instanceof QueryLabelsTask) {
            handleTagsResult(task, result);
        } else if (task instanceof SaveLabelsTask) {
            handleSaveResult(task, result);
        } else if (task instanceof DeleteLabelsTask) {
            handleDeleteResult(task, result);
        }
    }

    private void handleTagsResult(SuningJsonTask task, SuningNetResult result) {
        if (result.isSuccess()) {
            if (result.getData() == null) {
                BusiExceptionUtil.reportBusiExceptionForClass(PersonalTagsActivity.class, task.getUrl(),"tk_mine_labels_data_space", "我的个人信息_获取所有标签_无数据");
                return;
            }

            TagsInfoListBean tagsInfoListBean = (TagsInfoListBean) result.getData();
            ArrayList<TagsInfoListBean.TagsInfoBean> list1 = (ArrayList) tagsInfoListBean.getWorkedTagsBean();
            // An empty or missing worked list hides the title and leaves workedTags as it was. A
            // non-empty list replaces the contents in place and refreshes the grid.
            if (list1 == null || list1.size() == 0) {
                designTitle.setVisibility(View.GONE);
                emptyOp();
            } else {
                designTitle.setVisibility(View.VISIBLE);
                workedTags.clear();
                workedTags.addAll(list1);
                designAdapter.notifyDataSetChanged();
            }
            // Recomputed after the refill so the button reflects the picks that came from the
            // server.
            updateEnterButton();

            ArrayList<TagsInfoListBean.TagsInfoBean> list2 = (ArrayList) tagsInfoListBean.getUselessTagsBean();
            // The useless section follows the same rule, hiding its whole title row when its list
            // is empty.
            if (list2 == null || list2.size() == 0) {
                uselessTitleLayout.setVisibility(View.GONE);
                emptyOp();
            } else {
                uselessTitleLayout.setVisibility(View.VISIBLE);
                uselessTags.clear();
                uselessTags.addAll(list2);
                uselessAdapter.notifyDataSetChanged();
            }
        } else {
            displayToast(R.string.personal_tags_fail);
            // On failure both section titles are hidden, and the button is recomputed from
            // whatever workedTags holds. On first load that list is empty, which disables the
            // button.
            designTitle.setVisibility(View.GONE);
            uselessTitleLayout.setVisibility(View.GONE);
            emptyOp();
            updateEnterButton();
            BusiExceptionUtil.reportBusiExceptionForClass(PersonalTagsActivity.class, task.getUrl(),"tk_mine_labels_fail", "我的个人信息_获取所有标签_失败");
        }
    }

    private void handleSaveResult(SuningJsonTask task, SuningNetResult result) {
        if (result.isSuccess()) {
            if (result.getData() == null) {
                BusiExceptionUtil.reportBusiExceptionForClass(PersonalTagsActivity.class, task.getUrl(),"tk_mine_savelabels_data_space", "我的个人信息_保存标签_无数据");
                return;
            }
            // The reply data is cast to an int, and only 1 counts as saved. Any other value shows
            // the save-failure toast and keeps the page open.
            if (((int) result.getData()) == 1) {
                // Stores true under "tag_" plus the customer number, so the flag is kept per
                // customer.
                SuningSP.getInstance().putPreferencesVal("tag_" + getUserService().getCustNum(), true);
                displayToast(R.string.save_success);
                // Posts a CommonEvent carrying this id and no payload, then closes the page.
                EventBus.getDefault().post(new CommonEvent<>(5579300, null));
                finish();
            } else {
                displayToast(R.string.save_fail);
            }
        } else {
            displayToast(R.string.personal_tags_fail);
            BusiExceptionUtil.reportBusiExceptionForClass(PersonalTagsActivity.class, task.getUrl(),"tk_mine_savelabels_fail", "我的个人信息_保存标签_失败");
        }
    }

    private void handleDeleteResult(SuningJsonTask task, SuningNetResult result) {
        if (result.isSuccess()) {
            // A null reply skips the cast. Only a value of 1 clears the local list, and then the
            // whole section is hidden.
            if (result.getData() != null && ((int) result.getData()) == 1) {
                uselessTags.clear();//刷新列表
                uselessAdapter.notifyDataSetChanged();
                uselessTitleLayout.setVisibility(View.GONE);
            } else {
                displayToast(R.string.personal_tags_delete_fail);
            }
        } else {
            displayToast(R.string.personal_tags_fail);
        }
    }

    private void updateEnterButton() {
        // Below four picks the button is disabled and shows the minimum-count text instead of the
        // save label.
        if(!hasEnoughTags()) {
            enterHomeView.setEnabled(false);
            enterHomeView.setText(getString(R.string.personal_tags_over_four));
        }else{
            enterHomeView.setEnabled(true);
            enterHomeView.setText(getString(R.string.my_team_save));
        }
    }

    // at least four picked tags are needed to save
    private boolean hasEnoughTags() {
        int count = 0;
        for (TagsInfoListBean.TagsInfoBean tag : workedTags) {
            if ("1".equals(tag.getIsPicked())) {
                count++;
            }
        }
        // For example, three picked tags give false and the button stays disabled; a fourth pick,
        // reported through onTagPicked, makes it true.
        return count >= 4;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delete_useless_tag:
                // Deletion runs only from the confirm button; the cancel listener does nothing of
                // its own.
                displayDialog(getString(R.string.app_tip), getString(R.string.personal_tags_delete_all),
                        getString(R.string.app_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        },
                        getString(R.string.app_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteUseless();
                            }
                        });
                break;

            case R.id.tv_enter_home:
                // The button is disabled below four picks, so a click reaches saveTags only when
                // at least four tags are picked.
                saveTags();
                break;

            default:
                break;
        }
    }

    private void emptyOp() {

    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
