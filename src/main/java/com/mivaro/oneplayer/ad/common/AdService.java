/*
 * Fetches and prepares video ads for the player: a mid-roll policy request, a VAST request whose
 * query carries content, device and location parameters, and the resolution of nested wrapper ads.
 * requestVastAds builds the URL, encrypted or plain depending on CommonEncryptionUtil.isEncrypt,
 * and fetches it through doHttpGet. It parses the XML with VastAdInfoParser, then calls
 * resolveWrapper and fillAdInfo on each ad to attach fetched nested documents and copy creative
 * data onto the ad. Failed requests and empty parses are reported to AdStatsManager rather than
 * thrown, so callers see null, empty or partly filled results. fillAdInfo's wrapper branch reads
 * media and tracking from the parent ad that resolveWrapper attaches, so resolveWrapper must run
 * first for online playback.
 */
package com.mivaro.oneplayer.ad.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.mivaro.oneplayer.ad.common.vast.SendMonitorRequest;
import com.mivaro.oneplayer.ad.common.vast.VastAdInfoParser;
import com.mivaro.oneplayer.ad.common.vast.VastMediaFileChooser;
import com.mivaro.oneplayer.ad.common.vast.VastMidRollPolicyParser;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.offline.XmlInfoManager;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.DateUtil;
import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.device.DeviceInfo;
import com.mivaro.oneplayer.utils.encryptutils.CommonEncryptionUtil;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.http.OkHttpWrapperClient;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The only state is the context field, so each call builds its own URL, client and result and one
 * instance can serve policy, VAST and wrapper requests in turn.
 */
public class AdService {
    private final int defaultProgress = 5;
    /**
     * Application context, or null when create was given null; passed to GlobalConfig, DeviceInfo,
     * NetworkUtils and AdStatsManager calls.
     */
    private Context context;

    public static AdService create(Context context) {
        return new AdService(context);
    }

