package com.selterel.streamproxy.config;

import java.util.List;

/**
 * A beauty filter for the push engine: its type and, for the SUNING engine, the named filter
 * with its adjusters, for the TXC engine the beauty / whiteness / ruddy levels.
 */
public class FilterConfig {

    private final BeautyType beautyType;
    private String filterName;
    private String filterPath;
    private List<Adjuster> adjusters;
    private int beautyLevel;
    private int whitenessLevel;
    private int ruddyLevel;

    public FilterConfig(BeautyType beautyType, String filterName, String filterPath, List<Adjuster> adjusters) {
        this.beautyType = beautyType;
        this.filterName = filterName;
        this.filterPath = filterPath;
        this.adjusters = adjusters;
    }

    public FilterConfig(BeautyType beautyType, int beautyLevel, int whitenessLevel, int ruddyLevel) {
        this.beautyType = beautyType;
        this.beautyLevel = beautyLevel;
        this.whitenessLevel = whitenessLevel;
        this.ruddyLevel = ruddyLevel;
    }

    public BeautyType getBeautyType() {
        return beautyType;
    }

    /** One setting of a named filter, e.g. ("Luminance", 60). */
    public static class Adjuster {
        public final String name;
        public final int level;

        public Adjuster(String name, int level) {
            this.name = name;
            this.level = level;
        }
    }
}
