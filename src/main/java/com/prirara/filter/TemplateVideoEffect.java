package com.prirara.filter;

/**
 * One effect of a template: its name, the effect file (source, holding its shaders), its filter
 * category (type), when it starts and how long it lasts, and its pictures.
 */
public class TemplateVideoEffect {

    private String name;
    private String source;
    private int type;
    private long startTime;
    private long duration;
    private TemplateVideoEffectResource resource;

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public TemplateVideoEffectResource getResource() {
        return resource;
    }
}
