/*
 * Renders the home entry icons as a RecyclerView row, fitting at most five per parent width, and
 * routes a tap to the entry's URL. Binding loads the icon and title, applies the item's color when
 * it is well formed, and sends an exposure statistic. On a tap, the handler may block URLs
 * containing 3048 when the cached gift config has both menu flags at "0". Otherwise it records
 * click statistics according to itemType, caches a share key for the position, and forwards the
 * URL through the page router.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.sulijin.cache.CashGiftCache;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.GiftMenuBean;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.List;

/**
 * 首页入口adapter
 */

public class HomeFloorMenuAdapter extends RecyclerView.Adapter<HomeFloorMenuAdapter.FloorMenuViewHolder> {

    /**
     * Chooses the click statistic: 0 and 1 each send a different event, and any other value sends
     * neither.
     */
    private int itemType;
    private SuningActivity activity;
    private List<FloorItemBean> floorItems;

    @Override
    public void onBindViewHolder(@NonNull FloorMenuViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public FloorMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HomeFloorMenuAdapter(SuningActivity activity, List<FloorItemBean> floorItems, int type) {
        this.floorItems = floorItems;
        this.activity = activity;
        this.itemType = type;
    }

    /**
     * Divides the parent's measured width by the item count, capped at five. In a 1080px parent, 3
     * items get 360px each and 8 items get 216px each, so the rest scroll. A parent whose measured
     * width is still 0 gives items of width 0, and the height is left as the layout sets it.
     */
    public FloorMenuViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.home_floor_menu_item_testb, parent, false);
        FloorMenuViewHolder holder = new FloorMenuViewHolder(itemView);
        if (floorItems != null && floorItems.size() > 0) {
            int mWidth;
            if (floorItems.size() < 5) {
                mWidth = parent.getMeasuredWidth() / floorItems.size();
            } else {
                mWidth = parent.getMeasuredWidth() / 5;
            }
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.width = mWidth;
        }
        return holder;
    }

    public void bindHolder(FloorMenuViewHolder holder, final int position) {
        if (floorItems != null && floorItems.size() > 0) {
            // The item is final so that the listener created below can read it, and each bind
            // replaces the listener, so a recycled holder acts on its current item.
            final FloorItemBean item = floorItems.get(position);
            if (!TextUtils.isEmpty(item.getImg())) {
                Meteor.with(activity).loadImage(item.getImg(), holder.menuImage);
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.titleText.setText(item.getTitle());
                // Only strings that start with # and are 7 or 9 characters long (#RRGGBB or
                // #AARRGGBB) reach Color.parseColor. For example, "#FF4C42" is parsed, while
                // "FF4C42" or "#FFF" fall back to color_222222.
                if (!TextUtils.isEmpty(item.getColor()) && item.getColor().startsWith("#") && (item.getColor().length() == 7 || item.getColor().length() == 9)) {
                    holder.titleText.setTextColor(Color.parseColor(item.getColor()));
                } else {
                    holder.titleText.setTextColor(activity.getResources().getColor(R.color.color_222222));
                }
            }
            // 营销入口曝光报送
            UnionStatisticsUtil.exposure("AGe15jAAaA", "icon", "icon" + (position + 1));
            holder.menuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String string = item.getUrl();
                    // A missing URL makes the tap do nothing, including skipping every statistic
                    // below.
                    if (TextUtils.isEmpty(string)) {
                        return;
                    } else if (string.contains(String.valueOf(3048))) {
                        GiftMenuBean configBean = CashGiftCache.getInstance().getConfig();
                        if (configBean != null && TextUtils.equals(configBean.getPtMenu(), "0") && TextUtils.equals(configBean.getTkMenu(), "0")) {
                            SuningToaster.showMessage(activity, "苏礼金功能暂不可用，正在紧急修复中");
                            return;
                        }
                    }
                    // The click code joins 1000030 with the 1-based position through
                    // appendPaddedTwo.
                    StatisticsTools.setClickEvent(Utils.appendPaddedTwo("1000030",position + 1));

                    if (itemType == 0) {
                        UnionStatisticsUtil.commClickWithShop("o6Cs", "gongge", "" + (position + 1), "", "");
                    } else if (itemType == 1) {
                        UnionStatisticsUtil.commClickWithAb("AGe15jAAaA", "icon",
                                "icon" + String.valueOf(position + 1), AbTestManager.getInstance().getChannel(), AbTestManager.getInstance().getRegion(),
                                item.getTitle(), "", "", "",
                                "", "");
                    }

                    // Caches a dotted key built from the exposure key and the 1-based position
                    // before navigating; for example, position 2 gives eYv.AGe15jAAaA.icon.icon3.
                    ShareUrlStore.setCachedValue("eYv." + "AGe15jAAaA" + "." + "icon" + "." + "icon" + (position + 1));
                    // The extra parameter is joined with &, which fits because the matched text is
                    // itself a query parameter, so the URL already has a query part.
                    if (string.contains("adTypeCode=3001")) {
                        string = string + "&acceptAd=1";
                    }
                    PageRouterUtils.homeBtnForward(string);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return floorItems != null ? floorItems.size() : 0;
    }

    public class FloorMenuViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout menuLayout;
        public ImageView menuImage;
        public TextView titleText;

        public FloorMenuViewHolder(View itemView) {
            super(itemView);
            menuLayout = itemView.findViewById(R.id.ll_floor_menu);
            menuImage = itemView.findViewById(R.id.iv_menu_one);
            // The title view id is taken from the login module's R class rather than this
            // module's.
            titleText = itemView.findViewById(com.mivaro.mobile.login.R.id.tv_title);
        }
    }
}
