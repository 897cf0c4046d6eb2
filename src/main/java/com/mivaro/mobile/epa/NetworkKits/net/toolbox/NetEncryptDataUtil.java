/*
 * Builds the form-encoded request bodies a gateway expects, made from the keys data, rpd and
 * gsSign. Each public package* method picks one scheme: signing only, symmetric, asymmetric or
 * digital-envelope encryption, and signed variants of these. An empty signKey (or an empty
 * encryptMode for the envelope methods) routes to encryptData, encryptAndSignData,
 * onlyEncryptSignData, signData or the local AES/RSA calls. A non-empty one routes to
 * SNFEncryptProxy. Pairs are held as KeyValueBean, which can URL-encode its value, and are joined
 * with & by packageParams, sometimes after sorting by key; signatures are often computed over
 * unencoded values while the body carries encoded ones. Exceptions caught in the try blocks are
 * logged and yield an empty string or empty values instead of propagating.
 */
package com.mivaro.mobile.epa.NetworkKits.net.toolbox;

import android.text.TextUtils;

import com.mivaro.epa.encryptmanager.proxy.SNFEncryptProxy;
import com.mivaro.mobile.epa.NetworkKits.net.NetKitApplication;
import com.mivaro.mobile.epa.NetworkKits.net.other.LogUtils;
import com.mivaro.mobile.epa.NetworkKits.net.util.StringUtil;
import com.mivaro.mobile.epa.symencrypt.AesCipher;
import com.mivaro.mobile.epa.symencrypt.SymEncrypt;
import com.mivaro.mobile.epaencryption.RSAEncrypt;
import com.mivaro.mobile.epaencryption.SignEncrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NetEncryptDataUtil {

	/**
	 * Log tag shared by the package* methods.
	 */
	private static final String TAG = "gatewayBody";

	/**
	 * http数据加密侧mac算法
	 */
	public static final String SIGN_ALGO_HMAC_SHA256 = "HmacSHA256";
	/**
	 * Form keys of the gateway body: data carries the payload, rpd the second ciphertext and
	 * gsSign the HMAC.
	 */
	private static final String GATEWAY_DATA = "data";
	private static final String GATEWAY_RPD = "rpd";
	private static final String GATEWAY_SIGN = "gsSign";
	public static final String UTF8 = "UTF-8";
	
	/**
	 * Returns "data=<AES cipher>&rpd=<URL-encoded RSA cipher>", with the URL-encoded session key
	 * as the AES key; any exception is logged and gives an empty string.
	 */
	public static String encryptData(String data, String sessionKey){
		try {
			String encryptedData = AesCipher.encrypt(data, java.net.URLEncoder.encode(sessionKey, UTF8));
			// rpd is the same plaintext encrypted with the FTIS public key.
			String currentEncryptKey = encryptByFTISPublicKey(data);
			StringBuffer rawData = new StringBuffer();
			rawData.append("data=");
			rawData.append(encryptedData);
			rawData.append("&rpd=");
			rawData.append(java.net.URLEncoder.encode(currentEncryptKey, UTF8));
			LogUtils.d("encryptData", "rawData: " + rawData);
			return rawData.toString();
		} catch (Exception e) {
			LogUtils.e("encryptNetworkRequest", e.toString());
			return "";
		}
	}
	
	/**
	 * Builds the same body as encryptData, then appends a gsSign HMAC keyed by signKey and the
	 * application environment.
	 */
	public static String encryptAndSignData(String data, String sessionKey, String signKey){
		try {
			String encryptedData = AesCipher.encrypt(data, java.net.URLEncoder.encode(sessionKey));
			String currentEncryptKey = encryptByFTISPublicKey(data);
			LogUtils.d("encryptAndSignData", "encryptedKey: " + currentEncryptKey);
			StringBuffer rawDataForShowProcess = new StringBuffer();
			rawDataForShowProcess.append("data=").append(encryptedData);
			rawDataForShowProcess.append("&rpd=").append(java.net.URLEncoder.encode(currentEncryptKey, UTF8));
			// The HMAC covers the raw rpd in key order ("data=…&rpd=…"), while the returned body
			// carries the URL-encoded rpd, so the signed string and the body differ wherever
			// encoding changes rpd.
			Map<String, String> tempMap = new HashMap<String, String>();
			tempMap.put("data", encryptedData);
			tempMap.put("rpd", currentEncryptKey);
			String rawData = sortRawData(tempMap);
			LogUtils.d("encryptAndSignData", "rawData: " + rawData);
			String hmac = SignEncrypt.signWithHmac(signKey, rawData, NetKitApplication.getInstance().getEnv());
			return rawDataForShowProcess.append("&gsSign=").append(hmac).toString();
		} catch (Exception e) {
			LogUtils.e("signNetworkRequest", e.toString());
			return "";
		}
	}

	/**
	 * 只加密加签
	 * @param data
	 * @param signKey
	 * @return
	 */
	public static String onlyEncryptSignData(String data, String signKey){
		try {
			// Encrypts with the locally stored AES key, then signs the unencoded "data=<cipher>"
			// string that also starts the body.
			String encryptedData = SymEncrypt.encryptWithStoredKey("AES", data);
			StringBuffer rawData = new StringBuffer();
			rawData.append("data=").append(encryptedData);
			LogUtils.d("onlyEncryptSignData", "rawData: " + rawData);
			String hmac = SignEncrypt.signWithHmac(signKey, rawData.toString(), NetKitApplication.getInstance().getEnv());
			return rawData.append("&gsSign=").append(hmac).toString();
		} catch (Exception e) {
			LogUtils.e("signNetworkRequest", e.toString());
			return "";
		}
	}
	/**
	 * 只加签
	 * @param data
	 * @param signKey
	 * @return
	 */
	public static String signData(String data, String signKey){
		try {
			StringBuffer rawData = new StringBuffer();
			// The plaintext is URL-encoded before signing, so the HMAC covers exactly the form
			// sent in the body.
			rawData.append("data=").append(java.net.URLEncoder.encode(data, UTF8));
			String hmac = SignEncrypt.signWithHmac(signKey, rawData.toString(), NetKitApplication.getInstance().getEnv());
			return rawData.append("&gsSign=").append(hmac).toString();
		} catch (Exception e) {
			LogUtils.e("signNetworkRequest", e.toString());
			return "";
		}
	}


	/**
	 * @param input needEncrypt: String param needed to encrypt
	 * @return String
	 * 使用FTIS公钥加密，输入为空时返回null
	 */
	public static String encryptByFTISPublicKey(String input) throws Exception {
		if (TextUtils.isEmpty(input)) {
			return null;
		}

		// isUat is true only when the environment equals "PRD" exactly (case-sensitive), and it is
		// passed unchanged to RSAEncrypt.
		String env = NetKitApplication.getInstance().getEnv();
		boolean isUat = "PRD".equals(env);

		return RSAEncrypt.encryptByFTISPublicKey(input, isUat);
	}
	
	/**
	 * @param paramsList
	 * @return
	 *  按key的字典顺序升序
	 */
	public static String sortRawData(Map<String, String> paramsList){
		// A null or empty map gives "".
		if (paramsList == null || paramsList.size() == 0) {
			return "";
		}
		// The TreeMap reorders entries by natural String key order, e.g. {rpd=X, data=Y} becomes
		// "data=Y&rpd=X"; values are appended without URL encoding.
		Map<String, String> out = new TreeMap<String, String>();
		for (Map.Entry<String, String> entry : paramsList.entrySet()) {
			out.put(entry.getKey(), entry.getValue());
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<?, ?> entry : out.entrySet()) {
			sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}
		String rawData = sb.toString();
		// Drops the trailing & left by the loop.
		if (rawData.endsWith("&")) {
			rawData = rawData.substring(0, rawData.length() - 1);
		}
		return rawData;
	}

	/**
	 * POSGD 指 POST请求参数签名，明文请求
	 * @param data
	 * @param signKey
	 * @return
	 */
	public static String packageOnlySignGatewayData(String data, String signKey) {
		// On the SNFEncryptProxy path, an exception leaves reqBody as "", and that is what is
		// returned.
		String reqBody = "";
		if (StringUtil.isEmptyOrNull(signKey)){
			// With no signKey, falls back to signData and passes the HMAC-SHA256 constant as the
			// key argument.
			reqBody = signData(data, NetEncryptDataUtil.SIGN_ALGO_HMAC_SHA256);
		} else {
			try {
				// The signature is taken over "data=<URL-encoded data>", the same string placed in
				// the body, which is then followed by "&gsSign=<hmac>".
				KeyValueBean data_KeyValue = new KeyValueBean(GATEWAY_DATA, data, true);
				String gsSign = SNFEncryptProxy.getHmac(data_KeyValue.toString());
				KeyValueBean gsSign_KeyValue = new KeyValueBean(GATEWAY_SIGN, gsSign);
				List<KeyValueBean> kvList = new ArrayList<>();
				kvList.add(data_KeyValue);
				kvList.add(gsSign_KeyValue);
				reqBody = packageParams(kvList);
			} catch (Exception e) {
				LogUtils.e(TAG, "", e);
			}
		}
		LogUtils.i(TAG, "POSGD reqBody:" + reqBody);
		return reqBody;
	}

	/**
	 * PSEGD 指POST请求参数对称加密
	 * @param data
	 * @param signKey
	 * @return
	 */
	public static String packageSymEncryptGatewayData(String data, String signKey) {
		boolean isEmptySignKey = StringUtil.isEmptyOrNull(signKey);

		String enData = "";
		try {
			// If encryption throws, enData stays "" and the body becomes just "data=".
			enData = isEmptySignKey? SymEncrypt.encryptWithStoredKey("AES", data) : SNFEncryptProxy.symmetricEncrypt(data);
		} catch (Exception e) {
			LogUtils.e(TAG, "PSEGD", e);
		}

		// The ciphertext is sent without URL encoding.
		String reqBody = packageSingleParam(GATEWAY_DATA, enData);
		LogUtils.i(TAG, "PSEGD reqBody:" + reqBody);
		return reqBody;
	}

	/**
	 * PSEASGD 指POST请求参数对称加密+加签
	 * @param data
	 * @param signKey
	 * @return
	 */
	public static String packageSymEncryptAndSignGatewayData(String data, String signKey) {
		String reqBody = "";
		if (StringUtil.isEmptyOrNull(signKey)){
			reqBody = onlyEncryptSignData(data, NetEncryptDataUtil.SIGN_ALGO_HMAC_SHA256);
		} else {
			try {
				// Here the ciphertext is URL-encoded neither in the signed string nor in the body.
				String enData = SNFEncryptProxy.symmetricEncrypt(data);
				KeyValueBean data_KeyValue = new KeyValueBean(GATEWAY_DATA, enData);
				String gsSign = SNFEncryptProxy.getHmac(data_KeyValue.toString());
				KeyValueBean gsSign_KeyValue = new KeyValueBean(GATEWAY_SIGN, gsSign);
				List<KeyValueBean> kvList = new ArrayList<>();
				kvList.add(data_KeyValue);
				kvList.add(gsSign_KeyValue);
				reqBody = packageParams(kvList);
			} catch (Exception e) {
				LogUtils.e(TAG, "PSEASGD", e);
			}
		}
		LogUtils.i(TAG, "PSEASGD reqBody:" + reqBody);
		return reqBody;
	}

	/**
	 * PAEGD 指APP使用非对称加密算法加密POST请求参数
	 * @param data
	 * @param signKey
	 * @return
	 */
	public static String packageAsymEncryptGatewayData(String data, String signKey) {
		boolean isEmptySignKey = StringUtil.isEmptyOrNull(signKey);
		String enData = "";
		try {
			// An empty signKey uses the local FTIS RSA key; otherwise SNFEncryptProxy encrypts. A
			// failure, or empty data that makes encryptByFTISPublicKey return null, leaves an
			// empty value, which KeyValueBean renders as "data=".
			enData = isEmptySignKey? encryptByFTISPublicKey(data) : SNFEncryptProxy.asymmetricEncryptByftpgs(data);
		} catch (Exception e) {
			LogUtils.e(TAG, "PAEGD", e);
		}

		KeyValueBean data_KeyValue = new KeyValueBean(GATEWAY_DATA, enData, true);

		String reqBody = data_KeyValue.toString();
		LogUtils.i(TAG, "PAEGD reqBody:" + reqBody);
		return reqBody;
	}

	/**
	 * PAEASGD 指APP使用非对称加密算法加密POST请求参数，加签
	 * @param data
	 * @param signKey
	 * @return
	 */
	public static String packageAsymEncryptAndSignGatewayData(String data, String signKey) {
		boolean isEmptySignKey = StringUtil.isEmptyOrNull(signKey);

		String enData = "";
		try {
			enData = isEmptySignKey? encryptByFTISPublicKey(data) : SNFEncryptProxy.asymmetricEncryptByftpgs(data);
		} catch (Exception e) {
			LogUtils.e(TAG, "PAEASGD", e);
		}

		// The signature input uses the raw ciphertext, but the body pair built below URL-encodes
		// it, so the signed string and the sent value differ in encoding.
		KeyValueBean tempData_KeyValue = new KeyValueBean(GATEWAY_DATA, enData);
		String gsSign = isEmptySignKey? SignEncrypt.signWithHmac(SIGN_ALGO_HMAC_SHA256, tempData_KeyValue.toString(), NetKitApplication.getInstance().getEnv())
				: SNFEncryptProxy.getHmac(tempData_KeyValue.toString());

		KeyValueBean data_KeyValue = new KeyValueBean(GATEWAY_DATA, enData, true);
		KeyValueBean gsSign_KeyValue = new KeyValueBean(GATEWAY_SIGN, gsSign);
		List<KeyValueBean> kvList = new ArrayList<>();
		kvList.add(data_KeyValue);
		kvList.add(gsSign_KeyValue);

		// Sorting by key puts data before gsSign, giving "data=<encoded>&gsSign=<hmac>".
		String reqBody = packageSortParams(kvList);
		LogUtils.i(TAG, "PAEASGD reqBody:" + reqBody);
		return reqBody;
	}

	/**
	 * PSGEGD 指使用数字信封方式加密请求参数
	 * @param data
	 * @param signKey
	 * @return
	 */
	public static String packageSingleEncryptGatewayData(String data, String signKey, String encryptMode) {
		// With no encryptMode, the older encryptData format is used, with signKey acting as the
		// session key.
		boolean isGoOldPackage = StringUtil.isEmptyOrNull(encryptMode);
		if (isGoOldPackage){
			return encryptData(data, signKey);
		}

		String enData = "";
		String rdpData = "";
		try {
			// The URL-encoded signKey goes to envelope encryption, which returns the data and rpd
			// ciphertexts under the keys cipherText and rpdCipherText.
			String encodeSignKey = URLEncoder.encode(signKey, UTF8);
			Map<String, String> encryptMap = SNFEncryptProxy.digitalEnvelopeEncrypt(encodeSignKey, data);
			enData = encryptMap.get("cipherText");
			rdpData = encryptMap.get("rpdCipherText");
		} catch (Exception e) {
			LogUtils.e(TAG, "PSGEGD", e);
		}

		// Only rpd is URL-encoded in the body; a failure or a missing map entry gives an empty
		// value, e.g. "data=&rpd=".
		KeyValueBean data_KeyValue = new KeyValueBean(GATEWAY_DATA, enData);
		KeyValueBean rdp_KeyValue = new KeyValueBean(GATEWAY_RPD, rdpData, true);

		List<KeyValueBean> kvList = new ArrayList<>();
		kvList.add(data_KeyValue);
		kvList.add(rdp_KeyValue);

		// Sorting by key yields data, then rpd.
		String reqBody = packageSortParams(kvList);
		LogUtils.i(TAG, "PSGEGD reqBody:" + reqBody);

		return reqBody;
	}

	/**
	 * PSGEASGD 指对请求参数进行加签 + 数字信封加密
	 * @param data
	 * @param signKey
	 * @return
	 */
	public static String packageSingleEncryptAndSignGatewayData(String data, String signKey, String encryptMode) {
		boolean isGoOldPackage = StringUtil.isEmptyOrNull(encryptMode);
		if (isGoOldPackage){
			// Older path: signKey becomes the session key, and the HMAC-SHA256 constant becomes
			// the sign key of encryptAndSignData.
			return encryptAndSignData(data, signKey, NetEncryptDataUtil.SIGN_ALGO_HMAC_SHA256);
		}

		String enData = "";
		String rdpData = "";
		try {
			String encryptKey = URLEncoder.encode(signKey, UTF8);
			LogUtils.i(TAG, "PSGEASGD encodeData");
			LogUtils.i(TAG, "PSGEASGD data");
			Map<String, String> encryptMap = SNFEncryptProxy.digitalEnvelopeEncrypt(encryptKey, data);
			enData = encryptMap.get("cipherText");
			rdpData = encryptMap.get("rpdCipherText");
		} catch (Exception e) {
			LogUtils.e(TAG, "PSGEASGD", e);
		}
		LogUtils.i(TAG, "PSGEASGD encryptedData:" + enData);

		KeyValueBean data_KeyValue = new KeyValueBean(GATEWAY_DATA, enData);
		KeyValueBean rdp_KeyValue_sign = new KeyValueBean(GATEWAY_RPD, rdpData, true);
		// There are two rpd pairs: the unencoded one feeds the signature and the encoded one goes
		// into the body.
		KeyValueBean rdp_KeyValue_sort = new KeyValueBean(GATEWAY_RPD, rdpData);

		List<String> tempSignList = new ArrayList<>();
		tempSignList.add(data_KeyValue.toString());
		tempSignList.add(rdp_KeyValue_sort.toString());
		// Sorting the "data=…" and "rpd=…" strings puts data first, since 'd' < 'r', and then
		// joins them with &.
		String rawData = packageSortData(tempSignList);
		LogUtils.d(TAG, "rawData: " + rawData);

		String gsSign = SNFEncryptProxy.getHmac(rawData);


		KeyValueBean gsSign_KeyValue = new KeyValueBean(GATEWAY_SIGN, gsSign);

		List<KeyValueBean> kvList = new ArrayList<>();
		kvList.add(data_KeyValue);
		kvList.add(rdp_KeyValue_sign);
		kvList.add(gsSign_KeyValue);

		// Body order is data, rpd, gsSign as added, because packageParams does not sort.
		String reqBody = packageParams(kvList);

		LogUtils.i(TAG, "PSGEASGD reqBody:" + reqBody);

		return reqBody;
	}


	/**
	 * Shortcut for a pair whose value is not encoded.
	 */
	private static String packageSingleParam(String key, String value){
		return packageSingleParam(key, value, false);
	}

	/**
	 * An empty key gives ""; a null or empty value gives "key="; an encoding failure also leaves
	 * "key=".
	 */
	private static String packageSingleParam(String key, String value, boolean needEncodeValue){
		if (StringUtil.isEmptyOrNull(key)){
			return "";
		}
		if (StringUtil.isEmptyOrNull(value)){
			value = "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(key).append("=");
		if (needEncodeValue) {
			try {
				sb.append(URLEncoder.encode(value, UTF8));
			} catch (UnsupportedEncodingException e) {
				LogUtils.logException(e);
			}
		} else {
			sb.append(value);
		}
		return sb.toString();
	}


	/**
	 * Joins each pair's toString with & in list order and skips null entries. Every entry except
	 * the one at index 0 gets a separator first, so a null first entry leaves a leading & that is
	 * stripped afterwards, e.g. [null, a=1] gives "&a=1" and then "a=1".
	 */
	private static String packageParams(List<KeyValueBean> kvList){
		String result = "";

		if (kvList == null || kvList.isEmpty()){
			return "";
		}

		int size = kvList.size();
		KeyValueBean tmpKV;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size ; i++){
			tmpKV = kvList.get(i);
			if (tmpKV == null){
				continue;
			}

			if (i != 0){
				sb.append("&");
			}
			sb.append(tmpKV.toString());
		}
		result = sb.toString();
		if (result.startsWith("&")){
			if (result.length() > 1){
				result = result.substring(1);
			} else {
				result = "";
			}
		}
		return result;
	}

	/**
	 * Sorts the caller's list in place before joining, so the list order has changed after the
	 * call.
	 */
	private static String packageSortParams(List<KeyValueBean> kvList){
		//1.排序
		sortParamListForLetter(kvList);

		//2.拼接参数
		String result = packageParams(kvList);

		return result;
	}

	/**
	 * 按字母先后顺序排序
	 */
	private static void sortParamListForLetter(List<KeyValueBean> kvList){
		// Fewer than two entries need no sort.
		if (kvList == null || kvList.size() < 2){
			return;
		}

		Collections.sort(kvList, new Comparator<KeyValueBean>() {
			@Override
			public int compare(KeyValueBean o1, KeyValueBean o2) {
				// Null entries and entries with empty keys sort first.
				if (o1 == null || TextUtils.isEmpty(o1.getKey())){
					return -1;
				}
				if (o2 == null || TextUtils.isEmpty(o2.getKey())){
					return 1;
				}

				// Compares keys character by character by UTF-16 code, and a key that is a prefix
				// of the other comes first, e.g. "rpd" before "rpdx" and "data" before "gsSign".
				String str1 = o1.getKey();
				String str2 = o2.getKey();
				char[] s1Str =str1.toCharArray();
				char[] s2Str =str2.toCharArray();

				int i = 0;
				for(; i<s1Str.length && i<s2Str.length; i++){
					if(s1Str[i]>s2Str[i]){
						return 1;
					}else if(s1Str[i]<s2Str[i]){
						return -1;
					}
				}
				//前缀相同时较短的排在前面
				if(i==s1Str.length){
					return -1;
				}
				if(i==s2Str.length){
					return 1;
				}
				return 0;
			}
		});
	}


	/**
	 * 按字母先后顺序排序
	 */
	private static String packageSortData(List<String> signDataList){
		// A null or empty list gives "".
		if (signDataList == null || signDataList.isEmpty()){
			return "";
		}

		// Sorts the list in place, then joins every element with & and does no trimming.
		sortStrListForLetter(signDataList);
		int size = signDataList.size();

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++){
			String tmpStr = signDataList.get(i);
			if (i != 0){
				sb.append("&");
			}
			sb.append(tmpStr);
		}

		return sb.toString();
	}

	/**
	 * 按字母先后顺序排序
	 */
	private static void sortStrListForLetter(List<String> signDataList){
		if (signDataList == null || signDataList.size() < 2){
			return;
		}

		Collections.sort(signDataList, new Comparator<String>() {
			@Override
			public int compare(String str1, String str2) {
				// Applies the same ordering as sortParamListForLetter to whole "key=value"
				// strings; null or empty strings go first.
				if (TextUtils.isEmpty(str1)){
					return -1;
				}
				if (TextUtils.isEmpty(str2)){
					return 1;
				}

				char[] s1Str =str1.toCharArray();
				char[] s2Str =str2.toCharArray();

				int i = 0;
				for(; i<s1Str.length && i<s2Str.length; i++){
					if(s1Str[i]>s2Str[i]){
						return 1;
					}else if(s1Str[i]<s2Str[i]){
						return -1;
					}
				}
				//前缀相同时较短的排在前面
				if(i==s1Str.length){
					return -1;
				}
				if(i==s2Str.length){
					return 1;
				}
				return 0;
			}
		});
	}


	/**
	 * One body parameter; toString renders "key=value", with the value optionally URL-encoded as
	 * UTF-8.
	 */
	private static class KeyValueBean{
		private String key;
		private String value;
		private boolean needEncodeValue;

		public KeyValueBean(String key, String value){
			this.key = key;
			this.value = value;
			this.needEncodeValue = false;
		}

		public KeyValueBean(String key, String value, boolean needEncodeValue){
			this.key = key;
			this.value = value;
			this.needEncodeValue = needEncodeValue;
		}

		@Override
		public String toString() {
			if (StringUtil.isEmptyOrNull(key)){
				return "";
			}
			// Sets a null value to "" in the field itself, so later getValue and toString calls
			// also see "".
			if (StringUtil.isEmptyOrNull(value)){
				value = "";
			}

			StringBuilder sb = new StringBuilder();
			sb.append(key).append("=");
			if (needEncodeValue) {
				try {
					sb.append(URLEncoder.encode(value, UTF8));
				} catch (UnsupportedEncodingException e) {
					LogUtils.logException(e);
				}
			} else {
				sb.append(value);
			}
			return sb.toString();
		}


		/**
		 * Getters return "" instead of null.
		 */
		public String getKey() {
			if (StringUtil.isEmptyOrNull(key)){
				return "";
			}
			return key;
		}

		public String getValue() {
			if (StringUtil.isEmptyOrNull(value)){
				return "";
			}
			return value;
		}

		public boolean isNeedEncodeValue() {
			return needEncodeValue;
		}
	}

}
