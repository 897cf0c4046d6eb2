/*
 * Models one VAST ad for the player. A VastAdInfo holds the request URL, the raw response XML, a
 * parsed InLine tree and an optional Wrapper that carries a vastAdTagUri. The InLine tree holds
 * creatives with Linear parts and Companions, plus Extensions that can carry further VastAdInfo
 * objects. Most model classes are made through a nested Builder whose with* methods write into the
 * one instance that build returns, so leaves are built first and passed upward. VastAdInfo also
 * keeps playback state in public fields, volatile flags and cachePath read across threads, and
 * parent and next links that chain ads together.
 */
package com.mivaro.oneplayer.ad.common.vast.model;

import android.text.TextUtils;

import com.mivaro.oneplayer.utils.DateUtil;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Builder sets only adOrder, adTimeout, requestUrl, responseXml, inLine and wrapper. Every
 * other field keeps its declared initial value until it is assigned directly or through its
 * setter, and nothing in this class checks the values.
 */
public class VastAdInfo implements Serializable {

        /**
         * Changing this value makes previously serialized VastAdInfo streams fail to deserialize.
         * The nested Serializable classes mostly declare their own ids, which are checked
         * separately.
         */
        private static final long serialVersionUID = 2536029832140939021L;

        /**
         * The int values are meant to be compared with mode fields. They are static but not final,
         * so they are not compile-time constants and cannot serve as switch case labels.
         */
        public static class PlayMode {
                public static int none = 0;
                public static int first = 1;
                public static int second = 2;
        }

        /**
         * Holds the same three values as PlayMode, but as a separate set. No field in this class
         * is typed as, or checked against, either set.
         */
        public static class AdUIMode {
                public static int none = 0;
                public static int first = 1;
                public static int second = 2;
        }

        /**
         * Holds the values 1 and 2 for the adOrder field. There is no zero entry, so an adOrder
         * left at the int default of 0 matches neither.
         */
        public static class AdOrder {
                public static int first = 1;
                public static int second = 2;
        }

        public static class AdType {
        }

        public static class AdFormat {
        }

        /**
         * Creates its VastAdInfo up front. Each with* call writes into that object and returns the
         * builder for chaining. build hands back that same object, not a copy, so with* calls made
         * after build still change the returned ad, and calling build twice yields one object.
         */
        public static class Builder implements Serializable {
                private static final long serialVersionUID = -905726772460791580L;
                private VastAdInfo vastAdInfo = new VastAdInfo();

                public Builder withAdOrder(int adOrder) {
                        vastAdInfo.adOrder = adOrder;
                        return this;
                }

                /**
                 * Accepts any int, including zero or negative values. It is stored as given and
                 * returned unchanged by getAdTimeout.
                 */
                public Builder withAdTimeout(int adTimeout){
                        vastAdInfo.adTimeout = adTimeout;
                        return this;
                }

                public Builder withRequestUrl(String requestUrl) {
                        vastAdInfo.requestUrl = requestUrl;
                        return this;
                }

                /**
                 * Keeps the raw XML text beside the parsed inLine and wrapper. Nothing here checks
                 * that the two agree.
                 */
                public Builder withResponseXml(String responseXml) {
                        vastAdInfo.responseXml = responseXml;
                        return this;
                }

                public Builder withInLine(InLine inLine) {
                        vastAdInfo.inLine = inLine;
                        return this;
                }
                /**
                 * Nothing requires withInLine or withWrapper to be called, so getInLine and
                 * getWrapper can each return null on a built ad.
                 */
                public Builder withWrapper(InLine.Creative.Linear.Wrapper wrapper) {
                    vastAdInfo.wrapper = wrapper;
                    return this;
                }
                /**
                 * Returns the builder's own instance. The builder keeps its reference, so the
                 * builder should not be reused for a second ad.
                 */
                public VastAdInfo build() {
                        return vastAdInfo;
                }
        }



        /**
         * Set only through Builder.withRequestUrl. There is no setter, so after build it changes
         * only if a builder that still holds this ad is called again.
         */
        private String requestUrl;

        /** Position of the ad in its VAST answer (AdOrder), set by the parser. */
        public int adOrder;

        private String responseXml;

        /**
         * Root of the parsed in-line tree. It is null for an ad built without withInLine.
         */
        private InLine inLine;
        //暂存wrapper
        private InLine.Creative.Linear.Wrapper wrapper;
        //请求超时时间
        private int adTimeout;

        //当前广告的父广告
        private VastAdInfo parentAd;

