package com.mivaro.plugin.res;

/**
 * Maps a six-digit resource code to a resource id of its provider.
 */
public interface IObtainResId {

    /** The resource id, or -1 for a code the provider does not know. */
    int getResId(int resCode);
}
