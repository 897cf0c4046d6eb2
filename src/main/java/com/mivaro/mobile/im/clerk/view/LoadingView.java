/*
 * Switches between a loading indicator and a retry button taken from its inflated children.
 * Pressing retry returns to the loading state and then calls listener.onRetry with the clicked
 * view.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

public class LoadingView extends RelativeLayout implements View.OnClickListener {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true shows only the retry button and false shows only the indicator. The child fields are
     * bound in onFinishInflate, so the view has to come from XML inflation before this is called.
     */
    public void showLoading(boolean showRetry) {
        if (showRetry) {
            retryButton.setVisibility(View.VISIBLE);
            loadingIndicator.setVisibility(View.GONE);
        } else {
            retryButton.setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        showLoading(false);
        if (listener != null) {
            listener.onRetry(v);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor the child lookups are skipped and the fields stay null.
        if (isInEditMode()) {
            return;
        }
        loadingIndicator = findViewById(R.id.loading_ind);
        retryButton = (Button) findViewById(R.id.retry);
        hintText = (TextView) findViewById(R.id.hite_text);
        retryButton.setOnClickListener(this);
        progressBar = ((ProgressBar) findViewById(R.id.loadprogressbar));
        // Every inflated instance starts in the loading state.
        showLoading(false);
    }

    private RetryListener listener;
    private Button retryButton;
    private View loadingIndicator;
    private ProgressBar progressBar;
    private TextView hintText;

}
