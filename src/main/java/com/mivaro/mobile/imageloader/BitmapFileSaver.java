package com.mivaro.mobile.imageloader;

/** The name under which the clerk's profile page saves a picture: BitmapFileSaver.save is BitmapIo's. */
public class BitmapFileSaver extends BitmapIo {
}
