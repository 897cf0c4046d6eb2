/*
 * Shows a three-column grid of tags loaded from the network, lets the user pick tags, and submits
 * the picked ones before going to the home screen. onCreate builds the views and starts a
 * TagsInfoTask. onNetResult sends each finished task to handleTagsResult or handleSubmitResult by
 * its type. The tags fill tagsList, which the adapter also holds, and every item click re-checks
 * the enter button, which is enabled only when four or more tags are picked. The button sends the
 * picked label ids in a SaveLabelsTask, and once that returns, on success or failure, the activity
 * writes a preference keyed by customer number, opens home and finishes.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.adapter.TagCareSelectorAdapter;
import com.mivaro.mobile.microshop.home.bean.TagsInfoListBean;
import com.mivaro.mobile.microshop.home.request.TagsInfoTask;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.mine.request.SaveLabelsTask;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

import java.util.ArrayList;

public class AddTagsActivity extends SuningActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView enterHomeButton;

    private TagCareSelectorAdapter adapter;

    /**
     * The adapter is built on this same list instance, so filling it in place and then notifying
     * the adapter is how rows appear. The pick-count check and the submit step both read each
     * bean's isPicked flag from here.
     */
    private ArrayList<TagsInfoListBean.TagsInfoBean> tagsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tags_add);
        StatusBarUtils.setDarkStatusBar(this, true);
        initViews();
        loadTags();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rcy_recycle);
        enterHomeButton = findViewById(R.id.tv_enter_home);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        final ScrollView scrollView = findViewById(R.id.scroll_view_tag);
        // Scrolls the outer ScrollView as far down as it goes; the large value is clamped to the
        // real scroll range.
        scrollView.smoothScrollTo(0, Integer.MAX_VALUE);

        enterHomeButton.setOnClickListener(this);
        // Vertical scrolling is turned off so the grid lays out at full height and the enclosing
        // ScrollView does all the scrolling.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new TagCareSelectorAdapter(this, tagsList);

        recyclerView.invalidateItemDecorations();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemEventListener(new TagCareSelectorAdapter.OnItemEventListener() {
            @Override
            public void onItemClick(int position, TagsInfoListBean.TagsInfoBean bean) {
                refreshEnterButton();
            }
        });
    }

    private void loadTags() {
        executeNetTask(new TagsInfoTask());
    }

    /**
     * Joins the ids of picked beans with underscores. For example, if the beans with ids 12 and 40
     * are picked, the result is "12_40". If nothing is picked, a toast is shown and no request is
     * sent.
     */
    private void submitTags() {
        SaveLabelsTask saveLabelsTask = new SaveLabelsTask();
        int size = tagsList.size();
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < size; i++) {
            TagsInfoListBean.TagsInfoBean bean = tagsList.get(i);

            if ("1".equals(bean.getIsPicked())) {
                if (labels.length() > 0) {
                    labels.append("_");
                }
                labels.append(bean.getLabelId());
            }
        }

        // 没有添加任何标签是，给出提示
        if (labels.length() <= 0) {
            displayToast(R.string.personal_tags_not_add);
            return;
        }

        saveLabelsTask.setLabels(labels.toString());
        executeNetTask(saveLabelsTask);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (null == task || null == result) {
            return;
        }

        if (task instanceof TagsInfoTask) {
            handleTagsResult(task, result);
        } else if (task instanceof SaveLabelsTask) {
            handleSubmitResult(task, result);
        }
    }

    private void handleTagsResult(SuningJsonTask task, SuningNetResult result) {
        if (!result.isSuccess()) {
            displayToast(R.string.personal_tags_fail);
            onEmptyTags();
        } else {
            TagsInfoListBean tagsInfoListBean = (TagsInfoListBean)result.getData();
            // A null or empty list leaves whatever tagsList already held.
            ArrayList<TagsInfoListBean.TagsInfoBean> tagsInfoBean = (ArrayList<TagsInfoListBean.TagsInfoBean>) tagsInfoListBean.getmTagsBean();
            if (tagsInfoBean == null || tagsInfoBean.size() == 0) {
                onEmptyTags();
            } else {
                tagsList.clear();
                tagsList.addAll(tagsInfoBean);
                adapter.notifyDataSetChanged();
            }
        }

        // Runs after a success or a failure, so the button's text and enabled state always match
        // the current picks.
        refreshEnterButton();
    }

    /**
     * A failed result sets tag_callback_<custNum> to false. A result of 1 sets tag_<custNum> to
     * true and posts a CommonEvent. Any other value shows a toast and also sets the callback flag
     * to false. Every path ends by opening home and finishing.
     */
    private void handleSubmitResult(SuningJsonTask task, SuningNetResult result) {
        if (!result.isSuccess()) {
            displayToast(R.string.personal_tags_fail);
            SuningSP.getInstance().putPreferencesVal("tag_callback_" + getUserService().getCustNum(), false);
            dismissLoadingAndFinish();
            return;
        } else {
            int ret = (int)result.getData();
            if (ret == 1) {
                // 首选项添加标记：已经保存过内容
                SuningSP.getInstance().putPreferencesVal("tag_" + getUserService().getCustNum(), true);
                EventBus.getDefault().post(new CommonEvent<>(5579300, null));

            } else {
                displayToast(R.string.personal_tags_fail);
                SuningSP.getInstance().putPreferencesVal("tag_callback_" + getUserService().getCustNum(), false);
            }

        }


        dismissLoadingAndFinish();
    }

    /**
     * Disabled with one prompt text until enough tags are picked, then enabled with the enter-home
     * text.
     */
    private void refreshEnterButton() {
        if (!hasEnoughPickedTags()) {
            enterHomeButton.setEnabled(false);
            enterHomeButton.setText(getString(R.string.personal_tags_over_four));
        } else {
            enterHomeButton.setEnabled(true);
            enterHomeButton.setText(getString(R.string.home_tag_add_enter_home));
        }
    }

    private void onEmptyTags() {
        // 暂时添加什么都不处理。
    }

    private void dismissLoadingAndFinish() {
        IntentNavigator intentNavigator = new IntentNavigator(this);
        intentNavigator.goToHome();
        finish();
    }

    private boolean hasEnoughPickedTags() {
        int count = 0;
        for (TagsInfoListBean.TagsInfoBean tagsInfoBean : tagsList) {
            if ("1".equals(tagsInfoBean.getIsPicked())) {
                count++;
            }
        }

        // Four is the threshold. For example, three picked tags return false and five return true.
        return count >= 4;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 removes the exit transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    protected boolean onBackKeyPressed() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_enter_home) {
            submitTags();
        }
    }
}
