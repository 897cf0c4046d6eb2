/*
 * Frame layout that adds the live_player layout as its child when constructed. It keeps the player
 * view and the control layout found by id, hands out the player view through getPlayerView, and
 * makes the controls visible on request through showControls.
 */
package com.mivaro.mobile.microshop.found.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivaro.mobile.microshop.R;

/**
 * @Description: 多媒体播放组件，集成了播放器与一些基本的控制View
 */

public class LivePlayerView extends FrameLayout {
    private View playerView;
    private View rootView;
    private ConstraintLayout controlLayout;

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the root's layout_* attributes are ignored and addView gives
        // it FrameLayout's default match_parent size.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.live_player, null);
        addView(rootView);
        playerView = findChildView(R.id.player);
        controlLayout = findChildView(R.id.player_control);
    }

    /**
     * Only shows the controls; nothing here hides them again, and a layout without player_control
     * makes this a no-op.
     */
    public void showControls() {
        if (controlLayout != null) {
            controlLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * The return type is inferred from the caller, so a mismatched id or type fails with
     * ClassCastException at the assignment.
     */
    private <T extends View> T findChildView(int defId) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(defId);
    }

    public View getPlayerView() {
        return playerView;
    }

}
