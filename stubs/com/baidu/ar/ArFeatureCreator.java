/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): a small working replacement of its
 * content and HTTP part, written from the embedded callers (ContentPlatformImpl, HttpClientImpl,
 * DeviceInfo2, the resource and feature classes). Only the members they call.
 */
package com.baidu.ar;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a feature (password) back in the order writeToParcel wrote it: name, then values. */
class ArFeatureCreator implements Parcelable.Creator<password> {

    @Override
    public password createFromParcel(Parcel source) {
        password feature = new password();
        feature.setName(source.readString());
        feature.setValues(source.createFloatArray());
        return feature;
    }

    @Override
    public password[] newArray(int size) {
        return new password[size];
    }
}
