package com.mivaro.mobile.components.camera;

/**
 * A list of media store pictures; close() frees what it holds.
 */
public interface IImageList {

    void close();
}
