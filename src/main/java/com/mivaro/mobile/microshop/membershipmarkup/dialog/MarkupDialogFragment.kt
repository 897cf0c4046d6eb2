/*
 * Shows a bottom-anchored dialog where the user types a markup to add to a supplier price, keeps
 * the resulting share price no higher than a ceiling price, and on confirm sends the markup in a
 * share request. onViewCreated reads the prices and codes from the arguments and passes the prices
 * to showPrices, which sets supplierPrice, ygPrice and sharePrice. A text watcher on the markup
 * field then cleans the input, recomputes addPrice and sharePrice, and refreshes the share-price
 * label on each edit. onClick reads those fields to build the ShareTask and, on success, hands the
 * result to the host activity after dismissing.
 */
package com.mivaro.mobile.microshop.membershipmarkup.dialog

import android.app.FragmentManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.mivaro.mobile.components.base.toast.SuningToaster
import com.mivaro.mobile.components.dialog.SuningDialogFragment
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast
import com.mivaro.mobile.microshop.R
import com.mivaro.mobile.microshop.bean.CommodityDetail2
import com.mivaro.mobile.microshop.membershipmarkup.bean.ShareResultBean
import com.mivaro.mobile.microshop.membershipmarkup.task.ShareTask
import com.mivaro.mobile.microshop.popularize.CommodityActivityNew
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil
import com.mivaro.mobile.microshop.utils.Utils
import java.math.BigDecimal
import java.util.UUID

class MarkupDialogFragment : SuningDialogFragment(), View.OnClickListener {

    lateinit var dialogView: View
    /**
     * Random per-instance tag that showDialog passes when showing the fragment.
     */
    private var showTag = UUID.randomUUID().toString()
    lateinit var tvMarkupPrice: TextView
    lateinit var etMarkupAddPrice: EditText
    lateinit var tvMarkupSharePrice: TextView
    lateinit var tvMarkupDialogBottomTip: TextView

    /**
     * supplierPrice and ygPrice are set once by showPrices. addPrice and sharePrice are rewritten
     * on every edit, with sharePrice equal to supplierPrice + addPrice except when it is capped at
     * ygPrice.
     */
    var supplierPrice: Double = 0.0;//供货价
    var sharePrice: Double = 0.0;//分享价
    var addPrice: Double = 0.0;//加价
    var ygPrice: Double = 0.0;//易购价
    private var commodityCode = ""
    private var supplierCode = ""
    private var viewCache: HashMap<*, *>? = null
    val logTag = "MarkupDialog"

    override fun getName(): String = logTag

