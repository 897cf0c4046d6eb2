/*
 * Loads the DM entries for the current city and screen size, stores them for later use and
 * pre-caches their media. getUrl puts every parameter in the path, so the request body is empty.
 * parseResult turns the data array into DmNewBean objects, each holding DmPicBean entries read
 * from newResourceList. saveHistory then writes the list under "dm_history_data" and starts a
 * background thread that caches pictures on the SD card, and GIFs and videos only on Wi-Fi. The
 * parsed list is not returned, so the data has to be read from the stored history.
 */
package com.mivaro.mobile.microshop.home.request;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.NetUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.HttpUrlFilter;
import com.mivaro.mobile.microshop.base.config.ImageNetConnector;
import com.mivaro.mobile.microshop.home.bean.DmNewBean;
import com.mivaro.mobile.microshop.home.bean.DmPicBean;
import com.mivaro.mobile.microshop.utils.BitmapDownloadUtils;
import com.mivaro.mobile.microshop.utils.FilesUtils;
import com.mivaro.mobile.microshop.utils.PictureCacheUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.location.localization.Localizer;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DM接口请求（新）
 *
 */
public class DmInfoTask extends SuningJsonTask {

    /**
     * There is no per-request state, because getUrl reads everything it needs from application
     * services.
     */
    public DmInfoTask() {

    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject jo = (JSONObject) response;
        return parseResult(jo);
    }

    @Override
    public String getUrl() {
        // The city code falls back in order from the location service to the smart localizer's
        // location data and then to the fixed "025", so the city segment of the path is never
        // empty.
        String cityPDCode = SuningApplication.getInstance().getLocationService().getCityPDCode();
        if (TextUtils.isEmpty(cityPDCode)) {
            cityPDCode = Localizer.getSmartLocalizer(SuningApplication.getInstance()).getLocationData().cityCodePd;
            if (TextUtils.isEmpty(cityPDCode)) {
                cityPDCode = "025";
            }
        }
        DeviceInfoService deviceInfoService = SuningApplication.getInstance().getDeviceInfoService();
        // window_width holds the screen height and window_height the screen width, so relho comes
        // out as width*height, for example "1080*1920" on a 1080 by 1920 screen.
        int window_width = deviceInfoService.getScreenHeight(SuningApplication.getInstance());
        int window_height = deviceInfoService.getScreenWidth(SuningApplication.getInstance());
        String relho = window_height + "*" + window_width;
        // The finished path has the form getDmInfo_0_20170731_<versionName>_<city>_<relho>.html,
        // for example ending in _025_1080*1920.html when the default city is used.
        return SuningUrl.MPCS_SUNING_COM + "mpcs/dm/getDmInfo" + "_0_" + "20170731" + "_"
                + deviceInfoService.versionName + "_" + cityPDCode + "_"
                + relho + ".html";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // An empty list is returned rather than null, since nothing is sent beyond the URL.
        return new ArrayList<NameValuePair>();
    }

