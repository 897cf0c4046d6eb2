/*
 * Keeps one floating countdown window and a follow-up message window above the app through the
 * WindowManager, shared as a single instance through sington. addView builds a
 * CountDownSuspendView for a context and places it near the bottom right. It then reacts to the
 * view's status codes: 602 when time runs out, 604 for a user exit and 605 for close. When time
 * runs out without a user exit, the countdown window is removed and, if the network is up, a
 * centered ToastSuspendView shows the bean's endMsg; ToastHandler removes it after 2000 ms and
 * drops the context and window state. show, reshow and hide drive the countdown and its
 * visibility, removeView and closeView tear windows down, and touch handling drags the window and
 * snaps it to the nearest side.
 */
package com.mivaro.mobile.epa.kits.view.suspendview

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.mivaro.mobile.epa.kits.EpaKitsApplication
import com.mivaro.mobile.epa.kits.utils.ActivityLifeCycleUtil
import com.mivaro.mobile.epa.kits.utils.DeviceInfoUtil
import com.mivaro.mobile.epa.kits.utils.FunctionUtil
import com.mivaro.mobile.epa.kits.utils.LogUtils
import kotlin.LazyThreadSafetyMode

/**
 * 管理控制悬浮提示语
 */
class SuspendViewController {
    /**
     * @return 悬浮窗是否展示中
     */
    /**
     * @param isShow 用户标记悬浮窗是否展示中
     */
    var showStatus = false
    private val TAG = "SuspendViewController"
    /**
     * Touch slop in pixels: an ACTION_UP within this distance of the ACTION_DOWN point on both
     * axes counts as a click rather than a drag.
     */
    private val DISTANCE = 15.0f
    private var mContext: Context? = null

    /**
     * 倒计时悬浮框View
     */
    private var countDownSuspendView: CountDownSuspendView? = null
    private var toastSuspendView: ToastSuspendView? = null
    private var mWindowManager: WindowManager? = null
    private var toastLayoutParams: WindowManager.LayoutParams? = null
    private var wmParams: WindowManager.LayoutParams? = null
    /**
     * Horizontal offset from the right edge for the first placement; with right gravity, 0 puts
     * the window flush with the right edge.
     */
    private var initX = 0
    /**
     * Vertical offset from the top, computed in addView before the layout params are built, as
     * screen height minus mBottomHeight converted from dp.
     */
    private var initY = 0

    /**
     * 拿到屏幕的宽和高
     */
    private var displayMetrics: DisplayMetrics? = null
    /**
     * Status bar height in pixels, read in addView and subtracted from raw touch y when the window
     * is moved.
     */
    private var mBarHeight = 0f
    /**
     * Touch point inside the view at ACTION_DOWN, subtracted from raw coordinates during drags so
     * the window keeps its offset under the finger.
     */
    private var x = 0f
    private var y = 0f
    /**
     * 判断是否可移动View的位置
     */
    private var moveable = true
    /**
     * Raw screen position of ACTION_DOWN, compared with ACTION_UP to tell a click from a drag.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Distance in dp kept between the bottom of the screen and the window's first y position.
     */
    private var mBottomHeight = 130
    /**
     * Nullable, but only ever assigned non-null values here, so the !! in getCount holds.
     */
    private var count: Int? = 0

    private var toastCount = 2
    /**
     * Created with the controller, so it binds to the looper of the thread that first reads
     * sington; that thread needs a looper.
     */
    private var toastHandler = ToastHandler()
    /**
     * Captured from the bean's endMsg at the end of addView, so a bean set later does not change
     * the message shown at time-up.
     */
    private var toastMsg: String? = ""

    /**
     * 倒计时完成的信号指令
     */
    private var exitStatus: Int? = 0
    /**
     * Set true only by removeView(true) and reset by addView.
     */
    private var isAllCleared: Boolean? = false
    private var msgCallback: EpaKitsApplication.MsgCallback? = null

