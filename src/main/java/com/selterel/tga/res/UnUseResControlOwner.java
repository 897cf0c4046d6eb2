package com.selterel.tga.res;

/**
 * Owner for work that is not tied to a lifetime: it keeps nothing, so what is handed to it runs
 * until it ends by itself.
 */
public class UnUseResControlOwner implements ResControlOwner<Object> {

    @Override
    public void addResControl(ResControl resControl) {
    }

    @Override
    public void addResource(Object o) {
    }

    @Override
    public void releaseResource() {
    }
}
