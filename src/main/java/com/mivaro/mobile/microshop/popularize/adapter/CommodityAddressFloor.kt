/*
 * Renders the delivery-address row of the commodity detail list and lets the user change it.
 * bindViewHolder shows the address given to the constructor and makes the row open
 * SelectAddressDialog when tapped. When an address is chosen, the shown text is replaced. If the
 * host is CommodityActivityNew, the new city code is also stored and the commodity detail is
 * requested again for that code. Inflation and the dialog's fragment manager both read the
 * activity stored by setActivity.
 */
package com.mivaro.mobile.microshop.popularize.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mivaro.mobile.microshop.R
import com.mivaro.mobile.microshop.address.adapter.DeliveryAddressAdapter
import com.mivaro.mobile.microshop.address.dialog.SelectAddressDialog
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell
import com.mivaro.mobile.microshop.popularize.CommodityActivityNew
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean

/**
 * 功能描述:配送地址楼层
 *
 */
class CommodityAddressFloor(private val productDetailBean: ProductDetailBean, private val ad3count: Int, private val address: String) :
        BaseFloorCell<ProductDetailBean>(productDetailBean) {

    override fun getViewType(): Int {
        // Adds ad3count thousands to the base type 12, so each count yields its own view type. For
        // example, ad3count 2 gives 2012 and 0 gives 12.
        return 12 + ad3count * 1000
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): FloorViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.commodity_floor_address, parent, false)
        return FloorViewHolder(view)
    }

    override fun bindViewHolder(holder: FloorViewHolder?, position: Int) {
        holder?.let {
            it.setText(R.id.tv_address, address)
        }
        // Each bind sets a new listener on the row, replacing the one from the previous bind.
        holder?.rootView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dialog = SelectAddressDialog()
                dialog.selectedAddressCallback = object : DeliveryAddressAdapter.SelectedAddressCallback {
                    override fun onAddressSelected(address: String, fullAddess: String, cityCode: String) {
                        // Only the displayed text changes. The address field keeps its constructor
                        // value, so a later rebind shows the original address again.
                        holder?.setText(R.id.tv_address, address)
                        // setCityCode runs before requestCommodityDetail, which also receives the
                        // same code directly.
                        if (activity is CommodityActivityNew) {
                            (activity as CommodityActivityNew).setCityCode(cityCode)
                            (activity as CommodityActivityNew).requestCommodityDetail(cityCode)
                        }
                    }
                }
                dialog.showAllowingStateLoss(activity.fragmentManager, "SelectAddressDialog")
            }
        })
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    override fun release() {

    }
}
