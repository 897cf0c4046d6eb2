/*
 * Turns a caller's query string into playback settings and a rebuilt player URI, both held in one
 * PlayParams object that is reused across calls. Each parse resets part of that object, then reads
 * the query parsed once as Play_Prefix plus the input. As it goes, it edits the player URI string:
 * it strips some keys and appends normalized or default keys such as port, ppType, vvid and
 * accessType. Some values go straight to the SDK manager singleton and GlobalParam rather than
 * into PlayParams. A "cdnurl" query ends the parse early.
 */
package com.zalnera.videoplayer.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.sdk.MediaSDK;
import com.zalnera.sdk.PPTVSdkMgr;
import com.zalnera.sdk.PlayType;
import com.zalnera.streamingsdk.PPStreamingSDK;
import com.zalnera.transform.GlobalParam;
import com.zalnera.videoplayer.bean.PlayParams;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayParamManager {
    public static final int ERROR_STREAMINGSDK = 3;

    public static final String version = "1.0.1904011635";
    public static final String Config_Prefix = "pptv://config/?";
    public static final String Play_Prefix = "pptv://player/?";
    public static final String Play_Protocol = "m3u8|mp4";
    public static final String Play_Protocol_Http = "http";
    public static final String Play_Protocol_Rtsp = "rtsp";
    public static final String Play_PPYUN_Type = "phone.android.cloudplay";
    public static final String Play_EPG_Type = "phone.android.sports";
    public static final String Play_VIP_Type = ".vip";
    public static final String Play_DOWNLOAD_Type = ".download";
    public static final String Play_CP_EPG = "1";
    public static final String Play_CP_Cloud = "2";
    public static final String Play_CP_PPYun = "3";
    public static final String Type_Live = "zalnera3";
    public static final String Type_Vod = "ppvod2";
    public static final String Type_Unicom = "ppliveunicom";
    public static final String AccessType_Wifi = "wifi";
    public static final String AccessType_3G = "3g";
    /**
     * One instance, overwritten in place by each parsePlayParams call; getPlayParams hands out
     * this same object, so holders of it see the next parse's values.
     */
    private final PlayParams playParams = new PlayParams();

    public PlayParams getPlayParams() {
        return playParams;
    }

    public void parsePlayParams(Context context, String uriString) throws Exception {
        // 重置播放参数
        resetPlayParam();

        uriString = uriString.trim();
        playParams.s_player_uri = Play_Prefix + uriString;

        // The Uri is parsed once from the initial string, so keys appended or removed later in
        // s_player_uri never show up in uri lookups.
        Uri uri = Uri.parse(playParams.s_player_uri);

        String protocol;
        String encodeurl;
        String pptv_url;

        String vt = "";

        encodeurl = uri.getQueryParameter("encodeurl");
        LogUtils.error("snbridge#encodeurl: " + encodeurl);
        if (!TextUtils.isEmpty(encodeurl)) {//转码协议
            if (encodeurl.startsWith("pptv://code")) {
                PPStreamingSDK.DecodeInfo decodeInfo = new PPStreamingSDK.DecodeInfo();
                // The decoded dst is read as "&"-separated key=value pairs; only pairs that split
                // into exactly two parts are used, so a value that itself contains "=" is ignored.
                PPStreamingSDK.decode(encodeurl, decodeInfo);
                LogUtils.error("snbridge#pptv://code: " + decodeInfo.dst);
                if (decodeInfo.dst != null) {
                    String[] properties = decodeInfo.dst.split("&");
                    if (properties != null) {
                        for (int i = 0; i < properties.length; i++) {
                            String[] kvs = properties[i].split("=");
                            if (kvs.length >= 2) {
                                String key = kvs[0];
                                String val = kvs[1];
                                if (kvs.length == 2) {
                                    if (key.equalsIgnoreCase("a")) {
                                        playParams.s_sid = val;
                                        LogUtils.error("snbridge#decode s_cid =" + playParams.s_sid);
                                        playParams.s_cid = val;
                                    } else if (key.equalsIgnoreCase("vt")) {
                                        vt = val;
                                    } else if (key.equalsIgnoreCase("f")) {
                                        playParams.s_ft = ParseUtil.parseInt(val);
                                    }
                                }
                            }
                        }
                    }
                }
                // Only the exact vt values "4", "3" and "5" set a type here; the playType section
                // further down may assign it again.
                if (vt.equals("4")) {
                    playParams.s_playType = PlayType.LIVE;
                } else if (vt.equals("3") || vt.equals("5")) {
                    playParams.s_playType = PlayType.VOD;
                }
            } else if (encodeurl.startsWith("pptv://")) {
                // 其他 pptv:// 链接不做处理
            } else if (encodeurl.startsWith("http://")) {
                // A plain http address is played directly; isPlayUrl later keeps the type at URL
                // when no playType key is given.
                playParams.player_url = encodeurl;
                playParams.isPlayUrl = true;
                getPlayParams().s_playType = PlayType.URL;
            } else if (encodeurl.contains("playlist") && encodeurl.contains("storage")) {
                //本地切片播放
                playParams.player_url = encodeurl;
                playParams.isLocalSegmentPlay = true;
            }
        }

        playParams.s_cdn_url = uri.getQueryParameter("cdnurl");
        if (!TextUtils.isEmpty(playParams.s_cdn_url)) {
            playParams.s_cdn_url = uriString.substring("pptv://".length());
            return;
        }

        String param = removePlayerParameter(uri, "bipsend");
        if (!TextUtils.isEmpty(param)) {
            // Any non-empty value other than "0" turns sending on; an absent or empty key keeps
            // the previous bipSend, which reset does not touch.
            playParams.bipSend = !"0".equals(param);
        }

        param = removePlayerParameter(uri, "appType");
        if (!TextUtils.isEmpty(param)) {
            // Integer.valueOf throws on a non-numeric value, and the exception leaves the method,
            // because it declares throws Exception.
            playParams.appType = Integer.valueOf(param);
        }
        LogUtils.error(" ---- bipsend: " + playParams.bipSend);
        LogUtils.error(" ---- appType: " + playParams.appType);

        // Token and several later keys are removed from the URI and appended again at its end in
        // one normalized form.
        String token = removePlayerParameter(uri, "token");
        // An absent token clears the manager's token to "", so one left from an earlier parse is
        // not kept.
        PPTVSdkMgr.getInstance().setToken(TextUtils.isEmpty(token) ? "" : token);
        if (!TextUtils.isEmpty(token)) {
            playParams.s_player_uri = String.format("%s&%s=%s", playParams.s_player_uri, "token", token);
        }

        protocol = uri.getQueryParameter("playProtocol");
        if (TextUtils.isEmpty(protocol)) {
            // The default is also written into the URI, so the player sees "playProtocol=m3u8|mp4"
            // even when the caller gave none.
            protocol = Play_Protocol;
            playParams.s_player_uri = String.format("%s&%s=%s", playParams.s_player_uri, "playProtocol", Play_Protocol);
        }

        // Any protocol string without "rtsp", the default included, uses the http port.
        if (!protocol.contains(Play_Protocol_Rtsp)) {
            playParams.port = MediaSDK.getPort(Play_Protocol_Http);
        } else {
            playParams.port = MediaSDK.getPort(Play_Protocol_Rtsp);
        }
        playParams.s_player_uri = String.format("%s&%s=%d", playParams.s_player_uri, "port", playParams.port);

        uri.getQueryParameter("extended_params");

        String seekTime = uri.getQueryParameter("playType");
        // With no playType key: URL play stays URL, an empty vt means VOD, and otherwise only vt's
        // first character counts, so "31" gives VOD and "4" or "6" gives LIVE.
        if (TextUtils.isEmpty(seekTime)) {
            if (playParams.isPlayUrl) {
                playParams.s_playType = PlayType.URL;
            } else {
                if (TextUtils.isEmpty(vt)) {
                    playParams.s_playType = PlayType.VOD;// 做为默认点播
                } else {
                    String playT = vt.substring(0, 1);
                    if (playT.equals("3") || playT.equals("5")) {
                        playParams.s_playType = PlayType.VOD;
                    } else {
                        playParams.s_playType = PlayType.LIVE;
                    }
                }
            }
        } else {
            // The number is compared with each PlayType value; CAROUSEL plays as LIVE with
            // isSportsLive set, and a value matching none keeps the type set earlier.
            if (ParseUtil.parseInt(seekTime) == PlayType.VOD.getValue()) {
                playParams.s_playType = PlayType.VOD;
            } else if (ParseUtil.parseInt(seekTime) == PlayType.LIVE.getValue()) {
                playParams.s_playType = PlayType.LIVE;
            } else if (ParseUtil.parseInt(seekTime) == PlayType.CAROUSEL.getValue()) {
                playParams.s_playType = PlayType.LIVE;
                playParams.isSportsLive = true;
            }
        }

        String username = removePlayerParameter(uri, "username");
        PPTVSdkMgr.getInstance().setUsername(TextUtils.isEmpty(username) ? "" : username);
        try {
            if (!TextUtils.isEmpty(username)) {
                // The username is URL-encoded as UTF-8; if encoding throws, the trace is printed
                // and no username key is appended.
                playParams.s_player_uri = String.format("%s&%s=%s", playParams.s_player_uri, "username", URLEncoder.encode(username, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String userKind = removePlayerParameter(uri, "userkind");
        playParams.userKind = userKind;
        // s_userKind is filled only while empty, and reset does not clear it, so the first
        // non-null userkind stays for later parses.
        if (userKind != null && TextUtils.isEmpty(playParams.s_userKind)) {
            playParams.s_userKind = userKind;
        }
        if (!TextUtils.isEmpty(playParams.s_userKind)) {
            playParams.s_player_uri = String.format("%s&%s=%s", playParams.s_player_uri, "userkind", playParams.s_userKind);
        }

        String userType = removePlayerParameter(uri, "userType");
        // Same first-value rule as userkind; GlobalParam.sIsVip changes only when s_userType is
        // filled here, and is true only for "1".
        if (userType != null && TextUtils.isEmpty(playParams.s_userType)) {
            playParams.s_userType = userType;
            GlobalParam.sIsVip = TextUtils.equals(playParams.s_userType, "1");
        }
        if (!TextUtils.isEmpty(playParams.s_userType)) {
            playParams.s_player_uri = String.format("%s&%s=%s", playParams.s_player_uri, "userType", playParams.s_userType);
        }

        // The access type reflects the network when parsing, not when playback starts.
        if (NetworkUtils.isWifiNetwork(context)) {
            playParams.s_player_uri = String.format("%s&%s=%s", playParams.s_player_uri, "accessType", AccessType_Wifi);
        } else {
            playParams.s_player_uri = String.format("%s&%s=%s", playParams.s_player_uri, "accessType", AccessType_3G);
        }

        //播放类型
        playParams.s_playMode = uri.getQueryParameter("playMode");
        if (TextUtils.isEmpty(playParams.s_playMode)) {
            // 无默认值，做为默认点播playMode处理
            playParams.s_playMode = "1";
        }

        //是否插广告
        playParams.s_isneedplayad = uri.getBooleanQueryParameter("isNeedPlayAd", false);

        //是否在尾部插广告
        playParams.s_playEndAd = uri.getBooleanQueryParameter("playEndAd", false);

        //是否去除默认广告暂停
        playParams.s_isstartpause = uri.getBooleanQueryParameter("startpause", false);

        // 播放sid s_sid,cp 1
        String s_sid = uri.getQueryParameter("sid");
        if (!TextUtils.isEmpty(s_sid)) {
            // Only an all-digit sid is kept; any other sid is removed from the URI and s_sid keeps
            // its reset value or the value decoded from "a".
            Pattern p2 = Pattern.compile("^[0-9]+$");
            Matcher m2 = p2.matcher(s_sid);
            if (m2.find()) {
                playParams.s_sid = s_sid;
            } else {
                removePlayerParameter(uri, "sid");
            }
        } else {
            // 播放vid s_cid cp 1 或 3
            pptv_url = uri.getQueryParameter("vid");
            // The vid branch runs only when sid is empty, so a call with a sid leaves s_cp as "".
            if (!TextUtils.isEmpty(pptv_url)) {
                playParams.s_cid = pptv_url;
                Pattern p = Pattern.compile("^[0-9]+$");
                Matcher m = p.matcher(pptv_url);
                // An all-digit vid, or any vid under 20 characters, gets cp "1"; for example
                // "12345" gives "1", while a 32-character hex id gives "3".
                if (m.find() || pptv_url.length() < 20) {
                    playParams.s_cp = Play_CP_EPG;
                } else {
                    playParams.s_cp = Play_CP_PPYun;
                }
            }
        }

        //播放类型
        if (Play_CP_PPYun.equalsIgnoreCase(playParams.s_cp) && TextUtils.isEmpty(s_sid)) {
            // Cloud play without a sid forces p2p net mode, playMode and isstartedp2psdk to "0";
            // any isstartedp2psdk from the caller is removed first so the URI carries only "0".
            playParams.s_ppType = Play_PPYUN_Type;
            playParams.s_player_uri = String.format("%s&%s=%s", playParams.s_player_uri, "curp2pnetmode", "0");
            playParams.s_player_uri = String.format("%s&%s=%s", playParams.s_player_uri, "playMode", "0");
            removePlayerParameter(uri, "isstartedp2psdk");
            playParams.s_player_uri = String.format("%s&%s=%s", playParams.s_player_uri, "isstartedp2psdk", "0");
            playParams.s_playMode = "0";
        } else {
            // A stored userType of "1" gives "phone.android.sports.vip"; anything else gives
            // "phone.android.sports".
            if (!TextUtils.isEmpty(playParams.s_userType) && playParams.s_userType.equals("1")) {
                playParams.s_ppType = Play_EPG_Type;
                playParams.s_ppType = playParams.s_ppType + Play_VIP_Type;
            } else {
                playParams.s_ppType = Play_EPG_Type;
            }
        }
        String ppType = uri.getQueryParameter("ppType");
        if (!TextUtils.isEmpty(ppType)) {
            // A caller's ppType is moved from the URI into playParams.ppType, and the computed
            // s_ppType is always appended in its place.
            playParams.ppType = removePlayerParameter(uri, "ppType");
        }
        playParams.s_player_uri = String.format("%s&%s=%s", playParams.s_player_uri, "ppType", playParams.s_ppType);

        //播放来源
        pptv_url = uri.getQueryParameter("source");
        if (!TextUtils.isEmpty(pptv_url)) {
            playParams.s_source = pptv_url;
        }

        // 设置播放码率
        pptv_url = removePlayerParameter(uri, "ft");
        if (!TextUtils.isEmpty(pptv_url)) {
            playParams.s_ft = ParseUtil.parseInt(pptv_url);
        }
        // -1 is the reset marker for "no rate"; a rate from the "ft" key or the decoded "f" key is
        // appended, the "ft" key winning when both exist.
        if (playParams.s_ft != -1) {
            playParams.s_player_uri = String.format("%s&%s=%d", playParams.s_player_uri, "ft", playParams.s_ft);
        }

        playParams.s_m3u8Softfts = uri.getQueryParameter("m3u8Softfts");
        if (TextUtils.isEmpty(playParams.s_m3u8Softfts)) {
            // Only the default is appended, encoded as "3%7C2%7C1%7C0"; a caller's value already
            // sits in the URI.
            playParams.s_m3u8Softfts = "3|2|1|0";
            playParams.s_player_uri = String.format("%s&%s=%s", playParams.s_player_uri, "m3u8Softfts", URLEncoder.encode(playParams.s_m3u8Softfts, "UTF-8"));
        }

        playParams.s_isaudio = uri.getQueryParameter("isaudio");
        if (TextUtils.isEmpty(playParams.s_isaudio)) {
            // 做为默认非音频播放
            playParams.s_isaudio = "0";
        }

        //ppi参数
        playParams.s_ppi = uri.getQueryParameter("ppi");

        // A fresh lowercase UUID per parse identifies the play session; it is never empty, so vvid
        // is always appended.
        playParams.s_vvid = UUID.randomUUID().toString().toLowerCase(Locale.US);
        if (!TextUtils.isEmpty(playParams.s_vvid)) {
            playParams.s_player_uri = String.format("%s&%s=%s", playParams.s_player_uri, "vvid", playParams.s_vvid);
        }

        //开播跳转点
        playParams.s_seekTime = uri.getQueryParameter("seekTime");

        playParams.s_tokenid = uri.getQueryParameter("tokenid");

        playParams.s_pushid = uri.getQueryParameter("pushid");

        playParams.s_cataId = uri.getQueryParameter("cataId");

        // The name is removed from the URI but kept in the params.
        playParams.s_cataName = removePlayerParameter(uri, "cataName");

        pptv_url = uri.getQueryParameter("latitude");
        if (!TextUtils.isEmpty(pptv_url)) {
            PPTVSdkMgr.getInstance().setLatitude(pptv_url);
        }
        pptv_url = uri.getQueryParameter("longitude");
        if (!TextUtils.isEmpty(pptv_url)) {
            PPTVSdkMgr.getInstance().setLongitude(pptv_url);
        }
        pptv_url = uri.getQueryParameter("accuracy");
        if (!TextUtils.isEmpty(pptv_url)) {
            PPTVSdkMgr.getInstance().setAccuracy(pptv_url);
        }

        pptv_url = removePlayerParameter(uri, "nddp");
        if (!TextUtils.isEmpty(pptv_url)) {
            playParams.s_nddp = pptv_url;
        }
        // s_nddp is not reset, so a value from an earlier parse is appended again when this call
        // gives none.
        if (!TextUtils.isEmpty(playParams.s_nddp)) {
            playParams.s_player_uri = String.format("%s&%s=%s", playParams.s_player_uri, "nddp", playParams.s_nddp);
        }

        // Appended on every parse, after any caller value.
        playParams.s_player_uri = String.format("%s&%s=%s", playParams.s_player_uri, "m3u8seekback", "0");

        //播放器静音开关 默认为 false
        playParams.s_isplayermute = uri.getBooleanQueryParameter("ismute", false);

        //播放器类型
        pptv_url = removePlayerParameter(uri, "playerType");
        if (!TextUtils.isEmpty(pptv_url)) {
            playParams.s_playerType = pptv_url;
        }

        //渠道号
        pptv_url = removePlayerParameter(uri, "SourceChannel");
        if (!TextUtils.isEmpty(pptv_url)) {
            playParams.s_source_channel = pptv_url;
        }

        //播放器启动超时时间
        pptv_url = removePlayerParameter(uri, "playertimeout");
        if (!TextUtils.isEmpty(pptv_url)) {
            // The value is given in seconds and stored in milliseconds: "1.5" becomes 1500; a
            // non-numeric value throws.
            playParams.playerStartTimeOut = 1000 * Float.valueOf(pptv_url);
        }

        //播放器错误重试次数
        pptv_url = removePlayerParameter(uri, "playretrytimes");
        if (!TextUtils.isEmpty(pptv_url)) {
            // Integer.valueOf throws on a non-integer value, ending the parse.
            playParams.retryTimes = Integer.valueOf(pptv_url);
        }

        //播放超时时间
        pptv_url = removePlayerParameter(uri, "timeout");
        if (!TextUtils.isEmpty(pptv_url)) {
            // Seconds to milliseconds as with playertimeout; playTimeOut is not reset, so an
            // absent key keeps the earlier value.
            playParams.playTimeOut = 1000 * Float.valueOf(pptv_url);
        }

        // removePlayerParameter returns "" rather than null for absent keys, so these comparisons
        // cannot throw and default to false.
        playParams.isLowDelay = removePlayerParameter(uri, "islowdelay").equals("1");
        playParams.isLiveBack = removePlayerParameter(uri, "isliveback").equals("1");

        //是否循环播放，默认不循环。1：循环，其他则不循环
        playParams.isLooping = removePlayerParameter(uri, "islooping").equals("1");

        //域名解析方式
        playParams.asyncDNSResolver = removePlayerParameter(uri, "asyncDNSResolver");

        //设置适配层平台，默认 "32"
        playParams.adPlatform = removePlayerParameter(uri, "adPlatform");
        // An absent or empty adPlatform falls back to "32".
        playParams.adPlatform = TextUtils.isEmpty(playParams.adPlatform) ? "32" : playParams.adPlatform;

        playParams.terminalCategory = ParseUtil.parseInt(removePlayerParameter(uri, "terminalCategory"));

        playParams.channel = removePlayerParameter(uri, "tunnel");
        playParams.appid = removePlayerParameter(uri, "appid");
        playParams.appver = removePlayerParameter(uri, "appver");
        playParams.appplt = removePlayerParameter(uri, "appplt");
        playParams.platform = removePlayerParameter(uri, "platform");

        // TextUtils.equals is used, so only the exact value "1" enables these flags.
        playParams.limtedLoad = TextUtils.equals(removePlayerParameter(uri, "limtedLoad"), "1");
        playParams.preload = TextUtils.equals(removePlayerParameter(uri, "preload"), "1");

        //节目性质
        playParams.programNature = removePlayerParameter(uri, "ProgramNature");

        //是否只播放link对应的节目
        playParams.onlyPlayLink = removePlayerParameter(uri, "onlyPlayLink");

        //场景
        playParams.scence = removePlayerParameter(uri, "scence");

        //cdnJumpType 节点跳转方式
        playParams.cdnJumpType = removePlayerParameter(uri, "cdnJumpType");

        //mipChannel 渠道
        playParams.mipChannel = removePlayerParameter(uri, "mipChannel");

        //contCoprChl 内容版权渠道
        playParams.contCoprChl = removePlayerParameter(uri, "contCoprChl");

        playParams.currentscene = removePlayerParameter(uri, "currentscene");
    }

    /**
     * 重置全部变量
     */
    private void resetPlayParam() {
        // Fields not listed here keep their value from the previous parse. These include
        // s_userKind, s_userType, s_nddp, bipSend and appType.
        playParams.scence = "";

        playParams.limtedLoad = false;

        playParams.s_playEndAd = false;
        playParams.s_isstartpause = false;

        playParams.s_cid = "";
        playParams.s_sid = "";
        playParams.s_ppType = "";
        // These defaults match the ones parsePlayParams applies when the matching key is absent,
        // so both paths leave the same values.
        playParams.s_playMode = "1";
        playParams.s_source = "26";
        playParams.s_cataId = "";
        playParams.s_cataName = "";
        playParams.s_m3u8Softfts = "3|2|1|0";
        playParams.s_isaudio = "0";
        playParams.s_ppi = "";
        playParams.s_vvid = "";
        playParams.s_seekTime = "0";
        playParams.s_rid = "";
        // -1 marks "no rate chosen" and stops the ft key from being appended.
        playParams.s_ft = -1;
        playParams.s_cdn_url = "";

        // VOD is the starting type; the parse replaces it only where a rule above matches.
        playParams.s_playType = PlayType.VOD;
        playParams.s_cp = "";
        playParams.s_tokenid = "";
        playParams.s_pushid = "";

        playParams.s_cataId = "";
        playParams.s_cataName = "";

        playParams.s_playerType = "1";
        playParams.s_source_channel = "";

        playParams.s_need_pay = "0";// 结束一次播放后还原到没有付费的状态

        playParams.s_buffer_count = 0;
        playParams.s_buffer_time = 0;
        playParams.s_play_status = 0;

        playParams.retryTimes = 0;
        // 20000 ms, the same unit playertimeout produces after its seconds are multiplied by 1000.
        playParams.playerStartTimeOut = 20000;

        // Cleared so that only this call's encodeurl decides URL or local-segment play.
        playParams.isPlayUrl = false;
        playParams.isSportsLive = false;
        playParams.isLocalSegmentPlay = false;
        playParams.player_url = "";

        playParams.onlyPlayLink = "";
    }

    /**
     * Returns the key's value from the originally parsed Uri, or "" when the key is absent, and
     * deletes the first "key=value" text from the current s_player_uri.
     */
    private String removePlayerParameter(Uri uri, String key) {
        String canRemove = "";
        boolean isFound = false;
        // The name must exist in the original query before any text is cut; without this check,
        // indexOf would return -1 and substring would throw.
        Set<String> queryParameNames = uri.getQueryParameterNames();
        for (String item : queryParameNames) {
            if (item.equals(key)) {
                isFound = true;
                break;
            }
        }

        if (isFound) {
            canRemove = uri.getQueryParameter(key);
            if (canRemove == null) {
                canRemove = "";
            }
            // For "X?a=1&token=t&b=2" and key "token", part1 is "X?a=1&" and part2 is "b=2",
            // giving "X?a=1&b=2".
            int pos1 = playParams.s_player_uri.indexOf(key + "=");
            String part1 = playParams.s_player_uri.substring(0, pos1);
            int pos2 = playParams.s_player_uri.indexOf("&", pos1);
            String part2 = "";
            if (pos2 > 0) {
                part2 = playParams.s_player_uri.substring(pos2 + 1);
            } else {
                // When the pair is last, the separator before it is dropped instead:
                // "X?a=1&token=t" becomes "X?a=1".
                part1 = part1.substring(0, part1.length() - 1);
            }
            playParams.s_player_uri = part1 + part2;
        }
        return canRemove;
    }
}
