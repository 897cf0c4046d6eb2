/*
 * Adapter that shows a robot reply's images in a RecyclerView. Its row count depends on an expand
 * flag: collapsed shows only the first image and expanded shows all of them. Each bound row loads
 * its image URL, resized by YXImageUtils, and reports taps through ICallBack with the tapped item.
 */
package com.mivaro.mobile.yunxin.ui.view.message.richtext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.utils.common.YXCollectionUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.YXRoundImageView;

import java.util.List;

public class RobotAnswerImgAdapter extends RecyclerView.Adapter<RobotAnswerImgAdapter.ViewHolder> {

    private List<RobotMsgTemplate.RList> mList;
    private Context mContext;
    private ICallBack mCallBack;
    /**
     * Starts collapsed. The owner sets the real value through setIsShowAll after construction.
     */
    private boolean isShowAll = false;

    public RobotAnswerImgAdapter(Context context, List<RobotMsgTemplate.RList> list, ICallBack callBack) {
        this.mList = list;
        this.mContext = context;
        this.mCallBack = callBack;
    }

    public interface ICallBack {
        void onClick(RobotMsgTemplate.RList item);
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
        // Notifies the whole list so RecyclerView reads getItemCount again and adds or removes
        // rows.
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        if (YXCollectionUtils.isEmpty(mList)) {
            return 0;
        }
        // 收起时仅展示第一条
        return isShowAll ? mList.size() : 1;
    }

    public RobotMsgTemplate.RList getItemData(int position) {
        if (YXCollectionUtils.isEmpty(mList)) {
            return null;
        }
        // Positions passed by RecyclerView stay below getItemCount, which never exceeds the list
        // size, so the index is in range.
        return mList.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yx_view_robot_answer_img, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The image view is looked up here rather than in the ViewHolder constructor, so it is set
        // on every holder this adapter creates.
        holder.answerImgIv = view.findViewById(R.id.answer_img_iv);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RobotMsgTemplate.RList  item = getItemData(position);
        if (item == null) {
            return;
        }
        // A missing image object gives an empty URL, which is still passed to appendImageUrl with
        // a 700 by 700 size.
        String url = item.getImg() == null ? "" : item.getImg().getSrc();
        holder.answerImgIv.loadImageUrl(YXImageUtils.appendImageUrl(url, 700, 700, false, false, false));
        holder.answerImgIv.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onClick(item);
            }
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        YXRoundImageView answerImgIv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