        //当前广告的后继广告
        private VastAdInfo nextAd;

        /**
         * Read and written only through getProgress and setProgress. No range is enforced, so any
         * int is kept as given.
         */
        private int progress;

        /**
         * 加载中
         */
        public volatile boolean loading = false;

        /**
         * 加载完成
         */
        public volatile boolean ready = false;

        /**
         * 取消
         */
        public volatile boolean cancelled = false;

        /**
         * 已过期
         */
        public volatile boolean expired = false;

        /**
         * Like the four flags above, cachePath is volatile: a write on one thread is seen by a
         * later read on another. A check followed by a separate set, though, is two steps and not
         * atomic.
         */
        public volatile String cachePath = null;

        /**
         * Separate from Creative.adId inside inLine. Nothing in this class copies one into the
         * other.
         */
        public String adId;

        public int sequence;

        /**
         * Starts at -1 rather than the int default of 0, so an unassigned position can be told
         * apart from index 0.
         */
        public int position = -1;

        // 广告位类型
        public int adSlotType;

        public int sourceType;

        /**
         * A single MediaFile held directly on the ad and set by assignment. Nothing here ties it
         * to the mediaFiles list inside inLine's Linear parts.
         */
        public InLine.Creative.Linear.MediaFile mediaFile;

        public String creativeId;

        /** The creative's state for mid-roll play: "1" ready, so the ad shows without its count-down. */
        public String creativeStatus;

        public String advertiser;

        /**
         * An int, unlike Linear.duration, which keeps the raw string. No code in this class
         * converts one into the other, so the two must be kept in step by whoever fills them.
         */
        public int duration;

        /**
         * Like duration, an int kept apart from Linear.skipOffset, which stays a string. Neither
         * is derived from the other here.
         */
        public int skipOffset;

        public String vastVersion;

        public String apiFramework;

        public String adTitle;

        public String adDescription;

        /**
         * Independent of CreativeExtension.isSkippable. Both flags exist side by side and nothing
         * in this class keeps them equal.
         */
        public boolean skippable;

        public boolean closable;

        public boolean clickable;

        public String errorUrl;

        // 是否已上报
        public boolean reported = false;

        //是否静音播放
        public boolean muted;
        //广告组件参数 macros
        public ArrayList<InLine.Creative.Linear.CreativeExtension.Macro> macros;

        /**
         * Private, so a VastAdInfo is created only from code nested in this class, in practice
         * Builder. Every field starts at its declared initial value.
         */
        private VastAdInfo() {
        }

        public int getProgress(){
            return progress;
        }

        public void setProgress(int progress){
            this.progress = progress;
        }


        /**
         * Returns the value passed to withAdTimeout, or 0 if that method was never called.
         */
        public int getAdTimeout() {
            return adTimeout;
        }

        public String getRequestUrl() {
                return requestUrl;
        }

        public String getResponseXml() {
                return responseXml;
        }

        /**
         * Returns the stored InLine itself, not a copy. It is null when the builder received none.
         */
        public InLine getInLine() {
                return inLine;
        }


        /**
         * Returns the stored Wrapper. It is null unless withWrapper was called.
         */
        public InLine.Creative.Linear.Wrapper getWrapper() {
            return wrapper;
        }


        /**
         * This list and the three below are public and start as empty ArrayLists, so iterating
         * them needs no null check unless some code assigns null. They are distinct from the lists
         * inside Linear and InLine, and nothing here fills them.
         */
        public List<InLine.Creative.Linear.TrackingEvent> trackingEvents = new ArrayList<>();

        public List<InLine.Creative.Linear.ClickThrough> clickThroughs = new ArrayList<>();

        public List<InLine.Creative.Linear.ClickTracking> clickTrackings = new ArrayList<>();

        /**
         * Separate from InLine.impressionUrls, which only the InLine builder sets. This one starts
         * empty and is filled by direct access.
         */
        public List<String> impressionUrls = new ArrayList<>();

        /**
         * In-line ad payload: a version, an ad system, impression URLs, creatives and extensions.
         * All of them are set only through InLine.Builder. The list getters return the stored
         * lists themselves, so a caller that edits them changes this InLine.
         */
        public static class InLine implements Serializable {
                private static final long serialVersionUID = 4150294746571996661L;

                public static class Builder implements Serializable {

                        private static final long serialVersionUID = 8344672176382397085L;

                        private InLine inLine = new InLine();

                        public Builder withVersion(String version) {
                                inLine.version = version;
                                return this;
                        }

