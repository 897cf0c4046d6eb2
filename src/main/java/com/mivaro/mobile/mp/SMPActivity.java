/*
 * Activity that tracks the soft-keyboard height and passes each change on to the observers
 * registered with addKeyboardHeightObserver. The provider is created in onCreate and started from
 * a Runnable posted to the decor view, so it starts once the window's view is attached. It has
 * this activity as its observer only between onResume and onPause, and it is closed in onDestroy.
 */
package com.mivaro.mobile.mp;

import android.os.Bundle;

import com.mivaro.mobile.mp.keyboard.KeyboardHeightObserver;
import com.mivaro.mobile.mp.keyboard.KeyboardHeightProvider;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.ArrayList;
import java.util.List;

public class SMPActivity extends PreLoadReactActivity implements KeyboardHeightObserver{
    private KeyboardHeightProvider mKeyboardHeightProvider;
    private List<KeyboardHeightObserver> mKeyboardHeightObservers;

    public void addKeyboardHeightObserver(KeyboardHeightObserver observer){
        // The list is created lazily, and contains() keeps an observer from being added twice, so
        // each observer hears each change once.
        if(mKeyboardHeightObservers == null){
            mKeyboardHeightObservers = new ArrayList<KeyboardHeightObserver>();
        }
        if(!mKeyboardHeightObservers.contains(observer)){
            mKeyboardHeightObservers.add(observer);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKeyboardHeightProvider = new KeyboardHeightProvider(this);
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                mKeyboardHeightProvider.start();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        mKeyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching while paused means height changes in the background are not delivered.
        mKeyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    public void onDestroy() {
        try {
            // A failure while closing is logged, so super.onDestroy still runs.
            mKeyboardHeightProvider.close();
        }catch(Exception e){
            SMPLog.e(e.toString());
        }
        super.onDestroy();
    }
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        if(mKeyboardHeightObservers != null){
            for(KeyboardHeightObserver observer : mKeyboardHeightObservers){
                observer.onKeyboardHeightChanged(height,orientation);
            }
        }
    }
}
