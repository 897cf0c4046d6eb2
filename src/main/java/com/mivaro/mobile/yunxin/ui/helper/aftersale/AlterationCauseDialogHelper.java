/*
 * Shows a list of return reasons in a dialog that slides in from the right over a transparent
 * background. A tap on a row passes that reason to CallBackListener.checkCause and closes only
 * this dialog. The close icon and the outside area instead call CallBackListener.close before
 * closing. The caller keeps the instance and calls resetCurrentCause to clear the adapter's
 * selection between uses.
 */
package com.mivaro.mobile.yunxin.ui.helper.aftersale;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.activity.adapter.AlterationCauseAdapter;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.helper.BaseDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class AlterationCauseDialogHelper extends BaseDialogHelper {

    private static final String TAG = "AlterationCauseDialogHelper";
    private RelativeLayout outAreaLayout;
    private ImageView closeIv;
    private View contentView;
    /**
     * The initializer runs after the super call and is replaced in the constructor by the caller's
     * list, which is passed on to the adapter.
     */
    private List<Template2MsgEntity.EventCardObj.ReturnReasonsBean> mOrderList = new ArrayList<>();
    private RecyclerView causeRecyclerView;
    private AlterationCauseAdapter causeAdapter;


    public interface CallBackListener {
        void checkCause(Template2MsgEntity.EventCardObj.ReturnReasonsBean bean);

        void close();
    }

    private CallBackListener callBackListener;

    /**
     * listener may be null; both callbacks check it.
     */
    public AlterationCauseDialogHelper(Activity context, List<Template2MsgEntity.EventCardObj.ReturnReasonsBean> mOrderList, CallBackListener listener) {
        super(context);
        this.mOrderList = mOrderList;
        callBackListener = listener;
        initView();
    }

    @Override
    public View setContentView() {
        contentView = LayoutInflater.from(mThat).inflate(R.layout.dialog_alteration_cause, null);
        return contentView;
    }


    public void resetCurrentCause() {
        if (causeAdapter != null) {
            causeAdapter.resetCurrentCause();
        }
    }


    /**
     * Returns early when contentView is null, leaving causeAdapter unset; resetCurrentCause then
     * does nothing.
     */
    public void initView() {
        if (contentView == null) {
            return;
        }
        setAnim(R.anim.order_list_right_in, R.anim.order_list_right_out);
        setBackground(new ColorDrawable(Color.parseColor("#00000000")));

        closeIv = (ImageView) contentView.findViewById(R.id.close);
        closeIv.setOnClickListener(closeListener);
        outAreaLayout = (RelativeLayout) contentView.findViewById(R.id.out_area);
        outAreaLayout.setOnClickListener(closeListener);

        causeRecyclerView = (RecyclerView) contentView.findViewById(R.id.cause_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(mThat);
        manager.setOrientation(RecyclerView.VERTICAL);
        causeRecyclerView.setLayoutManager(manager);
        // Selecting a reason does not call close, so the caller's own dialog stays open.
        causeAdapter = new AlterationCauseAdapter(mThat, mOrderList, new AlterationCauseAdapter.CallBackListener() {
            @Override
            public void checkCause(Template2MsgEntity.EventCardObj.ReturnReasonsBean bean) {
                if (callBackListener != null) {
                    callBackListener.checkCause(bean);
                }
                closeDialog();
            }
        });
        causeRecyclerView.setAdapter(causeAdapter);
    }

    /**
     * Shared by the close icon and the out_area layout, so a tap outside the list also counts as
     * closing and reaches the listener's close.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callBackListener != null) {
                callBackListener.close();
            }
            closeDialog();
        }
    };
}
