/*
 * Shows ChatLabelEntity items as tappable shortcut buttons labelled with getLabels. A null entry
 * shows empty text and ignores taps. On a tap there are two routes. If a presenter is present and
 * the label attribute is 1, the entity's robot-event JSON is parsed by Gson into an EventObj and
 * handed to the presenter with the label text. Otherwise the entity's action params and position
 * go to the optional OnItemClickListener. Any exception raised while handling a tap is caught and
 * logged as a warning.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.ChatLabelEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;

import java.util.List;

public class ShortcutButtonListAdapter extends RecyclerView.Adapter<ShortcutButtonListAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<ChatLabelEntity> mChatLabels;
    /**
     * This may be null, and then every tap takes the listener route.
     */
    private YXChatPresenter mPresenter;
    private OnItemClickListener itemClickListener;

    public ShortcutButtonListAdapter(Context context, List<ChatLabelEntity> list, YXChatPresenter presenter) {
        mInflater = LayoutInflater.from(context);
        mChatLabels = list;
        mPresenter = presenter;
    }

    @Override
    public int getItemCount() {
        // A null list shows no buttons.
        return mChatLabels == null ? 0 : mChatLabels.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = mInflater.inflate(R.layout.chatting_item_msg_xiaobing_four_item_g, parent, false);
        ViewHolder viewHolder = new ViewHolder(contentView);
        viewHolder.shortcutBtn = (TextView) contentView.findViewById(R.id.shortcut_button);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The entity is captured at bind time, so the click handler uses the item this row was
        // bound to.
        final ChatLabelEntity labelEntity = mChatLabels.get(position);
        viewHolder.shortcutBtn.setText(labelEntity == null ? "" : labelEntity.getLabels());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (labelEntity == null) {
                    return;
                }
                try {
                    // Label attribute 1 selects the robot-event route. Any other value, or a
                    // missing presenter, falls through to the listener.
                    if (mPresenter != null && labelEntity.getLabelAttr() == 1) {
                        // For this one label text, a toast is shown and the row stops taking
                        // clicks for 3000 ms to block repeat taps. The robot event is still
                        // dispatched on this first tap.
                        if ("联系客服".equals(labelEntity.getLabels())){
                            mPresenter.displayToast("客服美眉已经快马加鞭赶来接待中，请耐心等待，勿重复操作哦");
                            viewHolder.itemView.setClickable(false);
                            // The re-enable runs on the item view's message queue once the 3000 ms
                            // delay has passed.
                            viewHolder.itemView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (viewHolder!=null && viewHolder.itemView!=null){
                                        viewHolder.itemView.setClickable(true);
                                    }
                                }
                            },3000);
                        }
                        // Malformed robot-event JSON makes Gson throw. The catch below swallows
                        // that, even though the toast and the click lock may already have been
                        // applied.
                        mPresenter.doRobotClickEvent(new Gson().fromJson(labelEntity.getRobotEvent(), RobotMsgTemplate.EventObj.class), labelEntity.getLabels());
                    }else {
                        if (itemClickListener!=null){
                            // The listener receives the position captured when this row was bound.
                            itemClickListener.onItemClick(mChatLabels.get(position).getActionParams(),position);
                        }
                    }
                } catch (Exception e) {
                    SuningLog.w("ShortcutButtonListAdapter", "_fun#onBindViewHolder fromJson() exception");
                }
            }
        });
    }

    /**
     * The listener is read at click time, so setting it after binding still affects rows already
     * on screen.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(String action,int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView shortcutBtn;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
