package com.mivaro.mobile.yunxin.ui.view.message.robot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 机器人回答下的评价：“解决了”“未解决”；未评价时两项可点，评价后只显示选中的一项
 */
public class RobotEvaluationView extends LinearLayout {

    public interface OnClickListener {
        void onGoodClick();

        void onBadClick();
    }

    private final TextView mGoodView;
    private final TextView mBadView;
    private OnClickListener mListener;

    public RobotEvaluationView(Context context) {
        this(context, null);
    }

    public RobotEvaluationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.END);
        mGoodView = createItem(context, "解决了");
        mBadView = createItem(context, "未解决");
        mGoodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGoodClick();
                }
            }
        });
        mBadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBadClick();
                }
            }
        });
    }

    private TextView createItem(Context context, String text) {
        TextView view = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setText(text);
        addView(view);
        return view;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public void showDefaultEvaluation() {
        show(true, true, true);
    }

    public void showGoodEvaluation() {
        show(true, false, false);
    }

    public void showBadEvaluation() {
        show(false, true, false);
    }

    public void unShowEvaluation() {
        setVisibility(GONE);
    }

    private void show(boolean good, boolean bad, boolean clickable) {
        setVisibility(VISIBLE);
        mGoodView.setVisibility(good ? VISIBLE : GONE);
        mBadView.setVisibility(bad ? VISIBLE : GONE);
        mGoodView.setEnabled(clickable);
        mBadView.setEnabled(clickable);
    }
}
