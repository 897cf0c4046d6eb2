/*
 * Displays a message's sale products as RecyclerView rows, with a footer row added once there are
 * more than two products. Product rows show name, image, a recent price range and the current
 * price, and a tap forwards the product's event to the presenter. Tapping the footer requests the
 * next page through QuerySxyProductListProcessor, and handleDataResult appends the returned
 * products. mCurrentPage and mCountPage are shared by the footer binding, the request callback and
 * the failure rollback, and mSaleProductBean's current page is kept equal to mCurrentPage.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot;

import android.content.Context;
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

/**
 * 销售商品列表adapter
 */
public class SaleProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SaleProductListAdapter";
    /**
     * View type of the footer row; every product row uses type 0.
     */
    private static final int ITEM_TYPE_FOOTER = 1;
    private Context mContext;
    private SuningBaseActivity mActivity;
    private YXChatPresenter mPresenter;
    /**
     * Backing list, replaced by the constructor argument and grown in place as each extra page
     * loads.
     */
    private List<RobotMsgTemplate.SaleProductObj> mList = new ArrayList<>();
    private MsgEntity mMsgEntity;
    /**
     * Query condition serialized to JSON once in the constructor and sent with every page request;
     * stays "" if serialization throws.
     */
    private String mQueryCondition = "";
    /**
     * Page counters parsed from the bean; the footer offers "查看更多" only while mCurrentPage is
     * below mCountPage.
     */
    private int mCurrentPage = 1;
    private int mCountPage = 1;

    /**
     * Set by getItemCount when the list passes two entries and never reset, so getItemViewType
     * relies on getItemCount having run first.
     */
    private boolean hasFooterView = false;

    private RobotMsgTemplate.SaleProductBean mSaleProductBean;

    /**
     * saleProductBean must be non-null: only the JSON step is inside the try, and the page fields
     * are read after it.
     */
    public SaleProductListAdapter(Context context, YXChatPresenter presenter, List<RobotMsgTemplate.SaleProductObj> list,
                                  RobotMsgTemplate.SaleProductBean saleProductBean, MsgEntity msgEntity, SuningBaseActivity activity) {
        mList = list;
        mContext = context;
        mActivity = activity;
        mPresenter = presenter;
        mMsgEntity = msgEntity;
        mSaleProductBean = saleProductBean;
        try {
            // A Gson failure is caught and logged, leaving mQueryCondition as "".
            mQueryCondition = new Gson().toJson(mSaleProductBean.getQueryCondition());
        } catch (Exception e) {
            SuningLog.w(TAG, "_fun#onNetResponse fromJson() exception");
        }
        mCountPage = StringUtils.parseIntValue(mSaleProductBean.getCountPage());
        mCurrentPage = StringUtils.parseIntValue(mSaleProductBean.getCurrentPage());
    }

    @Override
    public int getItemCount() {
        // Example: 3 products give 4 items, with the footer at position 3; 2 products give 2 items
        // and no footer.
        int itemCount = (mList == null) ? 0 : mList.size();
        if (itemCount > 2) {
            hasFooterView = true;
            ++itemCount;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last adapter position, directly after the last product.
        if (hasFooterView && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches cache their child views in the holder here, so binding does no view
        // lookups.
        if (viewType == ITEM_TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_sxy_product_list_footer, parent, false);
            FootHolder holder = new FootHolder(view);
            holder.layoutLL = (LinearLayout) view.findViewById(R.id.layout_ll);
            holder.loadMoreTV = (TextView) view.findViewById(R.id.load_more_txt);
            holder.defaultIV = (ImageView) view.findViewById(R.id.default_iv);
            holder.loadingPB = (ProgressBar) view.findViewById(R.id.loading_pb);
            return holder;
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_sxy_sale_product_list, parent, false);
            ItemHolder holder = new ItemHolder(view);
            holder.productImgIV = (ImageView) view.findViewById(R.id.product_image_iv);
            holder.productNameTV = (TextView) view.findViewById(R.id.product_name_tv);
            holder.productPriceAreaTV = (TextView) view.findViewById(R.id.product_price_area_tv);
            holder.productPriceTV = (TextView) view.findViewById(R.id.product_price_tv);
            holder.firstLeftBlankV = view.findViewById(R.id.first_left_blank_v);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof SaleProductListAdapter.FootHolder) {
            final FootHolder footHolder = (FootHolder) viewHolder;
            // The initial footer state comes from the page counters: "查看更多" while pages remain,
            // otherwise "别扯了到底啦".
            if (mCurrentPage < mCountPage) {
                showDefaultFooterView(footHolder);
            } else {
                showNoMoreFooterView(footHolder);
            }
            ((FootHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is advanced before the request, so the request asks for the next
                    // page; for example, page 1 of 3 becomes a request for page 2. On a failed
                    // response, handleLoadDataFailed moves it back.
                    if (mCurrentPage < mCountPage) {
                        showLoadingFooterView(footHolder);
                        ++mCurrentPage;
                        mSaleProductBean.setCurrentPage("" + mCurrentPage);
                        new QuerySxyProductListProcessor(mContext, new QuerySxyProductListProcessor.OnSxyProductListQueryListener() {
                            @Override
                            public void onResult(RobotServiceResult result) {
                                handleDataResult(result);
                                // Re-evaluated after handleDataResult, which may have changed
                                // mCountPage or rolled back mCurrentPage.
                                if (mCurrentPage < mCountPage) {
                                    showDefaultFooterView(footHolder);
                                } else {
                                    showNoMoreFooterView(footHolder);
                                }
                            }
                        }).get(mQueryCondition, mCurrentPage, mMsgEntity.getChatId(), "1017");
                    } else {
                        showNoMoreFooterView(footHolder);
                    }
                }
            });
        } else {
            // The product position equals the list index because the footer comes only after every
            // product.
            final RobotMsgTemplate.SaleProductObj obj = mList.get(position);
            if (obj == null) {
                return;
            }
            ItemHolder holder = (ItemHolder) viewHolder;
            if (!TextUtils.isEmpty(obj.getImage()) && holder.productImgIV != null) {
                Meteor.with(mContext).loadImage(obj.getImage(), holder.productImgIV, R.drawable.default_background_band_edge_small);
            }

            ViewUtils.setViewText(holder.productNameTV, obj.getProductName());

            String maxPrice = obj.getMaxPrice();
            String minPrice = obj.getMinPrice();
            // Price range text needs both bounds; for example, min "99" and max "129" give "近30天
            // ¥99~129". Otherwise the text is cleared so a recycled row does not keep an old
            // range.
            if (!TextUtils.isEmpty(maxPrice) && !TextUtils.isEmpty(minPrice) && holder.productPriceAreaTV != null) {
                String priceArea = "近30天 ¥" + minPrice + "~" + maxPrice;
                ViewUtils.setViewText(holder.productPriceAreaTV, priceArea);
            } else {
                ViewUtils.setViewText(holder.productPriceAreaTV, "");
            }

            // A price counts only when it is non-empty and parses above zero. "0" or "0.00" falls
            // into the "暂不销售" branch, with a 14sp price and the name in 999999.
            boolean hasPrice = holder.productPriceTV != null && !TextUtils.isEmpty(obj.getPrice()) && StringUtils.parseFloatValue(obj.getPrice()) > 0;
            if (hasPrice) {
                ViewUtils.setViewText(holder.productPriceTV, "¥" + obj.getPrice());
                // Size and colours are set in both branches because holders are recycled, and each
                // bind must overwrite the styling left by the other branch.
                holder.productPriceTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                holder.productPriceTV.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_FF4400));
                if (holder.productNameTV != null) {
                    holder.productNameTV.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_444444));
                }
            } else {
                if (holder.productPriceTV != null) {
                    holder.productPriceTV.setText("暂不销售");
                    holder.productPriceTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    holder.productPriceTV.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_444444));
                }
                if (holder.productNameTV != null) {
                    holder.productNameTV.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_999999));
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null && obj != null) {
                        mPresenter.doRobotClickEvent(obj.getEvent(), obj.getProductName());
                    }
                }
            });

            // The left spacer appears only on the first product row.
            if (position == 0) {
                ViewUtils.setViewVisibility(holder.firstLeftBlankV, View.VISIBLE);
            } else {
                ViewUtils.setViewVisibility(holder.firstLeftBlankV, View.GONE);
            }
        }
    }

    /**
     * Undoes the page increment from the footer click and syncs the bean, so the next tap asks for
     * the same page again.
     */
    private void handleLoadDataFailed() {
        --mCurrentPage;
        mSaleProductBean.setCurrentPage("" + mCurrentPage);
        if (mActivity != null) {
            mActivity.displayToast("加载失败");
        }
    }

    /**
     * 处理查询商品列表结果
     */
    private void handleDataResult(RobotServiceResult result) {
        // Walks result, service message, template, dialog, sale bean and product list in turn; a
        // null at any step or an empty list counts as a failure and triggers the page rollback.
        if (result == null) {
            handleLoadDataFailed();
            return;
        }
        RobotServiceMsgTemplate robotServiceMsg = result.getRobotServiceMsg();
        if (robotServiceMsg == null || robotServiceMsg.getTemplateObj() == null) {
            handleLoadDataFailed();
            return;
        }
        RobotMsgTemplate robotMsgTemplate = robotServiceMsg.getTemplateObj();
        if (mList == null) {
            mList = new ArrayList<>();
        }
        RobotMsgTemplate.Dialog dialog = robotMsgTemplate.getDialog();
        if (dialog == null || dialog.getSaleProductBean() == null) {
            handleLoadDataFailed();
            return;
        }

        RobotMsgTemplate.SaleProductBean saleProductBean = dialog.getSaleProductBean();
        if (saleProductBean == null) {
            handleLoadDataFailed();
            return;
        }
        List<RobotMsgTemplate.SaleProductObj> saleProductList = saleProductBean.getSaleProductList();
        if (saleProductList == null || saleProductList.size() <= 0) {
            handleLoadDataFailed();
            return;
        }

        // New products go after the existing ones. Example: 5 rows plus 4 new products give a list
        // of 9, an insert notified at index 5 with count 4, and the footer moving to position 9.
        mList.addAll(mList.size(), saleProductList);
        notifyItemRangeInserted(mList.size() - saleProductList.size(), saleProductList.size());
        try {
            // The total page count is refreshed from each response, so it can grow or shrink
            // between requests, but mCurrentPage is never read from the response.
            mCountPage = StringUtils.parseIntValue(saleProductBean.getCountPage());
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#analysisRobotData: parseIntValue to page");
        }
    }

    /**
     * Footer idle state: "查看更多" on the filter-item background, with the default icon shown and the
     * progress bar hidden.
     */
    private void showDefaultFooterView(FootHolder footHolder) {
        if (footHolder == null) {
            return;
        }
        ViewUtils.setViewText(footHolder.loadMoreTV, "查看更多");
        if (mContext != null) {
            ViewUtils.setBackgroundDrawable(footHolder.layoutLL, ContextCompat.getDrawable(mContext, R.drawable.bg_chat_sxy_robot_filter_item));
        }
        ViewUtils.setViewVisibility(footHolder.defaultIV, View.VISIBLE);
        ViewUtils.setViewVisibility(footHolder.loadingPB, View.GONE);
    }

    /**
     * Footer loading state: "正在加载" on the white rounded background, with only the progress bar
     * shown.
     */
    private void showLoadingFooterView(FootHolder footHolder) {
        if (footHolder == null) {
            return;
        }
        ViewUtils.setViewText(footHolder.loadMoreTV, "正在加载");
        if (mContext != null) {
            ViewUtils.setBackgroundDrawable(footHolder.layoutLL, ContextCompat.getDrawable(mContext, R.drawable.yx_bg_btn_white_round_corner));
        }
        ViewUtils.setViewVisibility(footHolder.defaultIV, View.GONE);
        ViewUtils.setViewVisibility(footHolder.loadingPB, View.VISIBLE);
    }

    /**
     * Footer end state: "别扯了到底啦" on the white rounded background, with both the icon and the
     * progress bar hidden.
     */
    private void showNoMoreFooterView(FootHolder footHolder) {
        if (footHolder == null) {
            return;
        }
        ViewUtils.setViewText(footHolder.loadMoreTV, "别扯了到底啦");
        if (mContext != null) {
            ViewUtils.setBackgroundDrawable(footHolder.layoutLL, ContextCompat.getDrawable(mContext, R.drawable.yx_bg_btn_white_round_corner));
        }
        ViewUtils.setViewVisibility(footHolder.defaultIV, View.GONE);
        ViewUtils.setViewVisibility(footHolder.loadingPB, View.GONE);
    }

    /**
     * Footer row views, assigned in onCreateViewHolder after construction.
     */
    private class FootHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutLL;
        TextView loadMoreTV;
        ImageView defaultIV;
        ProgressBar loadingPB;

        FootHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Product row views, assigned in onCreateViewHolder; any of them may be null, so binding
     * checks them.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {

        ImageView productImgIV;
        TextView productNameTV;
        TextView productPriceAreaTV;
        TextView productPriceTV;
        View firstLeftBlankV;

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
