package com.prirara.filter;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an effect file: one VideoEffect per "effect" element, its name, type and shaders from the
 * child elements of those names ("vertex", "fragment").
 * // format not in the tree: guessed from VideoEffect's members
 */
public class VideoEffectParser {

    public static List<VideoEffect> ReadXmlByPull(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        List<VideoEffect> effects = new ArrayList<>();
        VideoEffect effect = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("effect".equals(tag)) {
                effect = new VideoEffect();
                effects.add(effect);
            } else if (effect != null) {
                if ("name".equals(tag)) {
                    effect.setName(parser.nextText());
                } else if ("type".equals(tag)) {
                    effect.setType(parser.nextText());
                } else if ("vertex".equals(tag)) {
                    effect.setVertexShader(parser.nextText());
                } else if ("fragment".equals(tag)) {
                    effect.setFragmentShader(parser.nextText());
                }
            }
        }
        return effects;
    }
}
