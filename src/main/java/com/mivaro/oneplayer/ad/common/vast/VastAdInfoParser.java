/*
 * Builds VastAdInfo objects from an XML ad response held as a string, using dom4j to read the
 * tree. parse() turns the text into a document and hands its root to parseAds, which makes one
 * VastAdInfo per <Ad> child and fills it from either the <InLine> or the <Wrapper> branch. Both
 * branches collect impression URLs, pass <Creatives> to parseCreatives and follow any
 * <BackupAdList> back into parseAds, so backup ads are parsed by the same rules to whatever depth
 * the XML nests them. parseCreatives sends each <Creative> to helpers for tracking events, clicks,
 * creative extensions, non-linear ads and companions, each of which fills a builder or returns a
 * list.
 */
package com.mivaro.oneplayer.ad.common.vast;

import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.AdOrder;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Companion;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear.ClickThrough;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear.ClickTracking;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear.CreativeExtension;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear.CreativeExtension.Macro;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear.MediaFile;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear.TrackingEvent;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear.Wrapper;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Holds one XML string fixed at construction; each parse() call parses it again from the start and
 * builds new objects through new builders. The parse helpers are public or protected and can also
 * be called directly with dom4j elements.
 */
public class VastAdInfoParser {
    private String           xml = null;
    
    public VastAdInfoParser(String xml){
        this.xml = xml;
    }

