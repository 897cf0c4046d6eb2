package com.prirara.filter;

import com.plu.jkcracker.gpuimagefilterforandroid.PluAdjusterVisitor;

import java.util.ArrayList;

/**
 * Stand-in for the picture adjusting engine's filter (beauty, colour styles): the engine is not in
 * this build. open keeps the filter's name and resource folder, setParam its adjusters, and a frame
 * goes through unchanged.
 */
public class SNImageFilter {

    private String filterName;
    private String resourceFolder;
    private ArrayList<PluAdjusterVisitor> params;

    public void open(String filterName, String resourceFolder) {
        this.filterName = filterName;
        this.resourceFolder = resourceFolder;
    }

    public void setParam(ArrayList<PluAdjusterVisitor> params) {
        this.params = params;
    }

    /** The texture of the adjusted frame: the input, as nothing adjusts it here. */
    public int renderFrameTexture(int width, int height, int textureId) {
        return textureId;
    }

    public void close() {
        params = null;
    }
}