                        public Builder withAdSystem(String adSystem){
                                inLine.adSystem = adSystem;
                                return this;
                        }


                        /**
                         * Keeps the caller's list reference, so later changes to that list show
                         * through getImpressionUrls. A null argument leaves the field null.
                         */
                        public Builder withImpressionUrls(List<String> impressionUrls) {
                                inLine.impressionUrls = impressionUrls;
                                return this;
                        }

                        public Builder withCreatives(List<Creative> creatives) {
                                inLine.creatives = creatives;
                                return this;
                        }

                        /**
                         * Each Extension carries whole VastAdInfo objects, so an InLine can hold
                         * nested ads that each have their own InLine.
                         */
                        public Builder withExtensions(List<Creative.Linear.Extension> extensions) {
                                inLine.extensions = extensions;
                                return this;
                        }
                        public InLine build() {
                                return inLine;
                        }
                }

                // in-line 广告自定义版本
                private String version;
                private String adSystem;

                // 视频被呈现的次数的计数
                private List<String> impressionUrls;

                // 检测广告播放信息
                private List<Creative> creatives;

                private List<Creative.Linear.Extension> extensions;

                private InLine() {
                }


                /**
                 * Returns null if withCreatives was never called, so a caller must check for null
                 * before iterating.
                 */
                public List<Creative> getCreatives() {
                        return creatives;
                }

                public List<Creative.Linear.Extension> getExtensions() {
                        return extensions;
                }

                public List<String> getImpressionUrls() {
                        return impressionUrls;
                }

                /**
                 * One creative of an ad: an adId plus a Linear, a Companion, both, or neither.
                 * Nothing here requires either part to be set.
                 */
                public static class Creative implements Serializable {
                        private static final long serialVersionUID = -8821953544591712120L;

                        public static class Builder implements Serializable {
                                private static final long serialVersionUID = 5242180540824418131L;
                                private Creative creative = new Creative();

                                /**
                                 * This id belongs to the creative and is separate from
                                 * VastAdInfo.adId. It has no getter here.
                                 */
                                public Builder withAdId(String adId) {
                                        creative.adId = adId;
                                        return this;
                                }

                                public Builder withLinear(Linear linear) {
                                        creative.linear = linear;
                                        return this;
                                }

                                public Builder withCompanion(Companion companion){
                                        creative.companion = companion;
                                        return this;
                                }

                                public Creative build() {
                                        return creative;
                                }
                        }

                        private String adId;

                        private Linear linear;

                        private Companion companion;

                        private Creative() {
                        }

                        /**
                         * Null when the creative was built without withLinear, for example a
                         * creative carrying only a companion.
                         */
                        public Linear getLinear() {
                                return linear;
                        }

                        /**
                         * Null unless withCompanion was called. VastAdInfo keeps its own companion
                         * field, set through setCompanion, which is not linked to this one.
                         */
                        public Companion getCompanion()
                        {
                            return companion;
                        }

                        /**
                         * Linear part of a creative. Its duration and skipOffset are kept as raw
                         * strings, next to lists of tracking events, click-throughs, click
                         * trackings, media files and creative extensions. Each list stays null
                         * until its Builder method is called, and the getters return the stored
                         * lists themselves.
                         */
                        public static class Linear implements Serializable {
                                private static final long serialVersionUID = -835577398496565760L;

                                private List<CreativeExtension> creativeExtensions;

                                // 视频时长
                                private String duration;
                                private List<TrackingEvent> trackingEvents;
                                private List<ClickThrough> clickThroughs;
                                private List<ClickTracking> clickTrackings;
                                private List<MediaFile> mediaFiles;

                                /**
                                 * The explicit null is the same as the default. Unlike the other
                                 * Linear fields, this one also has a public setter, so it can
                                 * change after build.
                                 */
                                private String skipOffset = null;


                                private Linear() {
                                }


                                public List<CreativeExtension> getCreativeExtensions() {
                                        return creativeExtensions;
                                }

                                /**
                                 * Returns the duration text as it was received. No parsing happens
                                 * here, so a caller that needs a number must convert it.
                                 */
                                public String getDuration() {
                                        return duration;
                                }

                                /**
                                 * Null when no skip offset was given. The text is not parsed here.
                                 */
                                public String getSkipOffset() {
                                        return skipOffset;
                                }

                                /**
                                 * The only mutator on Linear outside its Builder.
                                 * Builder.withSkipOffset goes through it as well.
                                 */
                                public void setSkipOffset(String skipOffset) {
                                        this.skipOffset = skipOffset;
                                }

