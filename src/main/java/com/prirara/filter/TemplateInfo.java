package com.prirara.filter;

import java.util.List;

/**
 * A video effect template: its name, version, where it applies (type) and its effects.
 */
public class TemplateInfo {

    private String name;
    private String version;
    private int type;
    private List<TemplateVideoEffect> videoEffects;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public int getType() {
        return type;
    }

    public List<TemplateVideoEffect> getTemplateVideoEffects() {
        return videoEffects;
    }
}
