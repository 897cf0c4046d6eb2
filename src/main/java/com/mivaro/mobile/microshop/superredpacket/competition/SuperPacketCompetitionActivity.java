/*
 * Shows a red-packet racing competition: the activity artwork and texts, the user's own figures, a
 * sign-up button and a ranking table. onCreate builds the views and then requests data for the
 * racingId passed in the Intent, and onNetResult tells the two kinds of task apart. A
 * RacingDataTask result binds the activity info, personal summary, sign-up state and ranking list
 * in that order, and skips each part on its own when that part is invalid. The activity info goes
 * first because it stores the rule text, button image URL, times and status that the sign-up step
 * reads. Tapping the enabled button fetches the member number and sends a RegistTask.
 */
package com.mivaro.mobile.microshop.superredpacket.competition;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.base.util.StatusBarUtil2;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.BaseBusinessActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.span.VerticalCenterImageSpan;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.superredpacket.competition.a.ActivityInfo2;
import com.mivaro.mobile.microshop.superredpacket.competition.a.RacingData;
import com.mivaro.mobile.microshop.superredpacket.competition.a.RacingSummary;
import com.mivaro.mobile.microshop.superredpacket.competition.a.RankingEntry;
import com.mivaro.mobile.microshop.superredpacket.competition.a.RegistResult;
import com.mivaro.mobile.microshop.superredpacket.competition.a.ResultWrapper;
import com.mivaro.mobile.microshop.superredpacket.competition.a.SignUpStatus;
import com.mivaro.mobile.microshop.superredpacket.competition.b.RacingDataTask;
import com.mivaro.mobile.microshop.superredpacket.competition.b.RegistTask;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SuperPacketCompetitionActivity extends BaseBusinessActivity implements View.OnClickListener {
    /**
     * Taken from the "racingId" Intent extra and reused by enroll, so it is null when the extra is
     * absent.
     */
    private String racingId;
    private RankAdapter rankAdapter;
    private TextView participateButton;
    private View navigationBar;
    /**
     * Set from the activity info and shown as the message of the rules dialog; until it is set,
     * tapping the rule link does nothing.
     */
    private String ruleUrl;
    private String buttonBgUrl;
    /**
     * The three times come from parseLongSafe and are compared with System.currentTimeMillis, so
     * they are treated as epoch milliseconds; they stay 0 when the activity info is invalid.
     */
    private long enrollStartTime;
    private long enrollEndTime;
    private long racingEndTime;
    /**
     * A value of "1" makes bindSignUpStatus grey out the button with the terminal text before any
     * time check runs.
     */
    private String racingStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are set up before the request is sent, so rankAdapter and participateButton
        // already exist when the result arrives.
        initViews();
        setStatisticsPage("A538UaaAAA", "赛马活动页", "10009");
        loadRacingDetail();
    }

    private void initViews() {
        navigationBar = findViewById(R.id.navigation);
        ViewGroup.LayoutParams params = navigationBar.getLayoutParams();
        // 适配沉浸式通知栏
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = StatusBarUtil2.getStatusBarHeight(this);
            // Setting the params back makes the new top margin take effect.
            navigationBar.setLayoutParams(params);
        }
        bindTitleBar("苏福红包赛马活动", navigationBar);

        TableRow titleRow = findViewById(R.id.title);
        // Posted so the icons are added after layout, when each TextView has a real height to size
        // its icon from.
        titleRow.post(() -> decorateTitle(titleRow));


        RecyclerView rankList = findViewById(R.id.rank_list);
        rankList.setLayoutManager(new LinearLayoutManager(this));
        rankAdapter = new RankAdapter(this);
        RankItemDecoration itemDecoration = new RankItemDecoration();
        rankList.addItemDecoration(itemDecoration);
        rankList.setAdapter(rankAdapter);
        // Each stat label opens its own explanation dialog in onClick.
        findViewById(R.id.rank).setOnClickListener(this);
        findViewById(R.id.give_out).setOnClickListener(this);
        findViewById(R.id.verify_count).setOnClickListener(this);
        findViewById(R.id.commission).setOnClickListener(this);
        findViewById(R.id.tv_activity_share_rule).setOnClickListener(this);
        // No listener is set here; bindSignUpStatus attaches one only while the user can still
        // enroll.
        participateButton = findViewById(R.id.participate);
    }

    private void decorateTitle(TableRow titleRow) {
        addExplanationIcons(titleRow);
    }

    private void loadRacingDetail() {
        racingId = getIntent().getStringExtra("racingId");
        RacingDataTask task = new RacingDataTask(racingId);
        task.setLoadingType(1);
        executeNetTask(task);
    }

    private void fetchMemberIdAndEnroll() {
        // The member number arrives through a callback, and only then is the enroll request built.
        MemberIDController.getInstance().getCustNo(this, SuperPacketCompetitionActivity.this::enroll);
    }

    private void enroll(String memberId) {
        RegistTask task = new RegistTask(memberId, racingId);
        task.setLoadingType(1);
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // A null result is dropped after the base class has handled it.
        if (result == null) {
            return;
        }
        if (task instanceof RacingDataTask) {
            if (result.isSuccess() && result.getData() instanceof RacingData) {
                RacingData data = (RacingData) result.getData();
                // The activity info is bound first because bindSignUpStatus reads the times,
                // status and button image URL it stores.
                bindActivityInfo(data.getPicConfig());
                bindRacingSummary(data.getPersonCount());
                bindSignUpStatus(data.getSignUp());
                bindRankingList(data.getRankingList());
            }
        } else if (task instanceof RegistTask) {
            if (result.isSuccess() && result.getData() instanceof RegistResult) {
                RegistResult resultData = (RegistResult) result.getData();
                if (resultData.isSuccess()) {
                    DialogBuilder builder = new DialogBuilder(this,
                            "已加入当前活动! ", ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setGravity(Gravity.CENTER_HORIZONTAL)
                            .setButtonText("我知道了");
                    builder.create().show();
                    // After a successful sign-up the button reads as in racing, and its listener
                    // is removed so another tap sends no second request.
                    participateButton.setText(R.string.in_racing);
                    participateButton.setOnClickListener(null);
                } else {
                    // A failure shows the server's message in a dialog when there is one, and a
                    // short toast otherwise.
                    if (!TextUtils.isEmpty(resultData.getResultMsg())) {
                        DialogBuilder builder = new DialogBuilder(this,
                                resultData.getResultMsg(), ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setGravity(Gravity.CENTER_HORIZONTAL);
                        builder.create().show();
                    } else {
                        displayToast("报名失败");
                    }
                }
            } else {
                displayToast("报名失败");
            }
        }
    }

    private void bindActivityInfo(ResultWrapper<ActivityInfo2> wrapper) {
        if (isInvalidResult(wrapper)) {
            return;
        }
        ActivityInfo2 activityInfo = wrapper.getData();
        if (!TextUtils.isEmpty(activityInfo.getTitle())) {
            bindTitleBar(activityInfo.getTitle(), navigationBar);
        }
        ImageView topPic = findViewById(R.id.topPic);
        if (!TextUtils.isEmpty(activityInfo.getTopPicUrl())) {
            // The load result replaces the top picture and falls back to the bundled image when no
            // usable bitmap comes back; with an empty URL the layout's own image stays.
            Meteor.with(this).loadImage(activityInfo.getTopPicUrl(), new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo info) {
                    Bitmap bitmap = info == null ? null : info.getBitmap();
                    if (bitmap == null || bitmap.isRecycled()) {
                        topPic.setImageResource(R.mipmap.super_packet_top_pic);
                    } else {
                        topPic.setImageBitmap(bitmap);
                    }
                }
            });
        }
        View scroll = findViewById(R.id.scroll);
        if (!TextUtils.isEmpty(activityInfo.getBackgroundColor())) {
            // Color.parseColor throws on a malformed value such as "#GG0000"; the error is logged
            // and the background is left as it was.
            try {
                scroll.setBackgroundColor(Color.parseColor(activityInfo.getBackgroundColor()));
            } catch (Exception e) {
                SuningLog.d(e.getMessage());
            }
        }

        // These fields feed later steps. If the activity info is invalid they keep 0 or null,
        // which the sign-up checks treat as not ended and not limited in time.
        ruleUrl = activityInfo.getRule();
        // enroll button
        buttonBgUrl = activityInfo.getButtonBgUrl();
        // times
        enrollStartTime = Utils.parseLongSafe(activityInfo.getEnrollStartTime());
        enrollEndTime = Utils.parseLongSafe(activityInfo.getEnrollEndTime());
        racingEndTime = Utils.parseLongSafe(activityInfo.getRacingEndTime());
        racingStatus = activityInfo.getRacingStatus();
    }

    private void bindRacingSummary(ResultWrapper<RacingSummary> wrapper) {
        if (isInvalidResult(wrapper)) {
            return;
        }
        RacingSummary summary = wrapper.getData();
        TextView rankValue = findViewById(R.id.rank_value);
        TextView giveOutValue = findViewById(R.id.give_out_value);
        TextView verifyCountValue = findViewById(R.id.verify_count_value);
        TextView commissionValue = findViewById(R.id.commission_value);

        // The server's not-ranked text is shown as "-", the same as an empty ranking.
        if (!TextUtils.isEmpty(summary.getRanking()) && !"未上榜".equals(summary.getRanking())) {
            rankValue.setText(summary.getRanking());
        } else {
            rankValue.setText("-");
        }
        // Counts are compared as numeric strings, so "0" shows "-" and "12" shows 12.
        if (Utils.compareNumericStrings(summary.getGivenOutCount(), "0") <= 0) {
            giveOutValue.setText("-");
        } else {
            giveOutValue.setText(summary.getGivenOutCount());
        }
        if (Utils.compareNumericStrings(summary.getCancellationAfterVerificationCount(), "0") <= 0) {
            verifyCountValue.setText("-");
        } else {
            verifyCountValue.setText(summary.getCancellationAfterVerificationCount());
        }
        if (Utils.compareNumericStrings(summary.getPredictIncome(), "0") <= 0) {
            commissionValue.setText("-");
        } else {
            commissionValue.setText(Utils.formatStringNumber(summary.getPredictIncome(), 2, false));
        }
    }

    private void bindSignUpStatus(ResultWrapper<SignUpStatus> wrapper) {
        if (isInvalidResult(wrapper)) {
            return;
        }
        SignUpStatus status = wrapper.getData();
        // One clock reading is used for every comparison below.
        long currentTimeMillis = System.currentTimeMillis();
        // Checks run in priority order: ended by status "1", enrollment not yet open, racing end
        // time passed, enrollment closed for a user not yet enrolled, then the sign-up status.
        // The first four only restyle the button grey and attach no click listener.
        if ("1".equals(racingStatus)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ResourceUtils.getColor(R.color.cpt_gray_cacaca));
            // The grey background uses the same 17.5dp corner radius as the rounded image in
            // loadEnrollButtonBackground, so the button keeps its shape either way.
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(17.5f));
            participateButton.setBackground(gradientDrawable);
            participateButton.setText(R.string.racing_terminal);
        } else if (currentTimeMillis < enrollStartTime) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ResourceUtils.getColor(R.color.cpt_gray_cacaca));
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(17.5f));
            participateButton.setBackground(gradientDrawable);
            participateButton.setText(R.string.not_start_enroll);
        } else if (racingEndTime > 0L && currentTimeMillis > racingEndTime) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ResourceUtils.getColor(R.color.cpt_gray_cacaca));
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(17.5f));
            participateButton.setBackground(gradientDrawable);
            participateButton.setText(R.string.racing_finished);
        } else if ("0".equals(status.getStatus()) && enrollEndTime > 0L && currentTimeMillis > enrollEndTime) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ResourceUtils.getColor(R.color.cpt_gray_cacaca));
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(17.5f));
            participateButton.setBackground(gradientDrawable);
            participateButton.setText(R.string.enroll_closed);
        } else if ("0".equals(status.getStatus()) || "1".equals(status.getStatus())) {
            if ("0".equals(status.getStatus())) {
                // This is the only place the button gets a click listener, and it happens only
                // while the user has not enrolled.
                participateButton.setOnClickListener(this);
                participateButton.setText(R.string.enroll_racing);
            } else {
                participateButton.setText(R.string.in_racing);
            }
            if (!TextUtils.isEmpty(buttonBgUrl)) {
                // The image loads asynchronously and replaces the button background when it
                // arrives.
                Meteor.with(this).loadImage(buttonBgUrl, (this::loadEnrollButtonBackground));
            }
        }
    }

    private void loadEnrollButtonBackground(View v, ImageInfo info) {
        Bitmap bitmap = info == null ? null : info.getBitmap();
        // Without a usable bitmap the button keeps its current background.
        if (bitmap != null && !bitmap.isRecycled()) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            drawable.setCornerRadius(DensityUtils.dpToPx(17.5f));
            participateButton.setBackground(drawable);
        }
    }


    private void bindRankingList(ResultWrapper<List<RankingEntry>> wrapper) {
        if (isInvalidResult(wrapper)) {
            return;
        }
        List<RankingEntry> rankingEntries = wrapper.getData();
        // Only an ArrayList is changed, because add(0, ...) needs a mutable list; any other list
        // type leaves the table unfilled. The DEFAULT entry placed at index 0 becomes the header
        // row that RankAdapter binds without rank formatting.
        if (ListUtils.isNotEmpty(rankingEntries) && rankingEntries instanceof ArrayList) {
            rankingEntries.add(0, RankingEntry.DEFAULT);
            rankAdapter.setItems(rankingEntries);
        }

    }

    private <T> boolean isInvalidResult(ResultWrapper<T> wrapper) {
        // A part counts only when its head success flag is "1" and it carries data. Anything else skips
        // that part without touching its views.
        return wrapper == null || wrapper.getHead() == null || !"1".equals(wrapper.getHead().getSuccessFlag()) || wrapper.getData() == null;
    }

    /**
     * Every TextView child of the title row gets the explanation icon appended; other children are
     * left alone.
     */
    private void addExplanationIcons(TableRow titleRow) {
        for (int i = 0; i < titleRow.getChildCount(); i++) {
            View child = titleRow.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                Drawable drawable = ResourceUtils.getDrawable(R.drawable.icon_explanation);
                float height = textView.getHeight();
                // The icon is a square 0.8 of the text height wide, shifted down by 0.1 of that
                // height; for a height of 50 the bounds are 0, 5, 40, 45.
                drawable.setBounds(0, (int) (height * 0.1f), (int) (height * 0.8f), (int) (height * 0.9f));
                SpannableStringBuilder spannableString = new SpannableStringBuilder(textView.getText());
                spannableString.append("  ");
                // Two spaces are appended and the image span covers only the last one, which
                // leaves one plain space between the text and the icon.
                spannableString.setSpan(new VerticalCenterImageSpan(drawable), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }
        }
    }

    /**
     * Four labels open fixed explanation dialogs, and the rule link opens the rule dialog. The
     * participate button records a statistics event and then starts enrollment.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rank) {
            DialogBuilder builder = new DialogBuilder(this,
                    "当前上榜排名名次。")
                    .setTitle("我的排名");
            builder.create().show();
        } else if (v.getId() == R.id.give_out) {
            DialogBuilder builder = new DialogBuilder(this,
                    "红包的领取数量。")
                    .setTitle("红包发放量");
            builder.create().show();
        } else if (v.getId() == R.id.verify_count) {
            DialogBuilder builder = new DialogBuilder(this,
                    "由红包推广带来的订单量。")
                    .setTitle("核销量");
            builder.create().show();
        } else if (v.getId() == R.id.commission) {
            DialogBuilder builder = new DialogBuilder(this,
                    "由红包推广带来的订单金额产生的付款预估佣金。")
                    .setTitle("预估佣金");
            builder.create().show();
        } else if (v.getId() == R.id.tv_activity_share_rule) {
            // The rule dialog opens only once the activity info has supplied a non-empty rule.
            if (!TextUtils.isEmpty(ruleUrl)) {
                DialogBuilder builder = new DialogBuilder(this,
                        ruleUrl)
                        .setTitle("活动规则");
                builder.create().show();
            }
        } else if (v.getId() == R.id.participate) {
            // The statistics event is sent before the member number is fetched, so it is recorded
            // even if enrollment then fails.
            CommodityDetail2 commodityDetail = new CommodityDetail2("A538UaaAAA", "dban", "bmcs");
            UnionStatisticsUtil.track(commodityDetail, true);
            fetchMemberIdAndEnroll();
        }
    }

    /**
     * The transparent status bar is why initViews pushes the navigation bar down by the status bar
     * height.
     */
    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        // This layout must contain every view ID looked up in this class, or findViewById returns
        // null.
        return R.layout.layout_super_packet_competition;
    }

    @Override
    protected List<MenuPopwindowBean> createMenuItems() {
        return new ArrayList<>();
    }
}
