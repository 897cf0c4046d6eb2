/*
 * Frame layout that adds view_player as its child when constructed and hands out the child with id
 * player through getPlayerView.
 */
package com.mivaro.mobile.microshop.found.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mivaro.mobile.microshop.R;

/**
 * @ClassName: PlayerView
 * @Description: 多媒体播放组件，包含播放器View
 */

public class PlayerView extends FrameLayout {
    private View playerView;
    private View rootView;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // With no parent given, the root's layout_* attributes are dropped and addView applies
        // FrameLayout's default match_parent size.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_player, null);
        addView(rootView);
        playerView = findChildView(R.id.player);
    }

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
