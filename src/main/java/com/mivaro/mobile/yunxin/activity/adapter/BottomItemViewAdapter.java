/*
 * Shows a row of bottom menu tabs in a RecyclerView, one per SubscribeHomeMenuEntity. A tab with
 * no child entries opens its target page when tapped. A tab with children toggles a popup of up to
 * six sub entries, built by initMenuView and placed just above the tab. The popup, its content
 * view and the dismiss-timing fields are shared by all tabs. Their job is to stop the tap that
 * closes a popup by touching outside it from reopening one straight away. Sub entry clicks go
 * through onClickSubMenu, which closes the popup and routes the same way a plain tab does: a URL
 * if there is one, otherwise the action type and parameter.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.SubscribeChildHomeMenuEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscribeHomeMenuEntity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

/**
 * The adapter holds at most one popup reference at a time for all of its tabs, so opening one
 * tab's menu replaces whatever menu was built before.
 */
public class BottomItemViewAdapter extends RecyclerView.Adapter<BottomItemViewAdapter.BottomeViewHolder> {
    /**
     * Taken from the first parent seen in onCreateViewHolder. RecyclerView always creates a holder
     * before binding one, so it is set before any click handler can read it. It is used to inflate
     * popup content and for action-based routing.
     */
    private Context mContext;
    /**
     * Rebuilt by initMenuView on every open, and read by the click handler and onClickSubMenu to
     * show or dismiss the current menu.
     */
    private PopupWindow mMenuPopupWindow;
    /**
     * Root of the popup content, inflated fresh by initMenuView and then measured in the click
     * handler to find how tall the popup will be.
     */
    private View parentView;
    /**
     * Time of the last popup dismiss in milliseconds, cast to int. It is written by the dismiss
     * listener and reset to 0 when a click is swallowed.
     */
    private int firstTime = 0;
    /**
     * Time of the latest click on a tab that has child entries, compared against firstTime.
     */
    private int secondTime = 0;
    /**
     * Set true on every dismiss and cleared only when a click lands within 200 ms of it. A later
     * click leaves it true, but the next dismiss rewrites firstTime before it is checked again.
     */
    private boolean hasDimiss = false;
    private List<SubscribeHomeMenuEntity> mSubscribeHomeMenuEntityList;
    /**
     * Used only for URL-based jumps; action-based jumps use mContext instead.
     */
    private SuningBaseActivity mActivity;

    public BottomItemViewAdapter(List<SubscribeHomeMenuEntity> mSubscribeHomeMenuEntityList, SuningBaseActivity mActivity) {
        this.mSubscribeHomeMenuEntityList = mSubscribeHomeMenuEntityList;
        this.mActivity = mActivity;
    }

