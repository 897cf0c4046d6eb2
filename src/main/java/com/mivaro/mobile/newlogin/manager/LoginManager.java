/*
 * Provides one lazily created, process-wide manager that hands out a login implementation. On its
 * first call, getLoginImpl builds a LoginProxy from two things: whether beforeInfo is open and the
 * current userService. The proxy is then cached, so later changes to beforeInfo or userService do
 * not change which route it uses. Both lazy steps use double-checked locking on the shared
 * Object.class monitor.
 */
package com.mivaro.mobile.newlogin.manager;

import com.mivaro.mobile.newlogin.service.LoginProxy;
import com.mivaro.mobile.newlogin.callback.LoginServiceCallBack;
import com.mivaro.mobile.newlogin.inter.ILoginInterface;
import com.mivaro.service.ebuy.service.user.UserService;

public class LoginManager extends LoginBase {

    protected  static LoginManager instance;


    /**
     * The null check runs once outside the lock and once inside it, so two threads that race here
     * still create only one instance.
     */
    protected static LoginManager obtainInstance(){
        if(instance == null){
            synchronized (Object.class){
                if(instance == null){
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }


    protected ILoginInterface loginImpl;
    public static LoginManager getInstance(){
        return obtainInstance();
    }

    public ILoginInterface getLoginImpl() {
        if(loginImpl == null){
            synchronized (Object.class){
                if(loginImpl == null){
                    // The route is fixed at this moment from the state of beforeInfo and
                    // userService; a later reassignment of loginImpl is the only way to rebuild
                    // it.
                    loginImpl = new LoginProxy(isBeforeInfoClosed(),userService ,new LoginServiceCallBack() {
                        @Override
                        public void onLoginSuccess(boolean retry) {

                        }
                    });
                }
            }
        }
        return loginImpl;
    }

    private UserService userService;

    /**
     * Returns true when beforeInfo is null or not open. For example, a null beforeInfo yields
     * true, which sends LoginProxy to the network route.
     */
    private boolean isBeforeInfoClosed(){
        return !(beforeInfo != null && beforeInfo.isOpen());
    }
}
