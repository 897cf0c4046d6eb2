/*
 * Shows a full-width address picker dialog with three parts: the device's current location, a list
 * of saved contact addresses fetched over the network, and a button that opens a place search.
 * Choosing a listed address, or receiving a place through the ADDRESS_SELECTED_ACTION broadcast,
 * passes the address to selectedAddressCallback and closes the dialog after a short delay. The
 * broadcast path stores the chosen address in BarcodePrefs under keys prefixed with the customer
 * number. Once a value is stored there, it takes precedence over any address passed in for the
 * header text. The broadcast receiver is registered on the host activity while the fragment is
 * attached.
 */
package com.mivaro.mobile.microshop.address.dialog

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivaro.mobile.components.dialog.SuningDialogFragment
import com.mivaro.mobile.ebuy.barcode.util.BarcodePrefs
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask
import com.mivaro.mobile.microshop.R
import com.mivaro.mobile.microshop.SuningApplication
import com.mivaro.mobile.microshop.address.adapter.DeliveryAddressAdapter
import com.mivaro.mobile.microshop.address.model.AddressBook
import com.mivaro.mobile.microshop.address.model.SnPoi
import com.mivaro.mobile.microshop.address.task.ContactInfoTask
import com.mivaro.mobile.microshop.address.ui.PoiSearchActivity
import com.mivaro.mobile.microshop.utils.ModuleCodeMessages
import com.mivaro.mobile.permission.PermissionRequester
import com.mivaro.mobile.permission.PermissionResult
import com.mivaro.mobile.permission.SNPermissionCallBack
import com.mivaro.service.ebuy.SNApplication
import com.mivaro.service.ebuy.service.location.localization.EBuyLocation
import com.mivaro.service.ebuy.service.location.localization.Localizer

class SelectAddressDialog : SuningDialogFragment() {

