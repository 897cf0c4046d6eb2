/*
 * Wraps a PullUpLoadListView under a header and turns a downward drag at the top of the list into
 * pull-to-refresh. dispatchTouchEvent runs a small state machine (none, prepare, move, refresh)
 * that moves list and header together by changing their top margins. The header's margin is kept
 * at the list's margin minus the header height, so the header sits just above the list. Releasing
 * past the refresh threshold with a listener set starts the spinning icon, calls onRefresh and
 * hands all touches to the children until completeRefresh. Any other release slides back through
 * RecoverAnimation. Sizes and layout params are cached in onSizeChanged, and touch handling relies
 * on that having run.
 */
package com.mivaro.mobile.components.pading;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.components.R;

@Deprecated
public class PullRefreshLoadListView extends FrameLayout {

    /**
     * Drag states: NONE is idle, and PREPARE follows the first qualifying downward move. MOVE is a
     * drag at or above mRefreshTop, and REFRESH is a drag past it. The release handler uses <
     * SCROLL_REFRESH to catch both PREPARE and MOVE, so the order of these values matters.
     */
    private static final int SCROLL_PREPARE = 0;
    private static final int SCROLL_MOVE = 1;
    private static final int SCROLL_REFRESH = 2;
    private static final int SCROLL_NONE = 3;

    /**
     * Length in milliseconds of the slide-back and of one icon turn.
     */
    private static final long DURATION = 1000L;

    private View mHeaderLayout;
    private View mRefreshLayout;
    ImageView mLionBack;
    private ImageView mLionFront;
    private TextView mRefreshText;
    private PullUpLoadListView mPULListView;
    private ListView mListView;

    private int mHeaderHeight;
    private int mRefreshTop;
    /**
     * True while a RecoverAnimation is running, so a new pull can cancel it.
     */
    private boolean mOnAnima;
    private FrameLayout.LayoutParams mHeaderLayoutParams;
    private FrameLayout.LayoutParams mListLayoutParams;

    private int mHeaderScrollState;
    /**
     * While true, every touch event goes straight to the children and the header stays open.
     */
    private boolean mOnRefresh;
    private float mLatestX;
    private float mLatestY;

    private RotateAnimation mLionFlipAnimation;

    private OnRefreshListener mRefreshListener;

