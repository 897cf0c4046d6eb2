/*
 * Shows an invite campaign page built from CMS node trees delivered by LaCmsViewModel, and lets a
 * logged-in user share or save the poster card currently centred in a horizontal carousel.
 * onCreate checks login, moves views below the status bar, attaches GalleryScaleHelper to the
 * carousel and starts three loads whose LiveData observers fill the header, the rule link, the
 * share URL and the reward counts. applyCmsBeans walks the nodes by modelFullCode, styling views,
 * remembering linkUrl and appending posters to posterShareList, which the carousel adapter shares.
 * Each share or save click draws a QR code for shareUrl onto the current card, renders that card
 * to a bitmap, copies its caption, hands the result on, then hides the QR layout again.
 */
package com.mivaro.mobile.microshop.lachine

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast
import com.mivaro.mobile.microshop.R
import com.mivaro.mobile.microshop.SuningApplication
import com.mivaro.mobile.microshop.base.widget.IntentNavigator
import com.mivaro.mobile.microshop.lachine.viewmodel.LaCmsViewModel
import com.mivaro.mobile.microshop.lachine.bean.CmsLachineBean
import com.mivaro.mobile.microshop.popularize.controller.GalleryScaleHelper
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil
import com.mivaro.mobile.microshop.popularize.widget.SpeedRecyclerView
import com.mivaro.mobile.microshop.share.util.QrCodeHelper
import com.mivaro.mobile.microshop.share.util.ShareUtils
import com.mivaro.mobile.microshop.team.adapter.TeamCardAdapter
import com.mivaro.mobile.microshop.team.bean.HomeCms.HomeCmsItem
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean
import com.mivaro.mobile.microshop.utils.ImageUrlUtil
import com.mivaro.mobile.microshop.utils.StatusBarUtil2
import com.mivaro.mobile.microshop.utils.StatusBarUtils
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil
import com.mivaro.mobile.microshop.utils.Utils
import com.mivaro.service.ebuy.service.statistics.StatisticsTools
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils

import java.util.ArrayList

/**
 * Handles its own clicks: bindClickListeners registers this activity for six views, and onClick
 * dispatches on the view id.
 */
class LachineActivity : FragmentActivity(), View.OnClickListener {

    /**
     * Snaps and scales the carousel cards; its findCurrentPosition() decides which poster is
     * current for the QR code, the capture, the caption and the saved image. It is set in onCreate
     * after the login check, and several methods dereference it with !!.
     */
    private var cardScaleHelper: GalleryScaleHelper? = null
    /**
     * Result of the most recent captureTeamPoster call; each capture overwrites it.
     */
    private var posterBitmap: Bitmap? = null
    /**
     * Set only once onCreate gets past the login check; onPause sends page statistics only while
     * this is non-null.
     */
    private var pageBean: StatisticsPageBean? = null
    /**
     * QR overlay of the card last prepared by showPosterQr, kept so the click handlers can hide it
     * after capturing; null until the first share or save.
     */
    private var teamQrCodeLayout: LinearLayout? = null

    /**
     * Text from cmsText and the content encoded into the QR code; every share or save action stops
     * with a failure toast while it is null or empty.
     */
    private var shareUrl: String? = null
    /**
     * Link from the first tag of the hdgz node; the rule view opens it and the more-activity view
     * passes it to LachineRewardActivity.
     */
    private var linkUrl: String? = null
    /**
     * Posters built from fxhb tags in tag order; the carousel adapter is given this same list.
     */
    private val posterShareList = ArrayList<HomeCmsItem>()

    /**
     * Created on first access in observeViewModel and scoped to this activity by
     * ViewModelProvider, so it outlives configuration changes.
     */
    private val lachineViewModel: LaCmsViewModel by lazy {
        ViewModelProvider(this).get(LaCmsViewModel::class.java)
    }

