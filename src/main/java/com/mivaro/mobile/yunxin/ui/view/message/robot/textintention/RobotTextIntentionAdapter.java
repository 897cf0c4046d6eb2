/*
 * Shows a robot message's intention buttons in a grid and marks which one was chosen through text
 * colour, background and clickability. The owning view passes the button list, the selected
 * position as text and a click flag. onBindViewHolder compares these with each position to pick
 * one of four looks. The last button is typed as a footer so that, under a GridLayoutManager, it
 * takes a whole row. Taps are passed by position to the single OnItemClickListener set by the
 * owner.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.textintention;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;

import java.util.List;

public class RobotTextIntentionAdapter extends RecyclerView.Adapter<RobotTextIntentionAdapter.IntentionViewHolder> {
  private static final int NORMAL_VIEW = 0;
  private static final int FOOT_VIEW = 1;
  private static final String TAG = "RobotTextIntentionAdapter";
  /**
   * Selected button index as decimal text, or "" for no selection; compared with String.valueOf of
   * each position in onBindViewHolder.
   */
  private String mSelection;
  /**
   * Click flag as text; only the exact value "false" disables every button, and any other value,
   * "" included, lets the selection rules apply.
   */
  private String mIsClick;
  private Context mContext;
  private List<RobotMsgTemplate.ButtonObj> mButtonList;
  private OnItemClickListener mOnItemClickListener;

  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  public RobotTextIntentionAdapter(Context context, List<RobotMsgTemplate.ButtonObj> buttonList, String selection, String isClick) {
    this.mContext = context;
    this.mButtonList = buttonList;
    // Null or empty inputs become "", so the equals calls in onBindViewHolder never run on null.
    this.mSelection = TextUtils.isEmpty(selection) ? "" : selection;
    this.mIsClick = TextUtils.isEmpty(isClick) ? "" : isClick;
  }

  @Override
  public int getItemCount() {
    return mButtonList.size();
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
      // Runs only if the RecyclerView already has a GridLayoutManager when the adapter is
      // attached. Normal items take one span and the footer takes the full span count; with two
      // spans and three buttons, positions 0 and 1 share a row and position 2 fills the next.
      gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          return (getItemViewType(position) == NORMAL_VIEW) ? 1 : gridManager.getSpanCount();
        }
      });
    }
  }

  @Override
  public IntentionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == NORMAL_VIEW) {
      View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_robot_intention, parent, false);
      return new IntentionViewHolder(itemView, viewType);
    } else {
      View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_robot_intention, parent, false);
      return new IntentionViewHolder(itemView, viewType);
    }
  }

  @Override
  public void onBindViewHolder(IntentionViewHolder holder, int position) {
    RobotMsgTemplate.ButtonObj buttonObj = mButtonList.get(position);
    SuningLog.d(TAG, "--getView---" + buttonObj);
    // Index of the last button as text, e.g. "2" for three buttons; a selection equal to it greys
    // out every button.
    String lastSelectPosition = String.valueOf(mButtonList.size() - 1);
    if (buttonObj != null) {
      holder.tv_intention.setText(buttonObj.getText());
      // The listener is set before the styling below because setOnClickListener makes the view
      // clickable; the later setClickable(false) calls then stop taps on disabled buttons.
      holder.tv_intention.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position);
          }
        }
      });
    }

    if ("false".equals(mIsClick)) {
      holder.tv_intention.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_CCCCCC));
      holder.tv_intention.setBackgroundResource(R.drawable.bg_btn_intention_shape);
      holder.tv_intention.setClickable(false);
    } else {
      // With three buttons and selection "2", every position lands here: grey text, plain
      // background, not clickable.
      if (mSelection.equals(lastSelectPosition)) {
        holder.tv_intention.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_CCCCCC));
        holder.tv_intention.setBackgroundResource(R.drawable.bg_btn_intention_shape);
        holder.tv_intention.setClickable(false);
      } else {
        // The chosen button, other than the last, gets the click background and price colour and
        // cannot be tapped again; e.g. selection "1" highlights position 1 only.
        if (mSelection.equals(String.valueOf(position)) && !mSelection.equals(lastSelectPosition)) {
          holder.tv_intention.setBackgroundResource(R.drawable.bg_btn_intention_click_shape);
          holder.tv_intention.setTextColor(ContextCompat.getColor(mContext, R.color.yx_commodity_price));
          holder.tv_intention.setClickable(false);
        } else {
          // No selection yet, so the button gets the normal, tappable look.
          if (TextUtils.isEmpty(mSelection)) {
            holder.tv_intention.setBackgroundResource(R.drawable.bg_btn_intention_shape);
            holder.tv_intention.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_666666));
            holder.tv_intention.setClickable(true);
          } else {
            // A selection exists on another button, so this one is greyed and disabled.
            holder.tv_intention.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_CCCCCC));
            holder.tv_intention.setBackgroundResource(R.drawable.bg_btn_intention_shape);
            holder.tv_intention.setClickable(false);
          }
        }
      }
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Only the last position is FOOT_VIEW; both types inflate the same layout and differ only in
    // span size.
    return position == getItemCount() - 1 ? FOOT_VIEW : NORMAL_VIEW;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    mOnItemClickListener = listener;
  }

  static class IntentionViewHolder extends RecyclerView.ViewHolder {
    TextView tv_intention;

    private IntentionViewHolder(View itemView, int viewType) {
      super(itemView);
      if (viewType == NORMAL_VIEW) {
        tv_intention = itemView.findViewById(R.id.txt_intention);
      } else {
        tv_intention = itemView.findViewById(R.id.txt_intention);
      }
    }
  }
}