    @Override
    public BottomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All holders share one parent, so the context is captured once and reused for later
        // inflations.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // attachToRoot is false because RecyclerView adds the item view itself; passing parent
        // still lets the layout's size attributes apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.yx_bottom_item_view, parent, false);
        return new BottomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BottomeViewHolder holder, final int position) {
        // A null entry returns before any text, arrow or listener is set on the holder.
        final SubscribeHomeMenuEntity subscribeHomeMenuEntity = mSubscribeHomeMenuEntityList.get(position);
        if (subscribeHomeMenuEntity == null) {
            return;
        }
        holder.bottomName.setText(subscribeHomeMenuEntity.getName());
        // Captured as final so the click listener reads this same list object at click time to
        // choose between a jump and the popup.
        final List<SubscribeChildHomeMenuEntity> subscribeChildHomeMenuEntityList = subscribeHomeMenuEntity.getSubscribeChildHomeMenuEntityList();
        // This is the same non-null, non-empty test the click handler uses, so the arrow is shown
        // exactly on the tabs that open a popup.
        if (subscribeChildHomeMenuEntityList != null && subscribeChildHomeMenuEntityList.size() > 0) {//有二级数据时显示小箭头
            ViewUtils.setViewVisibility(holder.bottomeImage, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(holder.bottomeImage, View.GONE);
        }
        holder.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty URL takes priority. The action type and parameter are only used when
                // the URL is null or empty.
                if (subscribeChildHomeMenuEntityList == null || subscribeChildHomeMenuEntityList.size() <= 0) {//直接跳转
                    if (!TextUtils.isEmpty(subscribeHomeMenuEntity.getUrl())) {
                        ActivityJumpUtils.jumpPageRouter(mActivity, subscribeHomeMenuEntity.getUrl());
                    } else {
                        ActivityJumpUtils.pageRouter(mContext, 0, subscribeHomeMenuEntity.getActionParam(),
                                subscribeHomeMenuEntity.getActionType(), null);
                    }
                } else {//如果有二级菜单数据则显示二级菜单
                    // Casting to int keeps the low 32 bits of the time. The int subtraction below
                    // wraps the same way, so the gap stays correct for gaps under about 24 days.
                    BottomItemViewAdapter.this.secondTime = (int) System.currentTimeMillis();
                    //hasDimiss为true表示弹窗刚被关闭，两次时间差在200毫秒之内说明本次点击只用于关闭弹窗
                    if (BottomItemViewAdapter.this.hasDimiss && (BottomItemViewAdapter.this.secondTime - BottomItemViewAdapter.this.firstTime) <= 200) {
                        // A gap of exactly 0 is not swallowed; it falls through to the
                        // show/dismiss branch below with hasDimiss still true.
                        if ((BottomItemViewAdapter.this.secondTime - BottomItemViewAdapter.this.firstTime) != 0) {
                            BottomItemViewAdapter.this.secondTime = BottomItemViewAdapter.this.firstTime = 0;
                            BottomItemViewAdapter.this.hasDimiss = false;
                            return;
                        }
                    }
                    // Tapping while the popup is still showing closes it. The dismiss listener
                    // then records the time, so a click right after this one is swallowed.
                    if (BottomItemViewAdapter.this.mMenuPopupWindow != null && BottomItemViewAdapter.this.mMenuPopupWindow.isShowing()) {
                        BottomItemViewAdapter.this.mMenuPopupWindow.dismiss();
                    } else {
                        // Screen coordinates of the tapped tab's top-left corner, needed because
                        // showAtLocation with NO_GRAVITY places the popup in screen coordinates.
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        //初始化二级菜单
                        initMenuView(subscribeChildHomeMenuEntityList, holder.bottomView);
                        //重新定位弹出菜单
                        BottomItemViewAdapter.this.parentView.measure(0, 0); //parentView计算view总宽高
                        // The content was just inflated and has not been laid out, so measure(0,
                        // 0) (both specs UNSPECIFIED) supplies its natural height. Subtracting
                        // that height from the tab's top y puts the popup's bottom edge on the
                        // tab's top edge.
                        int measuredHeight = BottomItemViewAdapter.this.parentView.getMeasuredHeight();
                        BottomItemViewAdapter.this.parentView.getMeasuredWidth();
                        // The popup is as wide as the tab, so the first tab's popup moves 20 px
                        // right. Example: a tab at (0, 1800) with a content height of 300 gives a
                        // popup at (20, 1500).
                        if (position == 0) { //第一个item
                            BottomItemViewAdapter.this.mMenuPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + 20, location[1] - measuredHeight);
                        } else if (position == (mSubscribeHomeMenuEntityList.size() - 1)) { //最后一个item
                            // The last tab's popup moves 20 px left, mirroring the first tab.
                            BottomItemViewAdapter.this.mMenuPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - 20, location[1] - measuredHeight);
                        } else { //中间item
                            // Middle tabs keep the popup's left edge on the tab's left edge.
                            BottomItemViewAdapter.this.mMenuPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - measuredHeight);
                        }
                    }
                }
            }
        });
        // Hides the divider on the last tab so no separator trails after the final item.
        if (position == (mSubscribeHomeMenuEntityList.size() - 1)) {
            holder.bottomDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no tabs instead of throwing.
        return mSubscribeHomeMenuEntityList == null ? 0 : mSubscribeHomeMenuEntityList.size();
    }

    /**
     * Caches the views of one bottom tab so binding does not repeat findViewById.
     */
    static class BottomeViewHolder extends RecyclerView.ViewHolder {
        TextView bottomName;
        ImageView bottomeImage;
        View bottomDivider;
        View bottomView;

        private BottomeViewHolder(View itemView) {
            super(itemView);
            // The whole item view is both the click target and the anchor whose width becomes the
            // popup width.
            this.bottomView = itemView;
            bottomName = (TextView) itemView.findViewById(R.id.bottom_name);
            bottomeImage = (ImageView) itemView.findViewById(R.id.bottom_img);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
        }
    }

    /**
     * Six sub-entry rows (a container plus its label) and five separators in the popup content. In
     * every handled size, separator k is visible exactly when row k+1 is visible, so separators
     * only sit between shown rows.
     */
    private LinearLayout mSubZero;
    private TextView mTvZero;
    private LinearLayout mSubOne;
    private TextView mTvOne;
    private LinearLayout mSubTwo;
    private TextView mTvTwo;
    private LinearLayout mSubThree;
    private TextView mTvThree;
    private LinearLayout mSubFour;
    private TextView mTvFour;
    private LinearLayout mSubFive;
    private TextView mTvFive;
    private View mViewZero;
    private View mViewOne;
    private View mViewTwo;
    private View mViewThree;
    private View mViewFour;


    /**
     * 初始化二级菜单Popup
     */
    private void initMenuView(final List<SubscribeChildHomeMenuEntity> list, View anchor) {
        // Inflated with a null root on every open, so each menu gets new views and new listeners.
        // With no parent, the root's layout_ attributes from XML are not applied.
        parentView = LayoutInflater.from(mContext).inflate(R.layout.yx_sub_bottom_item_view, null);

        mSubZero = (LinearLayout) parentView.findViewById(R.id.sub_zero);
        mTvZero = (TextView) parentView.findViewById(R.id.tv_zero);
        mViewZero = parentView.findViewById(R.id.viewZero);

        mSubOne = (LinearLayout) parentView.findViewById(R.id.sub_one);
        mTvOne = (TextView) parentView.findViewById(R.id.tv_one);
        mViewOne = parentView.findViewById(R.id.viewOne);

        mSubTwo = (LinearLayout) parentView.findViewById(R.id.sub_two);
        mTvTwo = (TextView) parentView.findViewById(R.id.tv_two);
        mViewTwo = parentView.findViewById(R.id.viewTwo);

        mSubThree = (LinearLayout) parentView.findViewById(R.id.sub_three);
        mTvThree = (TextView) parentView.findViewById(R.id.tv_three);
        mViewThree = parentView.findViewById(R.id.viewThree);

        mSubFour = (LinearLayout) parentView.findViewById(R.id.sub_four);
        mTvFour = (TextView) parentView.findViewById(R.id.tv_four);
        mViewFour = parentView.findViewById(R.id.viewFour);

        mSubFive = (LinearLayout) parentView.findViewById(R.id.sub_Five);
        mTvFive = (TextView) parentView.findViewById(R.id.tv_five);

        // The caller only gets here with a non-null, non-empty list. Only sizes 1 to 6 are
        // handled. For any other size no branch runs, so rows keep what the inflated layout gives
        // them and get no click listener.
        int size = list.size();

        // One entry shows only row zero, with no separator.
        if (1 == size) {
            ViewUtils.setViewVisibility(mSubZero, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewZero, View.GONE);
            ViewUtils.setViewVisibility(mSubOne, View.GONE);
            ViewUtils.setViewVisibility(mViewOne, View.GONE);
            ViewUtils.setViewVisibility(mSubTwo, View.GONE);
            ViewUtils.setViewVisibility(mViewTwo, View.GONE);
            ViewUtils.setViewVisibility(mSubThree, View.GONE);
            ViewUtils.setViewVisibility(mViewThree, View.GONE);
            ViewUtils.setViewVisibility(mSubFour, View.GONE);
            ViewUtils.setViewVisibility(mViewFour, View.GONE);
            ViewUtils.setViewVisibility(mSubFive, View.GONE);


            mTvZero.setText(list.get(0).getName());
            // Each listener captures its own entity, so a row routes to the entry at the same
            // index in the list.
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntity = list.get(0);
            mSubZero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntity);
                }
            });
        } else if (2 == size) {
            // Two entries show rows zero and one with the separator between them.
            ViewUtils.setViewVisibility(mSubZero, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewZero, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubOne, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewOne, View.GONE);
            ViewUtils.setViewVisibility(mSubTwo, View.GONE);
            ViewUtils.setViewVisibility(mViewTwo, View.GONE);
            ViewUtils.setViewVisibility(mSubThree, View.GONE);
            ViewUtils.setViewVisibility(mViewThree, View.GONE);
            ViewUtils.setViewVisibility(mSubFour, View.GONE);
            ViewUtils.setViewVisibility(mViewFour, View.GONE);
            ViewUtils.setViewVisibility(mSubFive, View.GONE);


            mTvZero.setText(list.get(0).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntity = list.get(0);
            mSubZero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntity);
                }
            });

            mTvOne.setText(list.get(1).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityOne = list.get(1);
            mSubOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntityOne);
                }
            });
        } else if (3 == size) {
            // Three entries show rows zero to two and the two separators between them.
            ViewUtils.setViewVisibility(mSubZero, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewZero, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubOne, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewOne, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubTwo, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewTwo, View.GONE);
            ViewUtils.setViewVisibility(mSubThree, View.GONE);
            ViewUtils.setViewVisibility(mViewThree, View.GONE);
            ViewUtils.setViewVisibility(mSubFour, View.GONE);
            ViewUtils.setViewVisibility(mViewFour, View.GONE);
            ViewUtils.setViewVisibility(mSubFive, View.GONE);


            mTvZero.setText(list.get(0).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntity = list.get(0);
            mSubZero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntity);
                }
            });

            mTvOne.setText(list.get(1).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityOne = list.get(1);
            mSubOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntityOne);
                }
            });

            mTvTwo.setText(list.get(2).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityTwo = list.get(2);
            mSubTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntityTwo);
                }
            });
        } else if (4 == size) {
            // Four entries show rows zero to three and the three separators between them.
            ViewUtils.setViewVisibility(mSubZero, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewZero, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubOne, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewOne, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubTwo, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewTwo, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubThree, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewThree, View.GONE);
            ViewUtils.setViewVisibility(mSubFour, View.GONE);
            ViewUtils.setViewVisibility(mViewFour, View.GONE);
            ViewUtils.setViewVisibility(mSubFive, View.GONE);


            mTvZero.setText(list.get(0).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntity = list.get(0);
            mSubZero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntity);
                }
            });

            mTvOne.setText(list.get(1).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityOne = list.get(1);
            mSubOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntityOne);
                }
            });

            mTvTwo.setText(list.get(2).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityTwo = list.get(2);
            mSubTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntityTwo);
                }
            });

            mTvThree.setText(list.get(3).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityThree = list.get(3);
            mSubThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntityThree);
                }
            });
        } else if (5 == size) {
            // Five entries show rows zero to four and four separators; only row five and the last
            // separator stay hidden.
            ViewUtils.setViewVisibility(mSubZero, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewZero, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubOne, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewOne, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubTwo, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewTwo, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubThree, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewThree, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubFour, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewFour, View.GONE);
            ViewUtils.setViewVisibility(mSubFive, View.GONE);


            mTvZero.setText(list.get(0).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntity = list.get(0);
            mSubZero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntity);
                }
            });

            mTvOne.setText(list.get(1).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityOne = list.get(1);
            mSubOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntityOne);
                }
            });

            mTvTwo.setText(list.get(2).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityTwo = list.get(2);
            mSubTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntityTwo);
                }
            });

            mTvThree.setText(list.get(3).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityThree = list.get(3);
            mSubThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntityThree);
                }
            });

            mTvFour.setText(list.get(4).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityFour = list.get(4);
            mSubFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntityFour);
                }
            });
        } else if (6 == size) {
            // Six entries, the largest size handled, show every row and every separator.
            ViewUtils.setViewVisibility(mSubZero, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewZero, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubOne, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewOne, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubTwo, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewTwo, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubThree, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewThree, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubFour, View.VISIBLE);
            ViewUtils.setViewVisibility(mViewFour, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubFive, View.VISIBLE);


            mTvZero.setText(list.get(0).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntity = list.get(0);
            mSubZero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntity);
                }
            });

            mTvOne.setText(list.get(1).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityOne = list.get(1);
            mSubOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntityOne);
                }
            });

            mTvTwo.setText(list.get(2).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityTwo = list.get(2);
            mSubTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntityTwo);
                }
            });

            mTvThree.setText(list.get(3).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityThree = list.get(3);
            mSubThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntityThree);
                }
            });

            mTvFour.setText(list.get(4).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityFour = list.get(4);
            mSubFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntityFour);
                }
            });

            mTvFive.setText(list.get(5).getName());
            final SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntityFive = list.get(5);
            mSubFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubMenu(subscribeChildHomeMenuEntityFive);
                }
            });
        }
        mMenuPopupWindow = null;
        // A new PopupWindow is created for each open. This path is only reached when no popup is
        // showing, so the old instance is already dismissed.
        mMenuPopupWindow = new PopupWindow(parentView);
        // Because the popup does not take focus, touches outside it still reach the window
        // beneath. That is how one tap on a tab can both dismiss the popup and arrive as a click,
        // which the 200 ms check then swallows.
        mMenuPopupWindow.setFocusable(false);
        mMenuPopupWindow.setOutsideTouchable(true);  //点击弹窗外部区域时关闭弹窗
        // A background is set together with outside-touchable; on older Android releases a
        // PopupWindow only handles outside touches when it has a background.
        mMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mMenuPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width matches the tapped tab. The anchor has already been laid out on screen, so
        // getWidth returns its real size here.
        int width = anchor.getWidth();
        mMenuPopupWindow.setWidth(width);
        final PopupWindow finalSubMenu = mMenuPopupWindow;

        //记录弹窗关闭的时间
        finalSubMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismiss: an outside touch, a second tap on a tab, or a sub-entry
                // choice in onClickSubMenu. Each one arms the 200 ms window checked in the click
                // handler.
                BottomItemViewAdapter.this.firstTime = (int) System.currentTimeMillis();
                BottomItemViewAdapter.this.hasDimiss = true;
            }
        });
    }

    /**
     * Handles a tap on one popup row: closes the menu, then navigates to that entry's target.
     */
    private void onClickSubMenu(SubscribeChildHomeMenuEntity subscribeChildHomeMenuEntity) {
        //二级菜单点击跳转
        if (mMenuPopupWindow != null) {
            // Dismissing first closes the menu before navigation and also sets hasDimiss, so a tab
            // tap within 200 ms after choosing an entry is swallowed.
            mMenuPopupWindow.dismiss();
        }
        // Uses the same rule as top-level tabs: a non-empty URL goes to jumpPageRouter with the
        // activity, otherwise the action type and parameter go to pageRouter with the context.
        if (!TextUtils.isEmpty(subscribeChildHomeMenuEntity.getUrl())) {
            ActivityJumpUtils.jumpPageRouter(mActivity, subscribeChildHomeMenuEntity.getUrl());
        } else {
            ActivityJumpUtils.pageRouter(mContext, 0, subscribeChildHomeMenuEntity.getActionParam(),
                    subscribeChildHomeMenuEntity.getActionType(), null);
        }
    }
}
