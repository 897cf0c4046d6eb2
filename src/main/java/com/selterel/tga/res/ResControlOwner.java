package com.selterel.tga.res;

/**
 * Something with a lifetime (a presenter, a dialog, a push api) that collects the resources its
 * work opens and frees them together, through the ResControls it holds.
 */
public interface ResControlOwner<T> {

    void addResControl(ResControl resControl);

    void addResource(T t);

    void releaseResource();
}
