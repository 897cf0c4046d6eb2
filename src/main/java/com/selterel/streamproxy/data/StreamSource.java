package com.selterel.streamproxy.data;

import com.selterel.streamproxy.config.SourceType;
import com.selterel.streamproxy.config.StreamerType;
import com.selterel.streamproxy.widget.LzStreamView;

import java.io.Serializable;

/**
 * What one live push streams: where to (the push url), from what (camera or screen, which
 * camera, landscape or not), with which engine and quality, and where its files are (filter
 * resources, the log of this push). Set up through Builder, which the pages pass on in intents.
 */
public class StreamSource {

    private final Builder builder;
    private final LzStreamView streamView;

    private StreamSource(Builder builder, LzStreamView streamView) {
        this.builder = builder;
        this.streamView = streamView;
    }

    /** The view the engine draws the preview into. */
    public LzStreamView getStreamView() {
        return streamView;
    }

    public String getStreamUrl() {
        return builder.streamUrl;
    }

    /** The push url of the next push, e.g. a new one from the live api. */
    public void updateStreamUrl(String streamUrl) {
        builder.streamUrl = streamUrl;
    }

    public boolean isLandSpace() {
        return builder.landSpace;
    }

    public boolean isFrontCamera() {
        return builder.frontCamera;
    }

    public StreamerType getStreamerType() {
        return builder.streamerType;
    }

    public SourceType getSourceType() {
        return builder.sourceType;
    }

    public boolean isHardCodec() {
        return builder.hardCodec;
    }

    public String getLogFilePath() {
        return builder.logFilePath;
    }

    /** The settings, as the push log records them. */
    @Override
    public String toString() {
        return "StreamSource{streamUrl=" + builder.streamUrl
                + ", streamerType=" + builder.streamerType
                + ", sourceType=" + builder.sourceType
                + ", landSpace=" + builder.landSpace
                + ", frontCamera=" + builder.frontCamera
                + ", zoomEnabled=" + builder.zoomEnabled
                + ", streamProfile=" + builder.streamProfile
                + ", hardCodec=" + builder.hardCodec
                + ", logEnabled=" + builder.logEnabled
                + "}\n";
    }

    public static class Builder implements Serializable {

        private String streamUrl;
        private StreamerType streamerType;
        private SourceType sourceType = SourceType.CAMERA;
        private boolean landSpace;
        private boolean frontCamera;
        private boolean zoomEnabled;
        private int streamProfile;
        private boolean hardCodec;
        private boolean logEnabled = true;
        private String waterContent;
        private String appFilePath;
        private String filterResPath;
        private String logFilePath;

        public Builder setStreamUrl(String streamUrl) {
            this.streamUrl = streamUrl;
            return this;
        }

        public Builder setStreamerType(StreamerType streamerType) {
            this.streamerType = streamerType;
            return this;
        }

        public Builder setSourceType(SourceType sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setLandSpace(boolean landSpace) {
            this.landSpace = landSpace;
            return this;
        }

        public boolean isLandSpace() {
            return landSpace;
        }

        public Builder setFrontCamera(boolean frontCamera) {
            this.frontCamera = frontCamera;
            return this;
        }

        public Builder setZoomEnabled(boolean zoomEnabled) {
            this.zoomEnabled = zoomEnabled;
            return this;
        }

        /** The quality level of the stream. */
        public Builder setStreamProfile(int streamProfile) {
            this.streamProfile = streamProfile;
            return this;
        }

        public Builder setHardCodec(boolean hardCodec) {
            this.hardCodec = hardCodec;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /** The text of the watermark drawn over the picture. */
        public Builder setWaterContent(String waterContent) {
            this.waterContent = waterContent;
            return this;
        }

        public String getWaterContent() {
            return waterContent;
        }

        public Builder setAppFilePath(String appFilePath) {
            this.appFilePath = appFilePath;
            return this;
        }

        public String getAppFilePath() {
            return appFilePath;
        }

        public Builder setFilterResPath(String filterResPath) {
            this.filterResPath = filterResPath;
            return this;
        }

        public Builder setLogFilePath(String logFilePath) {
            this.logFilePath = logFilePath;
            return this;
        }

        public String getLogFilePath() {
            return logFilePath;
        }

        /** The source of a push whose preview shows in streamView. */
        public StreamSource build(LzStreamView streamView) {
            return new StreamSource(this, streamView);
        }
    }
}