                                public List<TrackingEvent> getTrackingEvents() {
                                        return trackingEvents;
                                }

                                public List<ClickThrough> getClickThroughs() {
                                        return clickThroughs;
                                }

                                public List<ClickTracking> getClickTrackings() {
                                        return clickTrackings;
                                }

                                public List<MediaFile> getMediaFiles() {
                                        return mediaFiles;
                                }

                                /**
                                 * The explicit public constructor is equivalent to the implicit
                                 * one the other builders get. build returns the single Linear
                                 * created with this builder.
                                 */
                                public static class Builder implements Serializable {
                                        private static final long serialVersionUID = 6347180024470497864L;
                                        private Linear linear = new Linear();

                                        public Builder() {
                                        }

                                        public Builder withCreativeExtensions(List<CreativeExtension> creativeExtensions) {
                                                linear.creativeExtensions = creativeExtensions;
                                                return this;
                                        }

                                        public Builder withDuration(String duration) {
                                                linear.duration = duration;
                                                return this;
                                        }

                                        public Builder withTrackingEvents(List<TrackingEvent> trackingEvents) {
                                                linear.trackingEvents = trackingEvents;
                                                return this;
                                        }

                                        public Builder withClickThroughs(List<ClickThrough> clickThroughs) {
                                                linear.clickThroughs = clickThroughs;
                                                return this;
                                        }

                                        public Builder withClickTrackings(List<ClickTracking> clickTrackings) {
                                                linear.clickTrackings = clickTrackings;
                                                return this;
                                        }

                                        public Builder withMediaFiles(List<MediaFile> mediaFiles) {
                                                linear.mediaFiles = mediaFiles;
                                                return this;
                                        }


                                        /**
                                         * Goes through setSkipOffset instead of writing the field
                                         * directly, the only with* method in this builder that
                                         * does so. The stored value is the same either way.
                                         */
                                        public Builder withSkipOffset(String skipOffset) {

                                                linear.setSkipOffset(skipOffset);
                                                return this;

                                        }

                                        public Linear build() {
                                                return linear;
                                        }
                                }

                                /**
                                 * Wrapper ad: a vastAdTagUri that names a further VAST document,
                                 * plus its own ad system, impression URLs, creatives and
                                 * extensions, kept apart from InLine. It is nested in Linear but
                                 * referenced from VastAdInfo's wrapper field through withWrapper.
                                 */
                                public static class Wrapper implements Serializable {
                                        private static final long serialVersionUID = 6724061023671257688L;

                                        public static class Builder implements Serializable {
                                                private static final long serialVersionUID = -5473357271493713657L;

                                                private Wrapper wrapper = new Wrapper();

                                                public Builder withAdSystem(String adSystem) {
                                                        wrapper.adSystem = adSystem;
                                                        return this;
                                                }

                                                /**
                                                 * Stored exactly as given. Nothing here fetches the
                                                 * next document or checks the URI.
                                                 */
                                                public Builder withVastAdTagUri(String vastAdTagUri) {
                                                        wrapper.vastAdTagUri = vastAdTagUri;
                                                        return this;
                                                }


                                                public Builder withImpressionUrls(List<String> impressionUrls) {
                                                        wrapper.impressionUrls = impressionUrls;
                                                        return this;
                                                }

                                                public Builder withCreatives(List<Creative> creatives) {
                                                        wrapper.creatives = creatives;
                                                        return this;
                                                }

                                                public Builder withExtensions(List<Extension> extensions) {
                                                        wrapper.extensions = extensions;
                                                        return this;
                                                }



                                                public Wrapper build() {
                                                        return wrapper;
                                                }
                                        }

                                        private String adSystem;
                                        // 返回另一个VAST XML中下一个广告指向内容
                                        private String vastAdTagUri;
                                        // 用来显示广告是否被播放或者广受欢迎的统计计数
                                        private List<String> impressionUrls;
                                        private List<Creative> creatives;
                                        private List<Extension> extensions;


                                        private Wrapper() {
                                        }

                                        public String getAdSystem() {
                                                return vastAdTagUri;
                                        }


                                        /**
                                         * Returns the stored list, or null when withCreatives was
                                         * never called on the builder.
                                         */
                                        public List<Creative> getCreatives() {
                                                return creatives;
                                        }

                                        public List<Extension> getExtensions() {
                                                return extensions;
                                        }

                                        public List<String> getImpressionUrls() {
                                                return impressionUrls;
                                        }
                                }

