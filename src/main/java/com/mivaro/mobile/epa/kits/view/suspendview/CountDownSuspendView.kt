/*
 * Shows a per-second countdown in an inflated layout and reports close and end events to an
 * ICountDownViewListener. A Handler drives the count: each MSG_UPDATE redraws the remaining
 * seconds and, while time is left and the count is not suspended, posts the next tick a second
 * later. Elapsed seconds are saved to and read from SuspendViewController.sington, so countStart
 * resumes from what an earlier countSuspend or countStop stored. Each control method first cancels
 * pending ticks, except countContinue.
 */
package com.mivaro.mobile.epa.kits.view.suspendview

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.mivaro.mobile.epa.kits.R
import com.mivaro.mobile.epa.kits.utils.LogUtils

/**
 * 倒计时悬浮窗处理
 * 时间限制，分阶段处理
 */
class CountDownSuspendView(context: Context, listener: ICountDownViewListener) : LinearLayout(context) {
    private val TAG = "CountDownSuspendView"
    private var mContext: Context = context
    private var mCountDownViewListener: ICountDownViewListener? = listener
    private var mRemainderSeconds: Int = 0
    /**
     * Seconds already elapsed; the shown value is mRemainderSeconds minus this.
     */
    private var mSecondsCount: Int = 0
    private val mHandler = MyHandler()
    /**
     * When true, a tick still redraws the text but returns before counting or scheduling the next
     * tick.
     */
    private var isCountSuspend: Boolean? = false

    interface ICountDownViewListener {
        fun onUpdate(code: Int)
    }

    init {
        LinearLayout.inflate(mContext, R.layout.kits_view_count_down, this)
        val count_close_btn = findViewById<View>(R.id.rl_close_btn) as RelativeLayout
        // Reports MSG_CLOSE to the listener but does not cancel pending ticks itself.
        count_close_btn.setOnClickListener {
            isCountSuspend = false
            mCountDownViewListener?.onUpdate(MSG_CLOSE)
        }
    }

    fun getBackgroundId(): ImageView {
        return findViewById<View>(R.id.iv_back_ground) as ImageView
    }

    /**
     * 开始倒计时
     */
    fun countStart(count: Int) {
        isCountSuspend = false
        mRemainderSeconds = count
        // With count 10 and a stored count of 3, the first tick shows "7s".
        mSecondsCount = SuspendViewController.sington.getCount()
        LogUtils.d(TAG, "mRemainderSeconds: $mRemainderSeconds, mSecondsCount: $mSecondsCount")
        mHandler.sendEmptyMessage(MSG_UPDATE)
    }

    /**
     * 继续倒计时
     */
    fun countContinue() {
        isCountSuspend = false
        mHandler.sendEmptyMessage(MSG_UPDATE)
    }

    /**
     * 暂停倒计时
     */
    fun countSuspend() {
        isCountSuspend = true
        mHandler.removeMessages(MSG_UPDATE)
        // Saves elapsed seconds so a later countStart resumes from them.
        SuspendViewController.sington.setCount(mSecondsCount)
    }

    /**
     * 取消倒计时，原生页面显示时清除Count值，否则保存Count值
     */
    fun countStop() {
        isCountSuspend = false
        mHandler.removeMessages(MSG_UPDATE)
        mHandler.removeMessages(MSG_CLOSE)
        if (!SuspendViewController.sington.isNativeShow) {
            SuspendViewController.sington.setCount(mSecondsCount)
        } else {
            SuspendViewController.sington.setCount(0)
        }
    }

    /**
     * 停止计时，剩余秒数后关闭
     */
    fun countClose() {
        mHandler.removeMessages(MSG_UPDATE)
        // Fires MSG_CLOSE once the remaining time has passed: remainder 10 and elapsed 4 give a
        // 6000 ms delay.
        mHandler.sendEmptyMessageDelayed(MSG_CLOSE, ((mRemainderSeconds - mSecondsCount) * 1000).toLong())
    }

    inner class MyHandler : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_CLOSE -> {
                    mCountDownViewListener?.onUpdate(MSG_END)
                    mHandler.removeMessages(MSG_CLOSE)
                }
                // While showStatus is false a tick does nothing and schedules no successor, so
                // counting halts until countStart or countContinue posts again.
                MSG_UPDATE -> if (SuspendViewController.sington.showStatus) {
                    val textView = findViewById<View>(R.id.tv_count_down) as TextView
                    textView.text = "${mRemainderSeconds - mSecondsCount}s"
                    if (mRemainderSeconds - mSecondsCount > 0) {
                        if (isCountSuspend ?: false) {
                            LogUtils.d(TAG, "MSG_UPDATE 111")
                            return
                        }
                        mSecondsCount++
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE, 1000)
                    } else {
                        if (isCountSuspend ?: false) {
                            LogUtils.d(TAG, "MSG_UPDATE 222")
                            return
                        }
                        // Time is up: zeroes the remainder, reports MSG_END and drops any queued
                        // tick.
                        mRemainderSeconds = 0
                        mCountDownViewListener?.onUpdate(MSG_END)
                        mHandler.removeMessages(MSG_UPDATE)
                    }
                }
            }
        }
    }

    companion object {
        const val MSG_START = 601
        const val MSG_END = 602
        const val MSG_UPDATE = 603
        const val MSG_STOP = 604
        const val MSG_CLOSE = 605
    }
}
