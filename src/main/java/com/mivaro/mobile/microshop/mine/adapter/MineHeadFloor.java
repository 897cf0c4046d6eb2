/*
 * Renders the header floor of the "mine" list: avatar, nickname, authentication badge and member
 * id with a copy button, then a stats row with assets, fans, attention and grade progress. Content
 * arrives through setMineBean and setMineDataBean. Each setter stores its bean and asks the
 * adapter to rebind the first MineHeadFloor found in its items. bindViewHolder then runs bindHead
 * and bindStats, and each of them stops early while its own bean is still null. Every click
 * listener first sends a tracking record and then navigates. newFansShown is set from outside and
 * only takes effect on the next bind.
 */
package com.mivaro.mobile.microshop.mine.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.base.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.mine.bean.MineDataMergeBean;
import com.mivaro.mobile.microshop.mine.bean.MineMergeBean;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.popularize.task.CheckTimeRecordTask;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.weex.ScreenUtils;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.service.ebuy.bean.MemberIdBean;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.List;

public class MineHeadFloor extends BaseFloorCell<BaseBean> {
    /**
     * Member id shown in the header, set only by the constructor; when empty the header shows a
     * bind prompt instead. bindMemberId updates the views but does not write back to this field.
     */
    private String memberId;
    private MineMergeBean mineBean;
    private MineDataMergeBean mineDataBean;
    /**
     * Built once at class load from AppConfig.sunionRootUrl; the badge click opens it for every
     * entity type except 5 and 18.
     */
    private static final String authenticationUrl = AppConfig.sunionRootUrl + "union-assets/web/tk-h5/#/authentication";//去认证
    /**
     * Read by bindStats only after mineDataBean is non-null, to toggle newFansView.
     */
    boolean newFansShown;
    /**
     * Assigned on each bindStats call, so it is null until the floor has been bound once.
     */
    public LinearLayout fansLayout;
    public View newFansView;

    /**
     * Does not notify the adapter, so the badge state changes only when the floor is next bound.
     */
    public void setNewFansShown(boolean shown) {
        this.newFansShown = shown;
    }


    /**
     * Passes null as data because content comes through the two setters; type becomes floorIndex,
     * which drives getViewType.
     */
    public MineHeadFloor(FloorAdapter<BaseFloorCell> adapter, SuningActivity activity, String memberId, int type) {
        super(null);
        this.adapter = adapter;
        this.activity = activity;
        this.floorIndex = type;
        this.memberId = memberId;
    }

