/*
 * Shows a full-screen bottom-sheet dialog where the user picks a product or an order to send into
 * a chat. The picker has four tabs. Three product tabs and one order tab fetch their pages through
 * two network processors, and each result is appended to the two lists that the shared
 * ProductListDTO wraps and the list adapter draws. Callers first use showProductList or
 * showOrders. These set the customer and presenter, build or reuse the dialog, and start a
 * refreshing load. Scrolling to the footer then loads further pages. Picks go back through
 * IProductListDialogListener, either as typed messages or as navigation calls.
 */
package com.mivaro.mobile.yunxin.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCardInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoDialogEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoDetailEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderListDTO;
import com.mivaro.mobile.yunxin.ui.bean.ProductListDTO;
import com.mivaro.mobile.yunxin.ui.bean.ProductListDialogEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotOrderItemCard;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryCrmOrderListByCustNumProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryProcudtListByCustNumProcessor;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.plugin.ResIdResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the dialog views, the paging state and the two result lists. Views are built once on the
 * first show and reused afterwards, so listeners attached during that build keep reading the
 * fields below.
 */
public class ProductSelectListDialogHelper {
    /**
     * Host activity. It is used for inflation, resources and services, and its isFinishing() state
     * gates every dialog operation.
     */
    private Activity that;
    /**
     * Receives picks. The sendMsg type codes used in this class are 0 with a fixed text, 2 with a
     * product URL and 7 with an order JSON string.
     */
    private IProductListDialogListener mListener;
    /**
     * Customer number passed to both list queries. It is set by each public show method before any
     * load.
     */
    private String mCustomerNum;
    /**
     * Created once in initOrderListDialog. Closing cancels it rather than dropping it, so a later
     * show can reuse it.
     */
    private AlertDialog mDialogWindow;
    /**
     * Root of the inflated layout. It plays the show and close animations and serves as the
     * message queue for work after the close animation.
     */
    private View contentView;
    private InputMethodManager mInputMethodManager;

    private ListView listView;
    private LinearLayout footerNoMorePromptLL;
    private LinearLayout footerLoadingPromptLL;
    private LinearLayout loadingPromptLL;
    private LinearLayout emptyPromptLL;
    private LinearLayout noOrderLL;
    private View noOrderView;
    private TextView noOrderTV;

    private TextView titleTV;
    private LinearLayout searchLL;//搜索
    private TextView searchTV;
    private RelativeLayout searchEmptyPromptLL;
    private LinearLayout searchImg;//搜索icon
    private EditText searchET;//输入框
    private LinearLayout clearLL;//清除
    private TextView searchBT;//搜索
    private LinearLayout mHasNoneOrdersLayout;

    /**
     * Order rows. The same instance is installed in dto by the constructor, so clearing or
     * appending here is what the adapter sees.
     */
    private List<OrderInfoDialogEntity> mOrderList = new ArrayList<>();

    //商品相关
    private List<ProductListDialogEntity> mProductList = new ArrayList<>();
    /**
     * Wrapper handed to the adapter. It holds mOrderList, mProductList and the current tab type,
     * and the tab handlers update the tab type before each reload.
     */
    private ProductListDTO dto = new ProductListDTO();

    private Animation showAnim;
    private Animation closeAnim;

    private ProductListDialogAdapter mProductAdapter;

    /**
     * Decides whether tapping an order opens the robot-style detail dialog and whether the "no
     * more" row with its text button is shown.
     */
    private boolean isFromRobot;
    private String mChatId;
    private YXChatPresenter mChatPresenter;

    /**
     * Compared with mTotalCount on a base of 10 per page to decide whether another page exists. On
     * order results it is replaced by the page number the server returns.
     */
    private int mCurrentPage = 1;//当前页码
    /**
     * Only the order-list callback adds to it, by the number of rows received.
     */
    private int mTotalCount = 0;//已加载的订单总数
    private int mCurrentPageSize = 10;//机器人返回的每页的条数
    /**
     * Filled from the robot template's setting.
     */
    private String mSetting = "";

    private String mTitle;
    /**
     * Read only when an existing dialog is shown again, to decide whether to replay the slide-in
     * animation. It is false after paging or after the back-to-all-orders action.
     */
    private boolean isOpenAnim = true;
    /**
     * True from displayDialogLoadView until hideDialogLoadView. The scroll listener checks it
     * before requesting another order page.
     */
    private boolean isLoading = false;


    /**
     * When true, picks navigate through goChatFragment or goChatByProduct instead of sending a
     * message into the current chat.
     */
    private boolean isFromSelectChannel;

    /**
     * refreshSelected makes 2 the default. Values 1 to 3 use the product query and 4 uses the
     * order query.
     */
    private int mTab = 0;//机器人0 1car 2trace 3collection 4order

    /**
     * Paging flag for the collection tab only. That tab's results never touch mTotalCount, so this
     * flag is what lets scrolling request its next page.
     */
    private boolean mCollectHasMore = false;

    private TextView mCar;
    private View mCarSelected;
    private TextView mTrace;
    private View mTraceSelected;
    private TextView mCollection;
    private View mCollectionSelected;
    private TextView mOrder;
    private View mOrderSelected;
    private RelativeLayout searchRL;

    /**
     * True only on the order tab. It selects the order processor in loadOrders and the order
     * branch of the item click handler.
     */
    private boolean mIsOrder;


    private static final String TAG = ProductSelectListDialogHelper.class.getSimpleName();