    // Views of activity_lachine, looked up once in bindViews() right after setContentView.
    private lateinit var srv_haibao: SpeedRecyclerView
    private lateinit var rl_title: RelativeLayout
    private lateinit var v_page: View
    private lateinit var nsc_content: NestedScrollView
    private lateinit var cl_top: ConstraintLayout
    private lateinit var iv_back: ImageView
    private lateinit var tv_title: TextView
    private lateinit var tv_activity_rule: TextView
    private lateinit var iv_activity_top_1: ImageView
    private lateinit var iv_activity_top_2: ImageView
    private lateinit var tv_lachine_num: TextView
    private lateinit var tv_estimated_reward: TextView
    private lateinit var tv_reach_reward: TextView
    private lateinit var tv_thismonth_more_activity: TextView
    private lateinit var ll_wx_friend: LinearLayout
    private lateinit var ll_wx_friend_circle: LinearLayout
    private lateinit var ll_save_img: LinearLayout

    /**
     * Each lookup ends in !!, so an id missing from the layout fails here with a
     * NullPointerException instead of later at first use.
     */
    private fun bindViews() {
        srv_haibao = findViewById<SpeedRecyclerView>(R.id.srv_haibao)!!
        rl_title = findViewById<RelativeLayout>(R.id.rl_title)!!
        v_page = findViewById<View>(R.id.v_page)!!
        nsc_content = findViewById<NestedScrollView>(R.id.nsc_content)!!
        cl_top = findViewById<ConstraintLayout>(R.id.cl_top)!!
        iv_back = findViewById<ImageView>(R.id.iv_back)!!
        tv_title = findViewById<TextView>(R.id.tv_title)!!
        tv_activity_rule = findViewById<TextView>(R.id.tv_activity_rule)!!
        iv_activity_top_1 = findViewById<ImageView>(R.id.iv_activity_top_1)!!
        iv_activity_top_2 = findViewById<ImageView>(R.id.iv_activity_top_2)!!
        tv_lachine_num = findViewById<TextView>(R.id.tv_lachine_num)!!
        tv_estimated_reward = findViewById<TextView>(R.id.tv_estimated_reward)!!
        tv_reach_reward = findViewById<TextView>(R.id.tv_reach_reward)!!
        tv_thismonth_more_activity = findViewById<TextView>(R.id.tv_thismonth_more_activity)!!
        ll_wx_friend = findViewById<LinearLayout>(R.id.ll_wx_friend)!!
        ll_wx_friend_circle = findViewById<LinearLayout>(R.id.ll_wx_friend_circle)!!
        ll_save_img = findViewById<LinearLayout>(R.id.ll_save_img)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only an explicit false redirects; if userService is null the expression is null, which
        // is not equal to false, so the page loads.
        if (SuningApplication.getInstance().userService?.isLogin == false) {
            IntentNavigator(this).goToLogin()
            // finish() plus return stops setup, so on this path none of the lateinit views, the
            // helper or pageBean are initialised.
            finish()
            return
        }
        this.setContentView(R.layout.activity_lachine)
        bindViews()
        // Must follow bindViews, because it reads the layoutParams of views bound there.
        setupTitleMargins()
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        srv_haibao.layoutManager = linearLayoutManager
        // Position 0 is marked current before any adapter exists; the adapter is set only when an
        // fxhb node with tags arrives.
        cardScaleHelper = GalleryScaleHelper().apply {
            setCurrentPosition(0)
            attachToRecyclerView(srv_haibao)
        }
        // The loads start inside observeViewModel after the observers are registered, so the first
        // values reach the views.
        observeViewModel()
        bindClickListeners()
        // Page identity for statistics; the page id is the same one passed to setSPMClick in
        // onClick.
        pageBean = StatisticsPageBean().apply {
            this.setPgtitle("推客邀新有奖")
            this.setPgcate("10009")
            this.setPageid("behlMTaaAa")
        }
    }

