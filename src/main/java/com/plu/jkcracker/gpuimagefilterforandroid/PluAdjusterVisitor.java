package com.plu.jkcracker.gpuimagefilterforandroid;

/**
 * Adjuster of one parameter of an image filter: the camera, the recorder and the publisher hand
 * lists of them on to their filters (setParam(filterName, list)).
 */
public class PluAdjusterVisitor {
}
