/*
 * Lists delivery addresses in a RecyclerView and lets the user pick one. Each row shows state,
 * city, town and street joined without separators, and shows a check icon when that text equals
 * selectedAddress. Tapping a row makes it selectedAddress and saves three values in BarcodePrefs
 * under keys prefixed with custNum: the joined text, a comma-separated record of longitude,
 * latitude, address parts and city code, and the city code alone. It then informs the callback and
 * rebinds every row so the check icon moves.
 */
package com.mivaro.mobile.microshop.address.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivaro.mobile.ebuy.barcode.util.BarcodePrefs
import com.mivaro.mobile.microshop.R
import com.mivaro.mobile.microshop.address.model.DeliveryAddress

class DeliveryAddressAdapter(
    private val das: ArrayList<DeliveryAddress>,
    val custNum: String,
    selectAddress: String, val selectedAddressCallback: SelectedAddressCallback
) : RecyclerView.Adapter<DeliveryAddressAdapter.AddressViewHolder>() {
    private var selectedPosition = -1
    /**
     * Compared as text against each row's joined address, not by position.
     */
    var selectedAddress: String = selectAddress

    interface SelectedAddressCallback {
        fun onAddressSelected(address: String, fullAddress: String, cityCode: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_delivery_address, parent, false))
    }

    override fun getItemCount() = das.size

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val deliveryAddress = das[position]
        holder.setIsRecyclable(false)
        val text = deliveryAddress.getStateName() + deliveryAddress.getCityName() + deliveryAddress.getTownName() + deliveryAddress.getAddress()
        holder.view.setOnClickListener {
            selectedAddress = text
            BarcodePrefs.getInstance().putString("$custNum" + "SelectAddress", text)
            val fullAddress = deliveryAddress.getLongitude().toString() + "," +
                    deliveryAddress.getLatitude().toString() + "," +
                    deliveryAddress.getStateName() + "," +
                    deliveryAddress.getCityName() + "," +
                    deliveryAddress.getTownName() + "," +
                    deliveryAddress.getAddress() + "," +
                    deliveryAddress.getCityCode()
            BarcodePrefs.getInstance().putString("$custNum" + "SelectFullAddress", fullAddress)
            BarcodePrefs.getInstance().putString("$custNum" + "SelectAddressCityCode", deliveryAddress.getCityCode())
            // A null city code reaches the callback as an empty string.
            selectedAddressCallback?.onAddressSelected(text, fullAddress, deliveryAddress.getCityCode() ?: "")
            // Rebinds all rows so the previously selected row loses its icon.
            notifyDataSetChanged()
        }
        if (TextUtils.equals(selectedAddress, text)) {
            holder.selectedIcon.visibility = View.VISIBLE
        } else {
            holder.selectedIcon.visibility = View.INVISIBLE
        }
        holder.addressText.text = text
        // Only the last row hides its divider.
        if (position == itemCount - 1) {
            holder.dividerView.visibility = View.INVISIBLE
        } else {
            holder.dividerView.visibility = View.VISIBLE
        }
    }

    /**
     * Looks up the row's address text, selection icon and divider once, when the holder is
     * created.
     */
    class AddressViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val addressText: TextView = view.findViewById<TextView>(R.id.tv_delivery_address)!!
        val selectedIcon: ImageView = view.findViewById<ImageView>(R.id.iv_delivery_address_selected)!!
        val dividerView: View = view.findViewById<View>(R.id.v_delivery_address_line)!!
    }
}
