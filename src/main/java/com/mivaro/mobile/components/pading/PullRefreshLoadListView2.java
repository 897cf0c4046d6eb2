/*
 * Wraps a ListView under a header and turns a downward drag at the top of the list into
 * pull-to-refresh. dispatchTouchEvent catches the drag, cancels the gesture for the children, and
 * moves the list and header together by changing their top margins, using sizes captured in
 * onSizeChanged. A release past the refresh threshold calls the listener and holds the header
 * fully open with a spinning back image. Until completeRefresh runs, every touch passes straight
 * through; completeRefresh then animates the list back to the top. RecoverAnimation drives both
 * settle motions frame by frame, and the back image turns by as many degrees as the current
 * offset.
 */
package com.mivaro.mobile.components.pading;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.components.R;

/**
 * The list's top margin is the pull offset, from 0 to the header height. The header's top margin
 * is always that offset minus the header height, so the header's bottom edge stays on the list's
 * top edge; for a 200 px header at offset 50, the header margin is -150 and its lower 50 px show.
 */
@Deprecated
public class PullRefreshLoadListView2 extends FrameLayout {
    /**
     * Length of one RecoverAnimation and of one turn of the refreshing spin.
     */
    private static final long DURATION = 1000L;
    /**
     * These values are compared by order: a release treats anything below SCROLL_REFRESH as an
     * unfinished pull. Keep PREPARE and MOVE numerically below REFRESH, and NONE above it.
     */
    private static final int SCROLL_PREPARE = 0;
    private static final int SCROLL_MOVE = 1;
    private static final int SCROLL_REFRESH = 2;
    private static final int SCROLL_NONE = 3;
    /**
     * Raw screen coordinates of the previous event; deltas are measured against them, and they are
     * updated after each handled move.
     */
    private float mLatestX;
    private float mLatestY;
    private RotateAnimation mLionFlipAnimation;
    private View mHeaderLayout;
    private View mRefreshLayout;
    private ListView mListView;
    private FrameLayout.LayoutParams mHeaderLayoutParams;
    private FrameLayout.LayoutParams mListLayoutParams;
    private TextView mRefreshText;
    private ImageView mLionFront;
    ImageView mLionBack;
    /**
     * Full header height, which is also the largest pull offset; set in onSizeChanged.
     */
    private int mHeaderHeight;
    /**
     * Offset past which a release triggers a refresh: header height minus the refresh row's
     * height, e.g. 200 - 80 = 120.
     */
    private int mRefreshTop;
    /**
     * Holds one of the SCROLL_ constants; SCROLL_NONE means no pull is in progress.
     */
    private int mHeaderScrollState;
    /**
     * True from a triggered refresh until completeRefresh; while set, touches skip pull handling
     * entirely.
     */
    private boolean mOnRefresh;
    /**
     * Set by RecoverAnimation on its first frame and cleared on its last, so a new pull can stop a
     * settle in progress.
     */
    private boolean mOnAnima;
    private PullRefreshLoadListView2.OnRefreshListener mRefreshListener;

    public PullRefreshLoadListView2(Context context) {
        super(context);
        this.init(context);
    }

    public PullRefreshLoadListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    private void init(Context context) {
        // Inflated without attaching, then added with MATCH_PARENT in both directions.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_pull_refreshload_listview2, this, false);
        this.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.mHeaderLayout = contentView.findViewById(R.id.ll_prl_header);
        this.mRefreshLayout = this.mHeaderLayout.findViewById(R.id.ll_prl_refresh);
        this.mLionBack = (ImageView) this.mHeaderLayout.findViewById(R.id.iv_prl_lion_back);
        this.mLionFront = (ImageView) this.mHeaderLayout.findViewById(R.id.iv_prl_lion_front);
        this.mRefreshText = (TextView) this.mHeaderLayout.findViewById(R.id.tv_prl);
        this.mListView = (ListView) contentView.findViewById(R.id.pul_prl);
        this.mHeaderScrollState = SCROLL_NONE;
        this.mOnRefresh = false;
        // The spin turns the back image a full circle about its center once every DURATION, at
        // constant speed and without end, until cleared.
        this.mLionFlipAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.mLionFlipAnimation.setInterpolator(new LinearInterpolator());
        this.mLionFlipAnimation.setDuration(DURATION);
        this.mLionFlipAnimation.setRepeatCount(Animation.INFINITE);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Child sizes are read here because they are only known after a measure pass; the touch
        // handling and completeRefresh read these fields, so a pull needs a layout pass to have
        // happened first.
        this.mHeaderHeight = this.mHeaderLayout.getMeasuredHeight();
        this.mRefreshTop = this.mHeaderHeight - this.mRefreshLayout.getMeasuredHeight();
        // Margins are changed in place on these params objects and followed by requestLayout, so
        // they must be the children's own params.
        this.mHeaderLayoutParams = (LayoutParams) this.mHeaderLayout.getLayoutParams();
        this.mListLayoutParams = (LayoutParams) this.mListView.getLayoutParams();
    }