    var isNativeShow: Boolean = false
    var isSNFMPShow: Boolean = false
    var isH5Show: Boolean = false
    /**
     * Set by hide and cleared by show and reshow; read by showToastView.
     */
    private var isCurrentActivityHidden: Boolean? = false
    private val TOAST_DELAY = 608

    companion object {
        /**
         * Created on first access under a lock, so concurrent first reads share one instance.
         */
        private val instance: SuspendViewController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SuspendViewController()
        }
        val sington: SuspendViewController
            get() = instance
    }

    init {
        // Read once at construction; a callback set in the application afterwards is not picked up
        // by this instance.
        msgCallback = EpaKitsApplication.getMsgCallback()
    }

    fun getCount(): Int {
        return count!!
    }

    fun setCount(num: Int) {
        count = num
    }


    /**
     * 添加悬浮倒计时窗口
     */
    fun addView(context: Context) {
        addView(context, null)
    }

    /**
     * Attaches a new countdown window for context, replacing any window still on screen; returns
     * early with state untouched for a destroyed Activity.
     */
    fun addView(context:Context,listener: ISuspendViewListener?) {
        LogUtils.d(TAG, "addView")
        if (context is Activity) {
            if(ActivityLifeCycleUtil.isActivityDestory(context)){
                LogUtils.d(TAG,"activity is destory")
                return
            }
        }

        // A null listener keeps whatever finish listener an earlier call stored.
        if (listener != null) {
            mSuspendViewFinishExtListener = listener
        }
        // A pending toast removal from an earlier run is cancelled, since the state it would clear
        // now belongs to the new window.
        toastHandler.removeMessages(TOAST_UPDATE)
        // Passing false removes the old windows without clearing fields, which the next lines
        // overwrite anyway.
        if (showStatus || isToastShowView) {
            removeView(false)
        }
        exitStatus = 0
        isAllCleared = false
        mContext = context
        // Window manager and layout params are dropped so the getters rebuild them from the new
        // context and the fresh initY.
        mWindowManager = null
        wmParams = null
        countDownSuspendView =
            CountDownSuspendView(mContext!!, object : CountDownSuspendView.ICountDownViewListener {
                override fun onUpdate(code: Int) {
                    LogUtils.d(TAG, "onUpdate msg: $code")
                    when (code) {
                        602 -> {// 时间没了退出
                            // exitStatus holds 604 only between a 604 update and the
                            // removeView(true) it triggers, which resets it to 0.
                            if (exitStatus != null && exitStatus == 604) {// 用户手动退出
                                LogUtils.d(TAG, "user exit")
                                if (showStatus) {// 展示中的要移除
                                    removeView(true)
                                }
                            } else {// 自动退出
                                if (showStatus) {// 展示中的要移除
                                    removeView(false)
                                }
                                msgCallback?.onUpdate(TAG, "time up")
                                if (DeviceInfoUtil.isNetworkConnected(context)) {
                                    showToastView()
                                }
                            }
                            // In every 602 case both listeners are told, first the one from
                            // setSuspendViewListener, then the one passed to addView.
                            if (mSuspendViewExtListener != null) {
                                mSuspendViewExtListener!!.onFinish(mSuspendViewBean!!)// 回调
                            }
                            if (mSuspendViewFinishExtListener != null) {
                                mSuspendViewFinishExtListener!!.onFinish(mSuspendViewBean!!)// 回调
                            }
                        }
                        605 -> {// 关闭显示提示语
                            exitStatus = 605
                            // Unlike removeView(true), closeView leaves the context and params in
                            // place.
                            closeView()
                        }
                        604 -> {// 标记用户手动退出
                            exitStatus = 604
                            removeView(true)
                        }
                    }
                }
            })
        // Example: a 1920 px tall screen and a dip2px result of 390 for 130 dp give initY 1530,
        // the window's offset from the top.
        initY = DeviceInfoUtil.getScreenHeight(mContext!!)
            .minus(FunctionUtil.dip2px(mContext as Context, mBottomHeight.toFloat()))
        try {
            getWindowManager()?.addView(countDownSuspendView, getLayoutParams())
        }catch (e:Exception){
            LogUtils.logException(e)
            msgCallback?.onUpdate("addViewException",e.toString())
            mContext = null
            mWindowManager = null
            wmParams = null
            return
        }
        showStatus = true
        // Measuring with 0, 0 passes unspecified specs, so the view reports its own natural size.
        countDownSuspendView?.measure(0, 0)
        if (mBackgroundViewListener != null) {
            // The background listener receives the bean's imageUrl and the value of
            // getBackgroundId as the ImageView to fill.
            mBackgroundViewListener!!.onShowBackground(mSuspendViewBean?.imageUrl, countDownSuspendView?.getBackgroundId())
        }
        mBarHeight = getStatusBarHeight(mContext!!).toFloat()
        // Starts the touch timestamp, which clicks and every touch event later refresh.
        mLastTouchTimeMillis = System.currentTimeMillis()
        toastMsg = mSuspendViewBean?.endMsg
    }

    /**
     * 展示倒计时完成文案
     */
    private fun showToastView() {
        try {
            LogUtils.d(TAG, "showToastView")
            // All three conditions must hold to skip here; if any one is false, the toast is still
            // added.
            if ((isAllCleared ?: false) && isToastShowView && (isCurrentActivityHidden ?: false)) {
                msgCallback?.onUpdate("addToastView","don't add toastView")
                return
            }
            // Without a message or a context there is nothing to show, and state is left as it is.
            if (TextUtils.isEmpty(toastMsg) || mContext == null) {
                msgCallback?.onUpdate("addToastView","don't add toastView")
                return
            }
            toastSuspendView = ToastSuspendView(mContext!!, toastMsg as String)
            LogUtils.d(TAG, "addToastView")
            getWindowManager()?.addView(toastSuspendView, getToastLayoutParams())
        }catch (e:Exception){
            LogUtils.logException(e)
            msgCallback?.onUpdate("addToastViewException",e.toString())
            toastSuspendView = null
            mWindowManager = null
            mContext = null
            toastLayoutParams = null
            wmParams = null
            exitStatus = 0
            setCount(0)
            return
        }
        isToastShowView = true
        toastCount = 0
        // Removal is scheduled only after a successful add; ToastHandler tears the toast down
        // after 2000 ms.
        toastHandler.sendEmptyMessageDelayed(TOAST_UPDATE, 2000)
    }

    /**
     * 状态栏高度问题
     *
     * @param context
     * @return
     */
    private fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is missing,
        // which yields a height of 0.
        val resourceId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    private fun getDisplayMetrics(): DisplayMetrics? {
        // Cached from the first context that is present and never cleared, so later contexts reuse
        // these metrics.
        if (displayMetrics == null) {
            if (mContext != null) {
                displayMetrics = mContext?.getResources()?.getDisplayMetrics()
            }
        }
        return displayMetrics
    }

    private fun getToastLayoutParams(): WindowManager.LayoutParams {
        // The field is assigned before initToastParams runs, so that method's calls back into this
        // getter return the new object instead of recursing.
        if (toastLayoutParams == null) {
            toastLayoutParams = WindowManager.LayoutParams()
            initToastParams()
        }
        return toastLayoutParams!!
    }

    private fun initToastParams() {
        getToastLayoutParams().format = PixelFormat.RGBA_8888
        getToastLayoutParams().flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // Centered, wrap-content and not focusable, so key input keeps going to the app window
        // below.
        getToastLayoutParams().gravity = Gravity.CENTER
        getToastLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT
        getToastLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private fun initParams() {
        getLayoutParams().format = PixelFormat.RGBA_8888
        getLayoutParams().flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // With right gravity, x counts leftward from the right edge, which is why updateLocation
        // converts left-based touch x.
        getLayoutParams().gravity = Gravity.TOP or Gravity.RIGHT
        getLayoutParams().x = initX
        getLayoutParams().y = initY
        getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private fun getLayoutParams(): WindowManager.LayoutParams {
        // Built once per session, because addView and the teardown paths reset wmParams to null.
        if (wmParams == null) {
            wmParams = WindowManager.LayoutParams()
            initParams()
        }
        return wmParams!!
    }

    private fun getWindowManager(): WindowManager? {
        if (mWindowManager == null) {
            // Stays null while mContext is null, and callers' null checks rely on that after
            // teardown.
            if (mContext != null) {
                mWindowManager = mContext?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            }
        }
        return mWindowManager
    }

    /**
     * 更新悬浮窗位置
     *
     * @param v v
     * @param x x
     * @param y y
     * @param addBar 是否减去状态栏高度
     */
    private fun updateLocation(v: View, x: Float, y: Float, addBar: Boolean) {
        // Once teardown has cleared the context, the window is not moved.
        if (mContext == null) {
            return
        }
        if (addBar) {
            // Example: a 1080 px wide screen, touch x 200 and a 150 px wide view give x 730 from
            // the right edge, putting the view's left edge at 200.
            getLayoutParams().x = getDisplayMetrics()!!.widthPixels - x.toInt() - v.width
            // Example: y 500 with a 72 px status bar gives 428.
            getLayoutParams().y = (y - mBarHeight).toInt()
        } else {
            getLayoutParams().x = getDisplayMetrics()!!.widthPixels - x.toInt() - v.width
            getLayoutParams().y = y.toInt()
        }
        getWindowManager()!!.updateViewLayout(v, getLayoutParams())
    }

    /**
     * 创建贴边动画
     *
     * @param v v
     * @param x x
     * @param y y
     * @return ValueAnimator
     */
    private fun alignAnimator(v: View, x: Float, y: Float): ValueAnimator {
        // Snaps to the nearer side: a start x at or left of the middle animates to 0, otherwise to
        // the full width, and y stays fixed. On 1080 px, x 540 goes left and 541 goes right.
        val animator: ValueAnimator = if (x <= getDisplayMetrics()!!.widthPixels / 2) {
            ValueAnimator.ofObject(PointEvaluator(), Point(x.toInt(), y.toInt()),
                Point(0, y.toInt()))
        } else {
            ValueAnimator.ofObject(PointEvaluator(), Point(x.toInt(), y.toInt()),
                Point(getDisplayMetrics()!!.widthPixels, y.toInt()))
        }
        animator.addUpdateListener { animation ->
            val point = animation.animatedValue as Point
            // Each frame goes through updateLocation with the status bar subtracted, so the
            // animated x is treated as a left-based screen position.
            updateLocation(v, point.x.toFloat(), point.y.toFloat(), true)
        }
        animator.duration = 160
        return animator
    }

    /**
     * 点击重置
     */
    fun onClickChild() {
        // Does nothing before addView or after removeView(true) has nulled the view.
        if (countDownSuspendView == null) {
            return
        }
        // Restores full opacity and records the click time before calling countSuspend on the
        // view.
        getLayoutParams().alpha = 1f
        mLastTouchTimeMillis = System.currentTimeMillis()
        getWindowManager()!!.updateViewLayout(countDownSuspendView, getLayoutParams())
        countDownSuspendView?.countSuspend()
    }

    fun setMoveable(moveable: Boolean) {
        this.moveable = moveable
    }

    /**
     * @return CountDownSuspendView是否可见
     */
    val isShowing: Boolean
        get() = (countDownSuspendView != null
                && countDownSuspendView!!.visibility == View.VISIBLE)

    /**
     * True from addView until removeView(true), even while the view is hidden or after closeView.
     */
    val isExistence: Boolean
        get() = countDownSuspendView != null


    /**
     * 开始倒计时并显示
     */
    fun show(count: Int) {
        LogUtils.d(TAG, "show")
        isCurrentActivityHidden = false
        if (countDownSuspendView != null) {
            countDownSuspendView!!.countStart(count)
            // Visibility changes only while a context is held; after teardown, only the countdown
            // call reaches the view.
            if (mContext != null) {
                countDownSuspendView!!.visibility = View.VISIBLE
            }
        }
    }

    fun reshow() {
        LogUtils.d(TAG, "reshow")
        isCurrentActivityHidden = false
        if (countDownSuspendView != null) {
            countDownSuspendView!!.countContinue()
            if (mContext != null) {
                countDownSuspendView!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 暂停倒计时并隐藏
     */
    fun hide() {
        LogUtils.d(TAG, "hide")
        // Marks the activity hidden for showToastView before calling countSuspend.
        isCurrentActivityHidden = true
        if (countDownSuspendView != null) {
            countDownSuspendView!!.countSuspend()
            if (mContext != null) {
                countDownSuspendView!!.visibility = View.GONE
            }
        }
    }

    /**
     * 移除悬浮窗口
     */
    fun removeView(isClearData: Boolean) {
        LogUtils.d(TAG, "removeView: $isClearData")
        // The countdown is stopped even when neither window is on screen.
        countDownSuspendView?.countStop()
        try {
            // Each flag is cleared before its removal, so a throwing removal still leaves it
            // false; an exception from the first removal skips the toast removal.
            if (getWindowManager() != null && countDownSuspendView != null && showStatus) {
                LogUtils.d(TAG, "removeView removeSuspend")
                showStatus = false
                getWindowManager()?.removeView(countDownSuspendView)
            }
            if (getWindowManager() != null && toastSuspendView != null && isToastShowView) {
                LogUtils.d(TAG, "removeView removeToast")
                isToastShowView = false
                getWindowManager()?.removeView(toastSuspendView)
            }
        }catch (e:Exception){
            LogUtils.logException(e)
            msgCallback?.onUpdate("removeViewException",e.toString())
        }

        // Clearing drops the context, params and countdown view; toastSuspendView,
        // toastLayoutParams and count are left as they are.
        if (isClearData) {
            isAllCleared = true
            mWindowManager = null
            mContext = null
            wmParams = null
            countDownSuspendView = null
            exitStatus = 0
            toastHandler.removeMessages(TOAST_UPDATE)
        }
    }


    fun closeView() {
        LogUtils.d(TAG, "closeView")
        // Removes only the countdown window, leaving the toast, context and params in place.
        countDownSuspendView?.countClose()
        try {
            if (getWindowManager() != null && countDownSuspendView != null && showStatus) {
                LogUtils.d(TAG, "closeView removeSuspend")
                showStatus = false
                getWindowManager()?.removeView(countDownSuspendView)
            }
        }catch (e:Exception){
            LogUtils.logException(e)
            msgCallback?.onUpdate("closeViewException",e.toString())
        }
    }

    fun setSuspendViewListener(listener: ISuspendViewListener) {
        mSuspendViewExtListener = listener
    }

    /**
     * @return 悬浮View的数据源
     */
    /**
     * 设置数据源给悬浮View
     * @param suspendViewBean 数据源
     */
    var suspendViewBean: SuspendViewBean?
        get() = mSuspendViewBean
        set(suspendViewBean) {
            mSuspendViewBean = suspendViewBean
        }

    /**
     * 设置悬浮窗背景View的回调监听
     * @param listener 回调监听
     */
    fun setBackgroundViewListener(listener: IBackgroundViewListener) {
        mBackgroundViewListener = listener
    }

    /**
     * 悬浮预留的消息通道
     */
    interface ISuspendViewListener {
        /**
         * @param suspendViewBean 拿到最后的结果
         */
        fun onFinish(suspendViewBean: SuspendViewBean?)
    }

    /**
     * 上次被点击的时间
     */
    private var mLastTouchTimeMillis: Long = 0

    private var mSuspendViewBean: SuspendViewBean? = null

    private var mSuspendViewExtListener: ISuspendViewListener? = null

    private var mSuspendViewFinishExtListener: ISuspendViewListener? = null

    inner class WindowTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Returning false leaves the events unconsumed when dragging is off.
            if (!moveable) {
                return false
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    x = event.x
                    y = event.y
                    getLayoutParams().alpha = 1f
                    mLastTouchTimeMillis = System.currentTimeMillis()
                    getWindowManager()!!.updateViewLayout(v, getLayoutParams())
                }
                MotionEvent.ACTION_MOVE -> {
                    mLastTouchTimeMillis = System.currentTimeMillis()
                    // Raw minus local position gives the view's left and top on screen, so the
                    // grabbed point stays under the finger.
                    updateLocation(v, event.rawX - x, event.rawY - y, true)
                }
                MotionEvent.ACTION_UP -> {
                    // Example: down at 300, 800 and up at 310, 790 lie within 15 px on both axes
                    // and count as a click; up at 320, 800 starts a snap.
                    if (event.rawX >= downX - DISTANCE && event.rawX <= downX + DISTANCE
                        && event.rawY >= downY - DISTANCE && event.rawY <= downY + DISTANCE
                    ) {
                        v.performClick()
                    } else {
                        // The snap starts from the raw finger position, not the raw-minus-local
                        // offset used while moving.
                        alignAnimator(v, event.rawX, event.rawY).start()
                    }
                    mLastTouchTimeMillis = System.currentTimeMillis()
                    // The countdown is continued after every release, whether click or drag.
                    countDownSuspendView?.countContinue()
                }
            }
            // Consumes every event while moveable, so the view's click runs through the
            // performClick call above.
            return true
        }
    }

    /**
     * 动画估值器
     */
    inner class PointEvaluator : TypeEvaluator<Any> {
        override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Any {
            val point = startValue as Point
            val point1 = endValue as Point
            // Linear interpolation truncated to int; from 200, 500 to 0, 500 at fraction 0.25
            // gives 150, 500.
            val x = point.x + (point1.x - point.x) * fraction
            val y = point.y + (point1.y - point.y) * fraction
            return Point(x.toInt(), y.toInt())
        }
    }

    private var mBackgroundViewListener: IBackgroundViewListener? = null

    /**
     * 定制悬浮窗背景
     */
    interface IBackgroundViewListener {
        /**
         * @param imageUrl 提供imageUrl路径
         * @param iv Android底层的ImageView
         */
        fun onShowBackground(imageUrl: String?, iv: ImageView?)
    }

    /**
     * 倒计时结束后移除toast的消息
     */
    private val TOAST_UPDATE = 607

    inner class ToastHandler : Handler() {
        override fun handleMessage(msg: Message) {
            LogUtils.d(TAG, "ToastHandler: " + msg.what)
            // Any other message is ignored.
            if (msg.what == TOAST_UPDATE) {
                try {
                    // The toast is removed only if still shown, since removeView may already have
                    // taken it down.
                    if (getWindowManager() != null && toastSuspendView != null && isToastShowView) {
                        LogUtils.d(TAG, "toastView removed")
                        getWindowManager()?.removeView(toastSuspendView)
                        isToastShowView = false
                    }
                }catch (e:Exception){
                    LogUtils.logException(e)
                    msgCallback?.onUpdate("removeToastViewException",e.toString())
                }
                // Runs even if removal failed, ending the session: the context and window state
                // are cleared, and exitStatus and count are reset to 0.
                toastSuspendView = null
                mWindowManager = null
                mContext = null
                wmParams = null
                toastLayoutParams = null
                exitStatus = 0
                setCount(0)
            }
        }
    }

    /**
     * True while the toast window is attached; set by showToastView and cleared by removeView and
     * ToastHandler.
     */
    private var isToastShowView = false
}
