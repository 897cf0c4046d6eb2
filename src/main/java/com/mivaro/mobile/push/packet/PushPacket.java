package com.mivaro.mobile.push.packet;

/**
 * One packet of the push connection: a header (the message type and id) and a body (its content,
 * a JSON text).
 */
public class PushPacket {

    public static class Header {
        public String type;
        public String id;

        public Header(String type, String id) {
            this.type = type;
            this.id = id;
        }
    }

    public static class Body {
        private final String content;

        public Body(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    private final Header header;
    private final Body body;

    public PushPacket(String type, String id, String content) {
        header = new Header(type, id);
        body = new Body(content);
    }

    public Header getHeader() {
        return header;
    }

    public Body getBody() {
        return body;
    }

    /**
     * The packet in one line, for the log.
     */
    public String describe() {
        return "type=" + header.type + " id=" + header.id + " body=" + body.getContent();
    }
}