                                /**
                                 * Holds a list of complete VastAdInfo objects, so one ad's
                                 * extension can carry further ads, each with its own InLine and
                                 * possibly further extensions. Nothing here limits how deep this
                                 * nesting goes.
                                 */
                                public static class Extension implements Serializable {
                                        private static final long serialVersionUID = -7771833349946586705L;

                                        public static class Builder implements Serializable {
                                                private static final long serialVersionUID = -6235725237512459217L;

                                                private Extension extension = new Extension();

                                                /**
                                                 * Stores the caller's list reference. Later
                                                 * additions to that list appear through getAds.
                                                 */
                                                public Builder withAds(List<VastAdInfo> ads) {
                                                        extension.ads = ads;
                                                        return this;
                                                }

                                                public Extension build() {
                                                        return extension;
                                                }
                                        }

                                        private List<VastAdInfo> ads;


                                        private Extension() {
                                        }

                                        /**
                                         * Returns the stored list itself, or null if withAds was
                                         * never called.
                                         */
                                        public List<VastAdInfo> getAds() {
                                                return ads;
                                        }


                                }

                                /**
                                 * One media file of a linear creative: url, width, height, media
                                 * type, scalable flag, bitrate, id and apiFramework, all set
                                 * through its Builder. The url is also a public field, so it can
                                 * be reassigned after build.
                                 */
                                public static class MediaFile implements Serializable {
                                        private static final long serialVersionUID = -5364141951329799370L;

                                        public static class Builder implements Serializable {

                                                private static final long serialVersionUID = 5399793826181093909L;

                                                private MediaFile mediaFile = new MediaFile();

                                                public Builder withWidth(int width) {
                                                        mediaFile.width = width;
                                                        return this;
                                                }

                                                public Builder withHeight(int height) {
                                                        mediaFile.height = height;
                                                        return this;
                                                }

                                                public Builder withApiFramework(String apiFramework) {
                                                        mediaFile.apiFramework = apiFramework;
                                                        return this;
                                                }

                                                public Builder withMediaType(String mediaType) {
                                                        mediaFile.mediaType = mediaType;
                                                        return this;
                                                }


                                                public Builder withScalable(boolean scalable) {
                                                        mediaFile.scalable = scalable;
                                                        return this;
                                                }
                                                /**
                                                 * Stored as given. getBitrate returns 0 when this
                                                 * was never called, so an unset bitrate reads as 0.
                                                 */
                                                public Builder withBitrate(int bitrate) {
                                                        mediaFile.bitrate = bitrate;
                                                        return this;
                                                }

                                                public Builder withMediaId(String mediaId) {
                                                        mediaFile.mediaId = mediaId;
                                                        return this;
                                                }

                                                /**
                                                 * Writes the same public url field that getUrl
                                                 * returns.
                                                 */
                                                public Builder withUrl(String url) {
                                                        mediaFile.url = url;
                                                        return this;
                                                }



                                                public MediaFile build() {
                                                        return mediaFile;
                                                }
                                        }

                                        // 用于标识创建嵌入文件类型，如Flash2, flash8, or Flash mx,,Javascript
                                        private String apiFramework;

                                        //返回URI的媒体文件，会播放插入广告
                                        public String url;

                                        private int width;

                                        private int height;

                                        private String mediaType;

                                        private boolean scalable;

                                        private int bitrate;

                                        private String mediaId;


                                        private MediaFile() {
                                        }

                                        public String getMediaType() {
                                                return mediaType;
                                        }



                                        public int getBitrate() {
                                                return bitrate;
                                        }



                                        /**
                                         * Returns the public url field, which code may also assign
                                         * directly. VastAdInfo.hasCompanionResource reads the
                                         * companion's URL through this getter.
                                         */
                                        public String getUrl() {
                                                return url;
                                        }


                                }

                                // 用来跟踪点击

                                public static class ClickTracking implements Serializable {
                                        private static final long serialVersionUID = -6483546863296923727L;

                                        /**
                                         * Follows the same single-instance pattern as the other
                                         * builders: build returns the ClickTracking it created,
                                         * not a copy.
                                         */
                                        public static class Builder implements Serializable {

                                                private static final long serialVersionUID = 1201274972810305909L;

                                                private ClickTracking clickTracking = new ClickTracking();

                                                public Builder withTrackingUrl(String trackingUrl) {
                                                        clickTracking.trackingUrl = trackingUrl;
                                                        return this;
                                                }

                                                public ClickTracking build() {
                                                        return clickTracking;
                                                }
                                        }

