/*
 * A RecyclerView that treats children added from outside as list items. Each such child is
 * appended to mViews and shown through an inner adapter that wraps it in a full-size LinearLayout
 * holder. The view and its adapter hold the same list object, so appending to it and then
 * notifying the adapter keeps the item count in step. No layout manager is set here, and
 * RecyclerView lays out nothing until one is set, as SRecyclerViewManager does from its scroll
 * props.
 */
package com.mivaro.mobile.mp.snview.slistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SRecyclerView extends RecyclerView {

    private MyAdapter adapter;
    private List<View> mViews;

    public SRecyclerView(Context context) {
        super(context);
        init();
    }

    public SRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so mViews and the adapter exist before any addView call.
     */
    private void init(){
        mViews = new ArrayList<>();
        adapter = new MyAdapter(mViews);
        setAdapter(adapter);
    }


    @Override
    public void addView(View child, int index) {
        // The recycler lays out its holder views through here too; they carry its LayoutParams.
        if (child.getLayoutParams() instanceof LayoutParams) {
            super.addView(child, index);
            return;
        }
        // The index is ignored: each outside child goes to the end, so its item position is the
        // order in which it was added.
        mViews.add(child);
        // Only the new last position is reported, so the adapter binds just that slot.
        adapter.notifyItemInserted(mViews.size() - 1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private List<View>  list;

        /**
         * Keeps a reference to the caller's list rather than a copy, so views added to mViews are
         * visible here.
         */
        public MyAdapter(List list) {
            this.list = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Holders start empty and fill their parent; the actual content is placed at bind
            // time.
            LinearLayout view = new LinearLayout(parent.getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Position indexes mViews directly, and each view is placed inside the holder's
            // full-size LinearLayout, taken first from the holder or parent it is still in.
            holder.view.removeAllViews();
            View child = list.get(position);
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            holder.view.addView(child);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            LinearLayout view;

            public MyViewHolder(LinearLayout itemView) {
                super(itemView);
                view = itemView;
            }
        }
    }

}
