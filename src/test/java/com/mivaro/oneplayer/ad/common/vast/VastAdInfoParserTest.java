package com.mivaro.oneplayer.ad.common.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.utils.http.HttpUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Video ads: the ad server's VAST answer becomes the ads the player shows, with their media, length and trackers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VastAdInfoParserTest {

    private static final String VAST = "<VAST version=\"3.0\">"
            + "<Ad id=\"a1\"><InLine><AdSystem>x</AdSystem><AdTitle>pre-roll</AdTitle>"
            + "<Impression>http://track.test/imp1</Impression><Impression></Impression>"
            + "<Creatives><Creative sequence=\"1\"><Linear skipoffset=\"00:00:05\"><Duration>00:00:15</Duration>"
            + "<TrackingEvents><Tracking event=\"start\">http://track.test/start</Tracking></TrackingEvents>"
            + "<VideoClicks><ClickThrough>http://shop.test/landing</ClickThrough></VideoClicks>"
            + "<MediaFiles><MediaFile type=\"video/mp4\" bitrate=\"800\">http://cdn.test/ad1.mp4</MediaFile></MediaFiles>"
            + "</Linear></Creative></Creatives></InLine></Ad>"
            + "<Ad id=\"a2\"><Wrapper><AdSystem>y</AdSystem><VASTAdTagURI>http://ads.test/next</VASTAdTagURI>"
            + "<Impression>http://track.test/imp2</Impression></Wrapper></Ad></VAST>";

    @Test
    public void anInlineAdCarriesItsMediaLengthAndTrackers() {
        List<VastAdInfo> ads = new VastAdInfoParser(VAST).parse();

        assertEquals(2, ads.size());
        VastAdInfo.InLine inline = ads.get(0).getInLine();
        assertEquals(List.of("http://track.test/imp1"), inline.getImpressionUrls());
        VastAdInfo.InLine.Creative.Linear linear = inline.getCreatives().get(0).getLinear();
        assertEquals("00:00:15", linear.getDuration());
        assertEquals("00:00:05", linear.getSkipOffset());
        assertEquals("http://cdn.test/ad1.mp4", linear.getMediaFiles().get(0).getUrl());
        assertEquals(800, linear.getMediaFiles().get(0).getBitrate());
        assertEquals("start", linear.getTrackingEvents().get(0).getEvent());
        assertEquals("http://track.test/start", linear.getTrackingEvents().get(0).getUrl());
        assertEquals("http://shop.test/landing", linear.getClickThroughs().get(0).getClickUrl());
        assertEquals(List.of("http://track.test/imp2"), ads.get(1).getWrapper().getImpressionUrls());
    }

    @Test
    public void anExtensionWithoutOptionalFieldsStillGivesTheAd() {
        String vast = "<VAST version=\"3.0\"><Ad id=\"a1\"><InLine><AdSystem>x</AdSystem>"
                + "<Creatives><Creative sequence=\"1\"><Linear><Duration>00:00:15</Duration>"
                + "<CreativeExtensions><CreativeExtension>"
                + "<Macros><Macro><Value>1</Value></Macro></Macros></CreativeExtension></CreativeExtensions>"
                + "<MediaFiles><MediaFile type=\"video/mp4\">http://cdn.test/ad1.mp4</MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>";

        List<VastAdInfo> ads = new VastAdInfoParser(vast).parse();

        assertEquals(1, ads.size());
        VastAdInfo.InLine.Creative.Linear linear = ads.get(0).getInLine().getCreatives().get(0).getLinear();
        assertEquals("http://cdn.test/ad1.mp4", linear.getMediaFiles().get(0).getUrl());
        assertFalse(linear.getCreativeExtensions().get(0).isSkippable());
    }

    @Test
    public void anAnswerWithoutAdsOrNotXmlGivesNone() {
        assertNull(new VastAdInfoParser("<VAST version=\"3.0\"></VAST>").parse());
        assertNull(new VastAdInfoParser("no ad today").parse());
    }

    @Test
    public void aTrackerWithoutSchemeIsAnsweredAsFailed() {
        // a scheme-relative tracker, as ad servers write them; its send runs on a bare thread
        assertEquals(-1, HttpUtils.httpGetForAD(RuntimeEnvironment.getApplication(),
                "//e.miaozhen.test/r/k=1", true).getErrorCode());
    }
}