    /**
     * Sees every event before the children do; while a refresh runs, events go to the children
     * untouched.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = false;
        if (this.mOnRefresh) {
            flag = super.dispatchTouchEvent(ev);
        } else {
            float xMove;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A down only records the start point; it still reaches the children at the bottom
                // of the method, so they can react to a tap.
                this.mLatestX = ev.getRawX();
                this.mLatestY = ev.getRawY();
                flag = false;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                xMove = ev.getRawX();
                float yMove = ev.getRawY();
                float xDelta = xMove - this.mLatestX;
                float yDelta = yMove - this.mLatestY;
                MotionEvent event;
                int headerDelta;
                if (this.mHeaderScrollState == SCROLL_NONE) {
                    // A pull starts only when the move goes down more than sideways and the list
                    // shows its first item flush at the top; e.g. a move of (3, 10) qualifies but
                    // (12, 10) does not.
                    if (yDelta > 0.0F && yDelta > Math.abs(xDelta) && this.onListViewTop()) {
                        if (this.mOnAnima) {
                            // Stops a settle animation so the finger takes over from the current
                            // offset.
                            this.clearAnimation();
                        }

                        this.mHeaderScrollState = SCROLL_PREPARE;
                        // Children receive a cancel instead of this move, so they drop any pressed
                        // state or scrolling of their own; this first move does not yet shift the
                        // list.
                        event = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, ev.getX(), ev.getY(), 0);
                        flag = super.dispatchTouchEvent(event);
                        event.recycle();
                        this.mLatestX = xMove;
                        this.mLatestY = yMove;
                        return flag;
                    }
                } else if (Math.abs(yDelta) > 0.0F) {
                    if (this.mHeaderScrollState == SCROLL_PREPARE) {
                        this.mHeaderScrollState = SCROLL_MOVE;
                    }

                    // The new offset is the current offset plus the move, clamped to [0, header
                    // height]; with a 200 px header, offset 180 plus a 40 px move gives 200.
                    headerDelta = (int) ((float) this.mListLayoutParams.topMargin + yDelta);
                    if (headerDelta < 0) {
                        headerDelta = 0;
                    } else if (headerDelta > this.mHeaderHeight) {
                        headerDelta = this.mHeaderHeight;
                    }

                    // SCROLL_MOVE becomes SCROLL_REFRESH above mRefreshTop and goes back at or
                    // below it, swapping the lion image and the label each time.
                    if (headerDelta > this.mRefreshTop && this.mHeaderScrollState == SCROLL_MOVE) {
                        this.mLionFront.setImageResource(R.drawable.lion_close);
                        this.mRefreshText.setText(R.string.pull_to_refresh_from_bottom_release_label);
                        this.mHeaderScrollState = SCROLL_REFRESH;
                    } else if (headerDelta <= this.mRefreshTop && this.mHeaderScrollState == SCROLL_REFRESH) {
                        this.mLionFront.setImageResource(R.drawable.lion_open);
                        this.mRefreshText.setText(R.string.pull_to_refresh_from_bottom_pull_label);
                        this.mHeaderScrollState = SCROLL_MOVE;
                    }

                    this.mListLayoutParams.topMargin = headerDelta;
                    this.mHeaderLayoutParams.topMargin = headerDelta - this.mHeaderHeight;
                    // The back image turns one degree per pixel of offset.
                    this.onListViewTopChanged(headerDelta);
                    this.requestLayout();
                    this.mLatestX = xMove;
                    this.mLatestY = yMove;
                    // The move is not passed on, because the children's gesture was already
                    // cancelled.
                    return flag;
                }

                this.mLatestX = xMove;
                this.mLatestY = yMove;
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // A release past the threshold with a listener starts the refresh and opens the
                // header fully; without a listener, it only settles back.
                if (this.mHeaderScrollState == SCROLL_REFRESH) {
                    if (this.mRefreshListener != null) {
                        this.prepareRefresh();
                        this.mRefreshListener.onRefresh();
                        // Distance left to a fully open header, e.g. 200 - 150 = 50.
                        if (this.mListLayoutParams.topMargin < this.mHeaderHeight) {
                            this.startAnimation(new PullRefreshLoadListView2.RecoverAnimation(this.mHeaderHeight - this.mListLayoutParams.topMargin));
                        }
                    } else if (this.mListLayoutParams.topMargin > 0) {
                        this.mHeaderScrollState = SCROLL_NONE;
                        this.startAnimation(new PullRefreshLoadListView2.RecoverAnimation(-this.mListLayoutParams.topMargin));
                    }
                } else if (this.mHeaderScrollState < SCROLL_REFRESH) {
                    this.mHeaderScrollState = SCROLL_NONE;
                    if (this.mListLayoutParams.topMargin > 0) {
                        this.startAnimation(new PullRefreshLoadListView2.RecoverAnimation(-this.mListLayoutParams.topMargin));
                    }

                    return flag;
                }
            }

            // Down events, idle moves and releases in SCROLL_REFRESH or SCROLL_NONE reach the
            // children normally.
            flag = super.dispatchTouchEvent(ev);
        }

        return flag;
    }

    /**
     * Setting mOnRefresh here also stops pull handling until completeRefresh.
     */
    private void prepareRefresh() {
        this.mLionFront.setImageResource(R.drawable.lion_close);
        this.mLionBack.startAnimation(this.mLionFlipAnimation);
        this.mRefreshText.setText(R.string.pull_to_refresh_refreshing_label);
        this.mOnRefresh = true;
    }

