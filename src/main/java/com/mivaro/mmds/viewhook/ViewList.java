package com.mivaro.mmds.viewhook;

import android.view.View;

import com.mivaro.mmds.HookLauncher;

import java.util.ArrayList;

public class ViewList extends ArrayList {

    @Override
    public boolean add(Object o) {
        if(o instanceof View) {
            HookLauncher.hookView((View)o);
        }
        return super.add(o);
    }

    @Override
    public Object remove(int index) {
        return super.remove(index);
    }

}
