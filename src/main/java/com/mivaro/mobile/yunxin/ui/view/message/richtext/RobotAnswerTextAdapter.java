/*
 * Adapter that lists a robot reply's text links, one row per entry. Each row shows the link text,
 * or an empty string when the text is empty or null. Tapping anywhere on the row passes that entry
 * to the ICallBack supplied at construction, and the owning view maps it to a presenter event.
 */
package com.mivaro.mobile.yunxin.ui.view.message.richtext;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.utils.common.YXCollectionUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

public class RobotAnswerTextAdapter extends RecyclerView.Adapter<RobotAnswerTextAdapter.ViewHolder> {

    private List<RobotMsgTemplate.TextLinkedObj> mList;
    private Context mContext;
    private ICallBack mCallBack;

    public RobotAnswerTextAdapter(Context context, List<RobotMsgTemplate.TextLinkedObj> list, ICallBack callBack) {
        this.mList = list;
        this.mContext = context;
        this.mCallBack = callBack;
    }

    public interface ICallBack {
        void onClick(RobotMsgTemplate.TextLinkedObj item);
    }

    @Override
    public int getItemCount() {
        // Unlike the image adapter, this one has no collapsed mode, so every link gets a row.
        return YXCollectionUtils.size(mList);
    }

    public RobotMsgTemplate.TextLinkedObj getItemData(int position) {
        if (YXCollectionUtils.isEmpty(mList)) {
            return null;
        }
        // RobotAnswerTextAdapter only calls this with positions below getItemCount, so the index
        // stays within the list.
        return mList.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yx_view_robot_answer_text, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The TextView is attached after construction, so the holder's field is filled only when
        // created through onCreateViewHolder.
        holder.answerText = view.findViewById(R.id.answer_text_tv);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RobotMsgTemplate.TextLinkedObj  item = getItemData(position);

        if (item == null) {
            return;
        }

        // Null or empty text becomes "" so a reused row does not keep a previous item's text.
        ViewUtils.setViewText(holder.answerText, TextUtils.isEmpty(item.getText()) ? "" :item.getText());
        // The listener is on the whole row, not only the text, and it captures the item from this
        // bind.
        holder.itemView.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onClick(item);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView answerText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
