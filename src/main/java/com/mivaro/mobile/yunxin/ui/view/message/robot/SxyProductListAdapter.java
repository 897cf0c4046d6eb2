/*
 * Shows a product list from a robot chat message as RecyclerView cards, and adds a footer that
 * loads further pages on demand. The constructor serializes the query condition to JSON and reads
 * the page counters from the product bean. Product rows bind from mList and pass taps to the
 * presenter. Tapping the footer increments mCurrentPage and requests that page through
 * QuerySxyProductListProcessor. handleDataResult then appends the returned products or rolls the
 * page back, so mCurrentPage, mCountPage and mList are the state shared by binding, the click
 * handler and the response path.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotServiceResult;
import com.mivaro.mobile.yunxin.ui.network.logical.QuerySxyProductListProcessor;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SxyProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = SxyProductListAdapter.class.getSimpleName();
    /**
     * View type for the load-more footer; product rows use type 0.
     */
    private static final int ITEM_TYPE_FOOTER = 1;//尾部

    /**
     * Holds the list reference passed to the constructor, so later pages appended in
     * handleDataResult go into that same list object.
     */
    private List<RobotMsgTemplate.SxyProductObj> mList;
    private Context mContext;
    private SuningBaseActivity mActivity;
    private YXChatPresenter mPresenter;

    private MsgEntity mMsgEntity;
    private RobotMsgTemplate.SxyProductBean mSxyProductBean;
    /**
     * JSON form of the bean's query condition, sent with every page request; it stays empty if
     * serialization throws.
     */
    private String mQueryCondition = "";

    /**
     * Page counters compared throughout: the footer offers "查看更多" only while mCurrentPage is less
     * than mCountPage.
     */
    private int mCurrentPage = 1;
    private int mCountPage = 1;
    /**
     * Set only as a side effect of getItemCount, which getItemViewType calls before reading it.
     */
    private boolean hasFooterView = false;

    public SxyProductListAdapter(Context context, YXChatPresenter presenter, List<RobotMsgTemplate.SxyProductObj> productList,
                                 RobotMsgTemplate.SxyProductBean sxyProductBean, MsgEntity msgEntity, SuningBaseActivity activity) {
        mList = new ArrayList<RobotMsgTemplate.SxyProductObj>();
        mList = productList;
        mContext = context;
        mActivity = activity;
        mPresenter = presenter;
        mMsgEntity = msgEntity;
        mSxyProductBean = sxyProductBean;

        // Serialization is guarded so a failing query condition still lets the adapter show the
        // first page.
        try {
            Gson gson = new Gson();
            mQueryCondition = gson.toJson(sxyProductBean.getQueryCondition());
        } catch (Exception e) {
            SuningLog.w(TAG, "_fun#onNetResponse fromJson() exception");
        }

        // Example: countPage "3" and currentPage "1" let the footer load two more pages before it
        // switches to the no-more text.
        mCountPage = StringUtils.parseIntValue(sxyProductBean.getCountPage());
        mCurrentPage = StringUtils.parseIntValue(sxyProductBean.getCurrentPage());
    }

    @Override
    public int getItemCount() {
        int count = mList == null ? 0 : mList.size();
        // The footer is appended only when there are more than two products. For example, 3
        // products give 4 items with the footer at position 3, while 2 products give 2 items and
        // no footer.
        if (count > 2) {
            hasFooterView = true;
            count++;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Calling getItemCount here also refreshes hasFooterView before it is tested.
        if (hasFooterView && position == (getItemCount() - 1)) {
            return ITEM_TYPE_FOOTER;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer views are looked up once here and cached in the holder, so the footer state
        // methods need no lookups.
        if (viewType == ITEM_TYPE_FOOTER) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.item_sxy_product_list_footer, parent, false);
            FootHolder footHolder = new FootHolder(item);
            footHolder.layoutLL = item.findViewById(R.id.layout_ll);
            footHolder.loadMoreTV = item.findViewById(R.id.load_more_txt);
            footHolder.defaultIV = item.findViewById(R.id.default_iv);
            footHolder.loadingPB = item.findViewById(R.id.loading_pb);
            return footHolder;
        }

        View item = LayoutInflater.from(mContext).inflate(R.layout.item_sxy_product_list, parent, false);
        ItemHolder itemHolder = new ItemHolder(item);
        itemHolder.productImgIV =  item.findViewById(R.id.product_image_iv);
        itemHolder.productNameTV =  item.findViewById(R.id.product_name_tv);
        itemHolder.productOldPriceTV =  item.findViewById(R.id.product_old_price_tv);
        itemHolder.productPriceTV =  item.findViewById(R.id.product_price_tv);
        itemHolder.firstLeftBlankV = item.findViewById(R.id.first_left_blank_v);

        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FootHolder) {
            final FootHolder footHolder = (FootHolder)holder;
            // Sets the footer's starting state from the current counters each time it is bound.
            if (mCurrentPage < mCountPage) {
                showDefaultFooterView(footHolder);
            } else {
                showNoMoreFooterView(footHolder);
            }

            footHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentPage < mCountPage) {
                        // The page is advanced before the request goes out. handleLoadDataFailed
                        // undoes this step, so a failed load leaves the counters as they were.
                        showLoadingFooterView(footHolder);
                        mCurrentPage += 1;
                        // Keeps the bean's page in step with mCurrentPage as a string.
                        mSxyProductBean.setCurrentPage(mCurrentPage+"");
                        QuerySxyProductListProcessor querySxyProductListProcessor = new QuerySxyProductListProcessor(mContext, new QuerySxyProductListProcessor.OnSxyProductListQueryListener() {
                            @Override
                            public void onResult(RobotServiceResult robotServiceResult) {
                                // handleDataResult may raise mCountPage or roll mCurrentPage back,
                                // so the footer state is worked out again only after it returns.
                                handleDataResult(robotServiceResult);
                                if (mCurrentPage < mCountPage) {
                                    showDefaultFooterView(footHolder);
                                } else {
                                    showNoMoreFooterView(footHolder);
                                }
                            }

                        });
                        // Requests the page just selected, using the saved query condition and
                        // this message's chat id.
                        querySxyProductListProcessor.get(mQueryCondition,mCurrentPage,mMsgEntity.getChatId(),"1016");
                    }else{
                        showNoMoreFooterView(footHolder);
                    }
                }
            });
        }else {
            // Only product positions reach this branch, because the footer position is bound as a
            // FootHolder, so the position indexes mList directly.
            final RobotMsgTemplate.SxyProductObj obj = mList.get(position);
            if (null == obj) {
                return;
            }

            final ItemHolder itemHolder = (ItemHolder) holder;
            if (!TextUtils.isEmpty(obj.getImage()) && itemHolder.productImgIV != null) {
                Meteor.with(mContext).loadImage(obj.getImage(), itemHolder.productImgIV, R.drawable.default_background_band_edge_small);
            }

            ViewUtils.setViewText(itemHolder.productNameTV, obj.getProductName());

            // The old price is shown with a strike-through when present. Otherwise the text is
            // cleared, so a recycled row cannot keep the previous product's price.
            if (itemHolder.productOldPriceTV != null && !TextUtils.isEmpty(obj.getOldPrice())) {
                ViewUtils.setViewText(itemHolder.productOldPriceTV, "¥" + obj.getOldPrice());
                itemHolder.productOldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                ViewUtils.setViewText(itemHolder.productOldPriceTV, "");
            }

            // A price counts only if it is non-empty and parses above zero. For example, "0" or an
            // empty value shows "暂不销售" at 14sp with the name dimmed, while "59.9" shows "¥59.9" at
            // 16sp.
            boolean isPrice = itemHolder.productPriceTV != null && !TextUtils.isEmpty(obj.getPrice())
                    && StringUtils.parseFloatValue(obj.getPrice()) > 0;
            if (isPrice) {
                ViewUtils.setViewText(itemHolder.productPriceTV, "¥" + obj.getPrice());
                itemHolder.productPriceTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                itemHolder.productPriceTV.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_FF4400));

                if (itemHolder.productNameTV != null) {
                    itemHolder.productNameTV.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_444444));
                }
            } else {
                if (itemHolder.productPriceTV != null) {
                    itemHolder.productPriceTV.setText("暂不销售");
                    itemHolder.productPriceTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    itemHolder.productPriceTV.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_444444));
                }

                if (itemHolder.productNameTV != null) {
                    itemHolder.productNameTV.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_999999));
                }
            }


            // A tap passes the product's event and name to the presenter's robot click handling.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null && obj != null) {
                        mPresenter.doRobotClickEvent(obj.getEvent(), obj.getProductName());
                    }
                }
            });

            // Both branches set visibility because holders are recycled, and only the first row
            // shows the left blank view.
            if (position == 0) {
                ViewUtils.setViewVisibility(itemHolder.firstLeftBlankV, View.VISIBLE);
            } else {
                ViewUtils.setViewVisibility(itemHolder.firstLeftBlankV, View.GONE);
            }
        }
    }

    /**
     * Reverses the page increment made by the footer click and shows a failure toast.
     */
    private void handleLoadDataFailed() {
        mCurrentPage -= 1;
        mSxyProductBean.setCurrentPage(mCurrentPage+"");
        if (mActivity != null) {
            mActivity.displayToast("加载失败");
        }
    }

    /**
     * Appends a fetched page to mList. A null result, a missing template or an empty product list
     * all take the failure path.
     */
    private void handleDataResult(RobotServiceResult robotServiceResult){
        if (null == robotServiceResult) {
            handleLoadDataFailed();
            return;
        }

        RobotServiceMsgTemplate robotServiceMsgTemplate = robotServiceResult.getRobotServiceMsg();
        if (null == robotServiceMsgTemplate || robotServiceMsgTemplate.getTemplateObj() == null) {
            handleLoadDataFailed();
            return;
        }

        RobotMsgTemplate robotMsgTemplate = robotServiceMsgTemplate.getTemplateObj();
        // Creates a list if none exists, so the append below always has a list to add to.
        if (mList == null) {
            mList = new ArrayList<>();
        }

        // Remains true unless a non-empty product list is appended, so an empty page is also
        // handled as a failed load.
        boolean isNetError = true;
        RobotMsgTemplate.Dialog dialog = robotMsgTemplate.getDialog();
        if (dialog != null && dialog.getSxyProductBean() != null) {
            RobotMsgTemplate.SxyProductBean sxyProductBean = dialog.getSxyProductBean();
            if (sxyProductBean != null) {
                List<RobotMsgTemplate.SxyProductObj> list = sxyProductBean.getSxyProductList();
                if (list != null && list.size() > 0) {
                    mList.addAll(mList.size(), list);
                    // The insert range starts at the old size. For example, 3 existing items plus
                    // 2 new ones give size 5, and items are inserted at 3 with count 2, which
                    // moves the footer from position 3 to 5.
                    notifyItemRangeInserted(mList.size() - list.size(), list.size());
                    try {
                        // The total page count is refreshed from the response, so the footer check
                        // after this call uses the server's latest value.
                        mCountPage = StringUtils.parseIntValue(sxyProductBean.getCountPage());
                    } catch (Exception e) {
                        SuningLog.e(TAG, "_fun#analysisRobotData: parseIntValue to page");
                    }
                    isNetError = false;
                }
            }
        }

        if (isNetError) {
            handleLoadDataFailed();
        }
    }

    /**
     * Idle footer state: "查看更多" with the filter background and the default icon, and no spinner.
     */
    private void showDefaultFooterView(FootHolder holder) {
        if (holder == null) {
            return;
        }

        ViewUtils.setViewText(holder.loadMoreTV, "查看更多");

        if (mContext != null) {
            ViewUtils.setBackgroundDrawable(holder.layoutLL, ContextCompat.getDrawable(mContext,
                    R.drawable.bg_chat_sxy_robot_filter_item));
        }

        ViewUtils.setViewVisibility(holder.defaultIV, View.VISIBLE);
        ViewUtils.setViewVisibility(holder.loadingPB, View.GONE);
    }

    /**
     * Loading state shown while a page request is in flight: the spinner replaces the icon on the
     * white rounded background.
     */
    private void showLoadingFooterView(FootHolder holder) {
        if (holder == null) {
            return;
        }

        ViewUtils.setViewText(holder.loadMoreTV, "正在加载");

        if (mContext != null) {
            ViewUtils.setBackgroundDrawable(holder.layoutLL, ContextCompat.getDrawable(mContext,
                    R.drawable.yx_bg_btn_white_round_corner));
        }

        ViewUtils.setViewVisibility(holder.defaultIV, View.GONE);
        ViewUtils.setViewVisibility(holder.loadingPB, View.VISIBLE);
    }

    /**
     * End-of-list state with no icon or spinner. The click handler also shows it when no pages
     * remain.
     */
    private void showNoMoreFooterView(FootHolder holder) {
        if (holder == null) {
            return;
        }

        ViewUtils.setViewText(holder.loadMoreTV, "别扯了到底啦");

        if (mContext != null) {
            ViewUtils.setBackgroundDrawable(holder.layoutLL, ContextCompat.getDrawable(mContext,
                    R.drawable.yx_bg_btn_white_round_corner));
        }

        ViewUtils.setViewVisibility(holder.defaultIV, View.GONE);
        ViewUtils.setViewVisibility(holder.loadingPB, View.GONE);
    }

    /**
     * View references for one product card, filled in by onCreateViewHolder.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        ImageView productImgIV;
        TextView productNameTV;
        TextView productOldPriceTV;
        TextView productPriceTV;
        View firstLeftBlankV;

        ItemHolder(View view) {
            super(view);
        }
    }

    /**
     * View references for the footer. Its look is switched between default, loading and no-more by
     * the three show methods.
     */
    private class FootHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutLL;
        TextView loadMoreTV;
        ImageView defaultIV;
        ProgressBar loadingPB;

        FootHolder(View view) {
            super(view);
        }
    }

}
