/*
 * Lists category tags and keeps one of them highlighted. setTags stores the list and rebuilds
 * selectStates so that only the first tag starts selected. bindHolder reads that flag to choose
 * white bold text on the selected background or dark normal text on white. A click clears every
 * flag, sets the tapped row's flag, tells the listener, records a click statistic and redraws the
 * whole list, so the highlight moves to the tapped row. Every public method except the two
 * RecyclerView overrides first lets PatchProxy supply its result in place of the body.
 */
package com.mivaro.mobile.smallshop.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.bean.ClickEventBean;
import com.mivaro.mobile.smallshop.holder.CategoryViewHolder;
import com.mivaro.mobile.microshop.home.bean.TagCMSBean;
import com.mivaro.mobile.smallshop.util.StatisticsUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 分类适配器
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    /**
     * Redirect passed to each PatchProxy.proxy call in this class; each inner click listener
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept by reference from setTags and may be null, in which case getItemCount returns 0.
     */
    private List<TagCMSBean> tags;
    /**
     * Flag i belongs to tag i and is true only for the highlighted tag; it is rebuilt in setTags
     * and flipped in the click handler.
     */
    private List<Boolean> selectStates = new LinkedList<>();
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Besides the layout position, this receives the clicked tag's description and special
         * type, whether its bak URL equals "zxc", and whether its name matches one fixed string.
         */
        void onItemClick(View view, int position, String elementDesc, String specialType, boolean isZxcUrl, boolean isMarket);
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the adapter afterwards. For
     * three tags the flags become [true, false, false]; for null or empty tags they stay empty.
     */
    public void setTags(List<TagCMSBean> tags) {
        if (PatchProxy.proxy(new Object[]{tags}, this, changeQuickRedirect, false, 21280, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.tags = tags;
        // Clearing before refilling keeps the number of flags equal to the number of tags, even
        // when a shorter list replaces a longer one.
        if (!selectStates.isEmpty()) {
            selectStates.clear();
        }

        if (this.tags != null && this.tags.size() > 0) {
            for (int i = 0; i < this.tags.size(); i++) {
                if (i == 0) {
                    selectStates.add(true);
                } else {
                    selectStates.add(false);
                }
            }
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        bindHolder(holder, position);
    }


    /**
     * Inflates item_category without attaching it to the parent, because RecyclerView attaches the
     * row view itself.
     */
    public CategoryViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 21281, new Class[]{ViewGroup.class, Integer.TYPE}, CategoryViewHolder.class);
        if (result.isSupported) {
            return (CategoryViewHolder) result.result;
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Each bind sets the name, installs a fresh click listener for this position, and then styles
     * the row from its selection flag.
     */
    public void bindHolder(final CategoryViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21282, new Class[]{CategoryViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        holder.nameView.setText(tags.get(position).getElementName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21284, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The layout position read at click time chooses which flag to set.
                int layoutPosition = holder.getLayoutPosition();
                // All flags are cleared before one is set, so only the tapped row stays
                // highlighted.
                for (int i = 0; i < selectStates.size(); i++) {
                    selectStates.set(i, false);
                }
                selectStates.set(layoutPosition, true);


                if (listener != null) {
                    boolean isZxcUrl = ("zxc".equals(tags.get(position).getBakUrl()));

                    // 按分类名称匹配菜场
                    boolean isMarket = !TextUtils.isEmpty(tags.get(position).getElementName()) && "\u82cf\u5b81\u83dc\u573a".equals(tags.get(position).getElementName());

                    listener.onItemClick(v, layoutPosition, tags.get(position).getElementDesc(),
                            tags.get(position).getSpecialType(), isZxcUrl, isMarket);
                }


                // Tabs in the statistic are 1-based: position 0 is reported as tab1, and position
                // 2 as tab3.
                int tab = position + 1;
                ClickEventBean statisticsEvent = new ClickEventBean();
                statisticsEvent.setEventCode("ANtPYdAaAa");
                statisticsEvent.setElementId("tab" + tab);
                statisticsEvent.setElementName("tab" + tab);
                StatisticsUtil.recordClick(statisticsEvent);

                // A full redraw is needed because the row that was highlighted before can be
                // anywhere in the list and must be restyled as well.
                notifyDataSetChanged();

            }
        });

        // The bounds check lets a row that has no flag fall back to the unselected style instead
        // of throwing.
        if (this.selectStates != null && position < this.selectStates.size() && this.selectStates.get(position)) {
            // Both branches set the colour, background and typeface, so a recycled view never
            // keeps the other state's style.
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(R.color.white));
            holder.nameView.setBackgroundResource(R.drawable.category_select);
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(R.color.color_333333));
            holder.nameView.setBackgroundResource(R.color.white);
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21283, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else if (tags != null && tags.size() > 0) {
            return tags.size();
        } else {
            return 0;
        }
    }

}
