/*
 * Keeps one process-wide registry that hands out business service objects by their interface
 * class. Callers register either a ready instance or an implementation class. createService first
 * returns a registered instance, then any earlier created object assignable to the requested type.
 * Only after that does it build one from the registered class with its no-argument constructor and
 * keep it for reuse.
 */
package com.mivaro.xiaopai.suningpush.service.factory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ServiceFactory {

    private static ServiceFactory instance = new ServiceFactory();

    /**
     * Interface class to implementation class, filled by the class-taking registerService.
     * Registering the same key again replaces the old class.
     */
    private HashMap<Class<? extends IBizService>, Class<? extends IBizService>> map = new HashMap<>();
    /**
     * Interface class to ready instance. createService consults this before anything else.
     */
    private HashMap<Class<? extends IBizService>, IBizService> impl = new HashMap<>();
    /**
     * Objects that createService built from map, reused for later requests.
     */
    private List<IBizService> services = new ArrayList<>();

    public static ServiceFactory getInstance() {
        return instance;
    }

    public <T extends IBizService> void registerService(Class<T> serviceClass, Class<? extends T> serviceImpl) {
        if (PatchProxy.proxy(new Object[]{serviceClass, serviceImpl}, this, changeQuickRedirect, false, 37906, new Class[]{Class.class, Class.class}, Void.TYPE).isSupported)
            return;

        map.put(serviceClass, serviceImpl);
    }

    public <T extends IBizService> void registerService(Class<T> serviceClass, IBizService serviceImpl) {
        if (PatchProxy.proxy(new Object[]{serviceClass, serviceImpl}, this, changeQuickRedirect, false, 37907, new Class[]{Class.class, IBizService.class}, Void.TYPE).isSupported)
            return;
        impl.put(serviceClass, serviceImpl);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public <T extends IBizService> T createService(Class<T> serviceClass) {
        // A supported patch result is returned as the service without any lookup.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{serviceClass}, this, changeQuickRedirect, false, 37908, new Class[]{Class.class}, IBizService.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }

        Iterator<IBizService> iterator = services.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }

        IBizService service = impl.get(serviceClass);
        if (service != null && serviceClass.isAssignableFrom(service.getClass())) {
            return (T) service;
        }

        // A cached object wins over the class registered in map. Asking for a supertype can return
        // an object created for another interface, as long as it is assignable.
        for (IBizService s : services) {
            if (s != null && serviceClass.isAssignableFrom(s.getClass())) {
                return (T) s;
            }
        }

        // Lookup is by exact key, so a class that was never registered yields null rather than an
        // error.
        Class impl = map.get(serviceClass);
        if (impl == null) return null;

        T instance = null;
        // If construction fails, the stack trace is printed and null is returned. Nothing is
        // cached, so the next call tries again.
        try {
            instance = (T) impl.newInstance();
            services.add(instance);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return instance;
    }

}