    /**
     * Assigned only in showPrices, so it must not be read before onViewCreated has run with
     * arguments; as a lateinit it throws if read earlier.
     */
    lateinit var buyPointBean: CommodityDetail2
    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle has to run before the dialog is created for the no-title style and the theme to
        // apply.
        setStyle(STYLE_NO_TITLE, R.style.live_dialog)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = inflater.inflate(R.layout.dialog_markup, container, false)
        return dialogView
    }

    override fun onStart() {
        super.onStart()
        // The window settings are made in onStart, once the dialog window exists. The transparent
        // background lets the layout's own drawable show, and the dialog spans the full screen
        // width and sits at the bottom.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window!!.setWindowAnimations(R.style.mypopwindow_anim_style)
        val lp = dialog.window!!.attributes
        lp.width = resources.displayMetrics.widthPixels
        lp.gravity = Gravity.BOTTOM
        dialog.window!!.attributes = lp

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound and arguments read only while the fragment is attached to an activity.
        if (isAdded && activity != null) {
            tvMarkupPrice = view.findViewById<TextView>(R.id.markup_price)!!
            etMarkupAddPrice = view.findViewById<EditText>(R.id.markup_add_price)!!
            tvMarkupSharePrice = view.findViewById<TextView>(R.id.markup_share_price)!!
            tvMarkupDialogBottomTip = view.findViewById<TextView>(R.id.markup_dialog_bottom_tip)!!

            val nextTv = view.findViewById<View>(R.id.tv_next)!!
            val cancelTv = view.findViewById<View>(R.id.tv_cancel)!!
            nextTv.setOnClickListener(this)
            cancelTv.setOnClickListener(this)

            val paddingSize = resources.getDimensionPixelSize(R.dimen.android_public_space_8dp)
            etMarkupAddPrice.setBackgroundResource(R.drawable.shape_markup_edit)
            etMarkupAddPrice.setPadding(paddingSize, 0, paddingSize, 0)
            etMarkupAddPrice.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                // Keeps the typed text a plain amount with at most two decimals. For example,
                // "1.234" becomes "1.23", "." becomes "0.", "05" becomes "0" and "1.." becomes
                // "1.". Each setText fires this watcher again with the corrected text.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.toString().contains(".")) {
                        // This counts the characters after the first dot. For "1.234" it is 5 - 1
                        // - 1 = 3, so the text is cut to indexOf(".") + 3 = 4 characters.
                        if (s.length - 1 - s.toString().indexOf(".") > 2) {
                            val newText = s.toString().subSequence(0, s.toString().indexOf(".") + 3)
                            etMarkupAddPrice.setText(newText)
                            etMarkupAddPrice.setSelection(newText.length)
                        }
                    }

                    // substring(0) is the whole trimmed text, so this matches only a lone dot.
                    if (s.toString().trim().substring(0) == ".") {
                        val newText1 = "0" + s
                        etMarkupAddPrice.setText(newText1)
                        etMarkupAddPrice.setSelection(2)
                    }

                    // A leading zero followed by anything but a dot is cut back to "0". The return
                    // skips the double-dot check below.
                    if (s.toString().startsWith("0") && s.toString().trim().length > 1) {
                        if (s.toString().substring(1, 2) != ".") {

                            etMarkupAddPrice.setText(s.subSequence(0, 1))
                            etMarkupAddPrice.setSelection(1)
                            return
                        }
                    }

                    if (s.toString().trim().length > 2) {
                        val first: Int = s.toString().trim().indexOf(".")
                        val last: Int = s.toString().trim().lastIndexOf(".")
                        // Two adjacent dots at the first dot's position drop the second one, e.g.
                        // "1.." with first = 1 and last = 2 becomes "1.".
                        if (last - first == 1) {
                            etMarkupAddPrice.setText(s.subSequence(0, last))
                            etMarkupAddPrice.setSelection(last)
                        }
                    }
                }

                // Empty, null or unparsable text makes addPrice 0.0.
                override fun afterTextChanged(num: Editable?) {
                    if (num != null) {
                        if (num.length > 0) {
                            try {
                                addPrice = num.toString().toDouble()
                            } catch (ex: Exception) {
                                addPrice = 0.0
                            }
                        } else {
                            addPrice = 0.0
                        }
                    } else {
                        addPrice = 0.0
                    }

                    // More than two decimals still present are cut for the value, not rounded,
                    // e.g. "12.345" gives 12.34, and a toast says the markup is limited to cents.
                    if (num != null && num.length > 3) {
                        if (num.toString().contains(".")) {
                            var numDecimal = num.toString().split(".")
                            if (numDecimal.size > 1) {
                                var n = numDecimal.get(1).length
                                if (n > 2) {
                                    addPrice = (numDecimal[0] + "." + numDecimal[1].subSequence(0, 2)).toDouble()
                                    SuningToaster.showMessage(activity as Context?, "加价金额最多精确到分")
                                }
                            }
                        }
                    }

                    // Cap example: with supplier price 80 and ceiling 100, a markup of 30 gives
                    // 110. addPrice then becomes 20.0, sharePrice becomes 100.0, a toast is shown
                    // and the field is rewritten to "20.0".
                    sharePrice = (supplierPrice + addPrice)
                    if (sharePrice > ygPrice) {
                        Log.e("test", "====>sharePrice:" + sharePrice + "   ygPrice:" + ygPrice)
                        addPrice = (ygPrice - supplierPrice)
                        sharePrice = (ygPrice)
                        SuningToaster.showMessage(activity as Context?, "加价后不能超过易购价")
                        var amount = addPrice.toString()
                        // detach while rewriting the text so this watcher is not re-entered
                        etMarkupAddPrice.removeTextChangedListener(this)
                        // A subtraction result with more than two decimals, e.g.
                        // 19.800000000000001, is rounded half-up to two places ("19.80"), and
                        // addPrice takes that rounded value.
                        if (amount.contains(".")) {
                            if (amount.length - 1 - amount.indexOf(".") > 2) {
                                amount = BigDecimal(addPrice)
                                        .setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                                addPrice = amount.toDouble()
                                etMarkupAddPrice.setText(amount)
                                etMarkupAddPrice.setSelection(amount.length)
                            } else {
                                amount = addPrice.toString()
                                etMarkupAddPrice.setText(amount)
                                etMarkupAddPrice.setSelection(amount.length)
                            }
                        } else {
                            amount = addPrice.toString()
                            etMarkupAddPrice.setText(amount)
                            etMarkupAddPrice.setSelection(amount.length)
                        }

                        // The watcher is attached again only after the capped text and cursor have
                        // been set.
                        etMarkupAddPrice.addTextChangedListener(this)
                        Log.e("test", "====>sharePrice:" + sharePrice + "   ygPrice:" + ygPrice + "  markupPrice:" + supplierPrice
                                + "   addPrice:" + addPrice)
                    }
                    // Runs on every edit, capped or not, so the label always shows the current
                    // sharePrice.
                    tvMarkupSharePrice.text = "¥" + Utils.formatTwoDecimals(sharePrice.toString())
                }
 
            })
            // Missing codes become empty strings. The two price arguments must be present (!!) and
            // parse as doubles in showPrices, otherwise an exception is thrown.
            commodityCode = arguments!!.getString("commodityCode") ?: ""
            supplierCode = arguments!!.getString("supplierCode") ?: ""

            // These locals shadow the fields of the same name; the fields are set inside
            // showPrices.
            var supplierPrice:String = arguments!!.getString("supplierPrice")!!
            var ygPrice:String = arguments!!.getString("ygPrice")!!
            showPrices(supplierPrice, ygPrice)
        }
    }

    /**
     * Parses both prices and resets sharePrice to the supplier price, i.e. a markup of zero. It
     * also builds buyPointBean from commodityCode and supplierCode, so it must run after those are
     * read.
     */
    private fun showPrices(markupPrice: String, ygPrice: String) {
        supplierPrice = markupPrice.toDouble()
        this.ygPrice = ygPrice.toDouble()
        tvMarkupPrice.text = "¥" + Utils.formatTwoDecimals(markupPrice)
        sharePrice = (supplierPrice)
        tvMarkupSharePrice.text = "¥" + Utils.formatTwoDecimals(sharePrice.toString())
        // The tip formats the raw ygPrice string parameter, which shadows the field.
        tvMarkupDialogBottomTip.text = "提示：加价后，分享内购价不能超过易购价" + Utils.formatTwoDecimals(ygPrice) + "元"

        buyPointBean =  CommodityDetail2.Builder().withPrimaryKey("bsO3DPaaAa").withTitle("cz").withCategory(commodityCode).withShopId(supplierCode).build()
    }

    fun showDialog(manager: FragmentManager) {
        super.showAllowingStateLoss(manager, showTag)
    }

    /**
     * Next tracks the click and sends the markup. Cancel tracks the click and dismisses.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.tv_next){
            if (buyPointBean != null) {
                buyPointBean.setSubtitle("xyban")
                UnionStatisticsUtil.trackClick(buyPointBean)
            }
            // addPrice is sent as its Double string, e.g. 20.0 gives "20.0". sharePrice is read
            // later, when the result arrives.
            val task = ShareTask(addPrice.toString(), commodityCode, supplierCode)
            task.setOnResultListener(object : SuningNetTask.OnResultListener {
                override fun <T : Any?> onResult(task: SuningNetTask<T>?, result: SuningNetResult) {
                    if (result.isSuccess) {
                        val bean = result.data as ShareResultBean
                        // The returned price is replaced with the local sharePrice at two
                        // decimals, e.g. 100.0 gives "100.00".
                        bean.price = BigDecimal.valueOf(sharePrice).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                        applyMarkupResult(bean);
                    } else {
                        // On failure, a non-empty String payload is toasted only while the
                        // fragment is still attached. A ShareResultBean payload is toasted only
                        // for the two error codes checked below; any other code shows nothing.
                        if (result.data is String && activity != null && isAdded) {
                            val msg = result.data as String
                            if (msg.isNotEmpty()) {
                                try {
                                    SuningToast.showMessage(activity, msg)
                                } catch (e: Exception) {
                                    SuningLog.e(logTag, "displayToast:")
                                }

                            }
                        } else if (result.data is ShareResultBean && activity != null && isAdded) {
                            val bean = result.data as ShareResultBean
                            if (TextUtils.equals("have.no.ebuy.root", bean.errorCode)) {
                                try {
                                    SuningToast.showMessage(activity, "哇哦，暂无内购资质，敬请期待！")
                                } catch (e: Exception) {
                                    SuningLog.e(logTag, "displayToast:")
                                }

                            } else if (TextUtils.equals("have.no.ebuy.promote.times", bean.errorCode)) {
                                try {
                                    SuningToast.showMessage(activity, "该商品没有推广次数")
                                } catch (e: Exception) {
                                    SuningLog.e(logTag, "displayToast:")
                                }

                            }
                        }
                    }
                }
            })
            task.execute()
        } else if (v.id == R.id.tv_cancel){
            if (buyPointBean != null) {
                buyPointBean.setSubtitle("qxan")
                UnionStatisticsUtil.trackClick(buyPointBean)
            }
            dismissAllowingStateLoss()
        }
    }

    /**
     * The dialog is dismissed first. The result is forwarded only when the host is a
     * CommodityActivityNew; with any other host it is dropped.
     */
    private fun applyMarkupResult(result: ShareResultBean) {
        dismissAllowingStateLoss()
        if (activity is CommodityActivityNew) {
            (activity as CommodityActivityNew).shareProduct(result);
        }
    }

    fun clearViewCache(){
        viewCache?.clear()
    }

    /**
     * clearViewCache runs whenever the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
