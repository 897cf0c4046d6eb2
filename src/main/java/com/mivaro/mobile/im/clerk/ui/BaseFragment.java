package com.mivaro.mobile.im.clerk.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * A page of the clerk program's pagers (FrameActivity, the store owner's MainActivity), typed on the
 * activity that shows it.
 */
public class BaseFragment<T extends Activity> extends Fragment {
}