    /**
     * Returns null in two cases. The first is any exception while parsing or walking the tree,
     * which is logged and not rethrown. The second is a root with no <Ad> children, because
     * parseAds returns null then. A non-null result therefore always holds at least one ad.
     */
    public ArrayList<VastAdInfo> parse( ){
        try {
            Document doc = DocumentHelper.parseText(xml);
            Element root = doc.getRootElement();
            return parseAds(root);
        } catch (DocumentException e) {
            LogUtils.error(e.toString());
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
        return null;
    }
    
    /**
     * Reads only the direct <Ad> children of the given element, in document order, so it works
     * both on the document root and on a <BackupAdList> element reached through extensions. Each
     * ad is filled from its attributes and then from its first <InLine> child or, if there is
     * none, its first <Wrapper> child.
     */
    public ArrayList<VastAdInfo> parseAds(Element root) {
        Iterator<?> ads = root.elementIterator("Ad");
        // Input with no ads yields null rather than an empty list, and callers receive that null
        // unchanged, including the backup-list recursion below.
        if (!ads.hasNext()) {
            return null;
        }
        
        ArrayList<VastAdInfo> result = new ArrayList<VastAdInfo>();
        
        while (ads.hasNext()) {
            Element ad = (Element) ads.next();
            // There is one builder per <Ad>, and its result is added right after build(), so the
            // list has exactly one entry per <Ad> element in the same order.
            VastAdInfo.Builder ad_builder = new VastAdInfo.Builder();
            
            VastAdInfo adInfo = ad_builder.build();
            result.add(adInfo);
            
            {/* @id */
                String value = ad.attributeValue("id");
                ad_builder.withRequestUrl(value);
            }
            
            {/* @sequence */
                String value = ad.attributeValue("sequence");
                ad_builder.withResponseXml(value);
            }
            
            // <InLine> is used when an ad has both children. An ad with neither child keeps only
            // its two attribute values and gets no ad order.
            if (ad.element("InLine") != null) {
                
                {/* <InLine> */
                    // AdOrder.first marks the inline branch and AdOrder.second marks the wrapper
                    // branch; the same constant is passed on to parseCreatives for the creatives
                    // under that branch.
                    int value = AdOrder.first;
                    ad_builder.withAdOrder(value);
                }
                
                // element() returns the first matching child, so any further <InLine> siblings are
                // ignored.
                Element inline = ad.element("InLine");
                
                /* <InLine> */
                {
                    InLine.Builder inline_builder = new InLine.Builder();
                    
                    VastAdInfo.InLine inline2 = inline_builder.build();
                    ad_builder.withInLine(inline2);
                    
                    {/* <AdSystem> */
                        Element adSystem = inline.element("AdSystem");
                        // The setter is skipped when <AdSystem> is absent, which leaves the
                        // builder's default. The wrapper branch instead always calls its setter,
                        // possibly with null.
                        if (adSystem != null) {
                            String value = adSystem.getText();
                            inline_builder.withVersion(value);
                        }
                    }
                    
                    {/* <AdTitle> */
                        Element adTitle = inline.element("AdTitle");
                        if(adTitle != null){
                            String value = adTitle.getText();
                            inline_builder.withAdSystem(value);
                        }
                    }
                    
                    {/* <Impression> */
                        // Only non-empty impression texts are kept, so the list passed on is never
                        // null but may be empty. Text is taken untrimmed, so text made only of
                        // whitespace counts as non-empty and is kept.
                        ArrayList<String> imps = new ArrayList<String>();
                        Iterator<?> elements = inline.elementIterator("Impression");
                        while (elements.hasNext()) {
                            Element e = (Element) elements.next();
                            String text = e.getText();
                            if(!TextUtils.isEmpty(text)){
                                imps.add(text);
                            }
                        }
                        inline_builder.withImpressionUrls(imps);
                    }
                    
                    {/* <Creatives> */
                        // parseCreatives accepts a null element when there is no <Creatives> and
                        // returns an empty list, so this setter always receives a list.
                        inline_builder.withCreatives(parseCreatives(inline.element("Creatives"), AdOrder.first));
                    }
                    
                    {/* <Extensions> */
                        // Only the first <Extension> under <Extensions> is read, and within it
                        // only <BackupAdList>; all other extension content is ignored.
                        Element extes = inline.element("Extensions");
                        
                        if(extes != null){
                            ArrayList<VastAdInfo.InLine.Creative.Linear.Extension> extensionList = new ArrayList<VastAdInfo.InLine.Creative.Linear.Extension>();
                            inline_builder.withExtensions(extensionList);
                            
                            VastAdInfo.InLine.Creative.Linear.Extension.Builder extension_builder = new VastAdInfo.InLine.Creative.Linear.Extension.Builder();
                            // One Extension entry is added whenever <Extensions> exists, even if
                            // no backup list follows; in that case the entry's ads are never set.
                            extensionList.add(extension_builder.build());
                            
                            Element exte = extes.element("Extension");
                            
                            if(exte != null){
                                Element list = exte.element("BackupAdList");
                                
                                if(list != null){
                                    // This recursive call parses each backup <Ad> with the full
                                    // InLine and Wrapper logic, including any backup lists of its
                                    // own. A <BackupAdList> with no <Ad> children yields null
                                    // here. Example: Ad A whose backup list holds Ad B gives one
                                    // top-level entry A, and A's extension carries a list
                                    // containing B.
                                    extension_builder.withAds(parseAds(list));
                                }
                            }
                        }
                    }
                }
            } else if (ad.element("Wrapper") != null){
                
                {/* <Wrapper> */
                    int value = AdOrder.second;
                    ad_builder.withAdOrder(value);
                }
                
                // As with <InLine>, only the first <Wrapper> child is used.
                Element wrapper = ad.element("Wrapper");
                
                /* <Wrapper> */
                {
                    Wrapper.Builder wrapper_builder = new Wrapper.Builder();
                    
                    VastAdInfo.InLine.Creative.Linear.Wrapper wrap = wrapper_builder.build();
                    ad_builder.withWrapper(wrap);
                    
                    {/* <AdSystem> */
                        // elementText returns null when the child is absent, and that null is
                        // passed to the setter unchanged.
                        String value = wrapper.elementText("AdSystem");
                        wrapper_builder.withAdSystem(value);
                    }
                    
                    {/* <VASTAdTagURI> */
                        // The tag URI is stored only as text; this parser makes no request for it.
                        String value = wrapper.elementText("VASTAdTagURI");
                        wrapper_builder.withVastAdTagUri(value);
                    }
                    
                    {/* <Impression> */
                        // The same rule applies as for inline impressions: empty texts are
                        // dropped, and the list itself is always set.
                        ArrayList<String> imps = new ArrayList<String>();
                        Iterator<?> elements = wrapper.elementIterator("Impression");
                        while (elements.hasNext()) {
                            Element e = (Element) elements.next();
                            String text = e.getText();
                            if(!TextUtils.isEmpty(text)){
                                imps.add(text);
                            }
                        }
                        wrapper_builder.withImpressionUrls(imps);
                    }
                    
                    {/* <Creatives> */
                        // Creatives under a wrapper are parsed with AdOrder.second.
                        wrapper_builder.withCreatives(parseCreatives(wrapper.element("Creatives"), AdOrder.second));
                    }
                    
                    {/* <Extensions> */
                        Element extes = wrapper.element("Extensions");
                        
                        // This matches the inline extension handling: only the first <Extension>
                        // is read, and its backup ads recurse into parseAds.
                        if(extes != null){
                            ArrayList<VastAdInfo.InLine.Creative.Linear.Extension> extensionList = new ArrayList<VastAdInfo.InLine.Creative.Linear.Extension>();
                            wrapper_builder.withExtensions(extensionList);
                            
                            VastAdInfo.InLine.Creative.Linear.Extension.Builder extension_builder = new VastAdInfo.InLine.Creative.Linear.Extension.Builder();
                            extensionList.add(extension_builder.build());
                            
                            Element exte = extes.element("Extension");
                            
                            if(exte != null){
                                Element list = exte.element("BackupAdList");
                                
                                if(list != null){
                                    extension_builder.withAds(parseAds(list));
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Always returns a non-null list with one Creative per <Creative> child, in document order, or
     * an empty list when the element is null. Within each creative, <Linear>, <NonLinearAds> and
     * <CompanionAds> are checked independently, so one creative may carry several of them.
     */
    public ArrayList<InLine.Creative> parseCreatives(Element creatives, int order) {
        ArrayList<VastAdInfo.InLine.Creative> result = new ArrayList<VastAdInfo.InLine.Creative>();

        if( creatives != null){
            Iterator<?> creative = creatives.elementIterator("Creative");
            while(creative.hasNext()){
                Element root = (Element) creative.next();
                
                InLine.Creative.Builder creat_builder = new InLine.Creative.Builder();
                
                InLine.Creative creat = creat_builder.build();
                result.add(creat);
                
                {/* <Creative> */
                    // The sequence attribute is stored as a string without numeric parsing, and is
                    // null when absent.
                    String value = root.attributeValue("sequence");
                    creat_builder.withAdId(value);
                }
                
                {/* <Linear> */
                    
                    Element linear = root.element("Linear");
                    
                    // Only the first <Linear> child is read; without one, this block adds no
                    // linear data to the creative.
                    if(linear != null){
                        
                        /* <Linear> */
                        Linear.Builder linear_builder = new Linear.Builder();
                        
                        InLine.Creative.Linear linearInfo = linear_builder.build();
                        creat_builder.withLinear(linearInfo);
                        
                        {/* <CreativeExtensions> */
                            // This runs before duration and the other fields. It only touches this
                            // linear builder's creative extensions and does nothing when
                            // <CreativeExtensions> is absent.
                            parseCreativeExtensions(linear, linear_builder);
                        }
                        
                        {/* <Duration> */
                            // Duration is kept as raw text, for example 00:00:15, with no
                            // conversion to seconds; it is null when <Duration> is absent.
                            String value = linear.elementText("Duration");
                            linear_builder.withDuration(value);
                        }
                        
                        {/* <SkipOffset> */
                            if(linearInfo != null){
                                // skipoffset is an attribute of <Linear>, not a child element, and
                                // is stored as raw text, or null when absent.
                                String value = linear.attributeValue("skipoffset");
                                linear_builder.withSkipOffset(value);
                            }
                        }
                        
                        {/* <TrackingEvents> */
                            // parseTrackingEvents returns an empty list when there is no
                            // <TrackingEvents>, so tracking events are always set on this path.
                            ArrayList<TrackingEvent> events = parseTrackingEvents(linear);
                            linear_builder.withTrackingEvents(events);
                        }
                        
                        {/* <VideoClicks> */
                            Element vcl = linear.element("VideoClicks");
                                
                            // When <VideoClicks> is absent, both click lists are still set as
                            // empty lists, so this path never leaves a linear creative with null
                            // click lists.
                            if(vcl != null){
                                ArrayList<ClickThrough> through = parseClickThroughs(vcl,"ClickThrough");
                                linear_builder.withClickThroughs(through);
                                
                                ArrayList<ClickTracking> tracking = parseClickTrackings(vcl,"ClickTracking");
                                linear_builder.withClickTrackings(tracking);
                            } else {
                                linear_builder.withClickThroughs(new ArrayList<ClickThrough>());
                                linear_builder.withClickTrackings(new ArrayList<ClickTracking>());
                            }
                        }
                        
                        {/* <MediaFiles> */
                            Element mediaFiles = linear.element("MediaFiles");
                                
                            // Media files are set only when <MediaFiles> exists; otherwise the
                            // setter is not called at all.
                            if(mediaFiles != null){
                                ArrayList<MediaFile> files = new ArrayList<MediaFile>();
                                
                                Iterator<?> mediaFile = mediaFiles.elementIterator("MediaFile");
                                // Each <MediaFile> child becomes one MediaFile, in document order.
                                // Numeric attributes are converted by ParseUtil, and string
                                // attributes are stored as read, or null when absent.
                                while(mediaFile.hasNext()){
                                    Element old_media = (Element) mediaFile.next();
                                    MediaFile.Builder new_media = new MediaFile.Builder();
                                    
                                    {/* @delivery */
                                        String value = old_media.attributeValue("delivery");
                                        new_media.withApiFramework(value);
                                    }
                                    
                                    {/* @height */
                                        String value = old_media.attributeValue("height");
                                        new_media.withWidth(ParseUtil.parseInt(value));
                                    }
                                    
                                    {/* @width */
                                        String value = old_media.attributeValue("width");
                                        new_media.withHeight(ParseUtil.parseInt(value));
                                    }
                                    
                                    {/* @id */
                                        String value = old_media.attributeValue("id");
                                        new_media.withMediaId(value);
                                    }
                                    
                                    {/* @maintainAspectRatio */
                                        String value = old_media.attributeValue("maintainAspectRatio");
                                        // maintainAspectRatio is converted with
                                        // ParseUtil.parseBoolean before it is stored.
                                        new_media.withScalable(ParseUtil.parseBoolean(value));
                                    }
                                    
                                    {/* @bitrate */
                                        String value = old_media.attributeValue("bitrate");
                                        new_media.withBitrate(ParseUtil.parseInt(value));
                                    }
                                    
                                    {/* @type */
                                        String value = old_media.attributeValue("type");
                                        new_media.withMediaType(value);
                                    }
                                    
                                    {/* #text */
                                        // The element text becomes the URL exactly as getText
                                        // returns it, without trimming, so whitespace or line
                                        // breaks around the URL in the XML stay in the value.
                                        String value = old_media.getText();
                                        new_media.withUrl(value);
                                    }
                                    
                                    files.add(new_media.build());
                                }
                                
                                linear_builder.withMediaFiles(files);
                            }
                        }
                    }
                }
                
                {/*<NonLinearAds>*/
                    // This block runs after <Linear> and uses a fresh builder. Its result goes to
                    // withLinear a second time, so for a creative with both elements this later
                    // call comes last.
                    Element nonLinear = root.element("NonLinearAds");
                    if(nonLinear != null){
                        Linear.Builder linear_builder = new Linear.Builder();
                        
                        parseNonLinear(nonLinear, linear_builder);
                        
                        {
                            // Unlike the <Linear> block, build() runs here only after
                            // parseNonLinear has filled the builder.
                            InLine.Creative.Linear value = linear_builder.build();
                            creat_builder.withLinear(value);
                        }
                    }
                }
                
                {/* <CompanionAds> */
                    // parseCompanion returns null when there is no <Companion> child, and that
                    // null reaches withCompanion.
                    Element cAds = root.element("CompanionAds");
                    
                    if(cAds != null){
                        creat_builder.withCompanion(parseCompanion(cAds));
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Collects every direct child of vcl named by type, making one ClickTracking per child that
     * holds its untrimmed text. Empty texts are kept here, unlike impressions. vcl must not be
     * null because it is dereferenced immediately. Callers pass ClickTracking,
     * NonLinearClickTracking or CompanionClickTracking as the name.
     */
    protected ArrayList<ClickTracking> parseClickTrackings( Element vcl, String type) {
        ArrayList<VastAdInfo.InLine.Creative.Linear.ClickTracking> clickTrackings = new ArrayList<VastAdInfo.InLine.Creative.Linear.ClickTracking>();
        
        Iterator<?> tracking = vcl.elementIterator(type);
        while(tracking.hasNext()){
            
            Element next = (Element) tracking.next();
            
            VastAdInfo.InLine.Creative.Linear.ClickTracking.Builder click_tracking = new ClickTracking.Builder();
            
            {/* #text */
                String text = next.getText();
                click_tracking.withTrackingUrl(text);
            }
            
            clickTrackings.add(click_tracking.build());
        }
        
        return clickTrackings;
    }
    
    /**
     * Fills the builder's creative-extension list from the <CreativeExtensions> child of the given
     * element; it is used for both <Linear> and <NonLinear>. It returns without changing anything
     * when either argument is null or that child is absent.
     */
    protected void parseCreativeExtensions(Element linear,
            Linear.Builder linear_builder) {
        
        if(linear_builder == null || linear == null) return;
        
        Element extensions = linear.element("CreativeExtensions");
        
        if(extensions != null){
            ArrayList<CreativeExtension> extes = new ArrayList<CreativeExtension>();
            // Each <CreativeExtension> child yields one CreativeExtension, in document order.
            Iterator<?> extension = extensions.elementIterator("CreativeExtension");
            
            while(extension.hasNext()){
                Element extension_next = (Element) extension.next();
                VastAdInfo.InLine.Creative.Linear.CreativeExtension.Builder exte_builder = new CreativeExtension.Builder();
                
                // The optional text children read through element() are passed on only when
                // present; otherwise the builder defaults stay in place.
                Element element = extension_next.element("PositionId");
                if (element != null){
                    String PositionId = element.getText();
                    exte_builder.withType(PositionId);    
                }
                
                Element webViewType = extension_next.element("WebViewType");
                if (webViewType != null){
                    String AdParameters = webViewType.getText();
                    exte_builder.withAdParameters(AdParameters);
                }
                
                Element endDate = extension_next.element("EndDate");
                if (endDate != null){
                    String ParameterId = endDate.getText();
                    exte_builder.withReplayNoticeUrl(ParameterId);
                }
                
                Element mute = extension_next.element("Mute");
                // The flag is true only for text exactly equal to true. The test is case-sensitive
                // and untrimmed, so TRUE, a padded value or an absent element all give false.
                if (mute != null && "true".equals(mute.getText())){
                    exte_builder.withSkippable(true);
                }else{
                    exte_builder.withSkippable(false);
                }
                
                // elementText yields null for an absent child, and calling equals on the literal
                // turns that null into false without a separate null check.
                String Id = extension_next.elementText("ThirdPartyCreative");
                if ("true".equals(Id)){
                    exte_builder.withExpandable(true);
                }else{
                    exte_builder.withExpandable(false);
                }
                
                Element middleAdStyle = extension_next.element("MiddleAdStyle");
                if (middleAdStyle != null){
                    String LandingPageUrl = middleAdStyle.getText();
                    exte_builder.withLandingUrl(LandingPageUrl);
                }
                
                
                Element isTencent = extension_next.element("IsTencent");
                // This flag expects the text 1; any other text, including true, gives false.
                if (isTencent != null && "1".equals(isTencent.getText())){
                    exte_builder.withInteractive(true);
                }else{
                    exte_builder.withInteractive(false);
                }
                
                // From here on, children are read with elementText, so absent ones arrive as null;
                // the integer values are passed through ParseUtil.parseInt.
                String SDKextension = extension_next.elementText("SDKextension");
                exte_builder.withAdSourceName(SDKextension);
                String Owner = extension_next.elementText("Owner");
                exte_builder.withMinDuration(ParseUtil.parseInt(Owner));
                String Ui = extension_next.elementText("Ui");
                exte_builder.withMaxDuration(ParseUtil.parseInt(Ui));
                String IgnoreAdvert = extension_next.elementText("IgnoreAdvert");
                exte_builder.withRefreshInterval(ParseUtil.parseInt(IgnoreAdvert));
                String IgnoreDuration = extension_next.elementText("IgnoreDuration");
                // The same exact-match rule as above applies: only the text true sets this flag.
                exte_builder.withAutoPlay("true".equals(IgnoreDuration));
                String SDKmonitor = extension_next.elementText("SDKmonitor");
                exte_builder.withCloseText(SDKmonitor);
                String DeepLink = extension_next.elementText("DeepLink");
                exte_builder.withSkipNoticeUrl(DeepLink);
               
                String tag = extension_next.elementText("IsOralAd");
                // The literal comes first, so a null tag is handled; only the text 1 sets the
                // flag.
                if ("1".equals(tag)) {
                    exte_builder.withForceFullscreen(true);
                } else {
                    exte_builder.withForceFullscreen(false);
                }
                
                String NoAdReturnNoticeUrl = extension_next.elementText("NoAdReturnNoticeUrl");
                // These three URLs are set only when non-empty, so an empty or absent element
                // leaves the builder default in place rather than storing an empty string.
                if(!TextUtils.isEmpty(NoAdReturnNoticeUrl)){
                    exte_builder.withNoAdReturnNoticeUrl(NoAdReturnNoticeUrl);
                }
                
                String WrapperFillNoticeUrl = extension_next.elementText("WrapperFillNoticeUrl");
                if(!TextUtils.isEmpty(WrapperFillNoticeUrl)){
                    exte_builder.withClickNoticeUrl(WrapperFillNoticeUrl);
                }
                
                String WrapperBackupNoticeUrl = extension_next.elementText("WrapperBackupNoticeUrl");
                if(!TextUtils.isEmpty(WrapperBackupNoticeUrl)){
                    exte_builder.withCloseNoticeUrl(WrapperBackupNoticeUrl);
                }
                
                {/* <thirdPartySdk> */
                    Element e = extension_next.element("thirdPartySdk");
                    // The third-party SDK object is created only when its element is present; each
                    // of its two fields may be null if its child is absent.
                    if(e != null){
                        CreativeExtension.ThirdPartySdk thirdPartySdk = new CreativeExtension.ThirdPartySdk();
                        String sdkName = e.elementText("sdkName");
                        thirdPartySdk.sdkName = sdkName;
                        String sdkPositionId = e.elementText("sdkPositionId");
                        thirdPartySdk.sdkPositionId = sdkPositionId;
                        
                        exte_builder.withThirdPartySdk(thirdPartySdk);
                    }
                }
                
                {/* <Macros> */
                    ArrayList<Macro> macros = new ArrayList<CreativeExtension.Macro>();
                    // A macro list is passed even when <Macros> is absent; the loop below fills
                    // it.
                    exte_builder.withMacros(macros);
                    
                        
                    Element Macros = extension_next.element("Macros");
                    if(Macros != null){
                        Iterator<?> Macro = Macros.elementIterator("Macro");
                            
                        if(Macro != null){
                                
                            while(Macro.hasNext()){
                                Element nextMacro = (Element) Macro.next();
                                
                                if(nextMacro != null){
                                    // Name and value are both read with elementText, so either may
                                    // be null.
                                    Macro macro = new Macro();
                                    
                                    String name = nextMacro.elementText("Name");
                                    
                                    macro.name = name;
                                    
                                    String value = nextMacro.elementText("Value");
                                    
                                    macro.value = value;
                                    
                                    // escape regex metacharacters in the macro name
                                    String[] complex = { "\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|" };
                                    // Backslash is processed first, so the backslashes inserted
                                    // for later characters are not escaped a second time. Example:
                                    // $(x) becomes \$(x) after the dollar pass, then \$\(x), and
                                    // finally \$\(x\).
                                    for (int i = 0; i < complex.length; i++) {
                                        if(macro.name != null && macro.name.contains(complex[i])){
                                            macro.name = macro.name.replace(complex[i], "\\" + complex[i]);
                                        }
                                    }
                                    
                                    // Macros whose name is null or empty are dropped. The value is
                                    // not checked, so a named macro with a null value is kept.
                                    if(!TextUtils.isEmpty(macro.name)){
                                        macros.add(macro);
                                    }
                                }
                            }
                        }
                    }
                }
                
                extes.add(exte_builder.build());
            }
            // The extension list is set only when <CreativeExtensions> exists, and it is empty if
            // that element has no <CreativeExtension> children.
            linear_builder.withCreativeExtensions(extes);
        }  
    }
    
    /**
     * Parses the <Tracking> entries under the <TrackingEvents> child of the
     * given element into a list of TrackingEvent.
     * 
     * @param linear element that may contain <TrackingEvents>
     * @return the parsed events, empty if there are none
     */
    protected ArrayList<TrackingEvent> parseTrackingEvents(Element linear) {
        // A null element also gets an empty list, so callers never receive null from this method.
        if(linear == null){
            return new ArrayList<TrackingEvent>();
        }
        
        // Callers pass <Linear>, <NonLinearAds> and <Companion> elements here.
        Element events = linear.element("TrackingEvents");
        if(events != null){
            ArrayList<TrackingEvent> trackingEvents = new ArrayList<TrackingEvent>();
            // Each <Tracking> child gives one event. The event and offset attributes are null when
            // absent, and the URL keeps the untrimmed element text.
            Iterator<?> tracking = events.elementIterator("Tracking");
            while(tracking.hasNext()){
                
                Element next = (Element) tracking.next();
                
                TrackingEvent.Builder tracking_builder = new TrackingEvent.Builder();
                
                {/* @event */
                    String value = next.attributeValue("event");
                    tracking_builder.withEvent(value);
                }
                
                {/* @offset */
                    String value = next.attributeValue("offset");
                    tracking_builder.withOffset(value);
                }
                
                {/* #text */
                    String text = next.getText();
                    tracking_builder.withUrl(text);
                }
                
                trackingEvents.add(tracking_builder.build());
            }
            return trackingEvents;
        }else{
            return new ArrayList<TrackingEvent>();
        }
    }
    
    
    /**
     * nonlinear 适配
     * @param nonLinear
     * @param linear_builder
     */
    private void parseNonLinear(Element nonLinear,Linear.Builder linear_builder) {
        // Does nothing when either argument is null.
        if(linear_builder == null || nonLinear == null) return;
        
        {/* <TrackingEvents> */
            // Tracking events are read from <NonLinearAds> itself, not from the <NonLinear> child,
            // and they are set even when there is no <NonLinear>.
            ArrayList<TrackingEvent> events = parseTrackingEvents(nonLinear);
            linear_builder.withTrackingEvents(events);
        }
        
        // Only the first <NonLinear> is used; without one, the builder keeps only the tracking
        // events set above.
        Element NonLinear = nonLinear.element("NonLinear");
        
        if(NonLinear == null) return;
        
        {/* <Duration> */
            // minSuggestedDuration is an attribute here and is stored unchanged as the duration
            // text.
            String value = NonLinear.attributeValue("minSuggestedDuration");
            linear_builder.withDuration(value);
        }
        
        // The non-linear ad is represented by one constructed MediaFile, so the media file list
        // set below always has exactly one entry.
        Linear.MediaFile.Builder media = new MediaFile.Builder();
        
        {/* @height */
            String value = NonLinear.attributeValue("height");
            media.withWidth(ParseUtil.parseInt(value));
        }
        
        {/* @width */
            String value = NonLinear.attributeValue("width");
            media.withHeight(ParseUtil.parseInt(value));
        }
        
        {/* @id */
            String value = NonLinear.attributeValue("id");
            media.withMediaId(value);
        }
        
        {/* <StaticResource> */
            // Without <StaticResource>, the media file gets no type or URL.
            Element e = NonLinear.element("StaticResource");
            if(e != null){
                {/* @creativeType */
                    String value = e.attributeValue("creativeType");
                    media.withMediaType(value);
                }
                
                {/* #text */
                    String value = e.getText();
                    media.withUrl(value);
                }
            }
        }
        
        MediaFile mediaFile = media.build();
        
        ArrayList<MediaFile> asList = new ArrayList<MediaFile>();
        asList.add(mediaFile);
        
        linear_builder.withMediaFiles(asList);
        
        {/* <CreativeExtensions> */
            // Creative extensions, click trackings and click-throughs are read from the
            // <NonLinear> element, unlike the tracking events above.
            parseCreativeExtensions(NonLinear, linear_builder);
        }
        
        {/* <NonLinearClickTracking> */
            // NonLinear is non-null at this point, which parseClickTrackings requires.
            ArrayList<ClickTracking> trackings = parseClickTrackings(NonLinear,"NonLinearClickTracking");
            linear_builder.withClickTrackings(trackings);
        }
        
        {/* <NonLinearClickThrough> */
            ArrayList<ClickThrough> throughs = parseClickThroughs(NonLinear,"NonLinearClickThrough") ;
            linear_builder.withClickThroughs(throughs);
        }
    }
    
    /**
     * Reads only the first <Companion> under the given element and returns null when there is
     * none. Its fields are assigned directly on a new Companion rather than through a builder.
     */
    private Companion parseCompanion(Element cads){
        
        Element Companion = cads.element("Companion");
        
        if(Companion != null){
            Companion companion = new Companion();
            
            MediaFile.Builder media = new MediaFile.Builder();
            
            {
                companion.mediaFile = media.build();
                
                {/* @height */
                    String value = Companion.attributeValue("height");
                    media.withWidth(ParseUtil.parseInt(value));
                }
                
                {/* @width */
                    String value = Companion.attributeValue("width");
                    media.withHeight(ParseUtil.parseInt(value));
                }
                
                {/* <StaticResource> */
                    // As with non-linear ads, type and URL come from <StaticResource> and stay
                    // unset when it is absent.
                    Element e = Companion.element("StaticResource");
                    if(e != null){
                        {/* @creativeType */
                            String value = e.attributeValue("creativeType");
                            media.withMediaType(value);
                        }
                        
                        {/* #text */
                            String value = e.getText();
                            media.withUrl(value);
                        }
                    }
                }
                
                {/* <TrackingEvents> */
                    // Tracking events and both click lists are read from the <Companion> element,
                    // and each of them is a non-null list.
                    ArrayList<TrackingEvent> events = parseTrackingEvents(Companion);
                    companion.trackingEvents = events;
                }
                
                {/* <CompanionClickThrough> */
                    ArrayList<ClickThrough> throughs = parseClickThroughs(Companion,"CompanionClickThrough");
                    companion.clickThroughs = throughs;
                }
                
                {/* <CompanionClickTracking> */
                    ArrayList<ClickTracking> trackings = parseClickTrackings(Companion,"CompanionClickTracking");
                    companion.clickTrackings = trackings;
                }
            }
            
            return companion;
        }
        return null;
    }
    
    /**
     * Follows the same pattern as parseClickTrackings, except that a null element is accepted and
     * gives an empty list. Each child named by string becomes one ClickThrough whose URL is the
     * untrimmed text.
     */
    private ArrayList<ClickThrough> parseClickThroughs(Element clickThroughs,String string) {
        ArrayList<VastAdInfo.InLine.Creative.Linear.ClickThrough> adInfos_ClickThroughs = new ArrayList<VastAdInfo.InLine.Creative.Linear.ClickThrough>();
        
        if(clickThroughs != null){
            Iterator<?> clicks = clickThroughs.elementIterator(string);
            while(clicks.hasNext()){
                
                Element next = (Element) clicks.next();
                
                VastAdInfo.InLine.Creative.Linear.ClickThrough.Builder click_through = new ClickThrough.Builder();
                
                {/* #text */
                    String text = next.getText();
                    click_through.withClickUrl(text);
                }
                
                adInfos_ClickThroughs.add(click_through.build());
            }
        }
        
        return adInfos_ClickThroughs;
    }
}
