/*
 * Wraps each subclass layout in a title bar built by HeaderBuilder, and connects that bar to
 * statistics events, a popup "more" menu, message marks and login callbacks. Every public
 * setContentView overload ends in the private five-argument version. That version records the
 * header type and overlap flag, can make the status bar translucent, fills the icon maps and
 * passes the inflated layout through getTitleContentView. getTitleContentView creates
 * mHeaderBuilder, lets onCreateHeader fill it and stacks header and content. Later header setters
 * act on mHeaderBuilder and do nothing before it exists. Login requests queue LoginListener
 * objects, which are answered and cleared when a login or login-cancel UserEvent arrives.
 */
package com.mivaro.mobile;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.dl.ebuy.dynamicload.internal.DLPluginManager;
import com.mivaro.mobile.components.view.header.HeaderBuilder;
import com.mivaro.mobile.components.view.header.MenuItem;
import com.mivaro.mobile.components.view.header.PopupMenu;
import com.mivaro.mobile.components.view.header.SatelliteMenuActor;
import com.mivaro.mobile.components.view.header.SatelliteMenuActor.MenuClickListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.mobile.statusbar.TranslucentBarUtil;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.ebuy.R;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.LoginListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Many protected methods here return fixed defaults or have empty bodies, and the header and menu
 * code consults them. Subclasses change behaviour by overriding them instead of editing the build
 * steps.
 */
public abstract class SuningBaseActivity extends SuningNetworkActivity {

