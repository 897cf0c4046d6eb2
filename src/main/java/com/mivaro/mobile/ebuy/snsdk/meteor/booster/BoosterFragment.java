/*
 * A Fragment that holds one Booster and passes its own start, stop and destroy callbacks on to it,
 * so the booster follows the lifecycle of whatever hosts the fragment. Until setBooster is called,
 * those callbacks do nothing beyond the base class.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.booster;

import android.app.Fragment;

import com.mivaro.mobile.ebuy.snsdk.meteor.Booster;

public class BoosterFragment extends Fragment {
    private static final int DEFAULT_REQUEST_CODE = 1;
    private Booster mBooster;

    public BoosterFragment() {
    }

    /**
     * Replaces any earlier booster, and the old one receives no further callbacks from this
     * fragment.
     */
    public void setBooster(Booster booster) {
        this.mBooster = booster;
    }

    public Booster getBooster() {
        return this.mBooster;
    }

    @Override
    public String toString() {
        return super.toString() + "{target =" + this.getTargetFragmentInfo() + "}";
    }

    private String getTargetFragmentInfo() {
        String info = "none";
        Fragment targetFragment = this.getTargetFragment();
        if (targetFragment != null) {
            info = targetFragment.toString();
        }

        return info;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.mBooster != null) {
            this.mBooster.onStart();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.mBooster != null) {
            this.mBooster.onStop();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mBooster != null) {
            this.mBooster.onDestroy();
        }

    }
}