    lateinit var selectAddressText: TextView
    lateinit var locationAddressText: TextView
    lateinit var locationIcon: ImageView
    lateinit var deliveryAddressList: RecyclerView
    lateinit var locationLabel: TextView
    /**
     * Must be assigned by the host before a saved address is tapped or a place is broadcast.
     * Reading an unassigned lateinit property throws, even through the safe-call below.
     */
    lateinit var selectedAddressCallback: DeliveryAddressAdapter.SelectedAddressCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before the superclass creates the dialog, so the no-title style and
        // theme apply to it.
        setStyle(STYLE_NO_TITLE, R.style.live_dialog)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dialog_select_address, container, false)
        selectAddressText = view.findViewById<TextView>(R.id.tv_select_address)!!
        locationAddressText = view.findViewById<TextView>(R.id.tv_location_address)!!
        locationIcon = view.findViewById<ImageView>(R.id.iv_icon_location)!!
        deliveryAddressList = view.findViewById<RecyclerView>(R.id.rv_delivery_address)!!
        locationLabel = view.findViewById<TextView>(R.id.tv_label_location)!!
        view.findViewById<ImageView>(R.id.iv_close_dialog)!!.setOnClickListener { dismissAllowingStateLoss() }
        // Locating starts as soon as the views above are bound, because startLocating writes to
        // locationLabel straight away.
        checkLocationPermission()
        view.findViewById<ImageView>(R.id.iv_refresh_location)!!.setOnClickListener { checkLocationPermission() }
        view.findViewById<TextView>(R.id.tv_label_refresh_location)!!.setOnClickListener { checkLocationPermission() }
        view.findViewById<Button>(R.id.btn_select_other_address)!!.setOnClickListener {
            // The place search runs in a separate activity. Its result can only come back here
            // through the broadcast that addressReceiver listens for.
            activity.startActivity(Intent(activity, PoiSearchActivity::class.java))
        }
        return view
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The receiver is registered as not exported, so broadcasts from other apps are not
        // delivered to it. onDetach unregisters it.
        val addressSelectedFilter = IntentFilter(ADDRESS_SELECTED_ACTION)
        if (addressReceiver != null) {
            ContextCompat.registerReceiver(
                activity,
                addressReceiver,
                addressSelectedFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        if (addressReceiver != null) {
            activity.unregisterReceiver(addressReceiver)
        }
    }

    private fun checkLocationPermission() {
        if (activity != null) {
            val currentActivity: Activity = activity ?: throw NullPointerException()
            // A granted permission starts locating at once; otherwise the request goes through
            // PermissionRequester instead.
            if (PermissionChecker.checkSelfPermission(currentActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED) {
                startLocating()
            } else {
                // If building or sending the permission request throws, the error is dropped and
                // no locating starts.
                try {
                    val permissionRequester = PermissionRequester(activity)
                    PermissionRequester.setModuleCodeConverter(ModuleCodeMessages())
                    permissionRequester.requestPermissionsWithCode(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1, 98,
                        object : SNPermissionCallBack {
                            // Grants unless some non-null result is denied. Null entries are
                            // skipped, and an empty list counts as granted.
                            override fun onPermissionResult(permissionResults: List<PermissionResult>?) {
                                var granted = true
                                for (permissionResult in permissionResults!!) {
                                    if (permissionResult != null && !permissionResult.isGranted()) {
                                        granted = false
                                        break
                                    }
                                }
                                if (granted) {
                                    startLocating()
                                }
                            }

                            // The agree-dialog outcome is ignored. Only onPermissionResult can
                            // start locating.
                            override fun onDialogAgreeResult(granted: Boolean) {}
                        })
                } catch (er: Exception) {
                }
            }
        }
    }

    private fun startLocating() {
        // Shows an in-progress label until the asynchronous location callback replaces it with a
        // success or failure label.
        locationLabel.text = "定位中..."
        locationLabel.setTextColor(resources.getColor(R.color.poiaddress_color_666666))
        Localizer.getRealTimeLocalizer(SuningApplication.getInstance() as SNApplication)
            .locate(object : Localizer.OnInterceptedCallback {
                override fun onDataDelivered(isSuccess: Boolean, eBuyLocation: EBuyLocation?) {
                    // The location can arrive after the dialog is dismissed. This guard stops
                    // writes to views of a fragment that is no longer added.
                    if (!isAdded || view == null) return
                    if (eBuyLocation != null) {
                        // The parts are joined with no separators, so parts "A", "B", "C", "D"
                        // give "ABCD".
                        val addressBuffer = StringBuilder()
                        addressBuffer.append(eBuyLocation.province)
                        addressBuffer.append(eBuyLocation.cityName)
                        addressBuffer.append(eBuyLocation.district)
                        addressBuffer.append(eBuyLocation.street)
                        locationIcon.visibility = View.VISIBLE
                        locationAddressText.visibility = View.VISIBLE
                        locationAddressText.text = addressBuffer.toString()
                        // The header shows this location only when no address is stored for the
                        // current customer.
                        showSelectedAddress(addressBuffer.toString())
                        locationLabel.text = "当前定位"
                        locationLabel.setTextColor(resources.getColor(R.color.poiaddress_color_666666))
                    } else {
                        locationIcon.visibility = View.GONE
                        locationAddressText.visibility = View.GONE
                        locationLabel.text = "定位失败"
                        locationLabel.setTextColor(resources.getColor(R.color.poiaddress_color_ff5500))
                    }
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading runs after the view exists, so deliveryAddressList is bound before the network
        // result reaches showAddressList.
        loadAddresses()
    }

    fun loadAddresses() {
        val contactInfoTask = ContactInfoTask()
        contactInfoTask.setOnResultListener(object : SuningNetTask.OnResultListener {
            override fun <T> onResult(task: SuningNetTask<T>, suningNetResult: SuningNetResult) {
                // A failed request leaves the list without an adapter and reports nothing.
                if (suningNetResult.isSuccess) {
                    val userDeliverAddresss = suningNetResult.data as AddressBook
                    showAddressList(userDeliverAddresss)
                }
            }
        })
        contactInfoTask.execute()
    }

    private fun showAddressList(addressBook: AddressBook) {
        val userService = SuningApplication.getInstance().userService
        val custNum = userService.custNum
        // The key is the customer number followed by the suffix, e.g. custNum "123" reads
        // "123SelectAddress". An empty string means nothing is stored.
        val selectedAddress = BarcodePrefs.getInstance().getString("$custNum$SELECT_ADDRESS_KEY", "")
        deliveryAddressList.layoutManager = LinearLayoutManager(activity)
        addressBook.contactPoints.toMutableList()
        // The adapter receives the stored address along with the list and customer number.
        val adapter = DeliveryAddressAdapter(addressBook.contactPoints, custNum, selectedAddress,
            object : DeliveryAddressAdapter.SelectedAddressCallback {
                // First updates the header, then notifies the host, then schedules the close.
                override fun onAddressSelected(address: String, fullAddressInfo: String, cityCode: String) {
                    showSelectedAddress(address)
                    selectedAddressCallback?.onAddressSelected(address, fullAddressInfo, cityCode)
                    dismissDelayed()
                }
            })
        deliveryAddressList.adapter = adapter
    }

    /**
     * Closes the dialog 500 ms later on the main thread. dismissAllowingStateLoss does not throw
     * if the activity has already saved its state.
     */
    fun dismissDelayed() {
        Handler(Looper.getMainLooper()).postDelayed({
            dismissAllowingStateLoss()
        }, 500)
    }

    /**
     * The stored address wins over the argument. If "123SelectAddress" holds "X", the header shows
     * "X" whatever address is passed. The argument is shown only when nothing is stored.
     */
    fun showSelectedAddress(address: String) {
        val custNum = SuningApplication.getInstance().userService.custNum
        val selectedAddress = BarcodePrefs.getInstance().getString("$custNum$SELECT_ADDRESS_KEY", "")
        if (TextUtils.isEmpty(selectedAddress)) {
            selectAddressText.text = address
        } else {
            selectAddressText.text = selectedAddress
        }
    }

    override fun onStart() {
        super.onStart()
        // Binds BarcodePrefs to the activity each time the dialog starts. The getInstance calls in
        // this class read and write through it.
        BarcodePrefs.init(activity)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawableResource(android.R.color.white)
            dialog.window!!.setWindowAnimations(R.style.mypopwindow_anim_style)
        }
        // The window's layout attributes are changed to the screen width and a fixed gravity, then
        // written back so the window applies them.
        val attributes = dialog.window?.attributes
        if (attributes != null) {
            attributes.width = resources.displayMetrics.widthPixels
        }
        if (attributes != null) {
            attributes.gravity = 80
        }
        dialog.window?.attributes = attributes
    }

    // Stores the POI address delivered by broadcast for the current user and reports it to the callback
    private val addressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Intents with any other action are ignored.
            if (ADDRESS_SELECTED_ACTION.equals(intent.action)) {
                val selectedAddress: SnPoi? = intent.getParcelableExtra(KEY_POI_SNPOI)
                selectedAddress?.apply {
                    // The display address joins district, town, street and POI name with no
                    // separators.
                    val address = districtName + townName + street + poiName
                    // Builds seven comma-separated fields in a fixed order: lng, lat, district,
                    // town, street, POI name, city code. Code reading SELECT_FULL_ADDRESS depends
                    // on this order.
                    val addressInfo = StringBuilder().apply {
                        append(lng).append(",").append(lat).append(",").append(districtName).append(",")
                            .append(townName).append(",").append(street).append(",").append(poiName)
                            .append(",").append(cityCode)
                    }
                    val custNum = SuningApplication.getInstance().userService.custNum
                    // Three values are stored per customer: the display address, the city code and
                    // the full comma-separated record. Each key is the customer number plus its
                    // suffix.
                    BarcodePrefs.getInstance().putString("$custNum$SELECT_ADDRESS_KEY", address)
                    BarcodePrefs.getInstance()
                        .putString("${custNum}$SELECT_ADDRESS_CITY_CODE", cityCode)
                    BarcodePrefs.getInstance()
                        .putString("${custNum}$SELECT_FULL_ADDRESS", addressInfo.toString())
                    // The host receives the same three values that were just stored.
                    selectedAddressCallback?.onAddressSelected(
                        address,
                        addressInfo.toString(),
                        cityCode
                    )
                    dismissDelayed()
                }
            }
        }
    }

    override fun getName(): String = "SelectAddressDialog"

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The three key constants are suffixes appended to the customer number, so each customer keeps
     * separate stored values. The action and extra name must match those used by whoever sends the
     * broadcast.
     */
    companion object {

        const val SELECT_ADDRESS_KEY = "SelectAddress"
        const val SELECT_FULL_ADDRESS = "SelectFullAddress"
        const val SELECT_ADDRESS_CITY_CODE = "SelectAddressCityCode"

        const val KEY_POI_SNPOI = "KEY_POI_SNPOI"
        const val ADDRESS_SELECTED_ACTION = "com.mivaro.mobile.microshop.address.dialog.SelectAddressAction"
    }

}
