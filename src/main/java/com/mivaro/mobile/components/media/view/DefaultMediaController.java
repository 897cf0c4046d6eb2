/*
 * Extends the platform MediaController and replaces its built-in control bar with the
 * ijk_default_media_controller layout, which adds a full-screen button. The swap happens in
 * setAnchorView: once the superclass has built its frame, that frame's single ViewGroup child is
 * emptied and refilled. The new root, pause button, seek bar and time labels are then written into
 * MediaController's private fields by reflection, so the superclass's own show, progress and pause
 * logic drives them. The full-screen listener and visibility flag can be set before or after the
 * swap, because both are stored and applied once the button exists. Attaching to and detaching
 * from a window are reported to an optional visibility listener.
 */
package com.mivaro.mobile.components.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.R;
import com.mivaro.mobile.components.media.IMediaController;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DefaultMediaController extends MediaController implements IMediaController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageButton mControllerButton;
    private ImageButton mFullScreenButton;
    private View.OnClickListener mFullScreenListener;
    /**
     * Starts true, so the full-screen button is shown unless setFullScreenEnable(false) is called.
     */
    private boolean isFullScreenEnable = true;
    private SeekBar mProgressBar;
    private IMediaController.OnVisibleChangedListener mOnVisibleChangedListener;

    private ViewGroup mContentLayout;

    public DefaultMediaController(Context context) {
        super(context);
    }

    public DefaultMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    @Override
    public void setAnchorView(View view) {
        // Every guarded method here follows the same pattern: if PatchProxy reports the call as
        // supported, the body is skipped.
        if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2928, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        super.setAnchorView(view);
        // Only a frame with exactly one ViewGroup child is rebuilt. Any other shape keeps the
        // platform controls.
        if (getChildCount() == 1) {
            View rootLayout = getChildAt(0);
            if (rootLayout != null && rootLayout instanceof ViewGroup) {
                mContentLayout = (ViewGroup) rootLayout;
                resetContentLayout(mContentLayout);
            }
        }
    }

    private void resetContentLayout(ViewGroup content) {
        if(PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 2929, new Class[]{ViewGroup.class}, void.class).isSupported) {
            return;
        }
        // Drops the platform's default controls so that only the inflated layout remains inside
        // the frame.
        content.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.ijk_default_media_controller, null);

        // The layout is inflated with a null parent, so its size comes from these parameters: full
        // width, and the height of its content.
        content.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // mRoot must point at the new tree so the superclass works with these views rather than
        // the ones just removed.
        setMediaControllerField("mRoot", root);

        mControllerButton = (ImageButton) root.findViewById(R.id.ib_pause);
        if (mControllerButton != null) {
            mControllerButton.requestFocus();
            // Reuses the superclass's own pause listener, so a tap toggles playback as the stock
            // button did. Storing the button in mPauseButton lets the superclass update its icon.
            Object pauseListener = getMediaControllerField("mPauseListener");
            if (pauseListener != null && (pauseListener instanceof View.OnClickListener)) {
                mControllerButton.setOnClickListener((View.OnClickListener) pauseListener);
            }
            setMediaControllerField("mPauseButton", mControllerButton);
        }
        mFullScreenButton = (ImageButton) root.findViewById(R.id.ib_full_screen);
        // The button is used without a null check, so the layout is expected to contain
        // ib_full_screen. The listener may still be null here; setOnFullScreenListener fills it in
        // later.
        mFullScreenButton.setOnClickListener(mFullScreenListener);
        mFullScreenButton.setVisibility(isFullScreenEnable ? View.VISIBLE : View.GONE);

        mProgressBar = (SeekBar) root.findViewById(R.id.mediacontroller_progress);

        if (mProgressBar != null) {
            Object seekListener = getMediaControllerField("mSeekListener");
            if (seekListener != null && (seekListener instanceof SeekBar.OnSeekBarChangeListener)) {
                mProgressBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) seekListener);
            }
            // MediaController scales progress to 0..1000 of the duration, so the bar's max must
            // match. For example, 30 s into a 120 s clip gives 250.
            mProgressBar.setMax(1000);
            setMediaControllerField("mProgress", mProgressBar);
        }

        // If either id is absent, findViewById yields null and the field is set to null.
        setMediaControllerField("mCurrentTime", (TextView) root.findViewById(R.id.time_current));
        setMediaControllerField("mEndTime", (TextView) root.findViewById(R.id.time));
    }

    public void setOnFullScreenListener(View.OnClickListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 2930, new Class[]{View.OnClickListener.class}, void.class).isSupported) {
            return;
        }
        mFullScreenListener = l;
        // Applies at once when the layout is already built. Otherwise resetContentLayout picks up
        // the stored listener.
        if (mFullScreenButton != null) {
            mFullScreenButton.setOnClickListener(mFullScreenListener);
        }
    }

    public void setFullScreenEnable(boolean isFullScreenEnable) {
        if(PatchProxy.proxy(new Object[]{new Byte(isFullScreenEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2931, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // The flag is always stored, and the button is updated only if it already exists.
        this.isFullScreenEnable = isFullScreenEnable;
        if (mFullScreenButton != null) {
            mFullScreenButton.setVisibility(this.isFullScreenEnable ? View.VISIBLE : View.GONE);
        }
    }

    private void setMediaControllerField(String field, Object value) {
        if(PatchProxy.proxy(new Object[]{field, value}, this, changeQuickRedirect, false, 2932, new Class[]{String.class, Object.class}, void.class).isSupported) {
            return;
        }
        try {
            // Looks up MediaController.class rather than getClass(), because the private fields
            // are declared there. A missing field or denied access is swallowed, and the field
            // keeps its previous value.
            Field f = MediaController.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(this, value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // field not available on this platform version; leave it unset
        }
    }


    /**
     * Returns the field's current value, or null when it cannot be read. Callers check for null
     * and for the expected type before using it.
     */
    private Object getMediaControllerField(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 2933, new Class[]{String.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        try {
            Field field = MediaController.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // field not available on this platform version
        }
        return null;
    }

    private void invokeMediaControllerMethod(String methodName) {
        if(PatchProxy.proxy(new Object[]{methodName}, this, changeQuickRedirect, false, 2934, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        try {
            // Only no-argument methods can be found this way. Exceptions thrown inside the invoked
            // method are also swallowed.
            Method method = MediaController.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(this);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // method not available on this platform version; ignore
        }
    }

    @Override
    public void updatePlayState() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2935, new Class[0], void.class).isSupported) {
            return;
        }
        // Delegates to the superclass's private updatePausePlay to refresh the pause button icon.
        // Nothing happens if that method cannot be reached.
        invokeMediaControllerMethod("updatePausePlay");
    }

    @Override
    public void setOnVisibleChangedListener(IMediaController.OnVisibleChangedListener listener) {
        // Replaces any earlier listener. Passing null turns the visibility callbacks off.
        mOnVisibleChangedListener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2936, new Class[0], void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // Visibility is reported only after the superclass finishes attaching. The detach path
        // below reports false in the same order.
        if (mOnVisibleChangedListener != null) {
            mOnVisibleChangedListener.onVisibleChanged(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2937, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        if (mOnVisibleChangedListener != null) {
            mOnVisibleChangedListener.onVisibleChanged(false);
        }
    }
}