    /**
     * Only stores the arguments and gets the input method manager. No views exist until a show
     * method runs initOrderListDialog.
     */
    public ProductSelectListDialogHelper(Activity activity, IProductListDialogListener listener) {
        that = activity;
        mListener = listener;
        // Binds dto to the same list objects that this class mutates, so the adapter and the
        // helper share one set of rows.
        dto.setOrderList(mOrderList);
        dto.setProductList(mProductList);
        if (activity != null) {
            mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }


    /**
     * Entry point for the product picker. The order of calls matters: the dialog must be built
     * before loading, because loadOrders toggles the views that the build assigns.
     */
    public void showProductList(String customerNum, boolean isFromSelectChannel, YXChatPresenter presenter) {
        mCustomerNum = customerNum;
        isFromRobot = false;
        this.isFromSelectChannel = isFromSelectChannel;
        mChatPresenter = presenter;
        // Empties any keyword left from an earlier session so that the first query is not
        // filtered.
        clearEditText();
        // Makes a reused dialog slide in again, since paging or the back-to-all action may have
        // turned the animation off.
        isOpenAnim = true;
        initOrderListDialog();
        showOrderListDialog(true);
        // A refresh clears both lists and resets to page 1 before querying the current tab.
        loadOrders(true);
    }

    /**
     * Same flow as showProductList, but refreshSelected puts the tab back to 2 and the search
     * controls back to their default state even when the dialog is reused. isFromSelectChannel is
     * left as it was.
     */
    public void showOrders(String customerNum, YXChatPresenter presenter) {
        mCustomerNum = customerNum;
        isFromRobot = false;
        mChatPresenter = presenter;
        clearEditText();
        isOpenAnim = true;
        initOrderListDialog();
        showOrderListDialog(true);
        // Needed on reuse, because the build path in initOrderListDialog only calls
        // refreshSelected the first time.
        refreshSelected();
        loadOrders(true);
    }

    /**
     * Stores the robot chat context. The customer number and presenter are the same fields that
     * the normal show methods set.
     */
    private void initRobotParams(String custNum, String chatId, YXChatPresenter presenter) {
        mCustomerNum = custNum;
        mChatId = chatId;
        mChatPresenter = presenter;
    }

    /**
     * Clearing the shared lists and notifying the adapter empties the visible list at once, before
     * the new request returns. Only the page is reset here; mTotalCount is left unchanged.
     */
    private void restoreData() {
        if (mOrderList != null) {
            mOrderList.clear();
            mProductList.clear();
            if (mProductAdapter != null) {
                mProductAdapter.notifyDataSetChanged();
            }
        }
        mCurrentPage = 1;
    }


    /**
     * Fills the dialog from a robot message template. It takes the setting, uses the first hint
     * text as the title, reads the page number and page size when a page bean is present, and then
     * appends the template's orders. When there are no orders it shows the empty state instead.
     */
    private void analysisRobotData(RobotMsgTemplate template, boolean isRefresh) {
        if (template == null) {
            return;
        }
        if (mOrderList == null) {
            mOrderList = new ArrayList<>();
        }
        mSetting = template.getSetting();
        RobotMsgTemplate.Dialog dialog = template.getDialog();
        if (dialog != null) {
            //这里取第一个hint
            List<RobotMsgTemplate.StrObj> hint = dialog.getHint();
            if (hint != null && hint.size() > 0) {
                mTitle = hint.get(0).getText();
            }
            RobotMsgTemplate.OrderPageBean pageBean = dialog.getOrderPageBean();
            if (pageBean != null) {
                try {
                    // If either parse throws, the error is logged. The fields set before the
                    // failure keep their new values and the rest keep their old ones.
                    mCurrentPage = StringUtils.parseIntValue(pageBean.getCurrentPage());
                    mCurrentPageSize = StringUtils.parseIntValue(pageBean.getPageSize());
                } catch (Exception e) {
                    SuningLog.e(TAG, "_fun#analysisRobotData: parseIntValue to page");
                }
            }
        }

        List<OrderInfoDialogEntity> list = MessageUtils.getRobotOrdersFromRobotMsg(template);
        if (list != null && list.size() > 0) {
            // Inserting at index size() appends, so orders from earlier pages stay above the new
            // ones.
            mOrderList.addAll(mOrderList.size(), list);
            showOrderListDialog(isRefresh);
        } else {
            noResultLoadView(isRefresh);
        }

    }

    /**
     * @param isRefresh 是否为刷新，刷新时列表回到顶部
     */
    private void showOrderListDialog(boolean isRefresh) {
        // Both lists empty means nothing to draw, and the empty-state logic picks which prompt to
        // show.
        if (dto.getOrderList().size() <= 0 && dto.getProductList().size() <= 0) {
            noResultLoadView(isRefresh);
        } else {
            ViewUtils.setViewVisibility(emptyPromptLL, View.GONE);
            ViewUtils.setViewVisibility(searchEmptyPromptLL, View.GONE);
            ViewUtils.setViewVisibility(listView, View.VISIBLE);
            if (mProductAdapter != null) {
                // The adapter gets the same dto object again. The lists inside it were already
                // mutated in place, so the notify call is what redraws.
                mProductAdapter.setList(dto);
                mProductAdapter.notifyDataSetChanged();
            }
            // After a refresh the list jumps back to the first row. The 100 ms delay lets the
            // adapter's new rows be laid out before setSelection runs.
            if (isRefresh && listView != null) {
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                }, 100);
            }
            // Another page is assumed when the loaded count fills every page so far. Example: page
            // 1 with 10 orders gives 1*10 <= 10, the footer stays hidden and scrolling can load
            // page 2. If page 2 brings only 4 orders, then 2*10 = 20 > 14 and the "no more" footer
            // appears.
            if (mCurrentPage * 10 <= mTotalCount) {
                ViewUtils.setViewVisibility(footerNoMorePromptLL, View.GONE);
                ViewUtils.setViewVisibility(noOrderLL, View.GONE);
                ViewUtils.setViewVisibility(noOrderView, View.GONE);
            } else {
                ViewUtils.setViewVisibility(footerNoMorePromptLL, View.VISIBLE);
                // The no-order row with its text button is shown only in robot mode.
                if (isFromRobot) {
                    ViewUtils.setViewVisibility(noOrderLL, View.VISIBLE);
                    ViewUtils.setViewVisibility(noOrderView, View.VISIBLE);
                } else {
                    ViewUtils.setViewVisibility(noOrderLL, View.GONE);
                    ViewUtils.setViewVisibility(noOrderView, View.GONE);
                }
            }

        }
    }


    /**
     * Builds the dialog on first use, or shows the existing one again. Nothing happens while the
     * activity is missing or finishing.
     */
    private void initOrderListDialog() {
        if (that != null && !that.isFinishing()) {
            // All three objects are created together in the else branch, so all being non-null
            // means the full view tree and its listeners already exist.
            if (mDialogWindow != null && contentView != null && showAnim != null) {
                if (!mDialogWindow.isShowing()) {
                    // On reuse, the slide-in animation replays only when isOpenAnim is set. The
                    // first build always animates.
                    if (isOpenAnim) {
                        contentView.startAnimation(showAnim);
                    }
                    mDialogWindow.show();
                }
            } else {
                // Inflated with a null parent because the view becomes the dialog's content later
                // through setContentView.
                contentView = LayoutInflater.from(that).inflate(R.layout.chatting_item_msg_product_select, null);//加载的布局界面
                showAnim = AnimationUtils.loadAnimation(that, R.anim.order_list_bottom_in);
                contentView.startAnimation(showAnim);
                closeAnim = AnimationUtils.loadAnimation(that, R.anim.order_list_bottom_out);
                // Closing is driven entirely by this animation. Every close path starts closeAnim,
                // and the dialog is cancelled only when the animation ends.
                closeAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The teardown is posted so it runs after the animation callback returns.
                        // It asks the presenter to scroll the chat to its last row, hides the
                        // keyboard, cancels the dialog and clears the animation so the next show
                        // starts from a clean state.
                        contentView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mChatPresenter != null) {
                                    mChatPresenter.onSelectToBottom();//动画关闭的时候去执行列表滚到最后一行的方法
                                }
                                hideKeyboard();
                                mDialogWindow.cancel();
                                contentView.clearAnimation();
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                titleTV = (TextView) contentView.findViewById(R.id.robot_open_dialog_title);
                searchLL = (LinearLayout) contentView.findViewById(R.id.ll_search);
                searchTV = (TextView) contentView.findViewById(R.id.search_text);
                searchImg = (LinearLayout) contentView.findViewById(R.id.search_img);
                searchET = (EditText) contentView.findViewById(R.id.search_edit_text);
                clearLL = (LinearLayout) contentView.findViewById(R.id.clear_ll);
                searchBT = (TextView) contentView.findViewById(R.id.search_button);
                // Disabled until the text watcher sees a non-empty keyword, so an empty search
                // cannot be submitted.
                searchBT.setEnabled(false);
                searchBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard();
                        searchET.setVisibility(View.GONE);
                        searchImg.setVisibility(View.GONE);
                        searchBT.setVisibility(View.GONE);
                        clearLL.setVisibility(View.GONE);
                        searchLL.setVisibility(View.VISIBLE);
                        // The keyword is shown on the collapsed label while searchET keeps its
                        // text, because getKeywords reads searchET when building the order query.
                        searchTV.setText(searchET.getText());//设置搜索关键字
                        // A refresh: the lists are cleared and page 1 is fetched with the keyword.
                        loadOrders(true);//搜索订单
                    }
                });
                // Tapping the collapsed keyword label drops the keyword, reopens the input row and
                // reloads the results without a filter.
                searchLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearEditText();
                        searchET.setVisibility(View.VISIBLE);
                        searchImg.setVisibility(View.VISIBLE);
                        clearLL.setVisibility(View.GONE);
                        searchBT.setVisibility(View.VISIBLE);
                        searchLL.setVisibility(View.GONE);
                        loadOrders(true);
                    }
                });
                clearLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearEditText();
                    }
                });
                //给编辑框设置监听，有内容时显示清除按钮并启用搜索按钮，没有内容时隐藏清除按钮并禁用搜索按钮
                searchET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Example: typing one character shows the clear button, turns the search
                        // button to the dark color and enables it. Deleting back to empty reverses
                        // all three.
                        clearLL.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                        int textColor = ContextCompat.getColor(that, R.color.yx_color_222222);
                        if (TextUtils.isEmpty(s)) {
                            textColor = ContextCompat.getColor(that, R.color.yx_color_AEAEAE);
                        }
                        searchBT.setTextColor(textColor);
                        searchBT.setEnabled(!TextUtils.isEmpty(s));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Reopens editing of the last search. The keyword goes back into the edit box, the
                // caret moves to its end, and the keyboard is toggled on.
                LinearLayout searchEmpty = (LinearLayout) contentView.findViewById(R.id.search_empty);
                searchEmpty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击搜索区域，弹出键盘，并且定位到搜索关键字的末尾
                        searchET.setVisibility(View.VISIBLE);
                        searchET.setFocusable(true);
                        searchET.requestFocus();
                        searchET.setText(searchTV.getText());
                        if (that != null) {
                            // Fetches the input method manager again, because the constructor
                            // skips it when it gets a null activity.
                            mInputMethodManager = (InputMethodManager) that.getSystemService(Context.INPUT_METHOD_SERVICE);
                            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        // Runs after setText so the length covers the restored keyword, for
                        // example 5 for a five-character keyword.
                        searchET.setSelection(searchET.getText().length());

                        searchImg.setVisibility(View.VISIBLE);
                        clearLL.setVisibility(View.GONE);
                        searchBT.setVisibility(View.VISIBLE);
                        searchLL.setVisibility(View.GONE);
                    }
                });
                // Drops the keyword and reloads without a filter. It turns off the show animation
                // for the next reuse of the dialog.
                TextView backAllOrders = (TextView) contentView.findViewById(R.id.back_all_orders);
                backAllOrders.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearEditText();
                        isOpenAnim = false;
                        searchET.setVisibility(View.VISIBLE);
                        searchImg.setVisibility(View.VISIBLE);
                        clearLL.setVisibility(View.GONE);
                        searchBT.setVisibility(View.VISIBLE);
                        searchLL.setVisibility(View.GONE);

                        loadOrders(true);
                    }
                });

                mHasNoneOrdersLayout = (LinearLayout) contentView.findViewById(R.id.has_none_orders_layout);
                TextView hasNoneOrders = (TextView) contentView.findViewById(R.id.has_none_orders);
                // Closes the picker and sends a fixed text message with type 0 to the listener.
                hasNoneOrders.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearEditText();
                        // The message is sent straight away, while the dialog itself closes only
                        // when closeAnim ends.
                        if (mDialogWindow != null && contentView != null && closeAnim != null) {
                            contentView.startAnimation(closeAnim);
                        }
                        if (mListener != null) {
                            mListener.sendMsg(0, "无对应订单");
                        }
                    }
                });

                //点击对话框外关闭弹窗
                LinearLayout outAreaBtn = (LinearLayout) contentView.findViewById(R.id.out_area_btn);
                // Taps outside the sheet close it, and the search controls are put back to input
                // mode for the next opening.
                outAreaBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (that != null && !that.isFinishing() && mDialogWindow != null && contentView != null && closeAnim != null) {
                            contentView.startAnimation(closeAnim);
                        }
                        searchET.setVisibility(View.VISIBLE);
                        searchImg.setVisibility(View.VISIBLE);
                        clearLL.setVisibility(View.GONE);
                        searchBT.setVisibility(View.VISIBLE);
                        searchLL.setVisibility(View.GONE);
                    }
                });
                RelativeLayout outArea = (RelativeLayout) contentView.findViewById(R.id.out_area);
                outArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (that != null && !that.isFinishing() && mDialogWindow != null && contentView != null && closeAnim != null) {
                            contentView.startAnimation(closeAnim);
                        }
                        searchET.setVisibility(View.VISIBLE);
                        searchImg.setVisibility(View.VISIBLE);
                        clearLL.setVisibility(View.GONE);
                        searchBT.setVisibility(View.VISIBLE);
                        searchLL.setVisibility(View.GONE);
                    }
                });

                // The footer holds the "loading more" and "no more" rows. Both start hidden, and
                // the loading and result methods toggle them later.
                View footerView = LayoutInflater.from(that).inflate(R.layout.chatting_robot_orders_dialog_window_footer, null);
                footerNoMorePromptLL = (LinearLayout) footerView.findViewById(R.id.footer_no_load_ll);
                footerLoadingPromptLL = (LinearLayout) footerView.findViewById(R.id.footer_loading_ll);
                footerNoMorePromptLL.setVisibility(View.GONE);
                footerLoadingPromptLL.setVisibility(View.GONE);

                listView = (ListView) contentView.findViewById(R.id.listView);
                // The footer counts as the last list position, so the scroll check against
                // getCount() - 1 fires when the footer comes into view.
                listView.addFooterView(footerView);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // On the order tab, a tap on an order that has detail data is handled as
                        // an order pick. Any other tap falls through to the product check. The
                        // footer's position is past the end of both lists, so tapping it does
                        // nothing.
                        if (position >= 0 && position < mOrderList.size() && mOrderList.get(position).getDetailEntity() != null && mIsOrder) {
                            hideKeyboard();
                            // Robot mode shows the detail dialog with the robot button action.
                            // Otherwise the select-channel flag chooses between navigating away
                            // and showing the order-card confirmation.
                            if (isFromRobot) {
                                showRobotOrderDialog(mOrderList.get(position).getDetailEntity());
                            } else {
                                if (isFromSelectChannel) {
                                    if (that != null && !that.isFinishing() && mDialogWindow != null && mDialogWindow != null && contentView != null && closeAnim != null) {
                                        contentView.startAnimation(closeAnim);
                                    }
                                    if (mListener != null) {
                                        mListener.goChatFragment(mOrderList.get(position).getDetailEntity());
                                    }
                                } else {
                                    showOrderDialog(mOrderList.get(position).getDetailEntity());
                                }
                            }
                        } else if (position >= 0 && position < mProductList.size() && mProductList.get(position) != null && mListener != null) {
                            // A product pick always closes the picker, whether the product is then
                            // used for navigation or sent as a message.
                            if (that != null && !that.isFinishing() && mDialogWindow != null && contentView != null && closeAnim != null) {
                                contentView.startAnimation(closeAnim);
                            }
                            if(isFromSelectChannel){
                                if (that != null && !that.isFinishing() && mDialogWindow != null && mDialogWindow != null && contentView != null && closeAnim != null) {
                                    contentView.startAnimation(closeAnim);
                                }
                                if (mListener != null) {
                                    mListener.goChatByProduct(mProductList.get(position));
                                }
                            }else{
                                // Outside select-channel mode the product is sent as a type 2
                                // message carrying its URL. Nothing is sent when the URL is empty.
                                if(!TextUtils.isEmpty(mProductList.get(position).getCmmdtyUrl())){
                                    mListener.sendMsg(2,mProductList.get(position).getCmmdtyUrl());
                                }
                            }
                        }
                    }
                });
                // Load more only when scrolling has stopped with the last position, the footer, in
                // view.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // 加载更多的时候
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                            // 是否有更多未加载的订单
                            if ((mCurrentPage * 10 <= mTotalCount && !isLoading)
                                    || (mTab == 3 && mCollectHasMore)) {
                                // The loading row is shown here before loadOrders(false)
                                // increments the page and calls displayDialogLoadView, which shows
                                // it again.
                                ViewUtils.setViewVisibility(footerNoMorePromptLL, View.GONE);
                                ViewUtils.setViewVisibility(footerLoadingPromptLL, View.VISIBLE);
                                loadOrders(false);
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
                loadingPromptLL = (LinearLayout) contentView.findViewById(R.id.loading_prompt);
                searchEmptyPromptLL = (RelativeLayout) contentView.findViewById(R.id.default_prompt);
                emptyPromptLL = (LinearLayout) contentView.findViewById(R.id.empty_prompt);
                noOrderLL = (LinearLayout) contentView.findViewById(R.id.no_order_ll);
                noOrderView = contentView.findViewById(R.id.no_order_view);
                noOrderTV = (TextView) contentView.findViewById(R.id.no_order_tv);
                // This is checked only once, when the views are built. A dialog first built
                // outside robot mode never gets this listener.
                if (isFromRobot) {
                    noOrderTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (that != null && !that.isFinishing() && contentView != null && closeAnim != null) {
                                contentView.startAnimation(closeAnim);
                                if (mListener != null) {
                                    mListener.sendMsg(0, "无对应订单");
                                }
                            }
                        }
                    });
                }

                // The adapter is given the shared dto, so later changes to its lists need only
                // notifyDataSetChanged.
                mProductAdapter = new ProductListDialogAdapter(that, dto);
                listView.setAdapter(mProductAdapter);
                mDialogWindow = new AlertDialog.Builder(that).create();

                // The content view is set after show(), and the window is then stretched to fill
                // the screen with a translucent black background and no padding around it.
                mDialogWindow.show();
                mDialogWindow.setContentView(contentView);//将布局设置给Dialog
                mDialogWindow.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                mDialogWindow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                mDialogWindow.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


                //去掉弹窗背后的变暗效果
                mDialogWindow.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                //允许弹窗内的输入框弹出软键盘
                mDialogWindow.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                // The search row belongs to the order tab only. It is hidden when the current tab
                // is 3, and the tab handlers switch it on for tab 4 and off for the others.
                searchRL = (RelativeLayout) contentView.findViewById(R.id.search_area);
                if(mTab == 3){
                    searchRL.setVisibility(View.GONE);
                }else{
                    searchRL.setVisibility(View.VISIBLE);
                }


                mCar = (TextView) contentView.findViewById(R.id.car);
                mCarSelected = contentView.findViewById(R.id.car_selected);

                mTrace = (TextView) contentView.findViewById(R.id.trace);
                mTraceSelected = contentView.findViewById(R.id.trace_selected);

                mCollection = (TextView) contentView.findViewById(R.id.collection);
                mCollectionSelected = contentView.findViewById(R.id.collection_selected);

                mOrder = (TextView) contentView.findViewById(R.id.order);
                mOrderSelected = contentView.findViewById(R.id.order_selected);


                // Each tab handler disables its own tab and enables the other three. It shows only
                // its own underline, sets mTab and mIsOrder, copies the tab into dto for the
                // adapter, and reloads from page 1.
                mCar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCar.setEnabled(false);
                        mTrace.setEnabled(true);
                        mCollection.setEnabled(true);
                        mOrder.setEnabled(true);

                        ViewUtils.setViewVisibility(mCarSelected, View.VISIBLE);
                        ViewUtils.setViewsVisibility(View.GONE, mTraceSelected, mCollectionSelected, mOrderSelected);
                        mTab = 1;
                        // Product tabs clear mIsOrder, so loadOrders uses the product processor
                        // and order-style clicks are skipped.
                        mIsOrder = false;
                        dto.setTabType(mTab);
                        searchRL.setVisibility(View.GONE);
                        loadOrders(true);


                    }
                });
                mTrace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCar.setEnabled(true);
                        mTrace.setEnabled(false);
                        mCollection.setEnabled(true);
                        mOrder.setEnabled(true);
                        ViewUtils.setViewVisibility(mTraceSelected, View.VISIBLE);
                        ViewUtils.setViewsVisibility(View.GONE, mCarSelected, mCollectionSelected, mOrderSelected);
                        mTab = 2;
                        mIsOrder = false;
                        dto.setTabType(mTab);
                        searchRL.setVisibility(View.GONE);
                        loadOrders(true);

                    }
                });
                // Collection tab. It hides the search row like the other product tabs.
                mCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCar.setEnabled(true);
                        mTrace.setEnabled(true);
                        mCollection.setEnabled(false);
                        mOrder.setEnabled(true);

                        ViewUtils.setViewVisibility(mCollectionSelected, View.VISIBLE);
                        ViewUtils.setViewsVisibility(View.GONE, mTraceSelected, mCarSelected, mOrderSelected);
                        mTab = 3;
                        mIsOrder = false;
                        dto.setTabType(mTab);
                        searchRL.setVisibility(View.GONE);
                        loadOrders(true);
                        // This is set after the request has been issued, so it allows paging until
                        // a collection result with fewer than 10 items turns it off.
                        mCollectHasMore = true;

                    }
                });
                // Order tab. It is the only tab that sets mIsOrder and shows the search row, so
                // keywords apply to order queries only.
                mOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCar.setEnabled(true);
                        mTrace.setEnabled(true);
                        mCollection.setEnabled(true);
                        mOrder.setEnabled(false);

                        ViewUtils.setViewVisibility(mOrderSelected, View.VISIBLE);
                        ViewUtils.setViewsVisibility(View.GONE, mTraceSelected, mCollectionSelected, mCarSelected);
                        mTab = 4;
                        // Makes loadOrders use the order processor, which is the only one that
                        // sends the keyword.
                        mIsOrder = true;
                        dto.setTabType(mTab);
                        searchRL.setVisibility(View.VISIBLE);
                        loadOrders(true);
                    }
                });
                // Puts the default tab and search state in place once the views exist. Calling it
                // earlier would use null tab and search views.
                refreshSelected();
            }
        }
    }

    /**
     * Resets the UI to tab 2 with search in input mode and an empty keyword. It uses the tab and
     * search views, so it can run only after initOrderListDialog has built them.
     */
    private void refreshSelected() {
        mCar.setEnabled(true);
        mTrace.setEnabled(false);
        mCollection.setEnabled(true);
        mOrder.setEnabled(true);
        mTab = 2;
        mIsOrder = false;
        ViewUtils.setViewVisibility(mTraceSelected, View.VISIBLE);
        ViewUtils.setViewsVisibility(View.GONE, mCarSelected, mCollectionSelected, mOrderSelected);
        dto.setTabType(mTab);
        // Search is hidden because tab 2 is a product tab.
        searchRL.setVisibility(View.GONE);
        clearEditText();
        searchET.setVisibility(View.VISIBLE);
        searchImg.setVisibility(View.VISIBLE);
        clearLL.setVisibility(View.GONE);
        searchBT.setVisibility(View.VISIBLE);
        searchLL.setVisibility(View.GONE);
    }

    /**
     * Loads one page for the current tab. A refresh clears the lists and restarts at page 1;
     * otherwise it moves to the next page. Results are appended to the shared lists and shown.
     * Without a network, a refresh still clears the lists, but no loading or empty view is shown.
     */
    private void loadOrders(boolean isRefresh) {

        if (mOrderList == null) {
            mOrderList = new ArrayList<>();
        }

        // Example: on page 3 a refresh goes back to page 1 with empty lists, while load-more
        // fetches page 4.
        if (isRefresh) {
            restoreData();
        } else {
            // Paging also turns off the show animation so a reused dialog does not replay it.
            mCurrentPage++;
            isOpenAnim = false;
        }
        if (NetworkUtil.isNetworkAvailable(that)) {
            displayDialogLoadView(isRefresh);
            // Product tabs 1 to 3 and the order tab 4 use different processors and different query
            // arguments.
            if (!mIsOrder) {
                // The product query gets the customer number, the page number as text and the tab
                // prefixed with "0", so tab 2 is sent as "02". The keyword is not included.
                new QueryProcudtListByCustNumProcessor(that, new QueryProcudtListByCustNumProcessor.OnCrmOrderListQueryListener() {
                    @Override
                    public void onResult(ProductListDTO result) {
                        // Called before the result is checked, so the loading state ends even when
                        // the result is empty or null.
                        hideDialogLoadView(isRefresh);
                        if (result != null && result.getProductList() != null && result.getProductList().size() > 0) {
                            // Only the collection tab tracks more pages by the size of the result.
                            // A full page is exactly 10 items.
                            if (mTab == 3) {
                                // Example: a collection page of 7 items ends paging and shows the
                                // footer's "no more" row. On a refresh, showOrderListDialog then
                                // hides the empty prompt again because the list now has rows.
                                if (result.getProductList().size() != 10) {
                                    noResultLoadView(isRefresh);
                                    mCollectHasMore = false;
                                } else {
                                    mCollectHasMore = true;
                                }
                            }
                            // Appends at the end of the shared product list, which the adapter is
                            // already drawing.
                            dto.getProductList().addAll(dto.getProductList().size(), result.getProductList());
                            showOrderListDialog(isRefresh);
                        } else {
                            noResultLoadView(isRefresh);
                        }
                    }
                }).get(mCustomerNum, mCurrentPage + "", "0" + mTab);
            } else {
                // The order query gets the customer number, the trimmed keyword and the page
                // number.
                new QueryCrmOrderListByCustNumProcessor(that, new QueryCrmOrderListByCustNumProcessor.OnCrmOrderListQueryListener() {
                    @Override
                    public void onResult(OrderListDTO orderList) {
                        hideDialogLoadView(isRefresh);
                        if (orderList != null && orderList.getOrderInfoDialogEntityList() != null && orderList.getOrderInfoDialogEntityList().size() > 0) {
                            // dto's order list is mOrderList, as bound in the constructor, so
                            // inserting at mOrderList.size() appends to the end.
                            dto.getOrderList().addAll(mOrderList.size(), orderList.getOrderInfoDialogEntityList());
                            try {
                                // The page comes from the server. If parsing throws, the count
                                // below is skipped too, so mTotalCount does not grow for that
                                // page.
                                mCurrentPage = StringUtils.parseIntValue(orderList.getCurrentPageNumber());
                                int size = orderList.getOrderInfoDialogEntityList().size();
                                // Example: two pages of 10 and 6 orders give mTotalCount 16 and
                                // page 2. Then 2*10 > 16, so showOrderListDialog shows "no more".
                                mTotalCount += size;
                            } catch (Exception e) {
                                SuningLog.e(TAG, "_fun#analysisRobotData: parseIntValue to page");
                            }
                            showOrderListDialog(isRefresh);
                        } else {
                            noResultLoadView(isRefresh);
                        }
                    }
                }).get(mCustomerNum, getKeywords(), mCurrentPage + "");
            }

        }
    }

    /**
     * Returns an empty string before the views exist, so the empty-state logic and the order query
     * can both call it safely.
     */
    private String getKeywords() {
        if (searchET == null || searchET.getText() == null) return "";
        return searchET.getText().toString().trim();
    }

    /**
     * Clearing the editable fires the text watcher, which also hides the clear button and disables
     * the search button.
     */
    private void clearEditText() {
        if (searchET != null && searchET.getText() != null) {
            searchET.getText().clear();
        }
    }

    /**
     * Shows a confirmation with the item's image, name, price, quantity and state. Confirming
     * closes the picker and passes the item's button event and text to the chat presenter.
     */
    private void showRobotOrderDialog(final OrderItemInfoDetailEntity entity) {
        if (that != null && !that.isFinishing()) {
            View orderInfoView = that.getLayoutInflater().inflate(R.layout.chatting_item_msg_xiaobing_two_item_d_dialog, null);
            ImageView productIcon = (ImageView) orderInfoView.findViewById(R.id.product_icon);
            TextView productName = (TextView) orderInfoView.findViewById(R.id.product_name);
            TextView productPrice = (TextView) orderInfoView.findViewById(R.id.product_price);
            TextView productPriceDot = (TextView) orderInfoView.findViewById(R.id.product_price_dot);
            TextView productNum = (TextView) orderInfoView.findViewById(R.id.product_num);
            TextView productState = (TextView) orderInfoView.findViewById(R.id.product_state);
            Meteor.with(that).loadImage(entity.getImgUrl(), productIcon, R.drawable.default_background_band_edge_small);
            productName.setText(entity.getProdName());
            // An empty price is shown as "0" and ".00".
            if (TextUtils.isEmpty(entity.getPrice())) {
                productPrice.setText("0");
                productPriceDot.setText(".00");
            } else {
                // The price is split at the dot into the integer part and the decimal part.
                // Example: "129.9" is shown as "129" and ".9", and "50" as "50" and ".00".
                String[] priceArray = entity.getPrice().split("\\.");
                productPrice.setText(priceArray[0]);
                if (priceArray.length == 1) {
                    productPriceDot.setText(".00");
                } else {
                    productPriceDot.setText("." + priceArray[1]);
                }
            }
            productNum.setText("x" + entity.getQuantity());
            ViewUtils.showOrderStateView(that, entity.getOrderStatus(), productState);
            // Setting the content on the window after show() lets the inflated layout fill the
            // styled dialog.
            final AlertDialog dialog = new AlertDialog.Builder(that, R.style.XDialogStyle).create();
            dialog.show();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setContentView(orderInfoView);
            }
            // Confirming dismisses this small dialog and also starts the picker's close animation,
            // so both close together.
            orderInfoView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (that != null && !that.isFinishing()) {
                        if (mDialogWindow != null && contentView != null && closeAnim != null) {
                            contentView.startAnimation(closeAnim);
                        }
                        dialog.dismiss();
                    }
                    if (entity.getButton() != null) {
                        RobotMsgTemplate.ButtonObj button = entity.getButton();
                        if (button.getEvent() != null) {
                            RobotMsgTemplate.EventObj event = button.getEvent();
                            if (mChatPresenter != null) {
                                mChatPresenter.doRobotClickEvent(event, button.getText());
                            }
                            if (!"url".equals(event.getType())) {
                                MsgEntity robotItemMsgEntity = new MsgEntity();
                                robotItemMsgEntity.setMsgType("141");
                                RobotOrderItemCard card = new RobotOrderItemCard(entity.getProdName(), entity.getImgUrl(), entity.getPrice(), entity.getOrderStatus(), entity.getQuantity());
                                robotItemMsgEntity.setRobotOrderItemCard(card);
                                robotItemMsgEntity.setMsgContent1("[机器人商品卡片]");
                                robotItemMsgEntity.setMsgTime(DataUtils.getStepMessageTime());
                                robotItemMsgEntity.setAppCode(YunXinConfig.getInstance().getAppCode());
                            }
                        }
                    }
                }
            });

            // Cancel closes only the confirmation, and the picker stays open.
            orderInfoView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (that != null && !that.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Shows an order confirmation. On confirm it closes both dialogs, builds an order card from
     * the entity, converts it to JSON and sends it as a type 7 message.
     */
    private void showOrderDialog(final OrderItemInfoDetailEntity entity) {
        if (that != null && !that.isFinishing()) {
            View orderInfoView = that.getLayoutInflater().inflate(R.layout.chatting_item_msg_xiaobing_two_item_o_dialog, null);
            ImageView orderImg = (ImageView) orderInfoView.findViewById(R.id.chat_order_img);
            TextView orderNo = (TextView) orderInfoView.findViewById(R.id.chat_order_no_value);
            TextView orderPrice = (TextView) orderInfoView.findViewById(R.id.chat_order_price_value);
            TextView orderTime = (TextView) orderInfoView.findViewById(R.id.chat_order_time_value);
            TextView orderQuantity = (TextView) orderInfoView.findViewById(R.id.chat_order_quantity);
            Meteor.with(that).loadImage(entity.getImgUrl(), orderImg, R.drawable.default_background_band_edge_small);
            orderNo.setText(entity.getOrderId());
            // A missing amount is shown as "¥0.00". Otherwise the amount gets a "¥" prefix.
            orderPrice.setText(TextUtils.isEmpty(entity.getPriceAmount()) ? "¥0.00" : "¥" + entity.getPriceAmount());
            orderTime.setText(entity.getOrderTime());
            // The item-count line is hidden when the count is empty. Example: "3" is shown as
            // "3种商品".
            if (TextUtils.isEmpty(entity.getCount())) {
                ViewUtils.setViewVisibility(orderQuantity, View.GONE);
            } else {
                ViewUtils.setViewVisibility(orderQuantity, View.VISIBLE);
                orderQuantity.setText(entity.getCount() + "种商品");
            }
            final AlertDialog dialog = new AlertDialog.Builder(that, R.style.XDialogStyle).create();
            dialog.show();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setContentView(orderInfoView);
            }
            orderInfoView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (that != null && !that.isFinishing()) {
                        if (mDialogWindow != null && contentView != null && closeAnim != null) {
                            contentView.startAnimation(closeAnim);
                        }
                        dialog.dismiss();
                    }
                    // If building the card throws, it stays null. The conversion result is checked
                    // for emptiness before anything is sent.
                    OrderCardInfoEntity orderCardEntity = null;
                    try {
                        OrderCardInfoEntity orderCardInfoEntity = new OrderCardInfoEntity();
                        orderCardInfoEntity.setOrderImageUrl(entity.getImgUrl());
                        orderCardInfoEntity.setOrderNo(entity.getOrderId());
                        orderCardInfoEntity.setOrderPrice(entity.getPriceAmount());
                        orderCardInfoEntity.setOrderDate(entity.getOrderTime());
                        orderCardInfoEntity.setQuantity(entity.getCount());
                        orderCardInfoEntity.setOmsOrderId(entity.getOmsOrderId());
                        orderCardInfoEntity.setProductNo(entity.getPartNumber());
                        orderCardInfoEntity.setOrderItemId(entity.getOrderItemId());
                        orderCardInfoEntity.setOmsOrderItemId(entity.getOmsOrderItemId());
                        // An order whose type matches this fixed label gets a fixed code in both
                        // vendor fields. Any other order copies its own vendor code into both.
                        if ("苏宁自营".equals(entity.getOrderType())) {
                            orderCardInfoEntity.setVendorCode("0000000000");
                            orderCardInfoEntity.setVendorNo("0000000000");
                        } else {
                            orderCardInfoEntity.setVendorCode(entity.getVendorCode());
                            orderCardInfoEntity.setVendorNo(entity.getVendorCode());
                        }
                        orderCardEntity = orderCardInfoEntity;
                    } catch (Exception e) {
                        orderCardEntity = null;
                    }
                    String content = MessageUtils.convertOrderEntityToJson(orderCardEntity);
                    if (!TextUtils.isEmpty(content)) {
                        // A click event with a fixed id is recorded only when there is content to
                        // send.
                        YunXinDepend.getInstance().setClickEvent("1430221");
                        if (mListener != null) {
                            mListener.sendMsg(7, content);
                        }
                    }
                }
            });

            orderInfoView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (that != null && !that.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * On a refresh the full-screen loading view replaces the list and both empty prompts.
     * Load-more shows only the footer's loading row.
     */
    private void displayDialogLoadView(boolean isRefresh) {
        isLoading = true;
        if (isRefresh) {
            ViewUtils.setViewVisibility(loadingPromptLL, View.VISIBLE);
            ViewUtils.setViewVisibility(listView, View.GONE);
            ViewUtils.setViewVisibility(emptyPromptLL, View.GONE);
            ViewUtils.setViewVisibility(searchEmptyPromptLL, View.GONE);
        } else {
            ViewUtils.setViewVisibility(footerNoMorePromptLL, View.GONE);
            ViewUtils.setViewVisibility(footerLoadingPromptLL, View.VISIBLE);
        }
    }

    private void hideDialogLoadView(boolean isRefresh) {
        isLoading = false;
        // The list is hidden after a refresh as well. showOrderListDialog or noResultLoadView runs
        // next and makes the list or an empty prompt visible.
        if (isRefresh) {
            ViewUtils.setViewVisibility(loadingPromptLL, View.GONE);
            ViewUtils.setViewVisibility(listView, View.GONE);
            ViewUtils.setViewVisibility(emptyPromptLL, View.GONE);
            ViewUtils.setViewVisibility(searchEmptyPromptLL, View.GONE);
        } else {
            ViewUtils.setViewVisibility(footerNoMorePromptLL, View.GONE);
            ViewUtils.setViewVisibility(footerLoadingPromptLL, View.GONE);
        }
    }

    /**
     * On a refresh it replaces the list with an empty prompt. On load-more it keeps the rows and
     * shows "no more" in the footer.
     */
    private void noResultLoadView(boolean isRefresh) {
        if (isRefresh) {
            ViewUtils.setViewVisibility(listView, View.GONE);
            String keyword = getKeywords();

            // The search-specific empty view appears only on the order tab with a non-empty
            // keyword. Other cases get the general empty prompt.
            if (!TextUtils.isEmpty(keyword) && mTab == 4) {
                ViewUtils.setViewVisibility(emptyPromptLL, View.GONE);
                ViewUtils.setViewVisibility(searchEmptyPromptLL, View.VISIBLE);
                try {
                    // The image resource is looked up at runtime. A failure is logged and the
                    // prompt stays up without the image.
                    searchEmptyPromptLL.findViewById(R.id.search_empty_no_data_IV).setBackground(ContextCompat.getDrawable(that.getApplication(), ResIdResolver.getResId(100008)));
                } catch (Exception e) {
                    SuningLog.w(TAG, e);
                }

                // The "none of these orders" action is shown only in robot mode.
                if (isFromRobot) {
                    ViewUtils.setViewVisibility(mHasNoneOrdersLayout, View.VISIBLE);
                } else {
                    ViewUtils.setViewVisibility(mHasNoneOrdersLayout, View.GONE);
                }

            } else {
                ViewUtils.setViewVisibility(emptyPromptLL, View.VISIBLE);
                try {
                    emptyPromptLL.findViewById(R.id.empty_no_data_IV).setBackground(ContextCompat.getDrawable(that.getApplication(), ResIdResolver.getResId(100006)));
                } catch (Exception e) {
                    SuningLog.w(TAG, e);
                }
                ViewUtils.setViewVisibility(searchEmptyPromptLL, View.GONE);
            }

        } else {
            // Earlier pages stay visible. Only the footer changes, from loading to "no more".
            ViewUtils.setViewVisibility(footerNoMorePromptLL, View.VISIBLE);
            ViewUtils.setViewVisibility(footerLoadingPromptLL, View.GONE);
        }
    }

    /**
     * toggleSoftInput flips the keyboard state, so the visibility check stops it from opening a
     * keyboard that is already hidden.
     */
    private void hideKeyboard() {
        if (mInputMethodManager != null && InputManagerUtils.isInputMethodShow()) {
            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * True only while the dialog has been created and is on screen.
     */
    public boolean isShow() {
        if (mDialogWindow != null && mDialogWindow.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Callback for picks. sendMsg carries a type code with text, a URL or JSON, and the two go
     * methods hand an order or product to a navigation flow.
     */
    public interface IProductListDialogListener {
        void sendMsg(int type, String content);

        void goChatFragment(OrderItemInfoDetailEntity entity);

        void goChatByProduct(ProductListDialogEntity entity);
    }

}