    private AdService(Context context) {
        // Keeps the application context rather than the caller's, so the service does not hold on
        // to an activity-scoped context.
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * get a url by http get data.
     */
    public BaseLocalModel doHttpGet(String urlPath) {
        // Builds a fresh uncached GET client with the shared user agent and 5 * 1000 ms for each
        // of the connect, write and read timeouts. Any exception from building or sending is
        // logged and turned into a null return, so callers must check for null as well as the
        // status in the returned model.
        try {
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("user-agent", NetworkUtils.USER_AGENT);
            OkHttpWrapperClient okHttpWrapperClient = new OkHttpWrapperClient.Builder().url(urlPath).header(headerMap)
                    .enableCache(false).connectTimeout(5 * 1000).writeTimeout(5 * 1000).readTimeout(5 * 1000).get()
                    .build();
            return HttpUtils.doHttp(okHttpWrapperClient);
        } catch (Exception e) {
            LogUtils.error("adlog doAdHttpGetRequest: " + e.getMessage());
        }
        return null;
    }

    /**
     * 请求中插广告策略
     */
    public VastMidRollAdPolicy requestMidRollPolicy(AdParam param) {
        // Returns null before any request when param is null or its set id is empty.
        String requestUrl = "";
        if (null == param || TextUtils.isEmpty(param.setId)) {
            return null;
        }
        try {
            StringBuilder urlTmp = new StringBuilder();
            // An empty platform falls back to the fixed default 32768, the same default
            // requestVastAds uses.
            if (!TextUtils.isEmpty(param.platform)) {
                urlTmp.append("platform=").append(param.platform);
            } else {
                urlTmp.append("platform=").append("32768");
            }
            // The o value always comes from GlobalConfig here, whereas requestVastAds prefers
            // param.oValue when it is set.
            urlTmp.append("&o=").append(GlobalConfig.getOValue(context));
            urlTmp.append("&sid=").append(param.setId);
            urlTmp.append("&isVip=").append(param.isVip);
            // In encrypted mode the query goes to generateEncryptedUrl with the embedded public
            // key, a key of 16 random hex digits and 48 random hex digits passed as
            // policyDummyData, both new on every call, and the result uses the HTTPS endpoint;
            // otherwise the plain query is appended to the HTTP endpoint.
            if (CommonEncryptionUtil.isEncrypt) {
                String key = CommonEncryptionUtil.randomHexString(16);
                String policyDummyData = CommonEncryptionUtil.randomHexString(48);
                String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDP1Kih/K38O5JKETk5bTWQerfE3fxHffwIaz/GTECPC8SsywzwTZexB/BpJqGck9I35Jp4RsD2BlJldLiOEgRlA1bdmY/SOSyxTY9Hkh+vFqADQVo8vWtnLOwloNRkhp5kQiQxEyGEr6zJRd+DLVyFYuhgzlqOhyIS8XYkLnyZqwIDAQAB";
                requestUrl = CommonEncryptionUtil
                        .generateEncryptedUrl("https://ads.example/policy/v1.0/midroll?", urlTmp.toString(),
                                policyDummyData, key, publicKey, true);
                LogUtils.info("adlog: ad url:" + requestUrl);
            } else {
                requestUrl = "http://ads.example/policy/v1.0/midroll?" + urlTmp.toString();
                LogUtils.info("adlog: middle roll policy url: " + requestUrl);
            }
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("user-agent", NetworkUtils.USER_AGENT);
            // Unlike doHttpGet, this client sets no timeouts, so the builder's defaults apply.
            OkHttpWrapperClient okHttpWrapperClient = new OkHttpWrapperClient.Builder().url(requestUrl)
                    .header(headerMap).enableCache(false).get().build();
            BaseLocalModel baseLocalModel = HttpUtils.doHttp(okHttpWrapperClient);
            if (baseLocalModel != null) {
                // A status outside 200 to 299, for example 404, is reported as REQ_POLICY_FAIL
                // with the URL and that code, but the body is still parsed below; an exception
                // while reporting is only logged.
                if (baseLocalModel.getErrorCode() >= 300 || baseLocalModel.getErrorCode() < 200) {
                    try {
                        SNStatsPlayParams stsParams = new SNStatsPlayParams();
                        stsParams.setStatsAdType(2);
                        stsParams.setNet_tp(NetworkUtils.getNetworkState(context));
                        stsParams.setCnt(1);
                        stsParams.setEt(AdErrorEnum.REQ_POLICY_FAIL.getCode());
                        stsParams.setRqul(requestUrl);
                        stsParams.setRqcd(baseLocalModel.getErrorCode());
                        AdStatsManager.getInstance(context).reportPlayFailure(stsParams, param.getVvid(),
                                param.getAdId(), "");
                    } catch (Exception e) {
                        LogUtils.error("adlog: request mid ad policy fails, message:" + e.getMessage());
                    }
                }

            }
            // A null model from HttpUtils makes this call throw, which the outer catch turns into
            // a null return; an empty body also returns null.
            String policyData = baseLocalModel.getData();
            if (TextUtils.isEmpty(policyData)) {
                return null;
            }
            LogUtils.info("adlog midRoll policy: " + policyData);
            // The raw body goes to VastMidRollPolicyParser, and its result, whose queryString
            // requestVastAds later appends, is returned as is.
            return VastMidRollPolicyParser.parse(policyData);
        } catch (Exception e) {
            LogUtils.error("adlog  midRoll policy:" + e.getMessage());
        }
        return null;
    }

    /**
     * request and parse vast ad info.
     */
    public ArrayList<VastAdInfo> requestVastAds(String advertisingId, AdParam param, VastMidRollAdPolicy policy) {
        // Stays null unless parsing succeeds, so an early return from the try below yields null or
        // the parsed null or empty list.
        ArrayList<VastAdInfo> vastAdList = null;
        String policyParam = null;
        // A null policy only leaves out the policy query string; param itself must be non-null,
        // since it is dereferenced right away.
        if (policy != null) {
            policyParam = policy.queryString;
        }
        StringBuffer urlTmp = new StringBuffer();
        // The ad position comes from the advertisingId argument, not from param.getAdId().
        urlTmp.append("pos=").append(advertisingId);
        urlTmp.append("&vvid=").append(param.getVvid());
        String channelTmp = "&chid=";
        // The channel id falls back to the set id when empty, and the set id is also sent as sid.
        channelTmp += TextUtils.isEmpty(param.getChid()) ? param.setId : param.getChid();
        urlTmp.append(channelTmp);

        if (!TextUtils.isEmpty(param.sectionId)) {
            urlTmp.append("&sectionid=").append(param.sectionId);
        }

        urlTmp.append("&sid=").append(param.setId);
        urlTmp.append("&live=").append(String.valueOf(param.getLive()));
        if (!TextUtils.isEmpty(param.vid)) {
            urlTmp.append("&vid=").append(param.vid);
        }

        // The policy's queryString is appended as given, without encoding, so it must already be a
        // valid key=value query fragment.
        if (!TextUtils.isEmpty(policyParam)) {
            urlTmp.append("&").append(policyParam);
        }

        // isVip is keyed on the advertisingId argument here, while mrindex below is keyed on
        // param.getAdId().
        if ("300008".equals(advertisingId)) {
            urlTmp.append("&isVip=").append(param.isVip);
        }
        // Location values are read once to test for emptiness and read again when appended; a
        // parameter is left out entirely when its value is empty.
        String latitudeTmp = GlobalConfig.getLatitude(context);
        String longitutdeTmp = GlobalConfig.getLongitude(context);
        String accuracyTmp = GlobalConfig.getAccuracy(context);
        if (!TextUtils.isEmpty(param.platform)) {
            urlTmp.append("&platform=").append(param.platform);
        } else {
            urlTmp.append("&platform=").append("32768");
        }

        if (!TextUtils.isEmpty(latitudeTmp)) {
            urlTmp.append("&latitude=").append(GlobalConfig.getLatitude(context));
        }

        if (!TextUtils.isEmpty(longitutdeTmp)) {
            urlTmp.append("&longitude=").append(GlobalConfig.getLongitude(context));
        }

        if (!TextUtils.isEmpty(accuracyTmp)) {
            urlTmp.append("&accuracy=").append(GlobalConfig.getAccuracy(context));
        }

        if (!TextUtils.isEmpty(param.getCtype())) {
            urlTmp.append("&ctype=").append(param.getCtype());
        }

        // The outer try covers URL building, the request, parsing and reporting: an exception
        // anywhere here is logged and the current vastAdList is returned, which is still null
        // before parsing.
        try {
            // If encoding throws, the remaining device parameters of this inner block are skipped,
            // but the rest of the URL is still built.
            try {
                urlTmp.append("&bra=").append(URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
                urlTmp.append("&mod=").append(URLEncoder.encode(Build.MODEL, "UTF-8"));
                urlTmp.append("&ver=").append(URLEncoder.encode(DeviceInfo.getAppVersionName(context), "UTF-8"));
                String version = param.oValue;
                // a value set on the param is used as given, only the fallback is encoded
                urlTmp.append("&o=").append(TextUtils.isEmpty(version)
                        ? URLEncoder.encode(GlobalConfig.getOValue(context), "UTF-8") : version);
                urlTmp.append("&make=").append(URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
                urlTmp.append("&language=").append(URLEncoder.encode(DeviceInfo.getLanguage(), "UTF-8"));
                urlTmp.append("&dpid=").append(URLEncoder.encode(DeviceInfo.getAndroidID(context), "UTF-8"));
                urlTmp.append("&model=").append(URLEncoder.encode(Build.MODEL, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                LogUtils.error("encode vast url params error:" + e.toString());
            }

            // The OS release is appended unencoded, both as osver here and as osv below.
            urlTmp.append("&osver=").append(android.os.Build.VERSION.RELEASE);
            urlTmp.append("&dnt=").append(0);
            String did = GlobalConfig.getDeviceId(context);
            if (!TextUtils.isEmpty(did)) {
                urlTmp.append("&did=").append(did);
            }
            // A failure reading the device id for userUnique is ignored, so the request proceeds
            // without that parameter.
            try {
                if (!TextUtils.isEmpty(GlobalConfig.getDeviceId(context))) {
                    urlTmp.append("&userUnique=").append(GlobalConfig.getDeviceId(context));
                }
            } catch (Exception e) {
            }

            String utm = param.utm;
            if (!TextUtils.isEmpty(utm)) {
                urlTmp.append("&utm=").append(utm);
            }
            urlTmp.append("&os=").append("android");
            urlTmp.append("&osv=").append(android.os.Build.VERSION.RELEASE);
            // Carrier, connection type and MAC address share one try: if one read fails, the later
            // ones in this block are skipped and only a log line remains.
            try {
                String operator = DeviceInfo.getISP(context);
                urlTmp.append("&carrier=").append(operator);
                urlTmp.append("&connectiontype=").append(NetworkUtils.getConnectionType(context));
                urlTmp.append("&mac=").append(NetworkUtils.getMacAddressPure(context));
            } catch (Exception e) {
                LogUtils.error("adlog: read phone state err: " + e.getMessage());
            }
            // devicetype, js and os are fixed values, and flashver is always sent with an empty
            // value.
            urlTmp.append("&devicetype=").append("1");
            urlTmp.append("&js=").append("1");
            urlTmp.append("&flashver=");

            urlTmp.append("&vlen=");
            urlTmp.append(param.getVideoLength());
            if (!TextUtils.isEmpty(param.userName)) {
                urlTmp.append("&username=").append(param.userName);
            }
            // Resolution is written height first, for example a display 1920 high and 1080 wide
            // gives 1920x1080.
            urlTmp.append("&resolution=").append(DeviceInfo.getDisplayHeight(context)).append("x")
                    .append(DeviceInfo.getDisplayWidth(context));
            if ("300008".equals(param.getAdId())) {
                urlTmp.append("&mrindex=").append(param.mrIndex);
            }
            String requestUrl = null;
            // Same encrypted or plain choice as the policy request, again with a new random key
            // and policyDummyData on every call.
            if (CommonEncryptionUtil.isEncrypt) {
                String key = CommonEncryptionUtil.randomHexString(16);
                String policyDummyData = CommonEncryptionUtil.randomHexString(48);
                String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDP1Kih/K38O5JKETk5bTWQerfE3fxHffwIaz/GTECPC8SsywzwTZexB/BpJqGck9I35Jp4RsD2BlJldLiOEgRlA1bdmY/SOSyxTY9Hkh+vFqADQVo8vWtnLOwloNRkhp5kQiQxEyGEr6zJRd+DLVyFYuhgzlqOhyIS8XYkLnyZqwIDAQAB";
                requestUrl = CommonEncryptionUtil
                        .generateEncryptedUrl("https://ads.example/delivery/vast/3.0draft/",
                                urlTmp.toString(), policyDummyData, key, publicKey, true);
                LogUtils.info("adlog: ad url:" + requestUrl);
            } else {
                requestUrl = "http://ads.example/delivery/vast/3.0draft/?" + urlTmp.toString();
                LogUtils.info("adlog: ad url:" + requestUrl);
            }
            // The SSA manager is reset before each VAST request and then brackets only the HTTP
            // call with start and end events, so URL building and parsing fall outside that span.
            AdSsaInfoManager.getInstance().reset();
            AdSsaInfoManager.getInstance().onRequestStart();
            BaseLocalModel baseLocalModel = doHttpGet(requestUrl);
            AdSsaInfoManager.getInstance().onRequestEnd();
            // result stays empty when the model or its data is null, and that empty text is still
            // handed to the parser.
            String result = "";
            if (baseLocalModel != null) {
                if (baseLocalModel.getData() != null) {
                    result = baseLocalModel.getData();
                }
                // On a non-2xx status, including 0, which is additionally logged with the URL, the
                // model goes to the SSA manager and a REQ_VAST_FAIL report is sent, yet any body
                // text is still saved and parsed.
                if (baseLocalModel.getErrorCode() < 200 || baseLocalModel.getErrorCode() >= 300) {
                    AdSsaInfoManager.getInstance().onRequestError(context.getApplicationContext(), baseLocalModel);
                    if (baseLocalModel.getErrorCode() == 0) {
                        LogUtils.error("adlog: request vast http status code is 0 happened, vast url : " + requestUrl);
                    }
                    try {
                        SNStatsPlayParams stsParams = new SNStatsPlayParams();
                        stsParams.setStatsAdType(2);
                        stsParams.setNet_tp(NetworkUtils.getNetworkState(context));
                        stsParams.setCnt(1);
                        stsParams.setEt(AdErrorEnum.REQ_VAST_FAIL.getCode());
                        stsParams.setRqul(requestUrl);
                        stsParams.setRqcd(baseLocalModel.getErrorCode());
                        AdStatsManager.getInstance(context).report(stsParams);
                    } catch (Exception e) {
                        LogUtils.error("adlog: request ad fails, message:" + e.getMessage());
                    }
                }

            }
            // Saving happens before parsing, so the stored body is kept even when the parse below
            // yields no ads.
            if (param.localPlay && !TextUtils.isEmpty(result)) {
                // save ad data to local db after get ad data for offline usage.
                new XmlInfoManager().saveXml(param.offlineKey, result);
            }
            VastAdInfoParser vastAdInfoParser = new VastAdInfoParser(result);
            vastAdList = vastAdInfoParser.parse();
            // A null or empty parse result is reported as PARSE_VAST_FAIL and returned as is; the
            // report reads baseLocalModel, so a null model only makes that report fail inside its
            // own try.
            if (vastAdList == null || vastAdList.isEmpty()) {
                try {
                    SNStatsPlayParams stsParams = new SNStatsPlayParams();
                    stsParams.setStatsAdType(2);
                    stsParams.setNet_tp(NetworkUtils.getNetworkState(context));
                    stsParams.setCnt(1);
                    stsParams.setEt(AdErrorEnum.PARSE_VAST_FAIL.getCode());
                    stsParams.setRqul(requestUrl);
                    stsParams.setRqcd(baseLocalModel.getErrorCode());
                    AdStatsManager.getInstance(context).report(stsParams);
                } catch (Exception e) {
                    LogUtils.error("adlog: parse ad fails, message:" + e.getMessage());
                }
                return vastAdList;
            }
        } catch (Exception e) {
            LogUtils.error("adlog: getVastAdInfo error " + e.toString());
            return vastAdList;
        }
        // Linear ads come only from the first ad's first extension, and fillAdInfo pairs the ad at
        // index i with the linear ad at the same index.
        List<VastAdInfo> linearAdList = extractLinearAds(vastAdList);
        int size = vastAdList.size();
        // 递归查找广告目标
        for (int i = 0; i < size; i++) {
            VastAdInfo ad = vastAdList.get(i);
            LogUtils.debug("adlog: " + ad.getRequestUrl());
            // Wrappers are resolved over the network only for online playback; for local play the
            // stored XML is used without fetching nested documents, so the wrapper branch of
            // fillAdInfo finds no parent ad.
            if (!param.localPlay) {
                resolveWrapper(ad, param);
            }
            fillAdInfo(ad, linearAdList, i, false);
        }
        ArrayList<VastAdInfo> tempAdList = new ArrayList<VastAdInfo>();
        // Only ads whose duration is still 0 are kept; fillAdInfo copies duration from the
        // creative extension's refresh interval, so an ad whose extension gave a nonzero value is
        // dropped here.
        for (int j = 0; j < size; j++) {
            VastAdInfo ad = vastAdList.get(j);
            if (ad.duration == 0) {
                tempAdList.add(ad);
            }
        }
        int size2 = tempAdList.size();
        // Positions are renumbered over the kept ads, and the linked next ad takes the same
        // number; for example with durations 0, 30, 0 the ads at indexes 0 and 2 become positions
        // 0 and 1.
        for (int j = 0; j < size2; j++) {
            VastAdInfo ad = tempAdList.get(j);
            ad.position = j;
            if (ad.getNextAd() != null) {
                ad.getNextAd().position = j;
            }
        }
        // The returned list is always a new list built from the parsed one, even when every ad was
        // kept.
        return tempAdList;
    }

    /**
     * Returns the ads held in the first extension of the first ad.
     */
    public List<VastAdInfo> extractLinearAds(ArrayList<VastAdInfo> vastAdList) {
        // Only the first ad is inspected: AdOrder.first reads its inline extensions,
        // AdOrder.second its wrapper extensions, and any other order or missing part leaves the
        // empty list.
        List<VastAdInfo> linearAdList = new ArrayList<VastAdInfo>();
        if (null != vastAdList && !vastAdList.isEmpty()) {
            VastAdInfo vastAd = vastAdList.get(0);
            if (vastAd.getAdTimeout() == VastAdInfo.AdOrder.first) {
                if (vastAd.getInLine() != null && vastAd.getInLine().getExtensions() != null
                    && !vastAd.getInLine().getExtensions().isEmpty()) {
                    linearAdList = vastAd.getInLine().getExtensions().get(0).getAds();
                }
            } else if (vastAd.getAdTimeout() == VastAdInfo.AdOrder.second && vastAd.getWrapper() != null
                && vastAd.getWrapper().getExtensions() != null && !vastAd.getWrapper().getExtensions().isEmpty()) {
                linearAdList = vastAd.getWrapper().getExtensions().get(0).getAds();
            }
        }
        return linearAdList;
    }

    /**
     * Copies the creative data into the ad and links the ad at the same position of the linear list.
     */
    public void fillAdInfo(VastAdInfo vastAdInfo, List<VastAdInfo> linearAdList, int position, boolean isShowingAd) {

        // position and reported are set before the try, so they hold even when copying fails;
        // reported is true only for the linked ad filled by the recursive call below.
        vastAdInfo.position = position;
        vastAdInfo.reported = isShowingAd;
        try {
            // progressTmp will hold the skip offset and mediaDuration the media length, both in
            // whole seconds from DateUtil, and both stay 0 when the data is missing.
            int progressTmp = 0;
            VastAdInfo moreVastAdInfo = null;
            VastAdInfo.InLine.Creative.Linear.MediaFile currentLinearMedia = null;
            int mediaDuration = 0;
            if (vastAdInfo.getAdTimeout() == VastAdInfo.AdOrder.first && vastAdInfo.getInLine() != null) {
                List<String> impressionUrls = vastAdInfo.getInLine().getImpressionUrls();
                if (impressionUrls != null && !impressionUrls.isEmpty()) {
                    vastAdInfo.impressionUrls.addAll(impressionUrls);
                }
                List<VastAdInfo.InLine.Creative> creatives = vastAdInfo.getInLine().getCreatives();
                // parse inline data
                if (creatives != null && !creatives.isEmpty()) {
                    // Every creative is visited: a later linear creative overwrites the chosen
                    // media, duration and extension-derived fields, while impression, tracking,
                    // click-tracking and click-through lists accumulate across all of them.
                    for (VastAdInfo.InLine.Creative creativeTmp : creatives) {
                        VastAdInfo.InLine.Creative.Linear linearTmp = creativeTmp.getLinear();
                        if (linearTmp != null) {
                            // This choice replaces any earlier creative's pick, including with
                            // whatever the chooser returns when this creative offers no usable
                            // file.
                            currentLinearMedia = VastMediaFileChooser
                                .chooseMediaFile(linearTmp.getMediaFiles(), context);

                            if (linearTmp.getDuration() != null) {

                                mediaDuration = DateUtil.getSeconds(linearTmp.getDuration());
                            }

                            if (linearTmp.getTrackingEvents() != null) {
                                vastAdInfo.trackingEvents.addAll(linearTmp.getTrackingEvents());

                            }

                            if (linearTmp.getClickTrackings() != null) {
                                vastAdInfo.clickTrackings.addAll(linearTmp.getClickTrackings());
                            }

                            if (linearTmp.getClickThroughs() != null) {
                                vastAdInfo.clickThroughs.addAll(linearTmp.getClickThroughs());
                            }

                            // Only the first creative extension is used, and the skip offset is
                            // read only when such an extension exists. The pairing of fields and
                            // getters below is positional, not by name: duration comes from
                            // getRefreshInterval and clickable from isForceFullscreen, and
                            // requestVastAds filters on that duration.
                            if (linearTmp.getCreativeExtensions() != null
                                && !linearTmp.getCreativeExtensions().isEmpty()) {
                                VastAdInfo.InLine.Creative.Linear.CreativeExtension extensionTmp = linearTmp
                                    .getCreativeExtensions().get(0);

                                if (linearTmp.getSkipOffset() != null) {
                                    progressTmp = DateUtil.getSeconds(linearTmp.getSkipOffset());
                                }
                                vastAdInfo.adDescription = extensionTmp.getCloseText();
                                vastAdInfo.skippable = extensionTmp.isSkippable();
                                vastAdInfo.skipOffset = extensionTmp.getMinDuration();
                                vastAdInfo.duration = extensionTmp.getRefreshInterval();
                                vastAdInfo.clickable = extensionTmp.isForceFullscreen();
                                vastAdInfo.adSlotType = extensionTmp.getMaxDuration();
                                vastAdInfo.apiFramework = extensionTmp.getNoAdReturnNoticeUrl();
                                vastAdInfo.macros = extensionTmp.getMacros();
                                vastAdInfo.errorUrl = extensionTmp.getReplayNoticeUrl();
                                vastAdInfo.adTitle = extensionTmp.getSkipNoticeUrl();
                                vastAdInfo.vastVersion = extensionTmp.getAdParameters();
                                vastAdInfo.adId = extensionTmp.getLandingUrl();
                                vastAdInfo.muted = extensionTmp.isInteractive();
                                if (extensionTmp.getThirdPartySdk() != null) {
                                    vastAdInfo.advertiser = extensionTmp.getThirdPartySdk().advertiser;
                                    vastAdInfo.creativeId = extensionTmp.getThirdPartySdk().creativeId;
                                }
                            }
                        }

                        // A creative with a companion replaces any companion set by an earlier
                        // creative.
                        if (creativeTmp.getCompanion() != null) {
                            vastAdInfo.setCompanion(creativeTmp.getCompanion());
                        }

                    }
                }
                // A linked ad is taken only for a top-level fill, where isShowingAd is false, and
                // only when the ad is not clickable; the entry at the same position is used, and a
                // position beyond the list means no linked ad.
                if (null != linearAdList && position < linearAdList.size() && isShowingAd == false
                    && vastAdInfo.clickable == false) {
                    moreVastAdInfo = linearAdList.get(position);
                }
            } else if (vastAdInfo.getAdTimeout() == VastAdInfo.AdOrder.second && vastAdInfo.getWrapper() != null) {// 如果是有二方广告的情况
                List<String> impressionUrls = vastAdInfo.getWrapper().getImpressionUrls();
                if (impressionUrls != null && !impressionUrls.isEmpty()) {
                    vastAdInfo.impressionUrls.addAll(impressionUrls);
                }
                // Only the wrapper's first creative is read, and it supplies impression, tracking
                // and extension data but no media; media and duration come from the parent ad
                // below.
                List<VastAdInfo.InLine.Creative> wrappers = vastAdInfo.getWrapper().getCreatives();
                if (wrappers != null && !wrappers.isEmpty()) {
                    VastAdInfo.InLine.Creative.Linear linearTmp = wrappers.get(0).getLinear();
                    if (linearTmp != null) {
                        vastAdInfo.trackingEvents.addAll(linearTmp.getTrackingEvents());
                        vastAdInfo.clickTrackings.addAll(linearTmp.getClickTrackings());
                        vastAdInfo.clickThroughs.addAll(linearTmp.getClickThroughs());
                        if (linearTmp.getCreativeExtensions() != null && !linearTmp.getCreativeExtensions().isEmpty()) {
                            VastAdInfo.InLine.Creative.Linear.CreativeExtension extensionTmp = linearTmp
                                .getCreativeExtensions().get(0);
                            if (linearTmp.getSkipOffset() != null) {
                                progressTmp = DateUtil.getSeconds(linearTmp.getSkipOffset());
                            }
                            vastAdInfo.adDescription = extensionTmp.getCloseText();
                            vastAdInfo.skippable = extensionTmp.isSkippable();
                            vastAdInfo.skipOffset = extensionTmp.getMinDuration();
                            vastAdInfo.duration = extensionTmp.getRefreshInterval();
                            vastAdInfo.clickable = extensionTmp.isForceFullscreen();
                            vastAdInfo.adSlotType = extensionTmp.getMaxDuration();
                            vastAdInfo.apiFramework = extensionTmp.getNoAdReturnNoticeUrl();
                            vastAdInfo.macros = extensionTmp.getMacros();
                            vastAdInfo.errorUrl = extensionTmp.getReplayNoticeUrl();
                            vastAdInfo.adTitle = extensionTmp.getSkipNoticeUrl();
                            vastAdInfo.vastVersion = extensionTmp.getAdParameters();
                            vastAdInfo.adId = extensionTmp.getLandingUrl();
                            vastAdInfo.muted = extensionTmp.isInteractive();
                            if (extensionTmp.getThirdPartySdk() != null) {
                                vastAdInfo.advertiser = extensionTmp.getThirdPartySdk().advertiser;
                                vastAdInfo.creativeId = extensionTmp.getThirdPartySdk().creativeId;
                            }
                        }
                    }
                }
                // The parent ad is the first ad parsed from the document that resolveWrapper
                // fetched, so it exists only if resolveWrapper ran and parsed something; media,
                // duration and the third-party tracking come from its inline part.
                VastAdInfo parentVastAdInfo = vastAdInfo.getParentAd();
                if (parentVastAdInfo != null) {
                    List<String> thirdImpressionUrls = parentVastAdInfo.getInLine().getImpressionUrls();
                    // Macros from the wrapper's extension are substituted into the parent's URLs
                    // in place before they are copied, so the ad receives the substituted
                    // versions.
                    if (thirdImpressionUrls != null && !thirdImpressionUrls.isEmpty()) {
                        replaceMacros(vastAdInfo.macros, thirdImpressionUrls); // 替换里面的内容
                        vastAdInfo.impressionUrls.addAll(thirdImpressionUrls);
                    }
                    List<VastAdInfo.InLine.Creative> thirdCreatives = parentVastAdInfo.getInLine().getCreatives();
                    if (thirdCreatives != null && !thirdCreatives.isEmpty()) {
                        VastAdInfo.InLine.Creative.Linear linearTmp = thirdCreatives.get(0).getLinear();
                        // Media and tracking from the parent are taken only when its first linear
                        // creative has at least one media file.
                        if (null != linearTmp && linearTmp.getMediaFiles() != null
                            && !linearTmp.getMediaFiles().isEmpty()) {
                            currentLinearMedia = VastMediaFileChooser
                                .chooseMediaFile(linearTmp.getMediaFiles(), context);
                            if (linearTmp.getDuration() != null) {
                                mediaDuration = DateUtil.getSeconds(linearTmp.getDuration());
                            }

                            replaceTrackingEventMacros(vastAdInfo.macros, linearTmp.getTrackingEvents()); // 替换trackingEvents里面的内容
                            vastAdInfo.trackingEvents.addAll(linearTmp.getTrackingEvents());
                            replaceClickTrackingMacros(vastAdInfo.macros, linearTmp.getClickTrackings()); // 替换clickEvents里面的内容
                            vastAdInfo.clickTrackings.addAll(linearTmp.getClickTrackings());
                            vastAdInfo.clickThroughs.addAll(linearTmp.getClickThroughs());
                        }
                    }
                }
                if (null != linearAdList && position < linearAdList.size() && isShowingAd == false
                    && vastAdInfo.clickable == false) {
                    moreVastAdInfo = linearAdList.get(position);
                }
            }

            // A skip offset beyond the media length is treated as bad data and replaced by 5
            // seconds: an offset of 20 with 15-second media becomes 5, while 10 with 15 stays 10.
            // With no duration found mediaDuration is 0, so any positive offset becomes 5.
            if (progressTmp > mediaDuration) {
                progressTmp = 5; // 偏置处理错误数据
            }
            vastAdInfo.setProgress(progressTmp);
            // Without a chosen media file, mediaFile, sourceType and the play mode keep their
            // previous values; otherwise sourceType receives the media duration in seconds.
            if (null != currentLinearMedia) {
                vastAdInfo.mediaFile = currentLinearMedia;
                vastAdInfo.sourceType = mediaDuration;
                // get play mode
                if (currentLinearMedia.getUrl() != null && URLUtil.isValidUrl(currentLinearMedia.getUrl())
                    && AdUtils.isVideoMimeType(currentLinearMedia.getMediaType())) {
                    vastAdInfo.sequence = VastAdInfo.PlayMode.first;
                } else if (currentLinearMedia != null && currentLinearMedia.getUrl() != null
                    && URLUtil.isValidUrl(currentLinearMedia.getUrl())
                    && AdUtils.isImageMimeType(currentLinearMedia.getMediaType())) {
                    vastAdInfo.sequence = VastAdInfo.PlayMode.second;
                } else {
                    vastAdInfo.sequence = VastAdInfo.PlayMode.none;
                }
            }

            // 递归
            if (null != moreVastAdInfo) {
                fillAdInfo(moreVastAdInfo, linearAdList, position, true);
                // A zero value becomes 15 on both ads, then the linked ad takes the smaller of the
                // two: values 0 and 10 become 15 and 10, so the linked ad keeps 10, while 20 and
                // 30 give the linked ad 20.
                if (vastAdInfo.sourceType == 0) {
                    vastAdInfo.sourceType = 15;
                }
                if (moreVastAdInfo.sourceType == 0) {
                    moreVastAdInfo.sourceType = 15;
                }
                moreVastAdInfo.sourceType = vastAdInfo.sourceType > moreVastAdInfo.sourceType ?
                    moreVastAdInfo.sourceType :
                    vastAdInfo.sourceType; // 选择层级较少的
                vastAdInfo.setNextAd(moreVastAdInfo);
            }
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }

    }

    // Replaces every macro name (case-insensitive) in the urls with its value.
    private void replaceMacros(ArrayList<VastAdInfo.InLine.Creative.Linear.CreativeExtension.Macro> macros,
                               List<String> impressionUrls) {
        // Each macro is applied in turn to every URL, so a later macro sees the output of earlier
        // ones, and the list entries are overwritten in place. The name is used as a regular
        // expression and the value as a String.replaceAll replacement, so their special characters
        // are interpreted; a name __TS__ with value 123 turns a?t=__ts__ into a?t=123.
        if (macros != null && impressionUrls != null) {
            int size = macros.size();
            for (int i = 0; i < size; i++) {
                int number = impressionUrls.size();
                for (int j = 0; j < number; j++) {
                    impressionUrls.set(j, impressionUrls.get(j).replaceAll("(?i)" + macros.get(i).name,
                        macros.get(i).value));
                }
            }
        }
    }

    private void replaceClickTrackingMacros(ArrayList<VastAdInfo.InLine.Creative.Linear.CreativeExtension.Macro> macros,
                                            List<VastAdInfo.InLine.Creative.Linear.ClickTracking> clickTrackings) {
        // Each non-null click tracking URL is wrapped in a one-element list so replaceMacros can
        // rewrite it, then written back to the same object; null entries are skipped, and a null
        // macro list or tracking list makes this do nothing.
        if (macros != null && clickTrackings != null) {
            int len = clickTrackings.size();
            ArrayList<String> impressionUrls;
            for (int i = 0; i < len; i++) {
                VastAdInfo.InLine.Creative.Linear.ClickTracking clickTracking = clickTrackings.get(i);
                if (clickTracking != null) {
                    impressionUrls = new ArrayList<String>();
                    impressionUrls.add(clickTracking.getTrackingUrl()); // 获取URL
                    replaceMacros(macros, impressionUrls); // 替换第一个
                    clickTracking.setTrackingUrl(impressionUrls.get(0)); // 重新设置
                }
            }
        }
    }

    private void replaceTrackingEventMacros(ArrayList<VastAdInfo.InLine.Creative.Linear.CreativeExtension.Macro> macros,
                                            List<VastAdInfo.InLine.Creative.Linear.TrackingEvent> trackingEvents) {
        // Uses the same one-element-list approach for each tracking event's URL, changing the
        // caller's events in place before they are added to the ad.
        if (macros != null && trackingEvents != null) {
            int len = trackingEvents.size();
            ArrayList<String> impressionUrls;
            for (int i = 0; i < len; i++) {
                VastAdInfo.InLine.Creative.Linear.TrackingEvent trackingEvent = trackingEvents.get(i);
                if (trackingEvent != null) {
                    impressionUrls = new ArrayList<String>();
                    impressionUrls.add(trackingEvent.getUrl());
                    replaceMacros(macros, impressionUrls);
                    trackingEvent.setUrl(impressionUrls.get(0));
                }
            }
        }
    }

    /**
     * 解析第二方第三方广告
     */
    public void resolveWrapper(VastAdInfo vastAd, AdParam param) {
        // Only wrapper ads trigger a fetch; an inline ad is only searched for a nested child ad in
        // the else branch.
        VastAdInfo.InLine.Creative.Linear.Wrapper wrapper = vastAd.getWrapper();
        if (wrapper != null) {// 有二方广告，取出二方广告数据
            // Marks the SSA manager as dealing with a wrapper ad before the nested document is
            // fetched.
            AdSsaInfoManager.getInstance().setWrapperAd(true);
            String adSystem = wrapper.getAdSystem();
            // The wrapper's ad system value is used as the URL of the nested document and fetched
            // with doHttpGet's five-second timeouts.
            BaseLocalModel baseLocalModel = doHttpGet(adSystem);
            String result = "";
            if (baseLocalModel != null) {
                result = baseLocalModel.getData();
                // A non-2xx status is reported as REQ_THIRD_VAST_FAIL with that URL and code, but
                // the body is still parsed.
                if (baseLocalModel.getErrorCode() < 200 || baseLocalModel.getErrorCode() >= 300) {
                    try {
                        SNStatsPlayParams stsParams = new SNStatsPlayParams();
                        stsParams.setStatsAdType(2);
                        stsParams.setNet_tp(NetworkUtils.getNetworkState(context));
                        stsParams.setCnt(1);
                        stsParams.setEt(AdErrorEnum.REQ_THIRD_VAST_FAIL.getCode());
                        stsParams.setRqul(adSystem);
                        stsParams.setRqcd(baseLocalModel.getErrorCode());
                        AdStatsManager.getInstance(context).report(stsParams);
                    } catch (Exception e) {
                        LogUtils.error("adlog: request third ad fails, message:" + e.getMessage());
                    }
                }
            }
            VastAdInfoParser vastAdInfoParser = new VastAdInfoParser(result);
            ArrayList<VastAdInfo> parentVastList = vastAdInfoParser.parse();
            // Only the first parsed ad becomes the parent, from which fillAdInfo later reads media
            // and tracking.
            if (null != parentVastList && !parentVastList.isEmpty()) {
                vastAd.setParentAd(parentVastList.get(0));
            }
            // When the nested document is empty or yields no ads and a URL was present, the
            // no-ad-return notice URL from the wrapper's first creative extension is sent; a
            // missing part on that path is only logged.
            if (TextUtils.isEmpty(result) || parentVastList == null || parentVastList.size() == 0) {
                if (!TextUtils.isEmpty(adSystem)) {
                    String url = "";
                    try {
                        url = vastAd.getWrapper().getCreatives().get(0).getLinear().getCreativeExtensions().get(0)
                            .getNoAdReturnNoticeUrl();
                        sendNoReturnUrl(param, url, vastAd);
                    } catch (Exception e) {
                        LogUtils.info("adlog: send no return url error : " + e.getMessage());
                    }
                }
            }
            //广告返回处理以及地址处理
            try {
                // On success the click notice URL is sent; otherwise the close notice URL is sent
                // only if its query holds an existBackupAd=1 pair, matched ignoring case and
                // scanned from the last pair back, so a=1&existBackupAd=1 sends it while
                // existBackupAd=0 does not. A failed fetch can thus send both notices, and a URI
                // or lookup failure is only logged.
                if (!TextUtils.isEmpty(adSystem) && !TextUtils.isEmpty(result) && parentVastList != null
                    && parentVastList.size() != 0) {
                    String url = vastAd.getWrapper().getCreatives().get(0).getLinear().getCreativeExtensions().get(0)
                        .getClickNoticeUrl();
                    sendNoReturnUrl(param, url, vastAd);
                } else {
                    String url = vastAd.getWrapper().getCreatives().get(0).getLinear().getCreativeExtensions().get(0)
                        .getCloseNoticeUrl();
                    URI uri = new URI(url);
                    LogUtils.error("uri--query: " + uri.getQuery());
                    String queryString = uri.getQuery();
                    if (!TextUtils.isEmpty(queryString)) {
                        String params[] = queryString.split("&");
                        if (params != null) {
                            for (int i = params.length - 1; i >= 0; i--) {
                                String pair = params[i];
                                if (pair.equalsIgnoreCase("existBackupAd=1")) {
                                    sendNoReturnUrl(param, url, vastAd);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.info("adlog: send wrapper url error : " + e.getMessage());
            }

            // After the notices, the first ad in the wrapper's first extension is resolved
            // recursively; reassigning vastAd only changes the local reference, so the result
            // lands on the child object itself, and the depth follows the nesting of the parsed
            // data.
            List<VastAdInfo.InLine.Creative.Linear.Extension> extensions = wrapper.getExtensions();
            if (extensions != null && !extensions.isEmpty()) {
                List<VastAdInfo> childVastList = extensions.get(0).getAds();
                if (childVastList != null && !childVastList.isEmpty()) {
                    vastAd = childVastList.get(0);
                    LogUtils.debug("adlog: " + vastAd.getRequestUrl());
                    resolveWrapper(vastAd, param);
                }
            }
        } else {
            // For an inline ad nothing is fetched; only the first child ad of its first extension
            // is resolved, so wrappers nested under inline ads are still fetched.
            VastAdInfo.InLine inLine = vastAd.getInLine();
            if (inLine != null) {
                List<VastAdInfo.InLine.Creative.Linear.Extension> extensions = inLine.getExtensions();
                if (extensions != null && !extensions.isEmpty()) {
                    List<VastAdInfo> childVastList = extensions.get(0).getAds();
                    if (childVastList != null && !childVastList.isEmpty()) {
                        vastAd = childVastList.get(0);
                        LogUtils.debug("adlog: " + vastAd.getRequestUrl());
                        resolveWrapper(vastAd, param);
                    }
                }
            }
        }
    }

    /**
     * 发送无返回广告监测链接。
     */
    protected void sendNoReturnUrl(AdParam param, String urlString, VastAdInfo vastAdInfo) {
        // Sends nothing when the ad or the param is null.
        if (vastAdInfo != null && param != null) {
            LogUtils.info("adlog: send no return url : " + urlString);
            // The url argument is the only monitor url sent. The monitor call receives the close
            // text of the wrapper's first extension, and this lookup requires that the wrapper,
            // creative, linear and extension all exist.
            VastAdInfo.InLine.Creative.Linear.CreativeExtension extension = vastAdInfo.getWrapper().getCreatives().get(
                0).getLinear().getCreativeExtensions().get(0);
            // A null extension gives an empty description for the monitor call.
            String adDescription = (extension == null ? "" : extension.getCloseText());
            SendMonitorRequest.sendMonitors(context, urlString, adDescription, false);
        }
    }

}