    /**
     * 解析DM数据并保存
     */
    public SuningNetResult parseResult(JSONObject result) {
        // A missing or empty data array leaves the list empty, and saveHistory then clears the
        // stored history.
        JSONArray jsonArray = result.optJSONArray("data");
        ArrayList<DmNewBean> dmNewBeanArrayList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dmNewObj = null;
                try {
                    // An element that is not an object is logged and skipped, and the rest of the
                    // array is still parsed.
                    dmNewObj = jsonArray.getJSONObject(i);
                } catch (JSONException e) {
                    SuningLog.e(this, e);
                }
                // A bean is created on every pass, but it is added only when the element parsed as
                // an object.
                DmNewBean dmNewBean = new DmNewBean();
                if (dmNewObj != null) {
                    dmNewBean.setId(dmNewObj.optString("id"));
                    dmNewBean.setAppid(dmNewObj.optString("appid"));
                    dmNewBean.setStartTime(dmNewObj.optString("startTime"));
                    dmNewBean.setEndTime(dmNewObj.optString("endTime"));
                    ArrayList<DmPicBean> dmPicBeenList = parseDmPics(dmNewObj);
                    dmNewBean.setDmPicBeanArrayList(dmPicBeenList);
                    dmNewBeanArrayList.add(dmNewBean);
                }
            }
        }
        // For a non-empty list, both the storage write and the media caching run on a new thread,
        // so this returns before the history is stored.
        saveHistory(dmNewBeanArrayList);
        // Success is reported whatever the data held, and no payload is attached.
        return new BasicNetResult(true);
    }

    private ArrayList<DmPicBean> parseDmPics(JSONObject dmNewObj) {
        ArrayList<DmPicBean> dmPicBeenList = new ArrayList<>();
        // The same skip-on-bad-element rule applies here; a missing newResourceList gives an empty
        // list, never null.
        JSONArray newResourceListJson = dmNewObj.optJSONArray("newResourceList");
        if (newResourceListJson != null && newResourceListJson.length() > 0) {
            for (int j = 0; j < newResourceListJson.length(); j++) {
                JSONObject dmPicObj = null;
                try {
                    dmPicObj = newResourceListJson.getJSONObject(j);
                } catch (JSONException e) {
                    SuningLog.e(this, e);
                }
                DmPicBean dmPicBean = new DmPicBean();
                if (dmPicObj != null) {
                    dmPicBean.setAdUrl(dmPicObj.optString("adUrl"));
                    dmPicBean.setFlag(dmPicObj.optString("flag"));
                    dmPicBean.setGifUrl(dmPicObj.optString("gifurl"));
                    dmPicBean.setPicUrl(dmPicObj.optString("picurl"));
                    dmPicBean.setVideoUrl(dmPicObj.optString("videourl"));
                    dmPicBeenList.add(dmPicBean);
                }
            }
        }
        return dmPicBeenList;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    private void saveHistory(final ArrayList<DmNewBean> list) {
        // An empty list overwrites the stored history synchronously, so entries from an earlier
        // reply are dropped.
        if (list == null || list.size() == 0) {
            SuningSP.getInstance().putPreferencesObj("dm_history_data", new ArrayList<DmNewBean>());
            return;
        }
        // The anonymous thread captures the list and reads it after this method returns, so the
        // list must not be changed afterwards.
        new Thread() {
            public void run() {
                SuningSP.getInstance().putPreferencesObj(
                        "dm_history_data", list);

                // 图片缓存
                int size = list.size();
                for (int n = 0; n < size; n++) {
                    ArrayList<DmPicBean> picList = list.get(n)
                            .getDmPicBeanArrayList();
                    if (picList != null && picList.size() > 0) {
                        for (int m = 0; m < picList.size(); m++) {
                            DmPicBean dmPicBean = picList.get(m);
                            if (dmPicBean != null) {
                                String url = dmPicBean.getPicUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    cachePic(url);
                                }
                                String giftUrl = dmPicBean.getGifUrl();
                                // Wi-Fi state is read again for every picture entry. If the
                                // network changes mid-run, GIF and video downloads stop for the
                                // later entries while static pictures continue.
                                boolean isWifi = NetUtils
                                        .isWifi(SuningApplication.getInstance());
                                if (!TextUtils.isEmpty(giftUrl) && isWifi) {
                                    cacheGif(giftUrl);
                                }
                                String videoUrl = dmPicBean.getVideoUrl();
                                if (!TextUtils.isEmpty(videoUrl) && isWifi) {
                                    downloadVideo(videoUrl);
                                }
                            }
                        }
                    }
                }
            }
        }.start();
    }

    private void cachePic(String url) {
        // Without an SD card nothing is cached.
        if (!FilesUtils.isExistSdCard()) {
            return;
        }
        // The cache file name comes from buildImageName(url). If a file already exists at that
        // path, the download is skipped, so each URL is fetched at most once.
        String fileName = BitmapDownloadUtils
                .buildImageName(url);
        String cachePath = PictureCacheUtils.getPictureCachePath(SuningApplication.getInstance()) + fileName;
        if (!FilesUtils.isExsitPic(cachePath)) {
            Bitmap bitmap = BitmapDownloadUtils
                    .downloadBitmap(url, false);
            try {
                // Save errors are caught and logged only; nothing is retried within this run.
                FilesUtils.saveMyBitmap(cachePath, bitmap, true, Bitmap.CompressFormat.JPEG);
                SuningLog.d("---dm---", "save Dm bitmap Sucess!");
                // The bitmap is recycled after saving to free its pixel memory, since nothing here
                // displays it.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                SuningLog.d("---dm---", "save Dm bitmap error " + e);
            }
        }
    }

    private void cacheGif(String url) {
        if (!FilesUtils.isExistSdCard()) {
            return;
        }
        String fileName = BitmapDownloadUtils
                .buildImageName(url);
        String cachePath = PictureCacheUtils.getPictureCachePath(SuningApplication.getInstance()) + fileName;
        if (!FilesUtils.isExsitPic(cachePath)) {
            byte[] gifBytes = null;
            // When the task URL filter is an HttpUrlFilter, the GIF bytes are loaded through an
            // ImageNetConnector built on it; otherwise they are downloaded directly.
            SuningHurlStack.UrlFilter filter = SuningCaller.getInstance().getTaskUrlFilter();
            if (filter != null && filter instanceof HttpUrlFilter) {
                ImageNetConnector connector = new ImageNetConnector((HttpUrlFilter) filter);
                gifBytes = BitmapDownloadUtils.loadBytesFromCache(connector, url);
            } else {
                gifBytes = BitmapDownloadUtils.downloadBytes(url);
            }
            BitmapDownloadUtils.saveBytesToFile(cachePath, gifBytes);
        }
    }

    private void downloadVideo(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            // The file name is everything after the last '/', so ".../media/intro.mp4" gives
            // "intro.mp4". With no '/', lastIndexOf returns -1 and the whole URL is used.
            int index = videoUrl.lastIndexOf('/');
            String filename = videoUrl.substring(index + 1);
            String path = PictureCacheUtils.getPictureCachePath(SuningApplication.getInstance().getApplicationContext());
            File file = new File(path + filename);
            // The data is written to a .tmp sibling and renamed only after the whole stream has
            // been read, so the final name appears only for a finished download.
            File fileTmp = new File(path + filename + ".tmp");
            if (file.exists()) {
                return;
            }
            // A leftover .tmp from an interrupted earlier run is removed before a fresh start.
            if (fileTmp.exists()) {
                fileTmp.delete();
            }
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(videoUrl)
                        .build();
                Response response = okHttpClient.newCall(request).execute();
                if (response == null) {
                    return;
                }
                // A failed HTTP status closes the body to release the connection and leaves no
                // file behind.
                if (!response.isSuccessful()) {
                    response.body().close();
                    return;
                }
                outputStream = new FileOutputStream(fileTmp);
                inputStream = response.body().byteStream();
                int len = 0;
                byte[] buffer = new byte[1024];
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                // If renameTo fails, the finally block deletes the .tmp, so no partial file
                // remains.
                fileTmp.renameTo(file);
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    // After a successful rename the .tmp no longer exists; after any error it is
                    // removed here.
                    if (fileTmp.exists()) {
                        fileTmp.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
