/*
 * Stores encrypted VAST ad XML for offline use and reads it back as a filtered list of preroll ads
 * that can be played. saveXml and deleteXmlFile queue their work on ThreadPool, while
 * getUsefulAdInfo and hasUsefulAdInfo run on the caller's thread. All four take the shared static
 * LOCK, so a read never overlaps a write or a delete. getFilePath maps each logical file name to
 * one file in the offline directory. The stored text is encoded by ThreeDESUtil.Encode with the
 * argument 5 and then URI-encoded, and getUsefulAdInfo undoes those two steps in reverse order.
 */
package com.mivaro.oneplayer.ad.offline;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.AdService;
import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.VastAdInfoParser;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.utils.encryptutils.ThreeDESUtil;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class XmlInfoManager {
    /**
     * LOCK is static, so file access is serialized across every instance of this class, not only
     * within one instance.
     */
    private static final Object LOCK = new Object();
    private final int maxCount = 5;

    public void saveXml(final String fileName, final String xml) {
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(xml)) {
                        return;
                    }
                    String filePathString = getFilePath(fileName);
                    if(TextUtils.isEmpty(filePathString)){
                        return;
                    }

                    LogUtils.info("adlog offline: save xml file: fileName " + fileName + " filePathString " + filePathString);

                    File writenFile = new File(filePathString);
                    try {
                        // createNewFile returns false without error when the file already exists,
                        // so a second save for the same name reuses that file.
                        writenFile.createNewFile();
                        if (writenFile.exists() && writenFile.canWrite()){
                            // The XML is encrypted first and URI-encoded second, and the read path
                            // reverses this with URLDecoder and then ThreeDESUtil.Decode(…, 5), so
                            // both sides must change together.
                            String encodeContent = ThreeDESUtil.Encode(xml, 5);
                            if (TextUtils.isEmpty(encodeContent)){
                                return;
                            }
                            encodeContent = Uri.encode(encodeContent, "utf-8");
                            LogUtils.debug("adlog: save xml encodeContent: " + encodeContent);
                            if (TextUtils.isEmpty(encodeContent)){
                                return;
                            }
                            AdUtils.writeTextToFile(encodeContent, writenFile, false);

                        } else {
                            LogUtils.debug("adlog: writenFile.exists(): " + writenFile.exists() + " writenFile.canWrite(): " + writenFile.canWrite());
                        }
                    } catch (Exception e) {
                        LogUtils.error("adlog: save file exception " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Rebuilds ads from the saved file and keeps only preroll ads whose end date is still ahead,
     * and, when isPlay is true, only those that also have local material. Returns null when the
     * file is missing or unreadable, decoding yields nothing, there is no preroll ad, or an
     * exception is thrown. A non-null result can still be empty when every preroll ad is dropped.
     */
    public ArrayList<VastAdInfo> getUsefulAdInfo(Context context, String fileName, boolean isPlay) {
        synchronized (LOCK) {
            try {
                String filePathString = getFilePath(fileName);
                if (TextUtils.isEmpty(filePathString)){
                    return null;
                }

                LogUtils.info("adlog offline: get xml file: fileName " + fileName + " filePathString " + filePathString);

                File readFile = new File(filePathString);
                if (readFile.exists() && readFile.canRead()) {
                    String decodeContent = AdUtils.readFileText(readFile);
                    // Uri.encode on save leaves no literal '+', so URLDecoder's rule of turning
                    // '+' into a space cannot alter the ciphertext.
                    decodeContent = URLDecoder.decode(decodeContent, "utf-8");

                    if (TextUtils.isEmpty(decodeContent)) {
                        return null;
                    }

                    String AdStringNow = ThreeDESUtil.Decode(decodeContent, 5);
                    LogUtils.debug("adlog: get xml file content: " + AdStringNow);
                    if (TextUtils.isEmpty(AdStringNow)) {
                        return null;
                    }

                    ArrayList<VastAdInfo> vastAdInfoList = new VastAdInfoParser(AdStringNow).parse();
                    AdService adService = AdService.create(context);
                    // The linear ads are extracted once and passed to fillAdInfo together with
                    // each ad's index in the parsed list.
                    List<VastAdInfo> linearAds = adService.extractLinearAds(vastAdInfoList);

                    for (int i = 0; i < vastAdInfoList.size(); i++) {
                        VastAdInfo vastAdInfo = vastAdInfoList.get(i);
                        LogUtils.debug("adlog: " + vastAdInfo.getRequestUrl());
                        adService.fillAdInfo(vastAdInfo, linearAds, i, false);
                    }

                    ArrayList<VastAdInfo> mPrerollAdInfoList = new ArrayList<VastAdInfo>();
                    for (int i = 0; i < vastAdInfoList.size(); i++) {
                        VastAdInfo vastAd = vastAdInfoList.get(i);
                        // An ad is kept as preroll only if its duration is exactly 0; every other
                        // ad is dropped here.
                        if (vastAd.duration == 0) {
                            mPrerollAdInfoList.add(vastAd);
                        }
                    }
                    // Positions are renumbered over the preroll list, and each ad's next ad takes
                    // the same position. For example, parsed ads with durations 0, 15, 0 give the
                    // two kept ads positions 0 and 1.
                    for (int i = 0; i < mPrerollAdInfoList.size(); i++) {
                        VastAdInfo vastAdInfo = mPrerollAdInfoList.get(i);
                        vastAdInfo.position = (i);
                        if (vastAdInfo.getNextAd() != null) {
                            vastAdInfo.getNextAd().position = (i);
                        }
                    }

                    if (mPrerollAdInfoList.size() > 0) {
                        ArrayList<VastAdInfo> vastAdInfoListResult = new ArrayList<VastAdInfo>();

                        int size = mPrerollAdInfoList.size();
                        for (int j = 0; j < size; j++) {
                            if (mPrerollAdInfoList.get(j) != null) {
                                // errorUrl carries the ad's end date. An empty or unparsable value
                                // makes getEndTime return 0, which drops the ad as out of date.
                                long endTime = getEndTime(mPrerollAdInfoList.get(j).errorUrl);
                                if (endTime > System.currentTimeMillis()) {
                                    vastAdInfoListResult.add(mPrerollAdInfoList.get(j));
                                } else {
                                    LogUtils.error("adlog offline: ad out date: endTime " + endTime + " currentTime " + System.currentTimeMillis());
                                }
                            }
                        }

                        // Removal goes through the iterator so the list can shrink while it is
                        // being walked. An ad without local material is dropped only when isPlay
                        // is true.
                        if (isPlay && null != vastAdInfoListResult && vastAdInfoListResult.size() > 0){
                            Iterator<VastAdInfo> it = vastAdInfoListResult.iterator();
                            while(it != null && it.hasNext()){
                                VastAdInfo vastAdInfo = it.next();
                                if (vastAdInfo != null && AdUtils.hasLocalMaterial(context, vastAdInfo)) {
                                    continue;
                                }

                                LogUtils.debug("adlog: no material remove: " + vastAdInfo.getRequestUrl());
                                it.remove();
                            }
                        }

                        // A second renumbering closes the gaps left by removals. For example, if
                        // the ads at positions 0, 1 and 2 lose the one at 1, the survivors become
                        // 0 and 1.
                        for (int k = 0; k < vastAdInfoListResult.size(); k++) {
                            VastAdInfo vastAdInfo = vastAdInfoListResult.get(k);
                            vastAdInfo.position = (k);
                            if (vastAdInfo.getNextAd() != null) {
                                vastAdInfo.getNextAd().position = (k);
                            }
                        }

                        return vastAdInfoListResult;
                    }

                    return null;
                }
                LogUtils.error("adlog:getUsefullAdInfo file !exists || !canRead ");
            } catch (Exception e) {
                LogUtils.error("" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * With isOut true the file is deleted outright. Otherwise it is kept while it still holds at
     * least one in-date ad with local material. The nested getUsefulAdInfo call takes LOCK again
     * on this same thread, which Java's reentrant monitors allow.
     */
    public void deleteXmlFile(final Context context, final String fileName, final boolean isOut) {
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    String filePathString = getFilePath(fileName);
                    if (TextUtils.isEmpty(filePathString)){
                        return;
                    }

                    LogUtils.info("adlog offline: delete xml file: fileName " + fileName + " filePathString " + filePathString);

                    File writenFile = new File(filePathString);
                    if (writenFile.exists()) {
                        if (isOut){
                            writenFile.delete();
                        } else {
                            if (!hasUsefulAdInfo(context, fileName, true)) {
                                writenFile.delete();
                            }
                        }
                    } else {
                        LogUtils.debug("adlog: delete xml file: not exist");
                    }
                }
            }
        });
    }

    /**
     * The file name is the decimal String.hashCode of fileName, so equal names always share one
     * file. For example, "abc" hashes to 96354, giving "<offline dir>/96354". A null or empty name
     * returns null, and every caller treats that as nothing to do.
     */
    private String getFilePath(String fileName) {
        if (TextUtils.isEmpty(fileName)){
            return null;
        }

        String fileStr = fileName.hashCode() + "";
        return DirectoryManager.getOfflineDir() + "/" + fileStr;
    }

    /**
     * Returns true only for a non-empty result from getUsefulAdInfo, which also takes LOCK for the
     * duration of the check.
     */
    public boolean hasUsefulAdInfo(Context context, String fileName, boolean isPlay) {
        ArrayList<VastAdInfo> vastAdInfoListResult = getUsefulAdInfo(context, fileName, isPlay);
        return null != vastAdInfoListResult && vastAdInfoListResult.size() > 0;
    }

    /**
     * Parses the value as a yyyy-MM-dd date at midnight in the default time zone and adds 24 ×
     * 3600 × 1000 = 86,400,000 ms, so an ad stays valid to the end of that day. Empty or
     * unparsable input returns 0, which is always in the past.
     */
    private long getEndTime(String mPath) {
        if (TextUtils.isEmpty(mPath)) {
            return 0;
        }
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        long mTime = 0;
        try {
            Date sTime = ft.parse(mPath);
            mTime = sTime.getTime() + 24 * 3600 * 1000;// 添加一天
        } catch (Exception e) {
            LogUtils.error("adlog offline: getEndTime ParseException: " + e.getMessage());
        }
        return mTime;
    }
}
