package com.prirara.filter;

import java.util.List;

/**
 * The pictures of a template effect: their kind and count, whether they play in sequence and loop,
 * at what frame rate, and their paths (relative to the template's folder).
 */
public class TemplateVideoEffectResource {

    private int type;
    private int count;
    private boolean inSequence;
    private int frameRate;
    private boolean loop;
    private List<String> resources;

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public boolean isInSequence() {
        return inSequence;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public boolean isLoop() {
        return loop;
    }

    public List<String> getResources() {
        return resources;
    }
}
