/*
 * A standalone version of SRecyclerView's inner adapter. On bind, it takes each view from the
 * given list out of any earlier parent and puts it inside a full-size LinearLayout holder. The
 * list is kept by reference, so a caller that changes it must also notify the adapter.
 */
package com.mivaro.mobile.mp.snview.slistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SRecyclerViewAdapter  extends RecyclerView.Adapter<SRecyclerViewAdapter.MyViewHolder>{

  private List<View> list;

  /**
   * Stores the caller's list itself, not a copy.
   */
  public SRecyclerViewAdapter(List list) {
    this.list = list;
  }

  @Override
  public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LinearLayout view = new LinearLayout(parent.getContext());
    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    return new MyViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
    // A view can have only one parent, so the holder is cleared and the child detached first;
    // otherwise addView would throw IllegalStateException.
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
