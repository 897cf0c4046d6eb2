/*
 * Renders a parcel-tracking card with a title, a tappable tracking number and a RecyclerView of
 * event records. initData keeps the message, takes the number from its dialog and gives the
 * dialog's event records to an AlterationProgressAdapter. The shortcut button hands the kept
 * message to a registered ShowMoreClickListener. showAll switches the adapter to show every record
 * and hides the more layout, which initData also hides on each call.
 */
package com.mivaro.mobile.yunxin.ui.view.template;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.activity.adapter.AlterationProgressAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.style.ChatUrlClickSpan;
import com.mivaro.mobile.yunxin.ui.view.textview.EmojiTextView;

/**
 * 物流进度
 */
public class LogisticsProgressView extends LinearLayout {

    private static final String TAG = "LogisticsProgressView";
    private LinearLayout mTitleLayout;
    private TextView mTitleView;
    private EmojiTextView mExpressNoTv;
    private TextView mShortcutButton;
    private LinearLayout mMoreLayout;

    private RecyclerView mProgressRecyclerView;
    private AlterationProgressAdapter mProgressAdapter;

    private ShowMoreClickListener mShowMoreClickListener;
    /**
     * Set by initData even when null, and passed to the listener on each shortcut-button tap.
     */
    private Template2MsgEntity mRobotMsg;

    public LogisticsProgressView(Context context) {
        this(context, null);
    }

    public LogisticsProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public LogisticsProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context){
        // Inflating with this as parent attaches the layout directly to this view.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_logistics_progress, this);
        mTitleLayout = rootView.findViewById(R.id.title_layout);
        mTitleView = rootView.findViewById(R.id.title_tv);
        mExpressNoTv = rootView.findViewById(R.id.express_no_tv);
        mShortcutButton = rootView.findViewById(R.id.shortcut_button);
        mMoreLayout = rootView.findViewById(R.id.more_layout);

        mProgressRecyclerView = rootView.findViewById(R.id.progress_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mProgressRecyclerView.setLayoutManager(layoutManager);
        // Created with no data; initData supplies the records later.
        mProgressAdapter = new AlterationProgressAdapter(context,null);
        mProgressRecyclerView.setAdapter(mProgressAdapter);

        // The tap is forwarded only when a listener is registered. The message passed may be null
        // if initData has not run or was given null.
        mShortcutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mShowMoreClickListener){
                    mShowMoreClickListener.onClick(mRobotMsg);
                }
            }
        });
    }

    public void initData(Template2MsgEntity robotMsg) {
        mRobotMsg = robotMsg;
        // A null message or dialog returns early, leaving the previous number and records on
        // screen.
        if (null == robotMsg || null == robotMsg.getDialog()) return;

        String packageNO = "";
        if (!TextUtils.isEmpty(robotMsg.getDialog().getPackageCode())){
            packageNO = robotMsg.getDialog().getPackageCode();
        }
        // When present, the shipment number overrides the package code: package "P1" with shipment
        // "S1" shows "S1".
        if (!TextUtils.isEmpty(robotMsg.getDialog().getShipmentNO())){
            packageNO = robotMsg.getDialog().getShipmentNO();
        }
        // With neither number, the express text view is cleared of earlier content.
        if (!TextUtils.isEmpty(packageNO)){
            // The context must be a SuningBaseActivity, or this cast throws ClassCastException.
            ChatUrlClickSpan mNewTrackingNumClickListener = new ChatUrlClickSpan(((SuningBaseActivity) getContext()), true, packageNO, true, true);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(packageNO);
            // The span covers the whole number, and the LinkMovementMethod set below is what lets
            // the TextView deliver taps to it.
            spannableString.setSpan(mNewTrackingNumClickListener, 0, packageNO.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
            mExpressNoTv.setText(spannableString);
            mExpressNoTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mExpressNoTv.setText("");
        }
        mProgressAdapter.setData(robotMsg.getDialog().getEventRecords());
        // The more layout is hidden after every bind, whatever the record count.
        hideMoreBtnView();
    }

    /**
     * 隐藏标题
     */
    public void hideTitleView() {
        ViewUtils.setViewVisibility(mTitleLayout, GONE);
    }

    /**
     * 设置标题
     */
    public void setTextTitle(String title) {
        ViewUtils.setViewText(mTitleView, title);
    }

    /**
     * 隐藏查看更多按钮
     */
    public void hideMoreBtnView() {
        ViewUtils.setViewVisibility(mMoreLayout, GONE);
    }

    private boolean isShowMoreBtn() {
        return (mProgressAdapter.getDataSize()) > mProgressAdapter.getMaxItem() && !mProgressAdapter.isShowAll();
    }

    /**
     * 显示全部
     */
    public void showAll(){
        // Guards against an adapter that is not set; after this the more layout stays hidden.
        if (null != mProgressAdapter){
            mProgressAdapter.setIsShowAll(true);
            ViewUtils.setViewVisibility(mMoreLayout, GONE);
        }
    }

    /**
     * 查询全部点击回调
     */
    public void setMoreClickListener(ShowMoreClickListener showMoreClickListener){
        mShowMoreClickListener = showMoreClickListener;
    }

    /**
     * Fired from the shortcut button, not from the more layout.
     */
    public interface ShowMoreClickListener{
        void onClick(Template2MsgEntity robotMsg);
    }
}