    /**
     * Sends both page statistics calls, back to back, each time the activity pauses, using
     * pageBean's pageValue.
     */
    override fun onPause() {
        super.onPause()
        pageBean?.let {
            UnionStatisticsUtil.pagerOnResume(this)
            UnionStatisticsUtil.pagerOnPause(this, "推客邀新有奖", "", it.pageValue, "")
        }
    }

    private fun setupTitleMargins() {
        // Dark status bar icons; the extra StatusBarUtil2 call runs only where it reports support.
        StatusBarUtils.setStatusBarDark(this, true)
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true)
        }

        (rl_title.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The title bar's top margin is replaced by the status bar height, while v_page and
            // nsc_content add it to their existing margins; e.g. a 75 px status bar and a 40 px
            // v_page margin give 115 px.
            topMargin = StatusBarUtils.getStatusBarHeight(this@LachineActivity)
            // Reassigning layoutParams makes the view request a new layout with the changed
            // margin.
            rl_title.layoutParams = this
        }

        (v_page.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin += StatusBarUtils.getStatusBarHeight(this@LachineActivity)
            v_page.layoutParams = this
        }

        (nsc_content.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin += StatusBarUtils.getStatusBarHeight(this@LachineActivity)
            nsc_content.layoutParams = this
        }
    }

    private fun bindClickListeners() {
        ll_wx_friend.setOnClickListener(this)
        ll_wx_friend_circle.setOnClickListener(this)
        ll_save_img.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_activity_rule.setOnClickListener(this)
        tv_thismonth_more_activity.setOnClickListener(this)
    }

    private fun observeViewModel() {
        // Null lists are ignored, and null entries are dropped before parsing.
        lachineViewModel.cmsLachineList.observe(this, Observer { cmsLachineList ->
            cmsLachineList?.let { applyCmsBeans(it.filterNotNull()) }
        })
        // Only stores the text; nothing is shown until a share or save click reads it.
        lachineViewModel.cmsText.observe(this, Observer { text ->
            shareUrl = text
        })

        // Any null field sets null text, which leaves that TextView empty.
        lachineViewModel.monthReward.observe(this, Observer { monthRewardInfo ->
            tv_lachine_num.text = monthRewardInfo?.inviteNum
            tv_estimated_reward.text = monthRewardInfo?.predictReward
            tv_reach_reward.text = monthRewardInfo?.accessNumReward
        })

        lachineViewModel.loadCmsText()
        lachineViewModel.loadCmsLachineList()
        // The three results may arrive in any order the view model delivers them; each observer
        // updates only its own fields.
        lachineViewModel.loadMonthReward(null)
    }

    /**
     * Walks top-level nodes and their children by modelFullCode, ignoring unknown codes and
     * reading only the first tag of each node. ptzt, ptlc and ptgz record whether the two header
     * images and the rule text got content, and whatever is still empty after the loop is hidden.
     * Example: a list holding only ymdb, whose hdgz tag has a name, keeps the rule visible and
     * hides both images.
     */
    private fun applyCmsBeans(list: List<CmsLachineBean>) {
        var ptzt = ""
        var ptlc = ""
        var ptgz = ""
        for (node in list) {
            when (node.modelFullCode) {
                "ymdb" -> {
                    node.nodes?.forEach { subNode ->
                        when (subNode.modelFullCode) {
                            "hdmc" -> {
                                // Sets the page title from the first tag's elementName; an absent
                                // or empty tag list leaves the title as laid out.
                                if (subNode.tag != null && subNode.tag.size > 0) {
                                    tv_title.text = subNode.tag[0].elementName
                                }
                            }

                            "hdgz" -> {
                                if (subNode.tag != null && subNode.tag.size > 0) {
                                    ptgz = subNode.tag[0].elementName
                                    tv_activity_rule.text = subNode.tag[0].elementName
                                    // elementDesc is read as a colour string. Color.parseColor
                                    // throws for a bad value, and the cast throws if the
                                    // background is not a GradientDrawable; the catch swallows
                                    // both. A cast failure comes after setTextColor, so the text
                                    // colour can change while the stroke does not.
                                    if (!TextUtils.isEmpty(subNode.tag[0].elementDesc)) {
                                        try {
                                            tv_activity_rule.setTextColor(Color.parseColor(subNode.tag[0].elementDesc))
                                            val myGrad = tv_activity_rule.background as GradientDrawable
                                            // The stroke is 1 pixel wide, in the same colour as
                                            // the text.
                                            myGrad.setStroke(1, Color.parseColor(subNode.tag[0].elementDesc))
                                        } catch (e: Exception) {
                                            // ignore
                                        }
                                    }
                                    // linkUrl is stored even when elementName is empty, so the
                                    // more-activity link can work while the rule view is hidden.
                                    linkUrl = subNode.tag[0].linkUrl
                                }
                            }
                        }
                    }

                    // Page background colour from the ymdb node's own first tag; an unparseable
                    // value leaves v_page unchanged.
                    if (node.tag != null && node.tag.size > 0) {
                        if (!TextUtils.isEmpty(node.tag[0].elementDesc)) {
                            try {
                                v_page.setBackgroundColor(Color.parseColor(node.tag[0].elementDesc))
                            } catch (e: Exception) {
                                // ignore
                            }
                        }
                    }
                }

                "ymbjt" -> {
                    node.nodes?.forEach { subNode ->
                        when (subNode.modelFullCode) {
                            "hdjst" -> {
                                if (subNode.tag != null && subNode.tag.size > 0) {
                                    // ptzt keeps the raw picUrl only to decide visibility; the
                                    // image loader receives the URL converted by
                                    // ImageUrlUtil.toImageUrl.
                                    ptzt = subNode.tag[0].picUrl
                                    Meteor.with(this@LachineActivity)
                                        .loadImage(
                                            ImageUrlUtil.toImageUrl(subNode.tag[0].picUrl),
                                            iv_activity_top_1
                                        )
                                }
                            }

                            "hdlct" -> {
                                if (subNode.tag != null && subNode.tag.size > 0) {
                                    // Same pattern as hdjst, for the second header image.
                                    ptlc = subNode.tag[0].picUrl
                                    Meteor.with(this@LachineActivity)
                                        .loadImage(
                                            ImageUrlUtil.toImageUrl(subNode.tag[0].picUrl),
                                            iv_activity_top_2
                                        )
                                }
                            }
                        }
                    }

                    if (node.tag != null && node.tag.size > 0) {
                        if (!TextUtils.isEmpty(node.tag[0].elementDesc)) {
                            // The cast sits outside the try, so only colour parsing errors are
                            // caught here; cl_top's background has to be a GradientDrawable.
                            val drawable = cl_top.background
                            val myGrad = drawable as GradientDrawable
                            try {
                                myGrad.setColor(Color.parseColor(node.tag[0].elementDesc))
                            } catch (e: Exception) {
                                // ignore
                            }
                        }
                    }
                }

                "fxhb" -> {
                    // Posters are appended to posterShareList, and the adapter is given that same
                    // list. This keeps findCurrentPosition() usable as an index into posterShareList for
                    // the card on screen.
                    if (node.tag != null) {
                        // picUrl is stored after ImageUrlUtil.toImageUrl, and buildShareImages
                        // later tests and passes on this converted value.
                        node.tag.forEach { subNode ->
                            posterShareList.add(HomeCmsItem().apply {
                                this.picUrl = ImageUrlUtil.toImageUrl(subNode.picUrl)
                                this.elementName = subNode.elementName
                                this.elementDesc = subNode.elementDesc
                            })
                        }
                        // Setting the adapter is what fills the carousel; until it happens no card
                        // view exists, and every capture returns null.
                        srv_haibao.adapter = TeamCardAdapter(this@LachineActivity, posterShareList)
                    }
                }
            }
        }

        // Visibility is only ever set to GONE here, never back to visible.
        if (TextUtils.isEmpty(ptzt)) {
            iv_activity_top_1.visibility = View.GONE
        }
        if (TextUtils.isEmpty(ptlc)) {
            iv_activity_top_2.visibility = View.GONE
        }
        if (TextUtils.isEmpty(ptgz)) {
            tv_activity_rule.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so nothing happens.
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_activity_rule -> {
                if (!TextUtils.isEmpty(linkUrl)) {
                    // Routes through PageRouterUtils only when linkUrl is non-empty; otherwise the
                    // tap does nothing.
                    PageRouterUtils.homeBtnForward(linkUrl)
                }
            }

            R.id.tv_thismonth_more_activity -> {
                // linkUrl is passed on as-is, even when null or empty.
                LachineRewardActivity.start(this@LachineActivity, linkUrl)
            }

            R.id.ll_wx_friend_circle -> {
                // Click statistics are sent before any check, so failed attempts are counted too.
                StatisticsTools.setSPMClick("behlMTaaAa", "fxfs", "pyq", null, null)
                // All three share and save branches follow one sequence: require shareUrl, draw
                // the QR on the current card, build share images, copy the caption, capture or
                // share, then hide the QR layout.
                if (TextUtils.isEmpty(shareUrl)) {
                    SuningToast.showMessage(
                        this@LachineActivity,
                        this@LachineActivity.resources.getString(R.string.activity_share_create_fial)
                    )
                    return
                }
                // The !! holds because the check above has already returned on a null shareUrl.
                showPosterQr(shareUrl!!)
                // This already captures the card once with its QR code visible; here the list only
                // serves to check that the current card could be captured and saved.
                val images = buildShareImages()
                // An empty list means the current card had no view or measured zero size, so there
                // is nothing to share.
                if (images.isNullOrEmpty() || TextUtils.isEmpty(shareUrl)) {
                    SuningToast.showMessage(
                        this@LachineActivity,
                        this@LachineActivity.resources.getString(R.string.activity_share_create_fial)
                    )
                    return
                }
                copyShareText()
                // A second capture of the same card, still showing the QR code, because the
                // overlay is hidden only afterwards.
                val bitmap = captureTeamPoster()
                if (bitmap !== null) {
                    ShareUtils.shareBitmap(this, bitmap)
                } else {
                    SuningToast.showMessage(
                        this@LachineActivity,
                        this@LachineActivity.resources.getString(R.string.activity_share_create_fial)
                    )
                }
                // The bitmap already holds the QR code, so hiding it only restores the on-screen
                // card.
                teamQrCodeLayout?.visibility = View.GONE
                SuningToast.showMessage(this@LachineActivity, "分享分案已复制，正在跳转中")
            }

            R.id.ll_wx_friend -> {
                StatisticsTools.setSPMClick("behlMTaaAa", "fxfs", "wxhy", null, null)
                if (TextUtils.isEmpty(shareUrl)) {
                    SuningToast.showMessage(
                        this@LachineActivity,
                        this@LachineActivity.resources.getString(R.string.activity_share_create_fial)
                    )
                    return
                }
                showPosterQr(shareUrl!!)
                val images = buildShareImages()
                if (images.isNullOrEmpty() || TextUtils.isEmpty(shareUrl)) {
                    SuningToast.showMessage(
                        this@LachineActivity,
                        this@LachineActivity.resources.getString(R.string.activity_share_create_fial)
                    )
                    return
                }
                copyShareText()
                // Passes on the strings returned by ShareImageUtil from buildShareImages, not a
                // fresh bitmap.
                ShareUtils.shareImagesToWeChat(this, images)
                teamQrCodeLayout?.visibility = View.GONE
                SuningToast.showMessage(this@LachineActivity, "分享分案已复制，正在跳转中")
            }

            R.id.ll_save_img -> {
                StatisticsTools.setSPMClick("behlMTaaAa", "fxfs", "bcxc", null, null)
                if (TextUtils.isEmpty(shareUrl)) {
                    SuningToast.showMessage(
                        this@LachineActivity,
                        this@LachineActivity.resources.getString(R.string.activity_share_create_fial)
                    )
                    return
                }
                showPosterQr(shareUrl!!)
                val images = buildShareImages()
                if (images.isNullOrEmpty() || TextUtils.isEmpty(shareUrl)) {
                    SuningToast.showMessage(
                        this@LachineActivity,
                        this@LachineActivity.resources.getString(R.string.activity_share_create_fial)
                    )
                    return
                }
                copyShareText()
                val bitmap = captureTeamPoster()
                // A failed capture uses the save failure message rather than the share one.
                if (bitmap == null) {
                    SuningToast.showMessage(
                        this@LachineActivity,
                        this@LachineActivity.resources.getString(R.string.save_fail)
                    )
                    return
                }
                // Both SDK branches run the same save. It goes through the permission request when
                // lacksStoragePermission is true, and runs directly otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (ShareUtils.lacksStoragePermission(this)) {
                        // Without permission, the save and the success toast run inside the
                        // callback, so they happen only if runWithStoragePermission invokes it.
                        ShareUtils.runWithStoragePermission(this@LachineActivity, Runnable {
                            // The file name is the current time in milliseconds followed by
                            // _shareaction.jpg, so repeated saves get distinct names unless they
                            // fall in the same millisecond.
                            Utils.saveBitmapAndScan(
                                this@LachineActivity,
                                bitmap,
                                System.currentTimeMillis().toString() + "_shareaction.jpg"
                            )
                            SuningToast.showMessage(
                                this@LachineActivity,
                                this@LachineActivity.resources.getString(R.string.save_success)
                            )
                        })
                    } else {
                        Utils.saveBitmapAndScan(
                            this@LachineActivity,
                            bitmap,
                            System.currentTimeMillis().toString() + "_shareaction.jpg"
                        )
                        SuningToast.showMessage(
                            this@LachineActivity,
                            this@LachineActivity.resources.getString(R.string.save_success)
                        )
                    }
                } else {
                    if (ShareUtils.lacksStoragePermission(this)) {
                        ShareUtils.runWithStoragePermission(this@LachineActivity, Runnable {
                            Utils.saveBitmapAndScan(
                                this@LachineActivity,
                                bitmap,
                                System.currentTimeMillis().toString() + "_shareaction.jpg"
                            )
                            SuningToast.showMessage(
                                this@LachineActivity,
                                this@LachineActivity.resources.getString(R.string.save_success)
                            )
                        })
                    } else {
                        Utils.saveBitmapAndScan(
                            this@LachineActivity,
                            bitmap,
                            System.currentTimeMillis().toString() + "_shareaction.jpg"
                        )
                        SuningToast.showMessage(
                            this@LachineActivity,
                            this@LachineActivity.resources.getString(R.string.save_success)
                        )
                    }
                }
                // Runs right after the save is requested; a deferred save is unaffected, since the
                // bitmap was drawn earlier and is independent of the view.
                teamQrCodeLayout?.visibility = View.GONE
            }
        }
    }

    // Shows the share link as a QR code on the currently selected poster.
    private fun showPosterQr(shareUrl: String) {
        // Does nothing if the current position has no laid-out view, e.g. before the adapter is
        // set; teamQrCodeLayout then keeps its previous value.
        val layoutManager = srv_haibao.layoutManager
        if (layoutManager != null) {
            val viewAtPosition = layoutManager.findViewByPosition(cardScaleHelper!!.findCurrentPosition())
            if (viewAtPosition != null) {
                // The casts require each card layout to hold ll_team_qr_code as a LinearLayout
                // with iv_team_poster_qr_code inside it; any other layout throws here.
                teamQrCodeLayout =
                    viewAtPosition.findViewById<View>(R.id.ll_team_qr_code) as LinearLayout

                val ivTeamQrCode =
                    teamQrCodeLayout?.findViewById<View>(R.id.iv_team_poster_qr_code) as ImageView

                shareUrl.let {
                    if (!TextUtils.isEmpty(it)) {
                        // A new QR bitmap is generated from the URL on every call, and the overlay
                        // is made visible so the next capture includes it.
                        ivTeamQrCode.setImageBitmap(QrCodeHelper.createQrCode(it))
                        teamQrCodeLayout?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Puts the current poster's name and description, joined by a newline, on the clipboard; with
     * no posters it sets an empty string, replacing the clipboard content.
     */
    private fun copyShareText() {
        var title = ""
        cardScaleHelper?.let {
            if (posterShareList.isNotEmpty()) {
                // findCurrentPosition() is used directly as an index into posterShareList. It has to stay
                // within the list's size, or this throws IndexOutOfBoundsException.
                val posterCms = posterShareList[it.findCurrentPosition()]
                // String templates turn a null field into the text null, so title is never empty
                // once a poster exists; e.g. a null description gives the name, a newline and
                // null.
                title = "${posterCms.elementName}\n${posterCms.elementDesc}"
            }
        }
        val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (TextUtils.isEmpty(title)) {
            clipboard.setText("")
            return
        }
        clipboard.setText(title)
    }

    /**
     * Returns at most one entry for the current card captured with its QR code: saved by
     * saveShareImage with the poster's picUrl when it has one, else by saveBarcodeImage under a
     * fixed name. The list is empty when there are no posters or the capture returns null.
     */
    private fun buildShareImages(): List<String> {
        val imgList = ArrayList<String>()

        if (posterShareList.isNotEmpty()) {
            // Same index rule as copyShareText: findCurrentPosition() has to be below
            // posterShareList.size.
            val posterCms = posterShareList[cardScaleHelper!!.findCurrentPosition()]
            if (!TextUtils.isEmpty(posterCms.picUrl)) {
                val bitmap = captureTeamPoster()
                if (bitmap !== null) {
                    imgList.add(
                        ShareImageUtil.getInstance().saveShareImage(
                            this, bitmap, posterShareList[cardScaleHelper!!.findCurrentPosition()].picUrl, true
                        )
                    )
                }
            } else {
                // The fixed name teamPosterShare.jpg is reused by every save on this branch.
                val bitmap = captureTeamPoster()
                if (bitmap !== null) {
                    imgList.add(
                        ShareImageUtil.getInstance().saveBarcodeImage(
                            this, bitmap, "teamPosterShare.jpg"
                        )
                    )
                }
            }
        }
        return imgList
    }

    /**
     * Returns null when the current position has no view or that view has no RelativeLayout with
     * id team_poster_main_view; the elvis return then skips viewToBitmap and leaves posterBitmap
     * unchanged.
     */
    private fun captureTeamPoster(): Bitmap? {
        val viewAtPosition = srv_haibao.layoutManager?.findViewByPosition(cardScaleHelper!!.findCurrentPosition())
        posterBitmap = viewToBitmap(
            viewAtPosition?.findViewById<View>(R.id.team_poster_main_view) as? RelativeLayout ?: return null
        )

        return posterBitmap
    }

    /**
     * Renders a view at its current on-screen size into a new ARGB_8888 bitmap. EXACTLY measure
     * specs built from the present width and height keep that size, and a view not yet laid out
     * has width 0 and yields null. Example: a 720x1280 card needs 720*1280*4 = 3,686,400 bytes.
     */
    fun viewToBitmap(v: View): Bitmap? {
        v.measure(
            View.MeasureSpec.makeMeasureSpec(v.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(v.height, View.MeasureSpec.EXACTLY)
        )

        val width = v.measuredWidth
        val height = v.measuredHeight
        var bitmap: Bitmap? = null
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val c = Canvas(bitmap)
            // The white fill comes first, so transparent parts of the card come out white in the
            // bitmap.
            c.drawColor(Color.WHITE)
            // This sets the view's own bounds to start at 0,0 inside its parent, with the measured
            // size, before drawing it onto the canvas.
            v.layout(0, 0, width, height)
            v.draw(c)
        }

        return bitmap
    }
}
