/*
 * Lists category names and highlights the one position chosen in the constructor. bindHolder gives
 * the row at selectedPosition the selected state and a dedicated background. It restores every
 * other row to the background its view had when the holder was created. Clicks are only forwarded
 * to the listener with their position; the adapter never changes selectedPosition itself, so a
 * different highlight needs a new adapter.
 */
package com.mivaro.mobile.smallshop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.microshop.home.bean.TagCMSBean;

import java.util.List;

/**
 * 菜场类目
 */
public class PgSelectMenuAdapter extends RecyclerView.Adapter<PgSelectMenuAdapter.NameViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference from the constructor; a null list gives a count of 0.
     */
    private List<TagCMSBean> items;
    /**
     * Used as the inflation context for the rows.
     */
    private Context context;
    private OnItemClickListener listener;
    /**
     * Index of the highlighted row, set only in the constructor; a value outside 0..size-1
     * highlights no row.
     */
    private int selectedPosition;

    public PgSelectMenuAdapter(Context context, List<TagCMSBean> items, int position) {
        this.items = items;
        this.context = context;
        this.selectedPosition = position;
    }

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(NameViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public NameViewHolder createHolder(ViewGroup viewGroup, int viewType) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 21297, new Class[]{ViewGroup.class, Integer.TYPE}, NameViewHolder.class);
        if (result.isSupported) {
            return (NameViewHolder) result.result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_vegetable_menu_select, viewGroup, false);
        return new NameViewHolder(view);
    }

    public void bindHolder(final NameViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21298, new Class[]{NameViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Read once and reused for the name; the position must be below items.size().
        TagCMSBean item = items.get(position);
        holder.nameView.setText(item.getElementName());

        // For a selectedPosition of 2, row 2 gets selector_vegetale_on_bg and every other row gets
        // its saved default background.
        if (selectedPosition == position) {
            // The selected flag is set alongside the background so that state-dependent resources
            // on the text view can react.
            holder.nameView.setSelected(true);
            holder.nameView.setBackgroundResource(R.drawable.selector_vegetale_on_bg);
        } else {
            holder.nameView.setSelected(false);
            // Reapplying the saved default undoes the selected background on a recycled view that
            // was highlighted before.
            holder.nameView.setBackgroundDrawable(holder.defaultBackground);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21300, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    // Passes the position captured at bind time.
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21299, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return items != null ? items.size() : 0;
    }


    /**
     * Holds the name view and the background that view had after inflation.
     */
    static class NameViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private Drawable defaultBackground;

        private NameViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            // Captured before any bind changes the background, so it is the layout's own
            // background for the name view.
            defaultBackground = nameView.getBackground();
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
