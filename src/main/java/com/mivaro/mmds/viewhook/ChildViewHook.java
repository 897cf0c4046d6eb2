package com.mivaro.mmds.viewhook;

import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mmds.HookLauncher;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ChildViewHook implements InvocationHandler {

    private Object target;
    private View childView;

    public ChildViewHook(Object o) {
        target = o;
    }

    private void clearView() {
        try {
            if(childView != null) {
                HookLauncher.hookView(childView);
                childView = null;
            }
        } catch (Exception e) {
            // Failures are ignored.
        }
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws IllegalAccessException, InvocationTargetException {
        String methodName = method.getName();
        if("onChildViewRemoved".equals(methodName)) {
            // Removed children need no handling.
        } else if("onChildViewAdded".equals(methodName)) {
            View view = (View) objects[0];
            if(!RecyclerView.class.isInstance(view)) {
                childView = (View) objects[1];
                new ClearViewTask().execute();
            }
        }
        return target == null ? null : method.invoke(target, objects);
    }

    public class ClearViewTask extends AsyncTask<View, Void, String> {

        @Override
        protected String doInBackground(View... params) {
            long time = System.currentTimeMillis();
            clearView();
            return String.valueOf(System.currentTimeMillis() - time);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }


    }

}
