/*
 * Builds a title bar from one inflated layout and lets callers fill it in. They can set a back
 * button listener, a title text or a custom center view, and action views that are appended to a
 * row. Every method looks up child views by id in the same root view, so the caller must attach
 * getRootView() to a parent before anything shows.
 */
package com.mivaro.mobile.ebuy.barcode.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.barcode.R;

public final class CommonHeader {

    private Context context;
    private ViewGroup rootView;

    public CommonHeader(Context context) {
        this.context = context;
        // The layout is inflated with a null parent, so the root element's own layout_ attributes
        // are not applied; whoever adds the root view supplies its layout params.
        rootView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_common_header, null);
    }

    public void setBackClickListener(View.OnClickListener backClickListener) {
        rootView.findViewById(R.id.iv_back).setOnClickListener(backClickListener);
    }

    public void setTitle(final CharSequence title) {
        TextView tv_title = (TextView)rootView.findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    /**
     * A null view is ignored. Otherwise the title text is hidden, and the title container is
     * resized to 36 dp high with 40 dp left and 60 dp right margins before the view is added to
     * fill it. Repeated calls stack more children in the same container.
     */
    public void setCenterView(View centerView) {
        if (centerView == null) {
            return;
        }
        rootView.findViewById(R.id.tv_title).setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = (FrameLayout)rootView.findViewById(R.id.fl_title_container);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)frameLayout.getLayoutParams();
        layoutParams1.setMargins(context.getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp), 0,
                context.getResources().getDimensionPixelSize(R.dimen.android_public_space_60dp), 0);
        layoutParams1.height = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_36dp);
        frameLayout.setLayoutParams(layoutParams1);
        frameLayout.addView(centerView, layoutParams);
    }

    public TextView addActionText(final int textId, View.OnClickListener actionClickListener) {
        return addActionText(context.getText(textId), actionClickListener);
    }

    /**
     * Inflates a text action, appends it after any actions already added and returns it so the
     * caller can style it further.
     */
    public TextView addActionText(final CharSequence title, View.OnClickListener actionClickListener) {
        TextView textView = (TextView)inflateAction(R.layout.view_header_action_text);
        textView.setText(title);
        textView.setOnClickListener(actionClickListener);
        return textView;
    }

    public void addAction(final View view) {
        ViewGroup layoutActions = (ViewGroup)rootView.findViewById(R.id.ll_actions);
        // Uses the same params as inflateAction, content width and full row height; a view that
        // already has another parent makes addView throw.
        layoutActions.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View inflateAction(final int actionRes) {
        ViewGroup layoutActions = (ViewGroup)rootView.findViewById(R.id.ll_actions);
        View viewAction = LayoutInflater.from(context).inflate(actionRes, null);
        layoutActions.addView(viewAction, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return viewAction;
    }

    public View getRootView() {
        return rootView;
    }
}
