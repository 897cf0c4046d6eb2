/*
 * Builds its own three children: a refresh header, a RecyclerView and a load-more footer. It
 * places the header above its top edge and the footer below its bottom, so a negative scrollY
 * shows the header and a positive one shows the footer. dispatchTouchEvent turns drags into
 * states. A pull down at the list's top goes from PULL_REFRESH to RELEASE_REFRESH to NOW_REFRESH,
 * and a drag up at the list's end goes to LOAD_MORE and then NOW_LOAD. The listener receives
 * onRefresh or onLoadMore, and the caller must then call finishRefresh or finishLoad, because
 * every touch is swallowed while a NOW_ state holds.
 */
package com.mivaro.mobile.microshop.home.view;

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

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.DensityUtils;

/**
 * Description:下拉刷新上拉加载
 */
public class RefreshLoadView extends LinearLayout {
    /**
     * 下拉刷新，松开刷新，正在刷新，加载完成，加载更多，正在加载
     */
    private static final int PULL_REFRESH = 0;
    private static final int RELEASE_REFRESH = 1;
    private static final int NOW_REFRESH = 2;
    private static final int NORMAL = 3;
    private static final int LOAD_MORE = 4;
    private static final int NOW_LOAD = 5;

    //当前状态
    private int state = NORMAL;
    /**
     * When false, a pull still updates the state and hint text, but the view is not moved.
     */
    private boolean pullEnabled;


    //最后状态
    private int lastState = NORMAL;

    //View高度
    private int headerHeight;
    private int footerHeight;
    //上一次触摸点
    private int lastTouchY;
    private int touchSlop;

    //上滑加载
    private int loadOffset;
    //是否已经在加载
    private boolean loading = false;
    //是否已经在刷新
    private boolean refreshing = false;
    //是否不可加载
    private boolean loadDisabled = false;
    //是否需要重置触摸起点
    private boolean touchReset = false;

    private View headerView;
    private View footerView;
    private RecyclerView recyclerView;
    private TextView hintText;
    private ImageView headIcon;
    private Scroller scroller;
    private RotateAnimation rotateAnimation;

    private RefreshListtener refreshListener;
    private LoadAndRefreshListener loadAndRefreshListener;
    private Context context;
    //xml中使用时inflate会调用这个构造方法
    public RefreshLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        //inflate时，这里需要事先显式设置layoutParams,要不会使用默认的
        addView(LayoutInflater.from(context).inflate(R.layout.refresh_load_layout, this,false),0);
        // The list is created in code with MATCH_PARENT and sits at index 1, between the header
        // and the footer; onFinishInflate relies on these indexes.
        RecyclerView listView = new RecyclerView(context);
        listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        addView(listView,1);
        addView(LayoutInflater.from(context).inflate(R.layout.layout_load_more_footer2, this,false),2);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        initRotateAnimation();
        pullEnabled = true;

