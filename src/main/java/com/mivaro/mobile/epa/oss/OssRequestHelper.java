/*
 * Builds and queues the Volley requests behind OSSUtils: two encrypted JSON calls that return a
 * list of upload configurations, and a multipart upload of one byte array. Each configuration call
 * creates a fresh random pass, sends it RSA-encrypted with the FTIS public key chosen by whether
 * the network type is production, encrypts the JSON body with that pass, and decrypts the response
 * with the same pass. The parsed UploadConfigBean list reaches the caller only when its length
 * equals the number of requested extensions. Upload requests share one tag, so a single failing
 * upload can cancel every upload still pending.
 */
package com.mivaro.mobile.epa.oss;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.NetworkKits.net.NetDataHelper;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyErrorHelper;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyRequestController;
import com.mivaro.mobile.epa.NetworkKits.net.basic.EpaEncrypt;
import com.mivaro.mobile.epa.kits.common.Environment_Config;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.epa.kits.view.ProgressViewDialog;
import com.mivaro.mobile.epa.oss.config.OssConfig;
import com.mivaro.mobile.epa.oss.bean.BasicBean;
import com.mivaro.mobile.epa.oss.bean.EncryptedBean;
import com.mivaro.mobile.epa.oss.bean.UploadConfigBean;
import com.mivaro.mobile.epa.oss.request.MultipartUploadRequest;
import com.mivaro.mobile.epa.oss.request.OssJsonRequest;
import com.mivaro.mobile.epaencryption.RSAEncrypt;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OssRequestHelper extends NetDataHelper {

    /**
     * Every upload request is queued under this tag, so cancelPendingRequests(requestTag) drops
     * all queued uploads from this helper at once.
     */
    public final String requestTag = "upload";

    OssRequestHelper() {
    }

    public void requestUploadUrls(String businessType, final List<String> fileExts, final OSSUtils.ISuccess success, final OSSUtils.IFail fail) {
        String url = OssConfig.getInstance().ftisUrl + "loginc/uploadFile.do";
        // Final so the response listener can capture it: the reply is decrypted with the same pass
        // that encrypted the request.
        final String randomPass = EpaEncrypt.createRandomPass();
        try {
            List<NameValuePair> params = new ArrayList<>();
            // 明文内容        {service}
            String plain = "uploadFile";
            params.add(new BasicNameValuePair("service", plain));
            // 密钥         {key}
            JSONObject keyJsonObject = new JSONObject();
            keyJsonObject.put("key", randomPass);
            // Only the production network type selects the production public key; every other type
            // uses the other key.
            boolean isProductEnv = Environment_Config.mNetType.equals(Environment_Config.NetType.PRD);
            String keyCipher = RSAEncrypt.encryptByFTISPublicKey(keyJsonObject.toString(), isProductEnv);
            // The RSA output is URL-encoded as UTF-8 before it goes into the form parameter, and
            // the data cipher below is treated the same way.
            params.add(new BasicNameValuePair("key", URLEncoder.encode(keyCipher, "UTF-8")));
            // 密文内容        {data}, built on the same object that already holds the key
            keyJsonObject.put("fileExts", new JSONArray(fileExts));

            /*账户业务类型*/
            keyJsonObject.put("businessType", businessType);

            // Because the object is reused, the encrypted data carries key, fileExts and
            // businessType together.
            String dataCipher = EpaEncrypt.encrypt(randomPass, keyJsonObject.toString());
            params.add(new BasicNameValuePair("data", URLEncoder.encode(dataCipher, "UTF-8")));

            OssJsonRequest request = new OssJsonRequest(url, params, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    // The listener expects the request to deliver a BasicBean; the cast fails for
                    // anything else.
                    handleResponse((BasicBean) response);
                }

                public void handleResponse(BasicBean response) {
                    // Only the literal code "0000" leads to decryption; any other code hands the
                    // server's message to fail.
                    if ("0000".equals(response.getResponseCode())) {
                        // Here the response code is read from the BasicBean before decryption,
                        // whereas grantUploadAuthority reads it from the EncryptedBean.
                        EncryptedBean bean = new EncryptedBean(randomPass, response.getJson());
                        JSONObject decryptedJsonObject = bean.decrypt();
                        if (decryptedJsonObject.has("ossImages")) {
                            try {
                                JSONArray jsonArray = decryptedJsonObject.getJSONArray("ossImages");
                                List<UploadConfigBean> mConfigList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    mConfigList.add(new UploadConfigBean(jsonArray.getJSONObject(i)));
                                }
                                // The count must equal the number of extensions, e.g. two
                                // extensions and three entries goes to fail, since OSSUtils pairs
                                // data and configurations by position.
                                if (mConfigList.size() == fileExts.size()) {
                                    success.onSuccess(mConfigList);
                                } else {
                                    fail.onFail("图片个数 不符");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            fail.onFail("sendUploadUrlReq data is wrong");
                        }
                    } else {
                        fail.onFail(response.getResponseMsg());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors also close the shared progress dialog after reporting.
                    fail.onFail(VolleyErrorHelper.getMessage(error));
                    ProgressViewDialog.getInstance().dismissProgressDialog();
                }
            });
            VolleyRequestController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
        }
    }

    public void uploadBytes(final String url, final byte[] bytes, final String fileName, String outTime, String token,
                            String currentTime, final OSSUtils.IUploadSuccess success, final OSSUtils.IFail fail) {

        // Empty or null data fails before any request is built, so fail must be non-null here.
        if (bytes == null || bytes.length == 0) {
            fail.onFail("file data is null");
            return;
        }
        // A single-entry map keyed by the file name taken from the upload configuration.
        Map<String, byte[]> fileMap = new HashMap<>();
        fileMap.put(fileName, bytes);
        MultipartUploadRequest multipartRequest = new MultipartUploadRequest(
                url, fileMap, outTime, token, currentTime,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((BasicBean) response);
                    }

                    public void handleResponse(BasicBean response) {
                        JSONObject respJson = response.getJson();
                        try {
                            // A missing or empty Key counts as failure, and the other pending
                            // uploads under the same tag are cancelled first, so the rest of a
                            // batch stops too.
                            if (!respJson.has("Key")) {
                                VolleyRequestController.getInstance().cancelPendingRequests(requestTag);
                                fail.onFail("Key is null");
                                return;
                            }
                            if (TextUtils.isEmpty(respJson.getString("Key"))) {
                                VolleyRequestController.getInstance().cancelPendingRequests(requestTag);
                                fail.onFail("Key value is empty");
                                return;
                            }
                            // This value becomes the map entry OSSUtils stores for the file's data
                            // key.
                            success.onSuccess(respJson.getString("Key"));
                        } catch (Exception e) {
                            if (null != fail) {
                                VolleyRequestController.getInstance().cancelPendingRequests(requestTag);
                                fail.onFail("上传失败");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Cancels the remaining tagged uploads before reporting, then closes the
                        // progress dialog.
                        VolleyRequestController.getInstance().cancelPendingRequests(requestTag);
                        fail.onFail(VolleyErrorHelper.getMessage(error));
                        ProgressViewDialog.getInstance().dismissProgressDialog();
                    }
                });
        // The tag is what lets the cancel calls above reach this request.
        VolleyRequestController.getInstance().addToRequestQueueWithoutCache(multipartRequest, requestTag);
    }

    /**
     * NetDataHelper's own error hook shows a toast and closes the dialog; the requests built in
     * this class pass their own error listeners instead.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.showMessage(VolleyErrorHelper.getMessage(error));
        ProgressViewDialog.getInstance().dismissProgressDialog();
    }

    /***
     * 多图上传授权接口
     * @param fileExts
     * @param success
     * @param fail
     */
    public void grantUploadAuthority(final List<String> fileExts, final OSSUtils.ISuccess success, final OSSUtils.IFail fail) {
        // Uses the FTIS2 basic server from Environment_Config rather than OssConfig's ftisUrl.
        String url = Environment_Config.getInstance().getFTIS2Url(true, Environment_Config.FTIS2ServerName.basic) + "fviss/grantOssUploadAuthority";
        final String randomPass = EpaEncrypt.createRandomPass();
        try {
            List<NameValuePair> params = new ArrayList<>();
            // 明文内容        {rpd}
            boolean isProductEnv = Environment_Config.mNetType.equals(Environment_Config.NetType.PRD);
            // Here the bare random pass is RSA-encrypted, not wrapped in a JSON object, and the
            // result goes into "rpd" without URL encoding.
            String rpdCipher = RSAEncrypt.encryptByFTISPublicKey(randomPass, isProductEnv);
            params.add(new BasicNameValuePair("rpd", rpdCipher));
            // 密文内容        {data}
            JSONObject dataJsonObject = new JSONObject();
            // The extensions are sent under "imageList", and no business type is included.
            dataJsonObject.put("imageList", new JSONArray(fileExts));
            String dataCipher = EpaEncrypt.encrypt(randomPass, dataJsonObject.toString());
            params.add(new BasicNameValuePair("data", URLEncoder.encode(dataCipher, "UTF-8")));
            OssJsonRequest request = new OssJsonRequest(url, params, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((BasicBean) response);
                }

                public void handleResponse(BasicBean response) {
                    // The bean is built before the code check because this endpoint's response
                    // code is read from it.
                    EncryptedBean bean = new EncryptedBean(randomPass, response.getJson());
                    if ("0000".equals(bean.getResponseCode())) {
                        JSONObject decryptedJsonObject = bean.decrypt();
                        // This endpoint returns its configurations under "authList" rather than
                        // "ossImages".
                        if (decryptedJsonObject.has("authList")) {
                            try {
                                JSONArray jsonArray = decryptedJsonObject.getJSONArray("authList");
                                List<UploadConfigBean> mConfigList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    mConfigList.add(new UploadConfigBean(jsonArray.getJSONObject(i)));
                                }
                                // The same count rule as requestUploadUrls: one configuration per
                                // requested extension.
                                if (mConfigList.size() == fileExts.size()) {
                                    success.onSuccess(mConfigList);
                                } else {
                                    fail.onFail("图片个数 不符");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            fail.onFail("sendUploadUrlReq data is wrong");
                        }
                    } else {
                        fail.onFail(bean.getResponseMsg());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Reports the network error, then closes the shared progress dialog.
                    fail.onFail(VolleyErrorHelper.getMessage(error));
                    ProgressViewDialog.getInstance().dismissProgressDialog();
                }
            });
            VolleyRequestController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
        }
    }
}