                                        /**
                                         * A public setter, so the tracking URL can be replaced
                                         * after build. The builder writes the same field.
                                         */
                                        public void setTrackingUrl(String trackingUrl) {
                                                this.trackingUrl = trackingUrl;
                                        }

                                        public String getTrackingUrl() {
                                                return trackingUrl;
                                        }

                                        private String trackingUrl;

                                        private ClickTracking() {
                                        }
                                }

                                // 用来定义VAST广告的内容的启动命令和跟踪事件
                                public static class ClickThrough implements Serializable {
                                        private static final long serialVersionUID = -564346368391647543L;

                                        public static class Builder implements Serializable {

                                                private static final long serialVersionUID = 1201274972810305909L;

                                                private ClickThrough clickThrough = new ClickThrough();

                                                public Builder withClickUrl(String clickUrl) {
                                                        clickThrough.clickUrl = clickUrl;
                                                        return this;
                                                }

                                                public ClickThrough build() {
                                                        return clickThrough;
                                                }
                                        }

                                        /**
                                         * 点击 url
                                         * */
                                        private String clickUrl;

                                        /**
                                         * There is no setter, so the click URL is fixed once the
                                         * builder has set it. It is null when withClickUrl was
                                         * never called.
                                         */
                                        public String getClickUrl() {
                                            return clickUrl;
                                        }



                                        private ClickThrough()
                                        {
                                        }
                                }

                                /**
                                 * One tracking event: an event name, a URL and an offset. It
                                 * declares no constructor, so Java supplies a public one, and an
                                 * instance can also be made without its Builder, leaving event and
                                 * url null and offset 0.
                                 */
                                public static class TrackingEvent implements Serializable {
                                        private static final long serialVersionUID = 1564442104637279051L;

                                        public static class Builder implements Serializable {

                                                private static final long serialVersionUID = 7028826735682707802L;

                                                private TrackingEvent trackingEvent = new TrackingEvent();

                                                public Builder withEvent(String event) {
                                                        trackingEvent.event = event;
                                                        return this;
                                                }

                                                public Builder withUrl(String url) {
                                                        trackingEvent.url = url;
                                                        return this;
                                                }

                                                /**
                                                 * Converts the text through DateUtil.getSeconds and
                                                 * stores the int result. The accepted formats, and
                                                 * what a null or malformed value yields, are decided
                                                 * in DateUtil, not here.
                                                 */
                                                public Builder withOffset(String offset) {
                                                        trackingEvent.offset =  DateUtil.getSeconds(offset);
                                                        return this;
                                                }

                                                public TrackingEvent build() {
                                                        return trackingEvent;
                                                }
                                        }

                                        /**
                                         * 事件类型
                                         * */
                                        private String event;
                                        /**
                                         * 监测URL
                                         * */
                                        private String url;

                                        /**
                                         * Holds the value DateUtil.getSeconds returned. It stays 0
                                         * when withOffset was never called, so an unset offset and
                                         * one converted to 0 look the same.
                                         */
                                        private int offset = 0;

                                        public String getEvent() {

                                                return event;
                                        }

                                        public String getUrl() {
                                                return url;
                                        }

                                        /**
                                         * Lets the URL be replaced after build. event and offset
                                         * have no setter and stay as built.
                                         */
                                        public void setUrl(String url) {
                                                this.url = url;
                                        }

                                        public int getOffset() {
                                            return offset;
                                        }

                                }

                                /**
                                 * Collects per-creative options, all set only through its Builder.
                                 * Every field is private with no setter, so the values are fixed
                                 * after build. Fields whose with* method is never called keep
                                 * their defaults: booleans false, ints 0, references null.
                                 */
                                public static class CreativeExtension implements Serializable {
                                        private static final long serialVersionUID = -6384924597850108830L;

                                        public static class Builder implements Serializable {

                                                private static final long serialVersionUID = -6708252744141940700L;

                                                private CreativeExtension creativeExtension = new CreativeExtension();

                                                public Builder withAdParameters(String adParameters) {
                                                        creativeExtension.adParameters = adParameters;
                                                        return this;
                                                }

                                                public Builder withType(String type) {
                                                        creativeExtension.type = type;
                                                        return this;
                                                }


                                                public Builder withSkippable(boolean skippable) {

                                                        creativeExtension.skippable = skippable;

                                                        return this;
                                                }


                                                public Builder withExpandable(boolean expandable) {
                                                        creativeExtension.expandable = expandable;
                                                        return this;
                                                }

                                                public Builder withLandingUrl(String landingUrl) {
                                                        creativeExtension.landingUrl = landingUrl;
                                                        return this;
                                                }