    public PullRefreshLoadListView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_pull_refreshload_listview, this, false);
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mHeaderLayout = root.findViewById(R.id.ll_prl_header);
        mRefreshLayout = mHeaderLayout.findViewById(R.id.ll_prl_refresh);
        mLionBack = (ImageView) mHeaderLayout.findViewById(R.id.iv_prl_lion_back);
        mLionFront = (ImageView) mHeaderLayout.findViewById(R.id.iv_prl_lion_front);
        mRefreshText = (TextView) mHeaderLayout.findViewById(R.id.tv_prl);
        mPULListView = (PullUpLoadListView) root.findViewById(R.id.pul_prl);
        mListView = mPULListView.getListView();

        mHeaderScrollState = SCROLL_NONE;
        mOnRefresh = false;

        // One full turn about the icon's centre each second, repeated until completeRefresh clears
        // it.
        mLionFlipAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mLionFlipAnimation.setInterpolator(new LinearInterpolator());
        mLionFlipAnimation.setDuration(DURATION);
        mLionFlipAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mRefreshTop is the list margin past which a release triggers refresh. For example, a 200
        // px header with an 80 px refresh row gives 120.
        mHeaderHeight = mHeaderLayout.getMeasuredHeight();
        mRefreshTop = mHeaderHeight - mRefreshLayout.getMeasuredHeight();
        // Cached so the drag and the animation can change margins in place and then request
        // layout.
        mHeaderLayoutParams = (FrameLayout.LayoutParams) mHeaderLayout.getLayoutParams();
        mListLayoutParams = (FrameLayout.LayoutParams) mPULListView.getLayoutParams();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (mOnRefresh) {
            result = super.dispatchTouchEvent(ev);
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Raw screen coordinates stay comparable while the view's own margin shifts under
                // the finger.
                mLatestX = ev.getRawX();
                mLatestY = ev.getRawY();
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                float x = ev.getRawX();
                float y = ev.getRawY();
                float deltaX = x - mLatestX;
                float deltaY = y - mLatestY;

                if (mHeaderScrollState == SCROLL_NONE) {
                    // A pull starts only when the move is downward, more vertical than horizontal,
                    // and the list is at its top.
                    if (deltaY > 0 && deltaY > Math.abs(deltaX)) {
                        if (onListViewTop()) {
                            if (mOnAnima) {
                                // 动画中止
                                clearAnimation();
                            }
                            mHeaderScrollState = SCROLL_PREPARE;
                            // 防止Listview滑动
                            MotionEvent tEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, ev.getX(), ev.getY(), 0);
                            // The children get a cancel instead of this move, so the ListView
                            // drops its own gesture. The move itself is swallowed.
                            result = super.dispatchTouchEvent(tEvent);
                            tEvent.recycle();
                            mLatestX = x;
                            mLatestY = y;
                            return result;
                        }
                    }
                } else {
                    // Once a pull has begun, every move with a vertical change is handled here and
                    // never reaches the list.
                    if (Math.abs(deltaY) > 0) {

                        if (mHeaderScrollState == SCROLL_PREPARE) {
                            mHeaderScrollState = SCROLL_MOVE;
                        }

                        // For example, margin 100 plus deltaY 30 gives 130. With a 200 px header
                        // the result is clamped to the range 0 to 200.
                        int newTopMargin = (int) (mListLayoutParams.topMargin + deltaY);
                        if (newTopMargin < 0) {
                            newTopMargin = 0;
                        } else if (newTopMargin > mHeaderHeight) {
                            newTopMargin = mHeaderHeight;
                        }

                        // Icon and label change only when the margin crosses mRefreshTop, not on
                        // every move. For example, with mRefreshTop 120, margin 130 switches MOVE
                        // to REFRESH, and dragging back to 110 switches to MOVE again.
                        if (newTopMargin > mRefreshTop && mHeaderScrollState == SCROLL_MOVE) {
                            mLionFront.setImageResource(R.drawable.lion_close);
                            mRefreshText.setText(R.string.pull_to_refresh_from_bottom_release_label);
                            mHeaderScrollState = SCROLL_REFRESH;
                        } else if (newTopMargin <= mRefreshTop && mHeaderScrollState == SCROLL_REFRESH) {
                            mLionFront.setImageResource(R.drawable.lion_open);
                            mRefreshText.setText(R.string.pull_to_refresh_from_bottom_pull_label);
                            mHeaderScrollState = SCROLL_MOVE;
                        }

                        mListLayoutParams.topMargin = newTopMargin;
                        // For example, list margin 130 puts the header at -70, so its bottom 130
                        // px show above the list.
                        mHeaderLayoutParams.topMargin = newTopMargin - mHeaderHeight;
                        // The back icon's rotation follows the drag distance.
                        onListViewTopChanged(newTopMargin);
                        requestLayout();

                        mLatestX = x;
                        mLatestY = y;
                        return result;
                    }
                }

                mLatestX = x;
                mLatestY = y;
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // With a listener, the header opens fully and stays, and this release still
                // reaches the children below. Without a listener, the pull slides back.
                if (mHeaderScrollState == SCROLL_REFRESH) {
                    if (mRefreshListener != null) {
                        prepareRefresh();
                        mRefreshListener.onRefresh();
                        if (mListLayoutParams.topMargin < mHeaderHeight) {
                            startAnimation(new RecoverAnimation(mHeaderHeight - mListLayoutParams.topMargin));
                        }
                    } else {
                        if (mListLayoutParams.topMargin > 0) {
                            mHeaderScrollState = SCROLL_NONE;
                            startAnimation(new RecoverAnimation(-mListLayoutParams.topMargin));
                        }
                    }
                } else if (mHeaderScrollState < SCROLL_REFRESH) {
                    mHeaderScrollState = SCROLL_NONE;
                    if (mListLayoutParams.topMargin > 0) {
                        startAnimation(new RecoverAnimation(-mListLayoutParams.topMargin));
                    }
                    return result;
                }
            }
            // Reached by ACTION_DOWN, by moves not taken for a pull, and by releases in the NONE
            // or REFRESH state.
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    /**
     * Leaves mHeaderScrollState at REFRESH; completeRefresh resets it.
     */
    private void prepareRefresh() {
        mLionFront.setImageResource(R.drawable.lion_close);
        mLionBack.startAnimation(mLionFlipAnimation);
        mRefreshText.setText(R.string.pull_to_refresh_refreshing_label);
        mOnRefresh = true;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Ends the refresh state started by a release. It stops the spin, restores icon and label, and
     * slides the list back if it is open.
     */
    public void completeRefresh() {
        mLionBack.clearAnimation();
        mLionFront.setImageResource(R.drawable.lion_open);
        mRefreshText.setText(R.string.pull_to_refresh_from_bottom_pull_label);
        mOnRefresh = false;
        mHeaderScrollState = SCROLL_NONE;
        if (mListLayoutParams.topMargin > 0) {
            startAnimation(new RecoverAnimation(-mListLayoutParams.topMargin));
        }
    }

    /**
     * An empty list counts as at the top. Otherwise the first adapter position must be showing,
     * flush with the list's top edge.
     */
    private boolean onListViewTop() {
        return mListView.getChildCount() <= 0
                || (mListView.getChildAt(0).getTop() == 0 && mListView.getFirstVisiblePosition() == 0);
    }

    /**
     * Rotates the back icon about its centre, using the margin value as degrees; margin 90 gives a
     * quarter turn. It is posted, so it runs after the current touch or animation step.
     */
    private void onListViewTopChanged(final int y) {
        post(new Runnable() {
            @Override
            public void run() {
                int drawableWidth = mLionBack.getMeasuredWidth();
                int drawableHeight = mLionBack.getMeasuredHeight();
                Matrix matrix = new Matrix();
                matrix.setRotate(y, drawableWidth >> 1, drawableHeight >> 1);
                mLionBack.setImageMatrix(matrix);
            }
        });
    }

    public void setAdapter(SubListAdapter adapter) {
        mPULListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setDivider(Drawable divider) {
        mListView.setDivider(divider);
    }

    public void setDividerHeight(int height) {
        mListView.setDividerHeight(height);
    }

    public void setSelector(Drawable selector) {
        mListView.setSelector(selector);
    }

    public void setSelector(int resId) {
        mListView.setSelector(resId);
    }

    public void setScrollBarVisible(boolean visible) {
        mListView.setVerticalScrollBarEnabled(visible);
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * 关闭上拉加载
     */
    public void hideLoadView() {
        mPULListView.setUpLoadingEnable(false);
    }

    /**
     * The sign of the distance picks the end point: positive opens to the full header height,
     * otherwise it closes to zero.
     */
    class RecoverAnimation extends Animation {

        int mmDistance;

        public RecoverAnimation(int distance) {
            setDuration(DURATION);
            setInterpolator(new AccelerateDecelerateInterpolator());
            mmDistance = distance;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (interpolatedTime == 0.0F) {
                // 动画前
                mOnAnima = true;
            } else if (interpolatedTime >= 1.0f) {
                // 动画结束
                mOnAnima = false;
                // The last frame snaps to the exact end point, wherever the stepped margins had
                // reached.
                mListLayoutParams.topMargin = mmDistance > 0 ? mHeaderHeight : 0;
                mHeaderLayoutParams.topMargin = mListLayoutParams.topMargin - mHeaderHeight;
            } else {
                // Each frame adds distance times elapsed fraction to the current margin, not the
                // starting one, so steps build on each other and the clamp stops them at the
                // bounds. For example, start 150 with distance -150: at 0.5 the margin becomes 75,
                // and at 0.6 it becomes 75 - 90, clamped to 0.
                int newTopMargin = mListLayoutParams.topMargin + (int) (mmDistance * interpolatedTime);
                if (newTopMargin < 0) {
                    newTopMargin = 0;
                } else if (newTopMargin > mHeaderHeight) {
                    newTopMargin = mHeaderHeight;
                }
                mListLayoutParams.topMargin = newTopMargin;
                mHeaderLayoutParams.topMargin = newTopMargin - mHeaderHeight;
                onListViewTopChanged(newTopMargin);
            }

            // Margins are changed in place, so layout must be requested for them to take effect.
            mPULListView.requestLayout();
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

}