    /**
     * Icon type keys for the two icon maps and for setActionClick. createHeaderIcon also uses the
     * value as the view id, so icons in one header get ids 1 to 18, and two icons of the same type
     * share an id.
     */
    public static final int ACTION_VIEW_ICON_TYPE_ADD = 1;
    public static final int ACTION_VIEW_ICON_TYPE_BIG_PIC = 2;
    public static final int ACTION_VIEW_ICON_TYPE_DELETE = 3;
    public static final int ACTION_VIEW_ICON_TYPE_FAVOURITE = 4;
    public static final int ACTION_VIEW_ICON_TYPE_FD_BACK = 5;
    public static final int ACTION_VIEW_ICON_TYPE_HOME = 6;
    public static final int ACTION_VIEW_ICON_TYPE_LIST = 7;
    public static final int ACTION_VIEW_ICON_TYPE_MSG = 8;
    public static final int ACTION_VIEW_ICON_TYPE_PERSION = 9;
    public static final int ACTION_VIEW_ICON_TYPE_SEARCH = 10;
    public static final int ACTION_VIEW_ICON_TYPE_SETTING = 11;
    public static final int ACTION_VIEW_ICON_TYPE_SHARE = 12;
    public static final int ACTION_VIEW_ICON_TYPE_SHOPCART = 13;
    public static final int ACTION_VIEW_ICON_TYPE_TRACK = 14;
    public static final int ACTION_VIEW_ICON_TYPE_REFRESH = 15;
    public static final int ACTION_VIEW_ICON_TYPE_BACK = 16;
    public static final int ACTION_VIEW_ICON_TYPE_MORE = 17;
    public static final int ACTION_VIEW_ICON_TYPE_SHARE_GIFT = 18;
    /**
     * Header types stored in mFlagModule. The three *_DARK values make isDarkModle return true.
     * The two SINK values raise the header height from the 96px dimension to the 170px dimension.
     * The two SEARCH (non-sink) values put a search icon in place of the "more" button.
     */
    public final static int HEADER_MODULE_NORMAL = 1;
    public final static int HEADER_MODULE_DARK = 2;
    public final static int HEADER_MODULE_SEARCH = 3;
    public final static int HEADER_MODULE_SEARCH_DARK = 4;
    public final static int HEADER_MODULE_SEARCH_SINK = 5;
    public final static int HEADER_MODULE_SEARCH_SINK_DARK = 6;
    private static final long TOAST_INTERVAL = 5000;
    private static boolean NET_NOT_CONNECT_TOAST_ENABLED = true;
    private boolean mIsOverlap;
    private boolean mIsTransparencyBar;
    /**
     * Computed per instance from the runtime class, so log lines carry the subclass name rather
     * than this base class.
     */
    final protected String TAG = this.getClass().getSimpleName();
    /**
     * Menu item ids. SMNU_ID_MSG is the id carried by both message actors, and
     * updateSatelliteMenuMessage updates the popup item with that id.
     */
    protected static final int SMNU_ID_MSG = 0;
    protected static final int SMNU_ID_HOME = 1;
    protected static final int SMNU_ID_SEARCH = 2;
    protected static final int SMNU_ID_CATALORY = 3;
    protected static final int SMNU_ID_SHOPCART = 4;
    protected static final int SMNU_ID_MYEBUY = 5;
    protected static final int SMNU_ID_FEEDBACK = 6;
    protected static final int SMNU_ID_SHARE = 7;
    protected static final int SMNU_ID_REFRESH = 8;
    protected static final int SMNU_ID_HISTORY = 9;
    private static final int HANDLER_MSG_WHAT_ADD_FLOAT_VIEW = 1000;
    private static final int HANDLER_MSG_WHAT_REMOVE_FLOAT_VIEW = 1001;
    /**
     * Switch value read once in onCreate, with "0" as the default when the switch has no value.
     */
    private String mShowAdvFloatView;
    /**
     * Header type chosen by the last private setContentView call. It defaults to 0, which takes
     * the default branch in getTitleContentView and counts as not dark. It must be set before
     * getTitleContentView runs, because onCreateHeader and isDarkModle read it during the build.
     */
    private int mFlagModule;
    private Context mContext;
    /**
     * The "more" action view created by onCreateHeader for non-search headers. It stays null for
     * search headers, for pages without a title, or when an override of onCreateHeader skips
     * super. Both addActionView variants hand it to the builder again after each new icon.
     */
    private View mStatelliteMenu;
    /**
     * Popup menu created lazily on the first "more" click and reused afterwards. Its items are
     * rebuilt on every click.
     */
    private PopupMenu mSatelliteMenu;
    private boolean mIsFloatViewAdded;
    /**
     * Listeners waiting for a login result. The list is created by the first gotoLogin call and
     * emptied by onSuningEvent after a login or cancel event.
     */
    private List<LoginListener> mLoginListenerList;
    /**
     * Icon type to drawable resource maps. They are empty until initHeaderIconArray runs, which
     * happens only on the titled setContentView path.
     */
    private HashMap<Integer, Integer> mHeaderNormIconMap = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> mHeaderDarkIconMap = new HashMap<Integer, Integer>();
    /**
     * Icons that received a dark round background in inspectDarkRoundBottom.
     * setDarkHeaderImageBgAlpha fades exactly these. The list is cleared at the start of each
     * setContentView so icons from an earlier layout are dropped.
     */
    private ArrayList<ImageView> mTitleRoundBtnList = new ArrayList<ImageView>();
    private boolean mAlphaNoChange = false;
    private HeaderBuilder mHeaderBuilder;
    /**
     * Screen width in dp as configured when the activity was created.
     */
    private int lastWidthDp;
    private View mSearchModuleIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a Context so the menu and icon code can create views and read resources through
        // it.
        mContext = this;
        mShowAdvFloatView = SwitchManager.getInstance(this).getSwitchValue("showAdvFloatView", "0");
        lastWidthDp = getResources().getConfiguration().screenWidthDp;
    }


    /**
     * The platform's single-argument form is routed to the untitled path, so setContentView(id)
     * gives a page with no header.
     */
    @Override
    public void setContentView(int layoutResID) {
        this.setContentView(layoutResID, false, HEADER_MODULE_NORMAL);
    }

    /** 
     * @param useTitle 是否加入头部
     * @param layoutResID 需要集成的 layout id
     */
    public void setContentView(int layoutResID, boolean useTitle) {
        this.setContentView(layoutResID, useTitle, HEADER_MODULE_NORMAL);
    }

    /**
     * Overloads that take a header type always add a title. With no overlap flag the header sits
     * above the content.
     */
    public void setContentView(int layoutResID, int headerType) {
        this.setContentView(layoutResID, true, headerType);
    }

    public void setContentView(int layoutResID, int headerType, boolean isOverlap) {
        this.setContentView(layoutResID, true, headerType, isOverlap, false);
    }

    public void setContentView(int layoutResID, int headerType, boolean isOverlap, boolean isTransparencyBar) {
        this.setContentView(layoutResID, true, headerType, isOverlap, isTransparencyBar);
    }

    private void setContentView(int layoutResID, boolean useTitle, int headerType) {
        setContentView(layoutResID, useTitle, headerType, false, false);
    }

    /**
     * The header type and overlap flag are stored first because the header build reads them. The
     * round button list is cleared so alpha changes never touch views from a replaced layout.
     */
    private void setContentView(int layoutResID, boolean useTitle, int headerType, boolean isOverlap, boolean isTransparencyBar) {
        mFlagModule = headerType;
        mIsOverlap = isOverlap;
        mTitleRoundBtnList.clear();
        // When isWidePhone returns true and the class is not an InitialActivity, nothing is
        // inflated here and a subclass must supply its own content. The flags stored above are
        // still kept.
        if (!isNoNeedWidePage() && isWidePhone()) {
            return;
        }
        mIsTransparencyBar = isTransparencyBar;
        // The translucent flag is set before the header is built because getTitleContentView adds
        // the status bar height to the header only when this flag is on.
        if (mIsTransparencyBar) {
            TranslucentBarUtil.setTranslucentStatus(SuningBaseActivity.this, true);
        }
        if (useTitle) {
            initHeaderIconArray();
            // Inflated without a parent, so root layout_* attributes are not applied.
            // getTitleContentView gives the content MATCH_PARENT params instead.
            View contentView = getLayoutInflater().inflate(layoutResID, null);
            setContentView(getTitleContentView(contentView));
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * Returns true only when the class name relative to the package ends with "InitialActivity".
     * For example "launch.InitialActivity" gives true. Such pages are laid out even when
     * isWidePhone is true.
     */
    private boolean isNoNeedWidePage() {
        String classText = this.getLocalClassName();
        if (!TextUtils.isEmpty(classText) && classText.endsWith("InitialActivity")) {
            return true;
        }
        return false;
    }

    /**
     * Both maps receive the same 18 keys, with the normal set using the _tr drawables and the dark
     * set the _cr ones. Calling this again only overwrites the same entries with the same values.
     */
    private void initHeaderIconArray() {
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_ADD, R.drawable.base_cpt_iv_add_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_BIG_PIC, R.drawable.base_cpt_iv_big_pic_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_DELETE, R.drawable.base_cpt_iv_delete_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_FAVOURITE, R.drawable.base_cpt_iv_favourite_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_FD_BACK, R.drawable.base_cpt_iv_fdback_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_HOME, R.drawable.base_cpt_iv_home_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_LIST, R.drawable.base_cpt_iv_list_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_MSG, R.drawable.base_cpt_iv_msg_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_PERSION, R.drawable.base_cpt_iv_personal_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_SEARCH, R.drawable.base_cpt_iv_search_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_SETTING, R.drawable.base_cpt_iv_setting_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_SHARE, R.drawable.base_cpt_iv_share_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_SHOPCART, R.drawable.base_cpt_iv_shopcart_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_TRACK, R.drawable.base_cpt_iv_track_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_REFRESH, R.drawable.base_cpt_iv_refresh_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_BACK, R.drawable.base_cpt_iv_back_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_MORE, R.drawable.base_cpt_iv_more_tr);
        mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_SHARE_GIFT, R.drawable.base_cpt_iv_share_gift_tr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_ADD, R.drawable.base_cpt_iv_add_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_BIG_PIC, R.drawable.base_cpt_iv_big_pic_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_DELETE, R.drawable.base_cpt_iv_delete_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_FAVOURITE, R.drawable.base_cpt_iv_favourite_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_FD_BACK, R.drawable.base_cpt_iv_fdback_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_HOME, R.drawable.base_cpt_iv_home_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_LIST, R.drawable.base_cpt_iv_list_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_MSG, R.drawable.base_cpt_iv_msg_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_PERSION, R.drawable.base_cpt_iv_personal_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_SEARCH, R.drawable.base_cpt_iv_search_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_SETTING, R.drawable.base_cpt_iv_setting_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_SHARE, R.drawable.base_cpt_iv_share_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_SHOPCART, R.drawable.base_cpt_iv_shopcart_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_TRACK, R.drawable.base_cpt_iv_track_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_REFRESH, R.drawable.base_cpt_iv_refresh_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_BACK, R.drawable.base_cpt_iv_back_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_MORE, R.drawable.base_cpt_iv_more_cr);
        mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_SHARE_GIFT, R.drawable.base_cpt_iv_share_gift_cr);
    }

    /**
     * Titled variant for a View built in code. It does not set mFlagModule or fill the icon maps,
     * so it uses whatever header type an earlier call stored. If no titled setContentView ran
     * before, icon lookups return -1 and the back and "more" icons stay without images. A null
     * params value falls back to the platform's default layout params.
     */
    protected void setContentView(View contentView, boolean useTitle, ViewGroup.LayoutParams params) {

        if (useTitle) {
            if (params != null) {
                setContentView(getTitleContentView(contentView), params);
            } else {
                setContentView(getTitleContentView(contentView));
            }
        } else {
            setContentView(contentView);
        }
    }


    /**
     * When set to true, onActionViewClick takes the branch that skips the onSatelliteMenuNewStyle
     * check.
     */
    protected void setSatelliteMenuNoAlpha(boolean state) {
        mAlphaNoChange = state;
    }

    /**
     * Builds the header, then combines it with the content. Without overlap, a LinearLayout puts
     * the header above the content. With overlap, a FrameLayout adds the content first and the
     * header second, so the header is drawn on top of the content's upper part. The cast assumes
     * each container layout's root matches its branch.
     */
    private View getTitleContentView(View contentView) {
        int headerHeight = 0;
        int statusBarHeight = TranslucentBarUtil.getStatusBarHeight((Context) this);
        switch (mFlagModule) {
            case HEADER_MODULE_NORMAL:
            case HEADER_MODULE_DARK:
                mHeaderBuilder = new HeaderBuilder(this);
                break;
            case HEADER_MODULE_SEARCH:
            case HEADER_MODULE_SEARCH_DARK:
                mHeaderBuilder = new HeaderBuilder(this);
                break;
            case HEADER_MODULE_SEARCH_SINK:
            case HEADER_MODULE_SEARCH_SINK_DARK:
                mHeaderBuilder = new HeaderBuilder(this);
                break;
            default:
                mHeaderBuilder = new HeaderBuilder(this);
                break;
        }

        // onCreateHeader runs before getHeaderView, so back icons, action views and titles that
        // overrides put on the builder are already in place when the header is added to the
        // container.
        onCreateHeader(mHeaderBuilder);
        View header = mHeaderBuilder.getHeaderView();

        // The height is the dimension's pixel value. For a normal header it is the 96px dimension,
        // for example 96 pixels. With a translucent bar and a status bar height of 72 it becomes
        // 168, so the header reaches under the status bar.
        if (mFlagModule == HEADER_MODULE_SEARCH_SINK || mFlagModule == HEADER_MODULE_SEARCH_SINK_DARK) {
            headerHeight = getResources().getDimensionPixelSize(R.dimen.ios_public_space_170px);
        } else {
            headerHeight = getResources().getDimensionPixelSize(R.dimen.ios_public_space_96px);
        }
        if (mIsTransparencyBar && statusBarHeight > 0) {
            headerHeight += statusBarHeight;
        }
        View container = null;
        if (!mIsOverlap) {
            container = getLayoutInflater().inflate(R.layout.base_activity_title_container_ll, null);
            ((LinearLayout) container).addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
            ((LinearLayout) container).addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            container = getLayoutInflater().inflate(R.layout.base_activity_title_container_fl, null);
            ((FrameLayout) container).addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((FrameLayout) container).addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        }


        return container;
    }

    /**
     * Default header setup. It records an exposure event for the back button now and a click event
     * on each tap. A tap first offers the press to onBackKeyPressed, and a true result stops
     * there. Otherwise finishBtn closes the page. The back icon comes from the normal map only
     * when the lookup is positive. Search headers then get the search icon and all others get the
     * "more" button. Overrides that skip super lose the back listener and leave mStatelliteMenu
     * null.
     */
    protected void onCreateHeader(HeaderBuilder builder) {
        setSNPMClick("position", "return", true);
        builder.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSNPMClick("position", "return", false);
                if (SuningBaseActivity.this.onBackKeyPressed()) {
                    return;
                }
                finishBtn();
            }
        });


        boolean isDarkModel = isDarkModle();
        // 默认左侧显示回退按钮
        int backIconResId = getNormHeaderIconResId(ACTION_VIEW_ICON_TYPE_BACK);
        if (backIconResId > 0) {
            builder.setBackActionImageResource(backIconResId);
        }

        if (isDarkModel) {
            getDarkHeaderIconResId(ACTION_VIEW_ICON_TYPE_BACK);
        }
        if (mFlagModule == HEADER_MODULE_SEARCH || mFlagModule == HEADER_MODULE_SEARCH_DARK) {
            mSearchModuleIcon = createSearchModuleIcon();
            builder.addActionView(mSearchModuleIcon);
        } else {
            mStatelliteMenu = createSatelliteMenu();
            builder.addActionView(mStatelliteMenu);
        }
    }

    /**
     * Called when the back button tap is not consumed. Override it to change how the header's back
     * button leaves the page.
     */
    protected void finishBtn() {
        finish();
    }

    /**
     * Builds the "more" button. A subclass drawable from getSatelliteMenuDrawable is used when it
     * is 0 or above. At the default -1, the built-in "more" icon and, in dark mode, its round
     * background are used instead. The red mark always starts hidden, and setSatelliteMenuMessage
     * shows it later.
     */
    private View createSatelliteMenu() {
        View actionView = LayoutInflater.from(this).inflate(R.layout.base_view_header_action_view, null);
        ImageView iv = (ImageView) actionView.findViewById(R.id.iv_action_icon);
        int resId = getSatelliteMenuDrawable();
        if (resId < 0) {
            int resIdTmp = getNormHeaderIconResId(ACTION_VIEW_ICON_TYPE_MORE);
            if (resIdTmp > 0) {
                iv.setImageResource(resIdTmp);
            }
            inspectDarkRoundBottom(iv, ACTION_VIEW_ICON_TYPE_MORE);
        } else {
            iv.setImageResource(resId);
        }
        setSNPMClick("position", "more", true);
        actionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onActionViewClick(v);
            }
        });
        TextView msgMark = (TextView) actionView.findViewById(R.id.tv_action_mark);
        int resIdMark = getSatelliteMenuRedMarkDrawable();
        if (resIdMark > 0) {
            msgMark.setBackgroundResource(resIdMark);
        }
        msgMark.setVisibility(View.GONE);
        return actionView;
    }

    /**
     * SNPM统计数据(暗码统计法)
     * 页面展示上报
     * 页面点击上报，exposure属性支持跟踪上报。exposure: true：代表曝光上报；false:代表点击上报
     *
     * @param key      统计字段
     * @param value    统计字段
     * @param exposure 是否曝光量上报
     */
    private void setSNPMClick(String key, String value, boolean exposure) {
        String pageIdAction = "aI68zhaAaA";
        String sNPM = pageIdAction + "$@$" + key + "$@$" + value;
        String actionName = exposure ? "exposure" : "comclick";
        StatisticsProcessor.setCustomEvent(actionName, "pageid$@$modid$@$eleid", sNPM);
        SuningLog.e("----SNPM---Click---->> " + actionName + " -- pageid$@$modid$@$eleid -- " + sNPM);
    }

    /**
     * Records the click, then lets onHeaderSatelliteMenuClick consume it. Otherwise the popup is
     * created once, its items are rebuilt from getSatelliteMenuActorList on each click so list
     * changes take effect, and the message item is refreshed before showing. A failure in the
     * later statistics call is caught and ignored, so it cannot affect the menu that is already
     * shown.
     */
    public void onActionViewClick(View v) {
        setSNPMClick("position", "more", false);
        if (onHeaderSatelliteMenuClick(v)) {
            return;
        }
        if (mSatelliteMenu == null) {
            if (!mAlphaNoChange) {
                if (onSatelliteMenuNewStyle()) {
                    mSatelliteMenu = new PopupMenu(mContext);
                } else {
                    mSatelliteMenu = new PopupMenu(mContext);
                }
            } else {
                mSatelliteMenu = new PopupMenu(mContext);
            }
        }
        createSatelliteMenu(mSatelliteMenu);

        updateSatelliteMenuMessage();

        mSatelliteMenu.show(v);
        try {
            StatisticsTools.setClickEvent("820501");
        } catch (Exception e) {
        }
    }

    // 创建搜索组件标题栏特有的按钮
    private View createSearchModuleIcon() {
        ImageView backIcon = createHeaderIcon(ACTION_VIEW_ICON_TYPE_SEARCH);
        setSNPMClick("position", "search", true);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSNPMClick("position", "search", false);
                onSearchModuleIconClick(v);
            }
        });
        return backIcon;
    }

    /**
     * Uses the default 5dp left margin.
     */
    private ImageView createHeaderIcon(int iconType) {
        return createHeaderIcon(iconType, mContext.getResources().getDimensionPixelSize(R.dimen.cpt_space_5dp));
    }

    /**
     * Creates a 32dp square icon, centered, scaled to fit inside, with a transparent background.
     * The image is set only for a positive map lookup. inspectDarkRoundBottom may then replace the
     * background with the dark round drawable.
     */
    private ImageView createHeaderIcon(int iconType, int leftMargin) {
        ImageView backIcon = new ImageView(this);
        int backIconResId = getNormHeaderIconResId(iconType);
        if (backIconResId > 0) {
            backIcon.setImageResource(backIconResId);
        }
        int iconSize = mContext.getResources().getDimensionPixelSize(R.dimen.cpt_space_32dp);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
        params.setMargins(leftMargin, 0, 0, 0);
        params.gravity = Gravity.CENTER;
        backIcon.setLayoutParams(params);
        backIcon.setScaleType(ScaleType.CENTER_INSIDE);
        backIcon.setBackgroundColor(Color.TRANSPARENT);
        backIcon.setId(iconType);
        inspectDarkRoundBottom(backIcon, iconType);
        return backIcon;
    }

    /**
     * Acts only in dark header modes and only when the dark map has a drawable for the type. Only
     * icons that actually get the background are added to mTitleRoundBtnList.
     */
    private void inspectDarkRoundBottom(ImageView view, int iconType) {
        if (view != null) {
            if (isDarkModle()) {
                int resId = getDarkHeaderIconResId(iconType);
                if (resId > 0) {
                    view.setBackgroundResource(resId);
                    mTitleRoundBtnList.add(view);
                }
            }
        }
    }

    /**
     * 设置黑色图片图标背景alpha值
     *
     * @param alpha
     */
    public void setDarkHeaderImageBgAlpha(int alpha) {
        if (alpha <= 255 && alpha >= 0) {
            int iconAlpha = 255 - alpha;
            if (mTitleRoundBtnList.size() > 0) {
                for (ImageView ivRoundBg : mTitleRoundBtnList) {
                    int viewVisible = ivRoundBg.getVisibility();
                    if (ivRoundBg != null && viewVisible == View.VISIBLE) {
                        Drawable roundBg = ivRoundBg.getBackground();
                        if (roundBg != null) {
                            roundBg.mutate().setAlpha(alpha);
                        }
                        Drawable iconBg = ivRoundBg.getDrawable();
                        if (iconBg != null) {
                            iconBg.mutate().setAlpha(iconAlpha);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the popup and adds one item per actor. An actor with both text and icon resource ids
     * above 0 is added by resource, and any other actor by its menuText and menuIconUrl. The
     * selection listener captures this build's list, so a click goes to the first actor whose
     * menuId matches. If ids repeat, only the first matching actor is called.
     */
    private void createSatelliteMenu(PopupMenu satelliteMenu) {
        satelliteMenu.removeAllMenuItems();
        final List<SatelliteMenuActor> actors = getSatelliteMenuActorList();
        boolean hasScore = false;
        SatelliteMenuActor actor;
        for (int i = 0, len = actors.size(); i < len; i++) {
            actor = actors.get(i);
            if (actor.menuTextResId > 0 && actor.menuIconResId > 0) {
                satelliteMenu.add(actor.menuId, actor.menuTextResId, actor.menuIconResId);
                if (!hasScore) {
                    hasScore = getString(R.string.act_about_score).equals(getString(actor.menuTextResId));
                }
            } else {
                satelliteMenu.add(actor.menuId, actor.menuText, actor.menuIconUrl);
                if (!hasScore) {
                    hasScore = getString(R.string.act_about_score).equals(actor.menuText);
                }
            }
        }

        satelliteMenu.setOnItemSelectedListener(new PopupMenu.OnItemSelectedListener() {

            @Override
            public void onItemSelected(MenuItem item) {
                for (SatelliteMenuActor menuActor : actors) {
                    if (menuActor.menuId == item.getItemId()) {
                        menuActor.menuClickListener.onMenuClick(item);
                        break;
                    }
                }
            }
        });
    }

    // 更新菜单消息提示
    private void updateSatelliteMenuMessage() {
        if (mSatelliteMenu == null) {
            return;
        }
        MessageEvent me = getUserService().getLatestMessage();
        String numText = null;
        if (me.messageType != 0 && isLogin()) {

            if (me.messageType == 2 && !TextUtils.isEmpty(me.numText)) {
                numText = me.numText;
            } else {
                numText = "";
            }
        }
        mSatelliteMenu.updateMessageItem(SMNU_ID_MSG, numText);
    }

    /**
     * The default menu holds only the message item. Subclasses return their own list, and
     * createSatelliteMenu reads it on every "more" click.
     */
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        List<SatelliteMenuActor> list = new ArrayList<SatelliteMenuActor>();
        list.add(getMessageMenu());
        return list;
    }

    /**
     * 获取前5个菜单
     *
     * @return
     */
    private List<SatelliteMenuActor> getTopSatelliteMenuActorList() {
        List<SatelliteMenuActor> list = getTopFiveSatelliteMenuActorList();
        if (list == null || list.isEmpty() || list.size() < 5) {
            list = getDefaultSatelliteMenuActorList();
        }
        return (list.size() > 5) ? list.subList(0, 5) : list;
    }

    /**
     * 分享、刷新组合前2个菜单
     *
     * @return
     */
    private List<SatelliteMenuActor> getTopTwoSatelliteMenuActorList() {
        List<SatelliteMenuActor> list = getShareRefreshSatelliteMenuActorList();
        return (list != null && !list.isEmpty() && list.size() > 2) ? list.subList(0, 2) : list;
    }

    /**
     * 默认的菜单组，容错方案
     *
     * @return
     */
    private List<SatelliteMenuActor> getDefaultSatelliteMenuActorList() {
        // A new empty list on each call, so callers can change it freely.
        return new ArrayList<SatelliteMenuActor>();
    }

    /**
     * 获取分享、刷新组合的前2个菜单
     *
     * @return 组合菜单列表
     */
    protected List<SatelliteMenuActor> getShareRefreshSatelliteMenuActorList() {
        return null;
    }

    /**
     * 获取前5的菜单
     *
     * @return 子菜单列表
     */
    protected List<SatelliteMenuActor> getTopFiveSatelliteMenuActorList() {
        return null;
    }

    /**
     * Message actor that uses the header-style message icon. It differs from getMessageMenu only
     * in its drawable. Its click listener is empty, so selecting it runs nothing here.
     */
    protected final SatelliteMenuActor getTopMessageMenu() {
        return new SatelliteMenuActor(SMNU_ID_MSG, R.string.msg_center_tab, R.drawable.base_cpt_iv_msg_tr, new MenuClickListener() {

            @Override
            public void onMenuClick(MenuItem item) {
            }
        });
    }

    /**
     * The message actor used by the default menu list, under SMNU_ID_MSG so
     * updateSatelliteMenuMessage can update it. Its click listener is empty.
     */
    protected final SatelliteMenuActor getMessageMenu() {

        return new SatelliteMenuActor(SMNU_ID_MSG, R.string.msg_center_tab, R.drawable.base_cpt_navi_mes_msg, new MenuClickListener() {

            @Override
            public void onMenuClick(MenuItem item) {
            }
        });
    }

    protected void showTopSatelliteMenu() {

    }

    /**
     * Only the first event of a back press, with repeat count 0, is offered to onBackKeyPressed. A
     * true result consumes it. Repeats from a held key, and unconsumed presses, go to the platform
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0 && onBackKeyPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These header setters change the header only after a titled setContentView has built
     * mHeaderBuilder. Before that, or on untitled pages, they do nothing.
     */
    protected void setHeaderBackgroundColor(int color) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setHeaderBackgroundColor(color);
        }
    }

    protected void setHeaderBackgroundResource(int resId) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setHeaderBackgroundResource(resId);
        }
    }

    protected void setHeaderBackgroundBitmap(Bitmap bitmap) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackgroundBitmap(bitmap);
        }
    }

    protected void setHeaderBackActionBitmap(Bitmap bm) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackActionBitmap(bm);
        }
    }

    /**
     * Replaces the caller's layout params with a 32dp square, a 5dp left margin and centered
     * gravity, and sets a transparent background, before adding the view. The "more" button is
     * passed to the builder again afterwards.
     */
    protected void addActionView(View v) {
        if (mHeaderBuilder != null) {
            int iconSize = mContext.getResources().getDimensionPixelSize(R.dimen.cpt_space_32dp);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
            params.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.cpt_space_5dp), 0, 0, 0);
            params.gravity = Gravity.CENTER;
            v.setLayoutParams(params);
            v.setBackgroundColor(Color.TRANSPARENT);
            mHeaderBuilder.addActionView(v);
            if (mStatelliteMenu != null) {
                mHeaderBuilder.addActionView(mStatelliteMenu);
            }
        }
    }

    /**
     * Returns null, with nothing added, when there is no header. A null listener leaves the icon
     * without a click handler and skips the statistics calls in setActionClick.
     */
    protected ImageView addActionView(int iconType, final View.OnClickListener listener) {
        if (mHeaderBuilder != null) {
            ImageView backIcon = createHeaderIcon(iconType);
            if (listener != null) {
                setActionClick(iconType, listener, backIcon);
            }
            mHeaderBuilder.addActionView(backIcon);
            if (mStatelliteMenu != null) {
                mHeaderBuilder.addActionView(mStatelliteMenu);
            }
            return backIcon;
        }
        return null;
    }

    /**
     * The caller's listener runs first and the click statistic is recorded after it. An exposure
     * statistic is recorded once when the icon is wired. Only share, search, shopcart and
     * favourite types are tracked, under "share", "search", "shopping" and "attention". Other
     * types record nothing.
     */
    private void setActionClick(final int iconType, final View.OnClickListener listener, ImageView backIcon) {
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                if (iconType == ACTION_VIEW_ICON_TYPE_SHARE) {
                    setSNPMClick("position", "share", false);
                } else if (iconType == ACTION_VIEW_ICON_TYPE_SEARCH) {
                    setSNPMClick("position", "search", false);
                } else if (iconType == ACTION_VIEW_ICON_TYPE_SHOPCART) {
                    setSNPMClick("position", "shopping", false);
                } else if (iconType == ACTION_VIEW_ICON_TYPE_FAVOURITE) {
                    setSNPMClick("position", "attention", false);
                }
            }
        });

        if (iconType == ACTION_VIEW_ICON_TYPE_SHARE) {
            setSNPMClick("position", "share", true);
        } else if (iconType == ACTION_VIEW_ICON_TYPE_SEARCH) {
            setSNPMClick("position", "search", true);
        } else if (iconType == ACTION_VIEW_ICON_TYPE_SHOPCART) {
            setSNPMClick("position", "shopping", true);
        } else if (iconType == ACTION_VIEW_ICON_TYPE_FAVOURITE) {
            setSNPMClick("position", "attention", true);
        }
    }

    /**
     * Same as the two-argument form but with the caller's left margin in pixels instead of the 5dp
     * default.
     */
    protected ImageView addActionView(int iconType, int leftMargin, final View.OnClickListener listener) {
        if (mHeaderBuilder != null) {
            ImageView backIcon = createHeaderIcon(iconType, leftMargin);
            if (listener != null) {
                setActionClick(iconType, listener, backIcon);
            }
            mHeaderBuilder.addActionView(backIcon);
            if (mStatelliteMenu != null) {
                mHeaderBuilder.addActionView(mStatelliteMenu);
            }
            return backIcon;
        }
        return null;
    }

    /**
     * True for the three *_DARK header types, false for the rest, including the unset value 0.
     */
    private boolean isDarkModle() {
        if (mFlagModule == HEADER_MODULE_DARK || mFlagModule == HEADER_MODULE_SEARCH_DARK || mFlagModule == HEADER_MODULE_SEARCH_SINK_DARK) {
            return true;
        }
        return false;
    }

    /**
     * Returns -1 when the type has no dark drawable, including before the maps are filled. Callers
     * use the value only when it is positive.
     */
    private int getDarkHeaderIconResId(int iconType) {
        if (mHeaderDarkIconMap.containsKey(iconType)) {
            int id = mHeaderDarkIconMap.get(iconType);
            return id;
        }
        return -1;
    }

    /**
     * Returns -1 when the type is absent, which includes every type before initHeaderIconArray has
     * run. Both maps are filled with the same keys, so the key check and the lookup agree once
     * they are filled.
     */
    private int getNormHeaderIconResId(int iconType) {
        if (mHeaderDarkIconMap.containsKey(iconType)) {
            int id = mHeaderNormIconMap.get(iconType);
            return id;
        }
        return -1;
    }

    /**
     * 启动微件
     *
     * @param intent
     * @param schemePar
     */
    public void launchPlugin(DLIntent intent, String schemePar) {
        // Passes the intent and scheme parameter to the DLPluginManager instance for this context.
        DLPluginManager.getInstance(this).launchPlugin(this, intent, schemePar);
    }

    /**
     * 带结果跳转微件
     *
     * @param intent
     * @param packageName
     * @param requestCode
     */
    public void jumpPluginPageforResult(DLIntent intent, String packageName, int requestCode) {
        // The plugin apk is loaded before the activity start is requested, so the manager can
        // resolve the intent's target. The result comes back through this activity's
        // onActivityResult with requestCode.
        this.loadPlugin(packageName);
        DLPluginManager.getInstance(this).startPluginActivityForResult(this, intent, requestCode);
    }

    /**
     * Converts the given name with soToApk and passes the result to loadApk on the same manager
     * instance.
     */
    public void loadPlugin(String pluginSo) {
        final String pluginApk = getPluginApk(pluginSo);
        DLPluginManager dLPluginManager = DLPluginManager.getInstance(this);
        dLPluginManager.loadApk(pluginApk);

    }

    public String getPluginApk(String pluginSo) {
        DLPluginManager dLPluginManager = DLPluginManager.getInstance(this);
        return dLPluginManager.soToApk(this, pluginSo);
    }

    protected void setHeaderBackActionDrawable(Drawable d) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackActionDrawable(d);
        }
    }


    protected void setHeaderBackActionImageResource(int resId) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackActionImageResource(resId);
        }
    }

    protected void setHeaderBackClickListener(OnClickListener listener) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackActionListener(listener);
        }
    }

    /**
     * false uses GONE rather than INVISIBLE.
     */
    public void setHeaderBackVisible(boolean visible) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackActionVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setHeaderTitle(int resId) {
        // getText keeps any styling spans in the resource text.
        setHeaderTitle(getText(resId));
    }

    public void setHeaderTitle(CharSequence title) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitle(title);
        }
    }

    public void setHeaderLeftTitle(CharSequence title) {

    }

    protected void setHeaderTitleStyle(int textStyle) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleTextStyle(textStyle);
        }
    }

    protected void setHeaderTitleTextColor(int textColor) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleTextColor(textColor);
        }
    }

    protected void setHeaderTitleTextSize(int textSize) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleTextSize(textSize);
        }
    }

    /**
     * false uses GONE, as setHeaderBackVisible does.
     */
    protected void setHeaderTitleVisible(boolean visible) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setHeaderUnderlineVisibility(int visibility) {

    }

    /**
     * Has no effect on search headers, which have no "more" button.
     */
    public void setSatelliteMenuVisible(boolean visible) {
        if (mStatelliteMenu != null) {
            mStatelliteMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unlike setHeaderBackgroundBitmap, this ignores a null bitmap.
     */
    public void setBackgroundBitmap(Bitmap bp) {
        if (mHeaderBuilder != null && bp != null) {
            mHeaderBuilder.setBackgroundBitmap(bp);
        }
    }

    public void setTitleBackground(int resId) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleBackground(resId);
        }
    }

    public void setTitleBackground(Drawable d) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleBackground(d);
        }
    }

    protected void setSatelliteMenuDrawable(int resId) {
        // Requires the "more" button to exist, meaning a titled page with a non-search header.
        // Otherwise mStatelliteMenu is null at this call.
        ImageView iv = (ImageView) mStatelliteMenu.findViewById(R.id.iv_action_icon);
        iv.setImageResource(resId);
    }

    /**
     * Applies to the whole header view. With GONE in the non-overlap layout, the LinearLayout
     * gives its space to the content.
     */
    protected void setHeaderVisibility(int visibility) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.getHeaderView().setVisibility(visibility);
        }
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        // Both a finished login and a cancelled one answer the waiting listeners. The result code
        // is 1 when the user is now logged in and 3 otherwise, so a cancel gives 3. Null entries
        // are skipped. The list is cleared so each queued listener hears one result.
        if (event.getEventType() == UserEvent.TYPE_LOGIN || event.getEventType() == UserEvent.TYPE_LOGIN_CANCEL) {

            if (mLoginListenerList != null && !mLoginListenerList.isEmpty()) {
                int m = isLogin() ? 1 : 3;
                for (LoginListener listener : mLoginListenerList) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onLoginResult(m);
                }
                mLoginListenerList.clear();
            }
        }
    }

    @Override
    public synchronized void gotoLogin() {
        gotoLogin(null);
    }

    @Override
    public synchronized void gotoLogin(LoginListener loginListener) {
        gotoLogin(loginListener, null, null);
    }

    /**
     * The first call only creates the list. When not logged in, the listener is queued once, which
     * may include null, and the login page is routed with "loginId" and "targetUrl" added only
     * when non-empty. When already logged in, a non-null listener gets 1 immediately and no page
     * opens.
     */
    @Override
    public synchronized void gotoLogin(LoginListener loginListener, String loginId, String targetUrl) {
        if (mLoginListenerList == null) {
            mLoginListenerList = new ArrayList<LoginListener>();
        } else if (!mLoginListenerList.isEmpty() && !mLoginListenerList.contains(loginListener)) {
            mLoginListenerList.add(loginListener);
        }
        if (!isLogin()) {
            if (!mLoginListenerList.contains(loginListener)) {
                mLoginListenerList.add(loginListener);
            }

            Bundle args = new Bundle();
            if (!TextUtils.isEmpty(loginId)) {
                args.putString("loginId", loginId);
            }
            if (!TextUtils.isEmpty(targetUrl)) {
                args.putString("targetUrl", targetUrl);
            }
            BasePageRouter.getInstance().route(0, 1052, "", args);
        } else if (loginListener != null) {
            loginListener.onLoginResult(1);
        }

    }

    /**
     * Same flow as gotoLogin, but the source id is sent under "quickerloginSource" instead of
     * "loginId".
     */
    public synchronized void gotoQuickerLogin(LoginListener loginListener, String loginId, String targetUrl) {
        if (mLoginListenerList == null) {
            mLoginListenerList = new ArrayList<LoginListener>();
        } else if (!mLoginListenerList.isEmpty() && !mLoginListenerList.contains(loginListener)) {
            mLoginListenerList.add(loginListener);
        }
        if (!isLogin()) {
            if (!mLoginListenerList.contains(loginListener)) {
                mLoginListenerList.add(loginListener);
            }

            Bundle args = new Bundle();
            if (!TextUtils.isEmpty(loginId)) {
                args.putString("quickerloginSource", loginId);
            }
            if (!TextUtils.isEmpty(targetUrl)) {
                args.putString("targetUrl", targetUrl);
            }
            BasePageRouter.getInstance().route(0, 1052, "", args);
        } else if (loginListener != null) {
            loginListener.onLoginResult(1);
        }

    }

    protected void saveScreenShotViewToDisk(View view) {

    }

    /**
     * Mark rules: type 0 hides it. A logged-out user also hides it. For a logged-in user, type 1
     * shows the mark with no text, and other types show numText, for example "5", or hide the mark
     * when numText is empty. The popup item is refreshed afterwards from the user service's latest
     * message, not from this argument.
     */
    protected void setSatelliteMenuMessage(MessageEvent messageEvent) {
        if (mStatelliteMenu != null && messageEvent != null) {
            TextView tv = (TextView) mStatelliteMenu.findViewById(R.id.tv_action_mark);
            if (messageEvent.messageType == 0) {
                tv.setVisibility(View.GONE);
            } else {
                if (getUserService().isLogin()) {
                    tv.setVisibility(View.VISIBLE);
                    int resIdMark = getSatelliteMenuRedMarkDrawable();
                    if (resIdMark > 0) {
                        tv.setBackgroundResource(resIdMark);
                    }
                    if (messageEvent.messageType == 1) {
                        tv.setText("");
                    } else if (!TextUtils.isEmpty(messageEvent.numText)) {
                        tv.setText(messageEvent.numText);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                } else {
                    tv.setVisibility(View.GONE);
                }
            }
        }
        updateSatelliteMenuMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the latest message on each resume, so the marks catch up with changes made while
        // the page was in the background.
        if (getUserService() != null) {
            onMessageUpdate(getUserService().getLatestMessage());
        }
    }

    public void onSuningEvent(MessageEvent event) {
        onMessageUpdate(event);
    }

    protected void onMessageUpdate(MessageEvent latestMessage) {
        // Reads latestMessage fields directly for the log, so callers must pass a non-null event.
        SuningLog.e(TAG, "message [" + latestMessage.messageType + ", " + latestMessage.numText + "]");
        setSatelliteMenuMessage(latestMessage);
    }

    protected void setBackgroundDrawable(Drawable background) {
        if (mHeaderBuilder != null) {
        }
    }

    protected void setBackgroundScaleType(ScaleType scaleType) {
        if (mHeaderBuilder != null) {
        }
    }

    /**
     * -1 means use the built-in "more" icon. A subclass returns a drawable id, 0 or above, to
     * replace it.
     */
    protected int getSatelliteMenuDrawable() {
        return -1;
    }

    protected void onSearchModuleIconClick(View v) {

    }

    /**
     * A value above 0 is used as the red mark background in both createSatelliteMenu and
     * setSatelliteMenuMessage.
     */
    protected int getSatelliteMenuRedMarkDrawable() {
        return -1;
    }

    protected boolean isNeedScreenShotShare() {
        return false;
    }

    /**
     * Current display width in pixels, which follows rotation, unlike lastWidthDp.
     */
    public int getThisScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Return true to handle the "more" click yourself. The popup is then neither built nor shown.
     */
    protected boolean onHeaderSatelliteMenuClick(View v) {
        return false;
    }

    /**
     * Consulted by onActionViewClick only when mAlphaNoChange is false.
     */
    protected boolean onSatelliteMenuNewStyle() {
        return true;
    }

    protected boolean onSatelliteHomeClick(MenuItem item) {
        return false;
    }

    protected boolean onSatelliteSearchClick(MenuItem item) {
        return false;
    }

    protected boolean onSatelliteCategoryClick(MenuItem item) {
        return false;
    }

    protected boolean onSatelliteShopcartClick(MenuItem item) {
        return false;
    }

    protected boolean onSatelliteMyEbuyClick(MenuItem item) {
        return false;
    }

    protected boolean onSatelliteFeedbackClick(MenuItem item) {
        return false;
    }

    protected boolean onSatelliteHistoryClick(MenuItem item) {
        return false;
    }

    protected boolean onSatelliteMessageClick(MenuItem item) {
        return false;
    }

    private void updateTopSatelliteMenuMessage() {
    }

    protected void addLeftActionView(int normIconKey, final View.OnClickListener listener) {

    }

    protected void addLeftActionView(View v) {

    }

    public void setTopHeaderBackgroundColor(int color) {

    }

    protected void searchBoxChangeSmall() {

    }

    protected void searchBoxChangeBig() {

    }

    public void setSearchBarBackgroundColor(int color) {

    }

    public void setfocusableInTouchMode(boolean flag) {

    }

    public void setCaptureOnClick(View.OnClickListener lis) {

    }

    public void setOnSearchInputClickListener(View.OnClickListener listener) {
    }

    public void setOnSearchIconClickListener(View.OnClickListener listener) {
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listenner) {
    }

    public void addTextChangedListener(TextWatcher watcher) {
    }

    public void setContentViewBackground(int resId) {
    }

    protected boolean getWeexDarkTheme() {
        return false;
    }

    public void setHeaderFollow(boolean followUp, boolean needToast) {
    }

    public void setHeaderFollowListener(View.OnClickListener listener) {
    }

    public void setHeaderFollowImg(Drawable draw) {
    }

    public void setHeaderFollowTitleStyle(boolean followUp) {
    }

    public void showFollowAlert(String toast, boolean followUp) {
    }

    public boolean isWide() {
        return false;
    }


    public void setHeaderBackgroundAlpha(int num) {

    }

    public int getTopToolBarHeight() {
        return 0;
    }

    /**
     * false here, so setContentView always lays out the page. A subclass returning true makes
     * setContentView return early for classes not ending in "InitialActivity".
     */
    public boolean isWidePhone() {
        return false;
    }

    /**
     * These three default to true. Subclasses override them to return false.
     */
    public boolean isShowSatelliteMenuSearch() {
        return true;
    }

    public boolean isShowSatelliteMenuCategory() {
        return true;
    }

    public boolean isShowSatelliteMenuChannelRec() {
        return true;
    }

    public int getHeaderTitleHeight() {
        // Measured height in pixels. It is 0 before the first layout pass, and 0 when no header
        // was built.
        if (mHeaderBuilder != null) {
            return mHeaderBuilder.getHeaderView().getHeight();
        }
        return 0;
    }

}