                                                public Builder withInteractive(boolean interactive) {
                                                        creativeExtension.interactive = interactive;
                                                        return this;
                                                }

                                                public Builder withAdSourceName(String adSourceName) {
                                                        creativeExtension.adSourceName = adSourceName;
                                                        return this;
                                                }

                                                /**
                                                 * Stored as given. Nothing here compares minDuration
                                                 * with maxDuration or rejects negative values.
                                                 */
                                                public Builder withMinDuration(int minDuration) {
                                                        creativeExtension.minDuration = minDuration;
                                                        return this;
                                                }

                                                public Builder withMaxDuration(int maxDuration) {
                                                        creativeExtension.maxDuration = maxDuration;
                                                        return this;
                                                }
                                                public Builder withRefreshInterval(int refreshInterval) {
                                                    creativeExtension.refreshInterval = refreshInterval;
                                                        return this;
                                                }

                                                public Builder withAutoPlay(boolean autoPlay)
                                                {
                                                        creativeExtension.autoPlay = autoPlay;
                                                        return this;
                                                }
                                                public Builder withSkipNoticeUrl(String skipNoticeUrl)
                                                {
                                                       creativeExtension.skipNoticeUrl = skipNoticeUrl;
                                                        return this;
                                                }
                                                public Builder withCloseText(String closeText)
                                                {
                                                        creativeExtension.closeText = closeText;
                                                        return this;
                                                }
                                                public Builder withForceFullscreen(boolean forceFullscreen)
                                                {
                                                        creativeExtension.forceFullscreen = forceFullscreen;
                                                        return this;
                                                }
                                                public Builder withNoAdReturnNoticeUrl(String noAdReturnNoticeUrl)
                                                {
                                                    creativeExtension.noAdReturnNoticeUrl = noAdReturnNoticeUrl;
                                                        return this;
                                                }
                                                public Builder withClickNoticeUrl(String clickNoticeUrl)
                                                {
                                                    creativeExtension.clickNoticeUrl = clickNoticeUrl;
                                                        return this;
                                                }
                                                public Builder withCloseNoticeUrl(String closeNoticeUrl)
                                                {
                                                    creativeExtension.closeNoticeUrl = closeNoticeUrl;
                                                        return this;
                                                }
                                                /**
                                                 * Stores the given object itself. Because
                                                 * ThirdPartySdk has public fields, later changes the
                                                 * caller makes to it show through getThirdPartySdk.
                                                 */
                                                public Builder withThirdPartySdk(CreativeExtension.ThirdPartySdk sdk)
                                                {
                                                    creativeExtension.thirdPartySdk = sdk;
                                                        return this;
                                                }
                                                /**
                                                 * Takes an ArrayList, the same type as
                                                 * VastAdInfo.macros, so the list from getMacros can
                                                 * be assigned to that field directly.
                                                 */
                                                public Builder withMacros(ArrayList<Macro> macros) {
                                                    creativeExtension.macros = macros;
                                                        return this;
                                                }
                                            public Builder withReplayNoticeUrl(String url) {
                                                    creativeExtension.replayNoticeUrl = url;
                                                        return this;
                                                }
                                                public CreativeExtension build() {
                                                        return creativeExtension;
                                                }
                                        }

                                        /**
                                         * A name and value pair with public fields and no declared
                                         * constructor, filled by direct assignment. With no
                                         * serialVersionUID declared, Java serialization computes
                                         * one from the class structure.
                                         */
                                        public static class Macro implements Serializable {
                                            public String name;
                                                public String value;
                                        }

                                        /**
                                         * A plain holder whose public string fields are filled by
                                         * assignment. Its advertiser and creativeId are separate
                                         * from VastAdInfo's fields of the same names.
                                         */
                                        public static class ThirdPartySdk implements Serializable {
                                            public String name;
                                                public String url;
                                                public String sdkName;
                                                public String sdkPositionId;
                                                public String advertiser;
                                                public String creativeId;
                                        }

                                        // 广告组件代码参数
                                        private String adParameters;
                                        private String type;

                                        private boolean skippable;

                                        private boolean expandable;

                                        private String landingUrl;

                                        private boolean interactive;

                                        private String adSourceName;

                                        private int minDuration;

                                        private int maxDuration;
                                        private int refreshInterval;

                                        private boolean autoPlay;

                                        private String closeText;

                                        private boolean forceFullscreen;

                                        private String noAdReturnNoticeUrl;

                                        private String clickNoticeUrl;

                                        private String closeNoticeUrl;

