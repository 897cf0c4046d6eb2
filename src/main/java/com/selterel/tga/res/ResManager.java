package com.selterel.tga.res;

import android.support.annotation.NonNull;

import com.selterel.base.clean.control.CleanResControl;

import java.util.List;

/**
 * Hands an owner's resources to its controls. registerTo fills an owner's list with the common
 * controls that the app's factory makes; without a factory, the control of Rx subscriptions.
 */
public class ResManager {

    /** Makes the common controls that each owner gets. */
    public interface ResFactory {
        @NonNull
        List<ResControl> createResControl();
    }

    private static final ResManager INSTANCE = new ResManager();

    private ResFactory commonResFactory;

    public static ResManager instance() {
        return INSTANCE;
    }

    public ResManager setCommonResFactory(ResFactory factory) {
        this.commonResFactory = factory;
        return this;
    }

    public void registerTo(List<ResControl> controls) {
        if (controls == null) {
            return;
        }
        if (commonResFactory != null) {
            controls.addAll(commonResFactory.createResControl());
        } else {
            controls.add(new CleanResControl());
        }
    }

    /** Gives o to the first control of the list that takes it. */
    public void add(List<ResControl> controls, Object o) {
        if (controls == null || o == null) {
            return;
        }
        if (controls.isEmpty()) {
            registerTo(controls);
        }
        for (ResControl control : controls) {
            if (control.add(o)) {
                return;
            }
        }
    }

    public void release(List<ResControl> controls) {
        if (controls == null) {
            return;
        }
        for (ResControl control : controls) {
            control.release();
        }
    }
}