    @Override
    public int getViewType() {
        // One view type per floor index, e.g. type 2 gives 2000; other cells that compute their
        // type the same way with the same index would share it.
        return 1000 * floorIndex;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_floor_head, null));
    }


    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Head and stats bind independently, so the header can show profile data before the stats
        // bean arrives, or the other way round.
        bindHead(holder);
        bindStats(holder);
    }

    private void bindHead(FloorViewHolder holder) {
        // Until mineBean is set, the head views get neither content nor listeners.
        if (mineBean == null) {
            return;
        }
        CircleImageView mineHead = (CircleImageView) holder.getView(R.id.iv_mine_head);
        mineHead.setBorderWidth(DensityUtils.dpToPx(activity, 1.5f));
        mineHead.setBorderColor(activity.getResources().getColor(R.color.white));
        TextView nickname = (TextView) holder.getView(R.id.tv_mine_head_nickname);
        TextView mineheadFlag = (TextView) holder.getView(R.id.tv_mine_head_flag);
        TextView memberId = (TextView) holder.getView(R.id.tv_mine_head_memberid);
        TextView memberIdCopy = (TextView) holder.getView(R.id.tv_mine_head_memberid_copy);
        final ImageView mineHeadMsg = (ImageView) holder.getView(R.id.iv_mine_head_msg);
        // Adds the status bar height plus 10dp to the top margin on API 21 and above so the
        // message icon clears the status bar, e.g. a 24px bar with 10dp at 3x density gives 54px.
        // Below API 21 the layout's margin is kept.
        RelativeLayout.LayoutParams mineHeadMsgParams = (RelativeLayout.LayoutParams) mineHeadMsg.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mineHeadMsgParams.topMargin = StatusBarUtils.getStatusBarHeight(activity) + activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp);
        }
        mineHeadMsg.setLayoutParams(mineHeadMsgParams);
        mineHeadMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the image loader's default placeholder before opening the message list
                // screen.
                Meteor.get().init(true, R.mipmap.icon_default_img);
                YunXinUtils.launchNewsListActivity(activity);
            }
        });

        // With an empty picture URL the avatar keeps whatever image the layout or an earlier bind
        // left in it.
        if (!TextUtils.isEmpty(mineBean.getHeadPic())) {
            // 个人头像
            Meteor.with(activity).loadImage(mineBean.getHeadPic(), mineHead, R.mipmap.micro_shop_default_head);
        }

        // 点击个人头像跳转到个人资料页
        mineHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("103004001");
                CommodityDetail2 postDetailPage = new CommodityDetail2();
                postDetailPage.setPrimaryKey("Ah49XgaAAA");
                postDetailPage.setTitle("gerenxinxi");
                postDetailPage.setSubtitle("gerenziliao");
                UnionStatisticsUtil.trackClick(postDetailPage);
                Bundle bundle = new Bundle();
                // The tracking calls above still run when the bean has been cleared; only the
                // navigation is skipped.
                if (mineBean == null) {
                    return;
                }
                // These bundle keys are what the personal-information screen receives.
                bundle.putString("nickname", mineBean.getNickName());
                bundle.putString("headurl", mineBean.getHeadPic());
                bundle.putString("wxNumber", mineBean.getWechatNo());
                bundle.putString("wxCodeUrl", mineBean.getWechatUrl());
                new IntentNavigator(activity).goToPersonalInformation(bundle);
            }
        });

        // 昵称
        if (!TextUtils.isEmpty(mineBean.getNickName())) {
            nickname.setText(mineBean.getNickName());
        } else {
            nickname.setText(activity.getString(R.string.act_mine_personal_information_set_nickname));
        }
        RelativeLayout.LayoutParams nicknameParams = (RelativeLayout.LayoutParams) nickname.getLayoutParams();
        // Caps the nickname at the screen width minus 155dp. For example, on a 1080px screen at 3x
        // density the limit is 1080 - 465 = 615px, so a nickname measured at 700px is pinned to
        // 615px wide. Shorter text leaves the layout params untouched.
        int limitWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 155.0f);
        int dataWidth = (int) nickname.getPaint().measureText(nickname.getText().toString());
        if (dataWidth > limitWidth) {
            nicknameParams.width = ScreenUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 155.0f);
            nickname.setLayoutParams(nicknameParams);
        }

        // 是否认证看访问的entityType
        // entityType=5 为校园账号，点击则跳转
        // entityType=3 或 7 为已认证
        // entityType=18 为设计师，点击不跳转
        // 其他点击则跳转认证

        if ("5".equals(mineBean.getEntityType())) {
            mineheadFlag.setText(activity.getString(R.string.mine_head_campus));
        } else if ("3".equals(mineBean.getEntityType()) || "7".equals(mineBean.getEntityType())) {
            mineheadFlag.setText(activity.getString(R.string.mine_already_authentication));
        } else if ("18".equals(mineBean.getEntityType())) {
            mineheadFlag.setText(activity.getString(R.string.mine_head_designer));
        } else {
            mineheadFlag.setText(activity.getString(R.string.mine_authentication));
        }

        mineheadFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mineBean == null) {
                    return;
                }
                // Type 5 opens the bean's own URL only when it is non-empty. Type 18 does nothing.
                // Every other type, including the authenticated 3 and 7, opens authenticationUrl.
                if ("5".equals(mineBean.getEntityType())) {
                    StatisticsTools.setClickEvent("103002005");
                    if (!TextUtils.isEmpty(mineBean.getUrl())) {
                        new IntentNavigator(activity).goToWebView(mineBean.getUrl());
                    }
                } else if ("18".equals(mineBean.getEntityType())) {//设计师不做跳转
                } else {
                    // 跳转认证
                    StatisticsTools.setClickEvent("103002006");
                    new IntentNavigator(activity).goToWebView(authenticationUrl);
                }
            }
        });

        //memberId
        if (!TextUtils.isEmpty(this.memberId)) {
            // Uses this.memberId because a local TextView named memberId shadows the field.
            memberId.setText(activity.getResources().getString(R.string.act_mine_memberid_code, this.memberId));
            memberIdCopy.setVisibility(View.VISIBLE);
            bindCopyClick(memberIdCopy, this.memberId);
        } else {
            memberId.setText(activity.getResources().getString(R.string.mine_bind_union_id));
            memberIdCopy.setVisibility(View.GONE);
            // Tapping the prompt asks for a member id asynchronously; see bindMemberId.
            memberId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindMemberId(memberId, memberIdCopy);
                }
            });
        }
    }

    private void bindStats(FloorViewHolder holder) {

        TextView assets = (TextView) holder.getView(R.id.tv_mine_head_assets);
        TextView fans = (TextView) holder.getView(R.id.tv_mine_head_fans);
        TextView attention = (TextView) holder.getView(R.id.tv_mine_head_attention);
        // The public fields are refreshed here, before the null check, so they point at the
        // current holder's views even when no stats data has arrived.
        newFansView = holder.getView(R.id.tv_show_new_fans);
        LinearLayout assetsLayout = (LinearLayout) holder.getView(R.id.layout_mine_head_assets);
        fansLayout = (LinearLayout) holder.getView(R.id.layout_mine_head_fans);
        LinearLayout attentionLayout = (LinearLayout) holder.getView(R.id.layout_mine_head_attention);

        // 等级
        ImageView head_grade = (ImageView) holder.getView(R.id.iv_mine_grade_head_grade);
        TextView gradeText = (TextView) holder.getView(R.id.tv_mine_grade_head_grade);
        TextView totalSave = (TextView) holder.getView(R.id.tv_mine_total_save);
        TextView gradeTextStr = (TextView) holder.getView(R.id.tv_mine_grade_text);
        RelativeLayout head_grade_imgs = (RelativeLayout) holder.getView(R.id.layout_mine_head_grade);
        // The grade listener is set before the mineDataBean check, so the grade entry works even
        // without stats data.
        head_grade_imgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommodityDetail2 gradeEntrance = new CommodityDetail2();
                gradeEntrance.setPrimaryKey("Ah49XgaAAA");
                gradeEntrance.setTitle("gerenxinxi");
                gradeEntrance.setSubtitle("chakanxiangqing");
                UnionStatisticsUtil.trackClick(gradeEntrance);
                new IntentNavigator(activity).goToGrade();
            }
        });
        // Without stats data, assets, fans, attention and grade texts keep their layout values and
        // those rows get no listeners.
        if (mineDataBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(mineDataBean.getAssets())) {
            assets.setText(mineDataBean.getAssets());
        }
        assetsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommodityDetail2 myAssets = new CommodityDetail2();
                myAssets.setPrimaryKey("Ah49XgaAAA");
                myAssets.setTitle("gerenxinxi");
                myAssets.setSubtitle("zicahn");
                UnionStatisticsUtil.trackClick(myAssets);
                new IntentNavigator(activity).goToMainTab2();
            }
        });

        // Concatenating with "" turns the fans count into a string, so it is always shown, unlike
        // the other stats that are skipped when empty.
        fans.setText(mineDataBean.getFansNum() + "");
        fansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("103002008");
                CommodityDetail2 myFans = new CommodityDetail2();
                myFans.setPrimaryKey("Ah49XgaAAA");
                myFans.setTitle("gerenxinxi");
                myFans.setSubtitle("fensi");
                UnionStatisticsUtil.trackClick(myFans);
                // Starts the time-record task before opening the fans page; its result is not used
                // here.
                fetchNewFans();
                // The fans page is built from UrlConfig.baseUrl, while the attention and
                // authentication pages use AppConfig.sunionRootUrl.
                String fensi_uri=  UrlConfig.baseUrl + "union-assets/web/fans/#/fans";
                new IntentNavigator(activity).goToWebView(fensi_uri);
            }
        });

        if (!TextUtils.isEmpty(mineDataBean.getAttention())) {
            attention.setText(mineDataBean.getAttention());
        }
        attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommodityDetail2 attentionManager = new CommodityDetail2();
                attentionManager.setPrimaryKey("Ah49XgaAAA");
                attentionManager.setTitle("gerenxinxi");
                attentionManager.setSubtitle("guanzhu");
                UnionStatisticsUtil.trackClick(attentionManager);

                String attentionUrl = AppConfig.sunionRootUrl + "union-assets/web/favorite/index.html";
                new IntentNavigator(activity).goToWebView(attentionUrl);
            }
        });

        if (newFansShown) {
            newFansView.setVisibility(View.VISIBLE);
        } else {
            newFansView.setVisibility(View.GONE);
        }

        setGradeIcon(head_grade, mineDataBean.getGradeCode());
        if (!TextUtils.isEmpty(mineDataBean.getGrade())) {
            gradeText.setText(mineDataBean.getGrade());
        }
        if (!TextUtils.isEmpty(mineDataBean.getAccumulativeEconom())) {
            // Fills the amount into the total-save template and colors the first occurrence of the
            // amount. For example, "12.5" found at index 3 is colored over indices 3 to 6. If
            // indexOf returns -1, the text is shown uncolored.
            SpannableStringBuilder style = new SpannableStringBuilder(String.format(activity.getString(R.string.mine_head_total_save), mineDataBean.getAccumulativeEconom()));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ActivityCompat.getColor(activity, R.color.color_e7c6af));
            int start = style.toString().indexOf(mineDataBean.getAccumulativeEconom());
            if (start != -1) {
                style.setSpan(foregroundColorSpan, start, start + mineDataBean.getAccumulativeEconom().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            totalSave.setText(style);
        } else {
            totalSave.setText("");
        }

        // Grade code "4" shows a fixed text. Below it, the progress line is built only when the
        // next grade name, the remaining order count and the remaining buy count are all
        // non-empty, and it is cleared otherwise.
        if ("4".equals(mineDataBean.getGradeCode())) {
            gradeTextStr.setText(activity.getString(R.string.mine_head_grade_text_president));
        } else {
            if (!TextUtils.isEmpty(mineDataBean.getNextGradeName())
                    && !TextUtils.isEmpty(mineDataBean.getRangeNextOrder())
                    && !TextUtils.isEmpty(mineDataBean.getRangeNextBuyNum())) {
                SpannableStringBuilder style1 = new SpannableStringBuilder(String.format(activity.getString(R.string.mine_head_grade_text_order), mineDataBean.getRangeNextOrder()));
                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ActivityCompat.getColor(activity, R.color.color_e7c6af));
                // Colors the remaining order count where it first appears in the formatted order
                // text.
                int start1 = style1.toString().indexOf(mineDataBean.getRangeNextOrder());
                if (start1 != -1) {
                    style1.setSpan(foregroundColorSpan1, start1, start1 + mineDataBean.getRangeNextOrder().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }


                SpannableStringBuilder style2 = new SpannableStringBuilder(String.format(activity.getString(R.string.mine_head_grade_text_buynum), mineDataBean.getRangeNextBuyNum(), mineDataBean.getNextGradeName()));
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ActivityCompat.getColor(activity, R.color.color_e7c6af));
                // Colors the first N characters of the buy-count text, N being the length of
                // rangeNextBuyNum; for "30" that is characters 0 and 1.
                style2.setSpan(foregroundColorSpan2, 0, mineDataBean.getRangeNextBuyNum().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // append copies style2's characters and spans into style1, so both colored ranges
                // survive in the combined text.
                gradeTextStr.setText(style1.append(style2));
            } else {
                gradeTextStr.setText("");
            }
        }
    }

    /**
     * 绑定会员id剪切板
     */
    private void bindCopyClick(TextView copyMemberId, final String finalMemberId) {
        // Guards against a missing copy view in the layout.
        if (copyMemberId == null) {
            return;
        }
        copyMemberId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommodityDetail2 memberIdCopy = new CommodityDetail2();
                memberIdCopy.setPrimaryKey("Ah49XgaAAA");
                memberIdCopy.setTitle("gerenxinxi");
                memberIdCopy.setSubtitle("fuzhi");
                UnionStatisticsUtil.trackClick(memberIdCopy);
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    // An empty id clears the clipboard and returns, with no click event and no
                    // toast.
                    if (TextUtils.isEmpty(finalMemberId)) {
                        clipboardManager.setText("");
                        return;
                    }
                    StatisticsTools.setClickEvent("125001004");
                    clipboardManager.setText(finalMemberId);
                    SuningToast.showMessage(activity, R.string.act_shake_cloudbox_copy_toast);
                }
            }
        });
    }

    /**
     * Set in the constructor and used only by getViewType.
     */
    private int floorIndex;

    @Override
    public void release() {

    }

    /**
     * 点击查看粉丝时调用
     */
    private void fetchNewFans() {
        // Configures and runs the record task without a callback, so nothing in this floor reacts
        // to its outcome.
        CheckTimeRecordTask task = new CheckTimeRecordTask();
        task.setId(5579286);
        task.setLoadingType(0);
        task.execute();
    }

    /**
     * 补绑会员id
     */
    private void bindMemberId(final TextView memberID, final TextView memberIDCopy) {
        // The callback ignores a null bean or an empty id. On success it shows the id, reveals the
        // copy button and binds copying to the new id. this.memberId is not changed, so the next
        // bind uses the constructor value again.
        MemberIDController.getInstance().getMemberId((SuningActivity) activity, new MemberIDController.MemberIdCallback() {
            @Override
            public void onMemberIdReceived(MemberIdBean bean) {
                if (bean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(bean.getMemberId())) {
                    memberID.setText(activity.getResources().getString(R.string.act_mine_memberid, bean.getMemberId()));
                    memberIDCopy.setVisibility(View.VISIBLE);
                    bindCopyClick(memberIDCopy, bean.getMemberId());
                }
            }
        });
    }

    /**
     * Codes "1" to "4" each pick a grade icon; any other value, including null, leaves the current
     * image in place because TextUtils.equals accepts null.
     */
    private void setGradeIcon(ImageView iv_mine_grade_head_grade, String gradeCode) {
        if (TextUtils.equals(gradeCode, "1")) {
            iv_mine_grade_head_grade.setImageResource(R.mipmap.icon_mine_head_grade_chuji);
        } else if (TextUtils.equals(gradeCode, "2")) {
            iv_mine_grade_head_grade.setImageResource(R.mipmap.icon_mine_head_grade_zhongji);
        } else if (TextUtils.equals(gradeCode, "3")) {
            iv_mine_grade_head_grade.setImageResource(R.mipmap.icon_mine_head_grade_gaoji);
        } else if (TextUtils.equals(gradeCode, "4")) {
            iv_mine_grade_head_grade.setImageResource(R.mipmap.icon_mine_head_grade_zongcai);
        }
    }

    /**
     * Stores the profile bean and requests a rebind at the header's position so bindHead runs with
     * it.
     */
    public void setMineBean(MineMergeBean mineBean) {
        this.mineBean = mineBean;
        adapter.notifyItemChanged(findFloorPosition());
    }

    /**
     * Same pattern as setMineBean, for the stats data used by bindStats.
     */
    public void setMineDataBean(MineDataMergeBean mineBean) {
        this.mineDataBean = mineBean;
        adapter.notifyItemChanged(findFloorPosition());
    }

    /**
     * Returns the index of the first non-null MineHeadFloor in the adapter, not necessarily this
     * instance. Returns -1 when the list is null or holds none.
     */
    private int findFloorPosition() {
        List<BaseFloorCell> list = adapter.getItems();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                BaseFloorCell floorCell = list.get(i);
                if (floorCell == null) {
                    continue;
                }
                if (floorCell instanceof MineHeadFloor) {
                    return i;
                }
            }
        }
        return -1;
    }


}
