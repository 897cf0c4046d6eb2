/*
 * A vertical layout with a pull header placed above a RankLinearLayoutEx content area; it runs
 * pull-to-refresh and pull-up load-more by scrolling itself inside dispatchTouchEvent. An int
 * state drives it, with hint texts for 0 (pull to refresh), 1 (release to refresh), 2 (refreshing)
 * and 3 (load complete), plus 4 when load-more is reached and 5 while loading. A release past 60%
 * of the header height starts a refresh, and an upward pull at the bottom scrolls by 40dp and
 * calls onLoadMore on release. In states 2 and 5 every touch is swallowed, so the host must call
 * finishRefresh or finishLoad to scroll back and accept touches again.
 */
package com.mivaro.mobile.microshop.pingou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.view.RankLinearLayoutEx;
import com.mivaro.mobile.microshop.pingou.drawable.GradientBackgroundDrawable;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class PgRefreshLoadView extends LinearLayout {

    public interface RefreshListtener{
        /**
         * Asked on each downward move while the content is at its top; returning false skips the
         * refresh branch for that move.
         */
        boolean canRefresh();
    }

    public interface LoadAndRefreshListener{
        void onRefresh();
        void onLoadMore();
    }

    private Context context;
    private RefreshListtener refreshListener;
    private LoadAndRefreshListener loadRefreshListener;

    /**
     * Starts at 3, which is neither 2 nor 5, so touches pass through from the start.
     */
    private int state = 3;
    private int initialState = 3;
    private boolean loading = false; //作为记录是否正在从底部加载的状态
    private boolean refreshing = false;
    /**
     * When true, an upward pull at the bottom passes to the children instead of entering
     * load-more.
     */
    private boolean bottomLocked = false;

    private boolean headerEnabled = true; //是否可刷新
    private boolean footerEnabled = true; //底部可加载

    private boolean intercepted = false;
    private int touchSlop;
    private Scroller scroller;

    private int downY;
    private int downX;

    private int headerHeight;
    private int refreshOffset; //底部滑动

    private View headerView;
    private TextView hintView;
    private ImageView arrowView;

    private RankLinearLayoutEx contentView;

    private boolean measured;

    private RotateAnimation rotateAnimation;

    public PgRefreshLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // Header goes in at index 0 and the content at index 1 before any XML children are added,
        // so onFinishInflate finds them at those indices.
        View headerView = LayoutInflater.from(context).inflate(R.layout.refresh_load_layout,this,false);
        addView(headerView, 0);
        ImageView arrowView = (ImageView) headerView.findViewById(R.id.iv_pull_refresh_img);
        arrowView.setImageResource(R.mipmap.icon_pull_refresh_light);
        RankLinearLayoutEx layoutEx = new RankLinearLayoutEx(context, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutEx.setLayoutParams(params);
        addView(layoutEx,1);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);

        setupRotateAnimation();

        refreshOffset = DensityUtils.dip2px(context, 40.0F);
    }

    private void setupRotateAnimation() {
        // Spins the arrow from 720 to 0 degrees around its center every 3 s and repeats until
        // finishRefresh clears the animation.
        rotateAnimation = new RotateAnimation(720,0,RotateAnimation.RELATIVE_TO_SELF,0.5f,
                RotateAnimation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = (RankLinearLayoutEx) getChildAt(1);
        headerView = getChildAt(0);

        GradientBackgroundDrawable drawable = new GradientBackgroundDrawable(getResources(), R.mipmap.pg_new_background);
        drawable.setCropRect(0,0.26f,1,0.35f);
        headerView.setBackground(drawable);

        hintView = (TextView) findViewById(R.id.lion_header_hint_text_view);
        hintView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));

        hintView.setVisibility(GONE);

        arrowView = (ImageView) findViewById(R.id.lion_head);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the normal pass, height is set to header plus content, so the header laid out
        // above the top edge is counted. The content is measured again with the parent's specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measured = true;
        headerHeight = headerView.getMeasuredHeight();
        contentView.measure(widthMeasureSpec,heightMeasureSpec);
        int contentHeight = contentView.getMeasuredHeight();
        int totalHeight = headerHeight + contentHeight;
        setMeasuredDimension(getMeasuredWidth(), totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header sits at negative y, above the visible area; negative scrollY values bring it
        // into view.
        headerView.layout(0,-headerHeight, getWidth(), 0);
        contentView.layout(0,0,getWidth(), getHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // While refreshing or loading more, every event is consumed and none reaches the children.
        if(state == 2 || state == 5){ //刷新已经接管
            return true;
        }
        // Release threshold: scrollY at or below -0.6 × headerHeight; a 100 px header makes it
        // -60.
        float logicHeaderHeight = -headerHeight * 0.6f;
        boolean dispatch = false;
        if(action == MotionEvent.ACTION_DOWN){
            downY = (int) ev.getRawY();
            downX = (int) ev.getRawX();
        }else if(action == MotionEvent.ACTION_MOVE){
            int y = (int) ev.getRawY();
            int deltaX = (int) ev.getRawX() - downX;
            int deltaY = y - downY;
            // A mostly horizontal move marks intercepted and passes the event to the children.
            if(Math.abs(deltaX) > Math.abs(deltaY)){ //横向滑动
                intercepted = true;
                dispatch = false;
            }else if(!contentView.canScrollVertically(-1) && deltaY > 0 && (refreshListener == null || refreshListener.canRefresh())){ //刷新
                // After a pass-through move, downY is reset to the current point, so the header
                // starts from zero instead of jumping by the distance already moved.
                if(intercepted){
                    downY = (int) ev.getRawY();
                    intercepted = false;
                }
                if(headerEnabled){
                    // scrollY follows the finger one to one and is clamped at -headerHeight: 150
                    // px down with a 100 px header gives -100. With the header disabled, state is
                    // still updated from the unchanged scrollY.
                    scrollTo(0, Math.max(downY -y, -headerHeight));
                }

                // Arrow rotation in degrees equals scrollY, so the arrow turns backward as the
                // pull grows.
                arrowView.setRotation(getScrollY());
                state = 0;
                if(getScrollY() <= logicHeaderHeight){
                    state = 1;
                }
                updateStateText(state);
                dispatch = true;
            }else if(contentView.canScrollVertically(1) || deltaY >= 0 || bottomLocked){
                intercepted = true;
            }else if(getScrollY() == 0 && footerEnabled){ //底部加载更多
                state = 4;
                scrollTo(0, refreshOffset);
                dispatch = true;
            }

        }else if(action == MotionEvent.ACTION_UP){
            intercepted = true;
            // On release in state 4, updateStateText(4) calls triggerLoadMore, but only if the
            // footer is enabled and the bottom is not locked.
            if(state == 4){ //底部加载更多
                if(!bottomLocked && footerEnabled){
                    updateStateText(state);
                }
            }else if(getScrollY() <= logicHeaderHeight){
                state = 2;
                updateStateText(state);
                dispatch = true;
            }else if(getScrollY() < 0){
                state = 0;
                scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 500);
                invalidate();
                updateStateText(state);

                dispatch = true;
            }
        }
        if(dispatch){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void computeScroll() {
        Log.e("RefreshLoadView", "computeScroll");
        // Each frame moves to the Scroller's current y and invalidates again until the animation
        // ends; this drives every return and settle animation started here.
        if(scroller.computeScrollOffset()){
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Only states 2 and 4 have side effects beyond the text: they start a refresh and a load-more.
     */
    private void updateStateText(int state){
        switch (state){
            case 0:
                hintView.setText("下拉刷新");
                break;
            case 1:
                hintView.setText("释放刷新");
                break;
            case 2:
                hintView.setText("正在刷新");
                startRefreshing();
                break;
            case 3:
                hintView.setText("加載完成");
                break;
            case 4: //这里并不会更新文字
                triggerLoadMore();
                break;
        }
    }

    public void setLoadAndRefreshListener(LoadAndRefreshListener loadAndRefreshListener) {
        this.loadRefreshListener = loadAndRefreshListener;
    }

    private void triggerLoadMore() {
        // Runs only from state 4 with a listener set and no load already running, so repeated
        // releases call onLoadMore once.
        if(loadRefreshListener == null || loading || state != 4){
            return;
        }
        state = 5;
        loading = true;
        loadRefreshListener.onLoadMore();
    }

    public void finishLoad(){
        // Acts only while loading more. It scrolls the content back from the load-more offset.
        if(state == 5){
            state = 0;
            scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 500);
            invalidate();
            // Clearing loading lets the next upward pull at the bottom trigger onLoadMore again;
            // state 0 also ends the touch swallowing.
            loading = false;
        }
    }

    private void startRefreshing() {
        // This guard keeps onRefresh from firing twice if state 2 is reached again before
        // finishRefresh.
        if(refreshing){
            return;
        }
        refreshing = true;
        // Scrolls from where the finger let go to the threshold. With a 100 px header released at
        // -90, the distance is 30 and the view settles at -60 while refreshing.
        int distanceY = (int) (-headerHeight * 0.6f - getScrollY());
        scroller.startScroll(0, getScrollY(), 0, distanceY, 500);
        invalidate();
        arrowView.startAnimation(rotateAnimation);
        if(loadRefreshListener != null){
            loadRefreshListener.onRefresh();
        }


    }

    public void finishRefresh(){
        if(state == 2){
            arrowView.clearAnimation();
            state = 0;
            // The animation starts from the threshold position, not the current scrollY, and moves
            // 0.6 × headerHeight down to 0. Outside state 2 the call does nothing.
            scroller.startScroll(0, (int) (-headerHeight * 0.6f), 0, (int) (headerHeight * 0.6f), 500);
            invalidate();
            refreshing = false;
        }

    }

    public RankLinearLayoutEx getContentView() {
        return contentView;
    }

    public void setRefreshListener(RefreshListtener
                                           refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setHeaderEnabled(boolean enabled){
        this.headerEnabled = enabled;
    }

    public void setFooterEnabled(boolean FooterEnabled){
        this.footerEnabled = FooterEnabled;
    }
}
