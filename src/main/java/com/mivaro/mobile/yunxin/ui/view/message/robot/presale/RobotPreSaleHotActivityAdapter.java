/*
 * Renders hot-activity cards for a template message: each shows the activity title, an optional
 * hint line and up to three product images loaded from URLs. Taps on the hint area and on each
 * product image go to one optional listener as an event object, plus the hint's text for hint
 * taps. For each bound entry, binding resets every per-card state it sets: the hint text and its
 * click target, and the visibility of all three images. This reset is needed because holders are
 * reused across activities.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.presale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

public class RobotPreSaleHotActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Template2MsgEntity.ActivityObj> mList;

    private IRobotPreSaleClickListener mListener;

    public RobotPreSaleHotActivityAdapter(Context context, List<Template2MsgEntity.ActivityObj> list, SuningBaseActivity activity) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_robot_pre_sale_hot_activity, parent, false);
        ItemHolder holder = new ItemHolder(view);
        holder.title = view.findViewById(R.id.title_TV);
        holder.content = view.findViewById(R.id.content_TV);
        holder.oneImage = view.findViewById(R.id.one_IV);
        holder.twoImage = view.findViewById(R.id.two_IV);
        holder.threeImage = view.findViewById(R.id.three_IV);
        holder.contentRL = view.findViewById(R.id.content_RL);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder) {
            final ItemHolder itemHolder = ((ItemHolder) holder);
            // A null activity entry returns before anything is bound.
            final Template2MsgEntity.ActivityObj entity = mList.get(position);
            if (entity == null) {
                return;
            }
            itemHolder.title.setText(entity.getTitle());
            // The hint shows with a trailing " >"; for example, hint text "More" displays as "More
            // >". Tapping anywhere in the hint container, not only the text, reports the hint's
            // event and text.
            if (entity.getHint() != null) {
                itemHolder.content.setText(entity.getHint().getText() + " >");
                itemHolder.contentRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onClick(entity.getHint().getEvent(), entity.getHint().getText());
                        }
                    }
                });
            } else {
                // Clear both the text and the listener so a recycled card does not keep the
                // previous activity's hint or click target.
                itemHolder.content.setText("");
                itemHolder.contentRL.setOnClickListener(null);
            }

            final List<Template2MsgEntity.ActivityObj.GoodsListBean> mProductList = entity.getGoodsList();
            // Hide all three images first; each one is shown again only if its product exists. A
            // list of two products, or of three with the last one null, therefore leaves the third
            // image hidden.
            ViewUtils.setViewsVisibility(View.GONE, itemHolder.oneImage, itemHolder.twoImage, itemHolder.threeImage);
            if (mProductList != null) {
                int size = mProductList.size();

                // Slots are filled by index: products beyond the third are not shown, and a null
                // product leaves its slot hidden while later slots are still filled.
                if (size > 0) {
                    if (mProductList.get(0) != null) {
                        Meteor.with(mContext).loadImage(mProductList.get(0).getImgUrl(), itemHolder.oneImage, R.drawable.default_notice_background_small);
                        itemHolder.oneImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mListener != null) {
                                    // Product taps pass null content, unlike the hint tap, which
                                    // passes its text.
                                    mListener.onClick(mProductList.get(0).getEvent(), null);
                                }
                            }
                        });
                        ViewUtils.setViewVisibility(itemHolder.oneImage, View.VISIBLE);
                    }
                }
                if (size > 1) {
                    if (mProductList.get(1) != null) {
                        Meteor.with(mContext).loadImage(mProductList.get(1).getImgUrl(), itemHolder.twoImage, R.drawable.default_notice_background_small);
                        itemHolder.twoImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mListener != null) {
                                    mListener.onClick(mProductList.get(1).getEvent(), null);
                                }
                            }
                        });
                        ViewUtils.setViewVisibility(itemHolder.twoImage, View.VISIBLE);
                    }
                }
                if (size > 2) {
                    if (mProductList.get(2) != null) {
                        Meteor.with(mContext).loadImage(mProductList.get(2).getImgUrl(), itemHolder.threeImage, R.drawable.default_notice_background_small);
                        itemHolder.threeImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mListener != null) {
                                    mListener.onClick(mProductList.get(2).getEvent(), null);
                                }
                            }
                        });
                        ViewUtils.setViewVisibility(itemHolder.threeImage, View.VISIBLE);
                    }
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no items.
        return mList != null ? mList.size() : 0;
    }


    /**
     * May be set after binding, because each click handler reads the field when tapped.
     */
    public void setClickListener(IRobotPreSaleClickListener listener) {
        mListener = listener;
    }


    class ItemHolder extends RecyclerView.ViewHolder {
        TextView title, content;//活动的文字

        ImageView oneImage, twoImage, threeImage;//最多有三个商品 默认都是ImageView隐藏行为

        RelativeLayout contentRL;


        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped event and, for hint taps, the hint text; product taps give null content.
     */
    interface IRobotPreSaleClickListener {
        /**
         * 热门活动点击
         */
        void onClick(Template2MsgEntity.EventObj event, String content);
    }
}