                                        private ThirdPartySdk thirdPartySdk;

                                        private ArrayList<Macro>  macros;

                                        private String skipNoticeUrl;

                                        private String  replayNoticeUrl;

                                        /**
                                         * Private, so instances come only through
                                         * CreativeExtension.Builder.
                                         */
                                        private CreativeExtension() {
                                        }


                                        public boolean isForceFullscreen()
                                        {
                                                return forceFullscreen;
                                        }


                                        public boolean isSkippable()
                                        {
                                               return skippable;
                                        }


                                        public String getLandingUrl()
                                        {
                                               return landingUrl;
                                        }


                                        public boolean isInteractive()
                                        {
                                              return interactive;
                                        }



                                        public int getMinDuration() {
                                                return minDuration;
                                        }

                                        public int getMaxDuration() {
                                                return maxDuration;
                                        }
                                        public int getRefreshInterval() {
                                                return refreshInterval;
                                        }

                                        public String getCloseText() {
                                                return closeText;
                                        }
                                        /**
                                         * Each call also writes the URL to the log through
                                         * LogUtils.error, so repeated calls repeat the log line.
                                         * The other getters in this class have no side effect.
                                         */
                                        public String getNoAdReturnNoticeUrl() {
                                                LogUtils.error("ad log: noAdReturnNoticeUrl -- " + noAdReturnNoticeUrl);
                                                return noAdReturnNoticeUrl;
                                        }

                                        public String getClickNoticeUrl() {
                                                return clickNoticeUrl;
                                        }
                                        public String getCloseNoticeUrl() {
                                                return closeNoticeUrl;
                                        }

                                        public ThirdPartySdk getThirdPartySdk() {
                                                return thirdPartySdk;
                                        }

                                        /**
                                         * Returns the stored list itself, or null if withMacros
                                         * was never called.
                                         */
                                        public ArrayList<Macro> getMacros() {
                                                return macros;
                                        }
                                        public String getReplayNoticeUrl() {
                                                return replayNoticeUrl;
                                        }
                                        public String getSkipNoticeUrl() {
                                                return skipNoticeUrl;
                                        }
                                        public String getAdParameters()
                                        {
                                                return adParameters;
                                        }

                                }

                        }

                        /**
                         * Companion resource of a creative: public tracking, click-through and
                         * click-tracking lists plus one mediaFile, all set by direct assignment
                         * with no builder. VastAdInfo.hasCompanionResource judges it by the URL of
                         * that mediaFile.
                         */
                        public static class Companion implements Serializable {
                                private static final long serialVersionUID = 1L;

                                /**
                                 * Starts as null, not as an empty list, unlike the matching lists
                                 * on VastAdInfo, so a caller must check before iterating.
                                 */
                                public List<Creative.Linear.TrackingEvent> trackingEvents;
                                public List<Creative.Linear.ClickThrough> clickThroughs;
                                public List<Creative.Linear.ClickTracking> clickTrackings;
                                public  Creative.Linear.MediaFile mediaFile;

                        }
                }
        }

        /**
         * Sets only this side of the link. The parent's nextAd and any other back link are left
         * untouched, so both ends must be set by the caller.
         */
        public void setParentAd(VastAdInfo parentAd) {
                this.parentAd = parentAd;
        }

        public VastAdInfo getParentAd()
        {
                return this.parentAd;
        }

        /**
         * Also one-way. A walk that follows getNextAd from an ad stops only at an ad whose nextAd
         * is null.
         */
        public void setNextAd(VastAdInfo nextAd) {
                this.nextAd = nextAd;
        }

        public VastAdInfo getNextAd()
        {
                return this.nextAd;
        }

        /**
         * Set through setCompanion, not the Builder, so it is null on a freshly built ad.
         */
        private InLine.Creative.Companion companion;
        public void setCompanion(InLine.Creative.Companion companion)
        {
                this.companion = companion;
        }

        /**
         * True only when a companion is set, it has a mediaFile, and that file's URL is neither
         * null nor empty (TextUtils.isEmpty covers both). For example, a mediaFile whose url is ""
         * gives false, while one whose url is "a.jpg" gives true.
         */
        public boolean hasCompanionResource()
        {
                return  companion != null && companion.mediaFile != null && !TextUtils.isEmpty(companion.mediaFile.getUrl());
        }
        /**
         * Returns the companion even when hasCompanionResource is false, so a caller that needs a
         * usable resource should check that method first.
         */
        public InLine.Creative.Companion getCompanion()
        {
                return this.companion;
        }

}
