/*
 * Lets the user pick up to three exclusive words from a list supplied by the server, then saves
 * them. The words already chosen arrive as the string array extra "personal_word". initData copies
 * them into selectedWords and then requests the list. The list's result marks matching entries as
 * selected, prunes chosen words the list no longer offers, and builds the tag blocks. Taps go
 * through itemCallBack, which changes an entry's selected flag, its colors and selectedWords
 * together. Saving sends the ids of the selected entries; on success it returns the selected names
 * under "intent_personal_words_content" with RESULT_OK and closes the page.
 */
package com.mivaro.mobile.microshop.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.mine.adapter.PersonalWordsAdapter;
import com.mivaro.mobile.microshop.mine.request.ModifyMajorTask;
import com.mivaro.mobile.microshop.mine.request.QueryMajorListTask;
import com.mivaro.mobile.microshop.mine.bean.MajorBean;
import com.mivaro.mobile.microshop.mine.bean.MajorListBean;
import com.mivaro.mobile.microshop.mine.util.PersonalInformationUtil;
import com.mivaro.mobile.microshop.pingou.view.PinBlockView;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：个人信息--专属标签
 */

public class PersonalExclusivePurviewWordsActivity extends SuningActivity implements View.OnClickListener {

    private TextView saveButton;
    private PinBlockView pinBlockView;
    private PersonalWordsAdapter wordsAdapter;
    /**
     * Names of the chosen words, kept in step with the selected flags in majors by itemCallBack.
     * It is the source for both the request parameter and the returned result.
     */
    private List<String> selectedWords = new ArrayList<>();
    /**
     * Entries shown as blocks, replaced by the server list in onNetResult; the position passed to
     * itemCallBack indexes this list.
     */
    private List<MajorBean> majors = new ArrayList<>();
    private PersonalInformationUtil.PinBlockItemCallBack itemCallBack = new PersonalInformationUtil.PinBlockItemCallBack() {
        @Override
        public void onItemClick(View view, int position, String word) {
            // A null view gives nothing to restyle, so the tap is ignored and no state changes.
            if (view == null) {
                return;
            }
            // Deselecting restores the grey text and the unselected background and removes the
            // name, so the flag, the look and selectedWords change together.
            if (majors.get(position).isSelected()) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.color_818181));
                view.setBackgroundResource(R.drawable.personal_words_unselected);
                majors.get(position).setSelected(false);
                selectedWords.remove(majors.get(position).getName());
            } else {
                // at most three words may be selected
                if (selectedWords.size() <= 2) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.color_ffffff));
                    view.setBackgroundResource(R.drawable.personal_words_selected);
                    majors.get(position).setSelected(true);
                    selectedWords.add(majors.get(position).getName());
                } else {
                    // Reached when three words are already chosen, for example on a fourth tap;
                    // nothing changes and only the limit toast shows.
                    displayToast(R.string.most_choose_three_exclusive_purview);
                }
            }
            // Runs after every tap so the save button follows whether any word is chosen.
            updateSaveButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_exclusive_purview_words, true);
        // Sets a white status bar. LAYOUT_FULLSCREEN lets content draw under the bar, and on M and
        // above LIGHT_STATUS_BAR switches the bar's icons to dark so they stay visible on white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderTitle(R.string.exclusive_purview_edit);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        List<SatelliteMenuActor> list = new ArrayList<SatelliteMenuActor>();
        list.add(getHomeMenu());
        list.add(getFeedbackMenu());
        return list;
    }

    private void initViews() {
        // Pushes the header down by the status bar height so it does not sit under the bar.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        pinBlockView = (PinBlockView) findViewById(R.id.bv_exclusive_purview);
        saveButton = (TextView) findViewById(R.id.save);
        wordsAdapter = new PersonalWordsAdapter(this);
        saveButton.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Starts empty so a missing bundle leaves selectedWords untouched. getStringArray can
        // still yield null for a missing key, which the next check covers.
        String[] words = {};
        if (bundle != null) {
            words = bundle.getStringArray("personal_word");
        }
        if (words != null) {
            selectedWords.clear();
            for (int i = 0; i < words.length; i++) {
                selectedWords.add(words[i]);
            }
        }
        // Called before the list arrives so the button reflects the words passed in.
        updateSaveButton();
        requestMajors();
    }

    private void updateSaveButton() {
        // Save stays unclickable while no word is chosen, so the button cannot submit an empty
        // selection.
        if(selectedWords.size()>0){
            saveButton.setClickable(true);
            saveButton.setBackground(getResources().getDrawable(R.drawable.personal_words_save_selected));
        }else{
            saveButton.setClickable(false);
            saveButton.setBackground(getResources().getDrawable(R.drawable.personal_words_save_unselected));
        }
    }

    private void requestMajors() {
        QueryMajorListTask task = new QueryMajorListTask();
        // onNetResult switches on the id set here to route the list response; submitWords uses its
        // own id the same way.
        task.setId(5579283);
        task.setLoadingType(1);
        executeNetTask(task);
    }

    private void submitWords() {
        ModifyMajorTask task = new ModifyMajorTask();
        task.setId(5579285);
        task.setLoadingType(1);
        // Sends the customer number together with the comma-joined ids from buildWordsParam.
        task.setParams(getUserService().getCustNum(), buildWordsParam());
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }

        switch (task.getId()) {
            case 5579283:
                if (result.isSuccess()) {
                    // A reply whose data is missing or is not a MajorListBean leaves the page
                    // without blocks.
                    if (result.getData() == null || !(result.getData() instanceof MajorListBean)) {
                        return;
                    }

                    MajorListBean majorListBean = (MajorListBean) result.getData();
                    // The reference is replaced, so from here on itemCallBack indexes the new
                    // list.
                    majors = majorListBean.getMajorList();
                    List<String> words = new ArrayList<>();

                    // words is filled only when something is already chosen and the list is not
                    // empty. If nothing is chosen, the pruning below has nothing to remove. If the
                    // list is empty, every chosen word is dropped.
                    if (selectedWords.size() > 0 && majors.size() > 0) {
                        for (int i = 0; i < majors.size(); i++) {
                            if (selectedWords.contains(majors.get(i).getName())) {
                                majors.get(i).setSelected(true);
                            }
                            words.add(majors.get(i).getName());
                        }
                    }

                    // drop selected words that are no longer offered
                    for (int j = selectedWords.size() - 1; j >= 0; j--) {
                        // Walks backward so that removing by index does not skip the next element.
                        // For example, chosen [A, B] against offered [A, C] removes B and keeps A.
                        if (!words.contains(selectedWords.get(j))) {
                            selectedWords.remove(j);
                        }
                    }

                    // Builds the blocks from majors with their selected flags and wires each tap
                    // to itemCallBack.
                    PersonalInformationUtil.setupBlockItems(majors, pinBlockView, wordsAdapter, itemCallBack);
                } else {
                    displayToast(R.string.get_major_failed);
                }
                break;
            case 5579285:
                if (result.isSuccess()) {
                    // A success with no data neither returns a result nor closes the page.
                    if (result.getData() == null) {
                        return;
                    }

                    Intent intent = new Intent();
                    // The returned names are those in selectedWords, in the order they were
                    // chosen.
                    intent.putExtra("intent_personal_words_content", toArray(selectedWords));
                    setResult(RESULT_OK, intent);

                    displayToast(R.string.micro_edit_completed);
                    finish();
                } else {
                    displayToast(R.string.modify_major_failed);
                }
                break;
            default:
                break;
        }
    }

    private String[] toArray(List<String> list) {
        // A null or empty list gives a zero-length array rather than null.
        if (list == null || list.size() == 0) {
            return new String[0];
        }

        String words[] = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            words[i] = list.get(i);
        }
        return words;
    }

    private String buildWordsParam() {
        List<String> param = new ArrayList<>();
        if (selectedWords.size() > 0 && selectedWords.size() > 0) {
            // Ids are collected in majors order, not in the order they were chosen, for every
            // entry whose name is in selectedWords.
            for (int i = 0; i < majors.size(); i++) {
                if (selectedWords.contains(majors.get(i).getName())) {
                    param.add(""+majors.get(i).getId());
                }
            }
        }

        StringBuffer buildParam = new StringBuffer();
        if (param.size() > 0) {
            // Joins the ids with commas and no trailing separator: ids 7 and 9 give "7,9", and no
            // chosen ids give an empty string.
            for (int i = 0; i < param.size(); i++) {
                buildParam.append(param.get(i));
                if (i == param.size() - 1) {
                    break;
                }
                buildParam.append(",");
            }
        }
        return buildParam.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            submitWords();
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
