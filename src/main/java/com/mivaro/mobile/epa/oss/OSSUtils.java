/*
 * Keeps one lazily created instance that hands configuration requests and single uploads to a
 * shared OssRequestHelper, and splits a multi-file upload into one upload per file. Both
 * multi-file methods first fetch a list of upload configurations, from requestUploadUrls or from
 * the authorization call, then pair the i-th configuration with the i-th key of the data map and
 * upload that key's bytes. Each returned object key is put into one shared map under its lock, and
 * the caller's IOSSSuccess fires when that map holds one entry per configuration.
 */
package com.mivaro.mobile.epa.oss;

import com.mivaro.mobile.epa.oss.bean.UploadConfigBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads file data to OSS after requesting the upload configuration from the server.
 */
public class OSSUtils {

    private static OSSUtils instance;
    /**
     * Static and created only inside getInstance, so instance methods reach it only after
     * getInstance has run, and every caller shares it.
     */
    private static OssRequestHelper requestHelper;

    /**
     * Double-checked creation: the lock is taken only while instance is still null, and the helper
     * is built in the same locked block as the instance.
     */
    public static OSSUtils getInstance() {
        if (instance == null) {
            synchronized (OSSUtils.class) {
                if (instance == null) {
                    instance = new OSSUtils();
                    requestHelper = new OssRequestHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The helper calls success only when the server returns exactly as many configurations as
     * there are extensions.
     */
    public void requestUploadUrls(String businessType, List<String> fileExts, ISuccess success, IFail fail) {
        requestHelper.requestUploadUrls(businessType, fileExts, success, fail);
    }

    /***
     * 单图上传
     * @param url
     * @param bytes
     * @param fileName
     * @param outTime
     * @param token
     * @param currentTime
     * @param success
     * @param fail
     */
    public void uploadBytes(final String url, final byte[] bytes, final String fileName, String outTime, String token,
                            String currentTime, IUploadSuccess success, IFail fail) {
        requestHelper.uploadBytes(url, bytes, fileName, outTime, token, currentTime, success, fail);
    }


    /***
     * 多图上传
     * @param businessType
     * @param fileExts
     * @param dataMap
     * @param success
     * @param fail
     */
    public void uploadFilesByType(String businessType, final List<String> fileExts, final Map<String, byte[]> dataMap, final IOSSSuccess success, final IFail fail) {
        // A null fail cannot be told about the problem, so in that case the call just returns
        // without any request.
        if (null == fileExts || null == dataMap || null == success || null == fail) {
            if (null != fail) {
                fail.onFail("some param is null");
            }
            return;
        }
        // Data entries are matched to configurations by position, so a size mismatch is refused
        // before any network call, e.g. two extensions with three data entries.
        if (fileExts.size() != dataMap.size()) {
            fail.onFail("file's size is not the same as data's size");
            return;
        }
        // Runs once the configuration list has arrived and starts one upload per configuration.
        final ISuccess iSuccess = new ISuccess() {
            @Override
            public void onSuccess(List<UploadConfigBean> mConfigList) {
                // Insertion order here is the order in which uploads finish, not the order of
                // dataMap.
                final Map<String, String> map = new LinkedHashMap();
                // Keys are taken in dataMap's iteration order, so fileExts must list extensions in
                // that same order: the first key gets configuration 0's url, fileName and token.
                Object[] arrayKey = dataMap.keySet().toArray();
                IUploadSuccess tempISuccess = null;
                for (int i = 0; i < mConfigList.size(); i++) {
                    final String key = (String) arrayKey[i];
                    UploadConfigBean bean = mConfigList.get(i);
                    tempISuccess = new IUploadSuccess() {
                        @Override
                        public void onSuccess(String outerKey) {
                            // Upload callbacks can arrive separately, and the lock keeps the put
                            // and the size check together, so the last result triggers success;
                            // with three configurations, the third put makes the size 3.
                            synchronized (map) {
                                map.put(key, outerKey);

                                if (map.size() == mConfigList.size()) {
                                    success.onSuccess(map);
                                }
                            }
                        }
                    };
                    getInstance().uploadBytes(bean.url, dataMap.get(key), bean.fileName, bean.outTime, bean.token, bean.currentTime, tempISuccess, fail);
                }
            }
        };
        requestUploadUrls(businessType, fileExts, iSuccess, fail);
    }


    /***
     * 多图上传  (带授权接口 )
     * @param fileExts
     * @param dataMap
     * @param success
     * @param fail
     */
    public void uploadFiles(final List<String> fileExts, final Map<String, byte[]> dataMap, final IOSSSuccess success, final IFail fail, final JSONObject jsonObject) {
        // Same preconditions and positional pairing as uploadFilesByType; only the source of the
        // configurations differs.
        if (null == fileExts || null == dataMap || null == success || null == fail) {
            if (null != fail) {
                fail.onFail("some param is null");
            }
            return;
        }
        if (fileExts.size() != dataMap.size()) {
            fail.onFail("file's size is not the same as data's size");
            return;
        }
        final ISuccess iSuccess = new ISuccess() {
            @Override
            public void onSuccess(List<UploadConfigBean> mConfigList) {
                final Map<String, String> map = new LinkedHashMap();
                Object[] arrayKey = dataMap.keySet().toArray();
                IUploadSuccess tempISuccess = null;
                for (int i = 0; i < mConfigList.size(); i++) {
                    final String key = (String) arrayKey[i];
                    UploadConfigBean bean = mConfigList.get(i);
                    tempISuccess = new IUploadSuccess() {
                        @Override
                        public void onSuccess(String outerKey) {
                            synchronized (map) {
                                map.put(key, outerKey);
                                if (map.size() == mConfigList.size()) {
                                    success.onSuccess(map);
                                }
                            }
                        }
                    };
                    getInstance().uploadBytes(bean.url, dataMap.get(key), bean.fileName, bean.outTime, bean.token, bean.currentTime, tempISuccess, fail);
                }
            }
        };
        // Configurations come from the authorization endpoint instead of requestUploadUrls.
        requestHelper.grantUploadAuthority(fileExts, iSuccess, fail);
    }


    /**
     * Gets the parsed upload configurations, one per requested extension.
     */
    public interface ISuccess {
        void onSuccess(List<UploadConfigBean> mConfigList);
    }

    /**
     * Gets the object key returned for one uploaded file.
     */
    public interface IUploadSuccess {
        void onSuccess(String outerKey);
    }

    /**
     * Gets a map from each data key to its returned object key.
     */
    public interface IOSSSuccess {
        void onSuccess(Map<String, String> map);
    }

    public interface IFail {
        void onFail(String errMsg);
    }

}