    public void setOnRefreshListener(PullRefreshLoadListView2.OnRefreshListener listener) {
        this.mRefreshListener = listener;
    }

    /**
     * For the owner to call when its refresh work ends: restores the idle image and label, clears
     * mOnRefresh and the pull state, and animates the list up from its current offset.
     */
    public void completeRefresh() {
        this.mLionBack.clearAnimation();
        this.mLionFront.setImageResource(R.drawable.lion_open);
        this.mRefreshText.setText(R.string.pull_to_refresh_from_bottom_pull_label);
        this.mOnRefresh = false;
        this.mHeaderScrollState = SCROLL_NONE;
        if (this.mListLayoutParams.topMargin > 0) {
            this.startAnimation(new PullRefreshLoadListView2.RecoverAnimation(-this.mListLayoutParams.topMargin));
        }

    }

    /**
     * True when the list has no children, or when its first adapter item is the first child and
     * sits exactly at the list's top edge; only then may a pull start.
     */
    private boolean onListViewTop() {
        return this.mListView.getChildCount() <= 0 || this.mListView.getChildAt(0).getTop() == 0 && this.mListView.getFirstVisiblePosition() == 0;
    }

    /**
     * Posted, so it runs on the UI thread after the current event or animation frame and reads the
     * image's measured size at that point; the center is half the width and height, taken by a
     * one-bit shift.
     */
    private void onListViewTopChanged(final int topMargin) {
        this.post(new Runnable() {
            public void run() {
                int centerX = PullRefreshLoadListView2.this.mLionBack.getMeasuredWidth() >> 1;
                int centerY = PullRefreshLoadListView2.this.mLionBack.getMeasuredHeight() >> 1;
                Matrix matrix = new Matrix();
                matrix.setRotate((float) topMargin, (float) centerX, (float) centerY);
                PullRefreshLoadListView2.this.mLionBack.setImageMatrix(matrix);
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onClickListener) {
        this.mListView.setOnItemClickListener(onClickListener);
    }

    public void setDivider(Drawable divider) {
        this.mListView.setDivider(divider);
    }

    public void setDividerHeight(int dividerHeight) {
        this.mListView.setDividerHeight(dividerHeight);
    }

    public void setSelector(Drawable drawable) {
        this.mListView.setSelector(drawable);
    }

    public void setSelector(int resId) {
        this.mListView.setSelector(resId);
    }

    public void setScrollBarVisible(boolean flag) {
        this.mListView.setVerticalScrollBarEnabled(flag);
    }

    public ListView getListView() {
        return this.mListView;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Animates the offset toward a fully open header when the distance is positive, or toward zero
     * when it is negative.
     */
    class RecoverAnimation extends Animation {
        int mmDistance;

        public RecoverAnimation(int distance) {
            this.setDuration(DURATION);
            this.setInterpolator(new AccelerateDecelerateInterpolator());
            this.mmDistance = distance;
        }

        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (interpolatedTime == 0.0F) {
                PullRefreshLoadListView2.this.mOnAnima = true;
            } else if (interpolatedTime >= 1.0F) {
                PullRefreshLoadListView2.this.mOnAnima = false;
                // The last frame snaps to exactly the header height or 0 by the distance's sign,
                // so a distance of -150 always ends at 0.
                PullRefreshLoadListView2.this.mListLayoutParams.topMargin = this.mmDistance > 0 ? PullRefreshLoadListView2.this.mHeaderHeight : 0;
                PullRefreshLoadListView2.this.mHeaderLayoutParams.topMargin = PullRefreshLoadListView2.this.mListLayoutParams.topMargin - PullRefreshLoadListView2.this.mHeaderHeight;
            } else {
                // Each middle frame adds distance times interpolated time to the current offset,
                // then clamps it to [0, header height].
                int topMargin = PullRefreshLoadListView2.this.mListLayoutParams.topMargin + (int) ((float) this.mmDistance * interpolatedTime);
                if (topMargin < 0) {
                    topMargin = 0;
                } else if (topMargin > PullRefreshLoadListView2.this.mHeaderHeight) {
                    topMargin = PullRefreshLoadListView2.this.mHeaderHeight;
                }

                PullRefreshLoadListView2.this.mListLayoutParams.topMargin = topMargin;
                PullRefreshLoadListView2.this.mHeaderLayoutParams.topMargin = topMargin - PullRefreshLoadListView2.this.mHeaderHeight;
                PullRefreshLoadListView2.this.onListViewTopChanged(topMargin);
            }

            // Applies the margin change on every frame, the first and last included.
            PullRefreshLoadListView2.this.requestLayout();
        }
    }
}
