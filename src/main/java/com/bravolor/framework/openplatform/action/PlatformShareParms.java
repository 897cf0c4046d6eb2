package com.bravolor.framework.openplatform.action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What to share and where, as the share action of the open platform takes it (as JSON, see
 * toJson): the platform, its channel, the content type and the content.
 */
public class PlatformShareParms {
    public int platformType;
    public int channel;
    public int type;
    public String text;
    public String webpageUrl;
    public String title;
    public String description;
    public ImageData imageData;

    public static class ImageData {
        public String url;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("platformType", platformType);
            json.put("channel", channel);
            json.put("type", type);
            json.put("text", text);
            json.put("webpageUrl", webpageUrl);
            json.put("title", title);
            json.put("description", description);
            if (imageData != null) {
                JSONObject image = new JSONObject();
                image.put("url", imageData.url);
                json.put("imageData", image);
            }
        } catch (JSONException e) {
            // put only fails on non-finite numbers, which these fields cannot hold
        }
        return json.toString();
    }
}