        // Distance the view scrolls to show the footer, matching the 40dp footer slot in onLayout.
        loadOffset = DensityUtils.dpToPx(context,40);
    }

    private void initRotateAnimation() {
        // Spins from 720 to 0 degrees about its centre, which is two counterclockwise turns every
        // 3 seconds, and repeats until finishRefresh clears it.
        rotateAnimation = new RotateAnimation(720, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
    }

    //view inflate完成
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Indexes 0 to 2 are the children that initView adds during construction; children
        // inflated from XML are added after them.
        recyclerView = (RecyclerView) getChildAt(1);
        headerView = getChildAt(0);
        hintText = findViewById(R.id.lion_header_hint_text_view);
        headIcon = findViewById(R.id.lion_head);
        footerView = getChildAt(2);
    }

    private boolean layoutMeasured = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first pass sets the custom height of header + footer + list. Later passes keep
        // the size super.onMeasure computed, and the header and footer heights stay as first
        // measured.
        if (!layoutMeasured) {
            layoutMeasured = true;
            headerHeight = headerView.getMeasuredHeight();
            footerHeight = footerView.getMeasuredHeight();

            int height = headerHeight + footerHeight + recyclerView.getMeasuredHeight();
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header sits at negative y above the top edge and the footer starts at the bottom
        // edge, so at scrollY 0 only the list is in view.
        headerView.layout(0, -headerHeight, getWidth(), 0);
        recyclerView.layout(0, 0, getWidth(), getHeight());
        footerView.layout(0, getHeight(), getWidth(), getHeight()+ DensityUtils.dpToPx(context,40));
    }

    // 下拉刷新与上拉加载的触摸处理
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // 正在加载或刷新时，啥也不干
        if (state == NOW_LOAD || state == NOW_REFRESH) return true;
        boolean consume = false;
        if (action == MotionEvent.ACTION_DOWN) {
            //最近一次点击事件
            lastTouchY = (int) ev.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            int currentTouchY = (int) ev.getRawY();
            //判断是否需要下拉刷新，下拉刷新
            if (!recyclerView.canScrollVertically(-1) && (currentTouchY - lastTouchY) > 0&&(refreshListener == null||(refreshListener != null&&refreshListener.canRefresh()))) {
                //在推的过程中，换方向继续推
                if (touchReset){
                    // After a reset, the drag distance is measured from where this pull restarted,
                    // not from the original touch-down.
                    lastTouchY = (int) ev.getRawY();
                    touchReset = false;
                }
                consume = true;
                // 先处理状态  判断是否释放刷新
                if (pullEnabled){
                    // Drag distance maps one to one onto a negative scrollY: a finger 80px below
                    // lastTouchY gives scrollY -80.
                    scrollTo(0, lastTouchY - currentTouchY);
                }
                // The icon's rotation in degrees equals scrollY, so it turns as the header is
                // pulled.
                headIcon.setRotation(getScrollY());
                state = PULL_REFRESH;
                // The release threshold is 60% of the header height: with a 100px header, a
                // scrollY of -60 or less switches to RELEASE_REFRESH.
                if (getScrollY() <= -headerHeight*0.6f) {
                    state = RELEASE_REFRESH;
                }
                updateHeaderState(state);
            } else if (!recyclerView.canScrollVertically(1)// 判断是否需要加载更多(上拉加载)
                    && (currentTouchY - lastTouchY) < 0&&!loadDisabled) {
                // Load-more starts only from rest and jumps straight to loadOffset instead of
                // following the finger; releasing the finger then triggers the load.
                if (getScrollY() == 0){
                    state = LOAD_MORE;
                    scrollTo(0, loadOffset);
                    consume = true;
                }
            }else {
                // Any other move, such as the list scrolling normally, marks the anchor as stale,
                // so a later pull restarts from the current finger position.
                touchReset = true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            //抬起手指时复位,下次拖动重新记录起点
            touchReset = true;
            // 松手准备刷新
            if (state == LOAD_MORE) {
                // With loading disabled, the state stays LOAD_MORE and triggerLoad is not reached.
                if (!loadDisabled) {
                    updateHeaderState(state);
                }
            } else if (getScrollY() <= -headerHeight*0.6f) {// 释放刷新
                // 先更新状态再回弹,从下拉刷新状态变为正在刷新状态
                state = NOW_REFRESH;
                updateHeaderState(state);
                consume = true;
            } else if (getScrollY() < 0) {// 没有达到刷新条件
                //返回从手指抬起前到state == RELEASE_REFRESH状态
                state = PULL_REFRESH;
                //返回至初始位置
                scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 500);
                invalidate();
                updateHeaderState(state);
                consume = true;
            }
        }
        if (consume) {
            return true;
        } else {
            // Unconsumed events go on to the list as usual; consumed ones never reach it, so the
            // list does not scroll during a pull.
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void computeScroll() {
        Log.e("RefreshLoadView","computeScroll");
        // The Scroller drives the animated returns started by triggerRefresh, finishLoad,
        // finishRefresh and a release short of the threshold; invalidate keeps frames coming until
        // it finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    private void updateHeaderState(int state) {
        switch (state) {
            case PULL_REFRESH:
                hintText.setText("下拉刷新");
                break;

            case RELEASE_REFRESH:
                hintText.setText("释放刷新");
                break;

            case NOW_REFRESH:
                hintText.setText("正在刷新");
                //开始刷新
                triggerRefresh();
                break;

            case LOAD_MORE:
                //触发加载
                triggerLoad();
                break;

            case NOW_LOAD:
                break;

            case NORMAL:
                hintText.setText("加載完成");
                break;

            default:
                break;
        }
    }
    public void setLoadAndRefreshListener(LoadAndRefreshListener onLoadmoreAndOnRefreshListener) {
        this.loadAndRefreshListener = onLoadmoreAndOnRefreshListener;
    }
    //触发加载更多
    private void triggerLoad() {
        // Moving to NOW_LOAD blocks further touches until finishLoad runs; with no listener set,
        // the state stays LOAD_MORE.
        if (loadAndRefreshListener != null && !loading && state == LOAD_MORE) {
            //状态改变
            state = NOW_LOAD;
            loading = true;
            loadAndRefreshListener.onLoadMore();
        }
    }
    //调用者结束加载
    public void finishLoad() {
        // Does nothing unless a load is active, so extra calls have no effect.
        if (state == NOW_LOAD) {
            //状态改变
            state = PULL_REFRESH;
            //返回到初始状态
            scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 500);
            invalidate();
            loading = false;
        }
    }
    //触发刷新
    private void triggerRefresh() {
        // Stops a second trigger before finishRefresh clears the flag.
        if (refreshing) {
            return;
        }
        refreshing = true;

        // 正常情况下，刷新选项停在中间
        scroller.startScroll(0, getScrollY(), 0, (int) (-headerHeight*0.6f - getScrollY()), 500);
        invalidate();

        // 刷新小图标动画开始
        headIcon.startAnimation(rotateAnimation);

        //提供当前的状态给外部，以便于监听
        if (loadAndRefreshListener != null) {
            loadAndRefreshListener.onRefresh();
        }
    }

    // 调用者结束刷新
    public void finishRefresh() {
        if (state == NOW_REFRESH) {
            // 停止动画
            headIcon.clearAnimation();
            // 刚开始刷新结束时初始化为下拉刷新
            state = PULL_REFRESH;
            // 回滚到初始位置
            scroller.startScroll(0, (int) (-headerHeight*0.6f), 0, (int) (headerHeight*0.6f), 500);
            invalidate();

            refreshing = false;
        }
    }

    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    /**
     * Checked when an upward drag begins and again on release; true stops load-more from being
     * entered or triggered.
     */
    public void setLoadDisabled(boolean loadDisabled){
        this.loadDisabled = loadDisabled;
    }

    public void setRefreshListener(RefreshListtener refreshListener){
        this.refreshListener = refreshListener;
    }
    public void setPullEnabled(boolean pullEnabled){
        this.pullEnabled = pullEnabled;
    }

    public interface LoadAndRefreshListener {
        void onLoadMore();
        void onRefresh();
    }

    public interface RefreshListtener {
        boolean canRefresh();
    }
}
