/*
 * Requests the member's contact list with no parameters, using a path with an msi-web prefix when
 * SuningUrl.ENVIRONMENT is sit. onNetResponse accepts a reply only when status and code both equal
 * "success" and result.contactPointList is an array. Each element of that array is mapped through
 * parseReceiver into an SNReceiver, and any other reply becomes an error result carrying code or
 * msg. parseReceiver builds a Province, City, District and Town chain from the region fields and
 * combines it with the contact fields.
 */
package com.mivaro.service.ebuy.service.user.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.Province;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.location.model.Town;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询收货人/自提人列表.
 *
 */

public class QueryReceiverList2Task extends SuningJsonTask {

	@Override
	public String getUrl() {
		// The comparison ignores case, so "SIT" also selects the prefixed path. Every other
		// environment uses the path without msi-web.
		if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
			return SuningUrl.MY_API_SUNING_COM + "msi-web/api/member/queryContactInfos.do";
		} else {
			return SuningUrl.MY_API_SUNING_COM + "api/member/queryContactInfos.do";
		}
        
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		// No parameters are supplied, and this returns null rather than an empty list.
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		String status = response.optString("status");
		String code = response.optString("code");
       // Both fields must equal "success" exactly. A reply with status "success" and code "fail"
       // goes to the error path.
       if ("success".equals(status) && "success".equals(code)) {
			JSONObject resultObject = response.optJSONObject("result");
			if (null != resultObject) {
				JSONArray addressArray = resultObject.optJSONArray("contactPointList");
				if (null != addressArray) {
					List<SNReceiver> receiverList = new ArrayList<SNReceiver>();
					// The receivers keep the order of contactPointList, and an empty array yields
					// a successful empty list.
					for (int i = 0; i < addressArray.length(); i++) {
						receiverList.add(parseReceiver(addressArray.optJSONObject(i)));
					}
					return new BasicNetResult(true, receiverList);
				}
			}
		}
		// The error detail is code when it is non-empty, otherwise msg. For example,
		// {"status":"fail","code":"","msg":"x"} gives (-1, "x"), while a success reply that lacks
		// contactPointList gives (-1, "success").
		code = TextUtils.isEmpty(code) ? response.optString("msg") : code;
		return new BasicNetResult(-1, code);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		// Transport errors yield a result with an empty message and no contact list.
		return new BasicNetResult("");
	}

	/**
	 * The field names shift one level: state maps to the province, city to the city, town to the
	 * district and street to the town.
	 */
	private SNReceiver parseReceiver(JSONObject jsonObj) {
		String nodeCode = jsonObj.optString("state");
		String nodeName = jsonObj.optString("stateName");
		String cityCode = jsonObj.optString("city");
		String cityName = jsonObj.optString("cityName");
		String districtCode = jsonObj.optString("town");
		String districtName = jsonObj.optString("townName");
		String streetCode = jsonObj.optString("street");
		String streetName = jsonObj.optString("streetName");

		// A single timestamp is shared by all four region levels, so they carry the same time.
		long time = System.currentTimeMillis();
		Province province = new Province(nodeName, "", nodeCode, "", time);
		City city = new City(province, cityName, "", cityCode, "", time);
		District district =
				new District(city, districtName, "", districtCode, "", time);
		Town town = new Town(district, streetName, "", streetCode, "", time);
		SNAddress address = new SNAddress(town);
		String addressId = jsonObj.optString("addrNum");
		String receiver = jsonObj.optString("cntctPointName");
		String mobile = jsonObj.optString("mobileNumMain");
		String postCode = jsonObj.optString("postCde");
		// isDefault is true only when preferFlag equals this exact value. Any other value, or a
		// missing one, gives false.
		boolean isDefault = "100000000010".equals(jsonObj.optString("preferFlag"));
		String street = jsonObj.optString("address");

		SNReceiver snReceiver = new SNReceiver(addressId, receiver, mobile,
                address, street, postCode, isDefault);

		String contactPointType = jsonObj.optString("cntctPointType");
		// updateSiteCode is called only for this one contact type. Other types leave the site code
		// unset.
		if ("143000000080".equals(contactPointType)) {
			snReceiver.updateSiteCode(contactPointType);
		}
		return snReceiver;
	}

}
