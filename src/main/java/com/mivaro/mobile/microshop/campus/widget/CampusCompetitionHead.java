/*
 * Header for a campus competition screen: it inflates a layout holding a CompetitionLinkView and
 * three text entries (rules, strategy, mine) that share one click listener. The rules and strategy
 * entries show or hide by whether their URL is set. A click on either reports to the optional
 * OnClickCallback and then routes the URL. The mine entry reads event, team, role and activity
 * from InformationCallback at click time and opens the info screen. Until the URL setters run,
 * those two entries keep their layout visibility and clicks on them do nothing.
 */
package com.mivaro.mobile.microshop.campus.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;

public class CampusCompetitionHead extends ConstraintLayout {

    private ConstraintLayout rootLayout;
    private CompetitionLinkView linkView;
    private TextView rulesView;
    private TextView strategyView;
    private TextView mineView;

    private String strategyUrl;
    private String rulesUrl;
    private OnClickCallback onClickCallback;
    private InformationCallback informationCallback;

    public CampusCompetitionHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as parent attaches the layout's children straight to this view,
        // which the findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.campus_head_view, this);
        rootLayout = findViewById(R.id.root);
        linkView = findViewById(R.id.link_view);
        rulesView = findViewById(R.id.rules);
        strategyView = findViewById(R.id.strategy);
        mineView = findViewById(R.id.mine);
        // The clickListener field initializer runs after super() and before this constructor body,
        // so the listener is already set here.
        rulesView.setOnClickListener(clickListener);
        strategyView.setOnClickListener(clickListener);
        mineView.setOnClickListener(clickListener);
    }

    public void setInformationCallback(InformationCallback informationCallback) {
        this.informationCallback = informationCallback;
    }

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    public CompetitionLinkView getLinkView() {
        return linkView;
    }

    /**
     * INVISIBLE keeps the entry's space in the layout, unlike the GONE used for the URL entries.
     */
    public void hideMineView() {
        mineView.setVisibility(View.INVISIBLE);
    }

    public void setRootBackground(Drawable background) {
        // A null background is ignored rather than clearing the current one.
        if (rootLayout == null || background == null) {
            return;
        }
        rootLayout.setBackground(background);
    }

    public void setStrategyUrl(String strategyUrl) {
        this.strategyUrl = strategyUrl;
        // TextUtils.isEmpty treats null and "" alike, so either hides the entry with GONE.
        if (TextUtils.isEmpty(strategyUrl)) {
            strategyView.setVisibility(GONE);
        } else {
            strategyView.setVisibility(VISIBLE);
        }
    }

    public void setRulesUrl(String rulesUrl) {
        this.rulesUrl = rulesUrl;
        if (TextUtils.isEmpty(rulesUrl)) {
            rulesView.setVisibility(GONE);
        } else {
            rulesView.setVisibility(VISIBLE);
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rules) {
                // The stored URL is checked again at click time, so an empty URL never reports
                // onRulesClick or routes.
                if (TextUtils.isEmpty(rulesUrl)) {
                    return;
                }
                // The callback is told first, then the URL is routed; with no callback set,
                // routing still happens.
                if (onClickCallback != null) {
                    onClickCallback.onRulesClick();
                }
                AdRouter.getInstance().route(rulesUrl);
            } else if (v.getId() == R.id.strategy) {
                if (TextUtils.isEmpty(strategyUrl)) {
                    return;
                }
                if (onClickCallback != null) {
                    onClickCallback.onStrategyClick();
                }
                AdRouter.getInstance().route(strategyUrl);
            } else if (v.getId() == R.id.mine) {
                // The mine entry needs the callback, a non-empty event id and team id, and an
                // activity. If any is missing the click does nothing and onMineClick is not
                // reported.
                if (informationCallback == null) return;
                if (TextUtils.isEmpty(informationCallback.getEventId())
                        || TextUtils.isEmpty(informationCallback.getTeamId())) return;
                if (informationCallback.getSuningActivity() == null) return;
                if (onClickCallback != null) {
                    onClickCallback.onMineClick();
                }
                // The callback's getters are called again here, so they must return the same
                // values that passed the checks above.
                new IntentNavigator(informationCallback.getSuningActivity()).goToCampusTuikeInfo(informationCallback.getEventId(),
                        informationCallback.getTeamId(), informationCallback.getRoleType());
            }
        }
    };

    /**
     * Each method fires only after its click passes the guards, just before navigation.
     */
    public interface OnClickCallback {
        void onRulesClick();

        void onStrategyClick();

        void onMineClick();
    }

    /**
     * Supplies the event, team and role on demand when the mine entry is clicked.
     */
    public interface InformationCallback {
        /**
         * Read only when the mine entry is clicked, never cached, so values may change between
         * clicks.
         */
        String getEventId();

        String getTeamId();

        int getRoleType();

        SuningActivity getSuningActivity();
    }
}
