/*
 * Swaps the X5 kernel's static common service for a java.lang.reflect.Proxy so its calls pass
 * through invoke. The constructor loads SmttServiceProxy through the X5 extension's class loader
 * and takes the parameter type of setLocalSmttService as the interface. It then stores the old
 * value of the first static field of that type and puts the proxy there. invoke forwards each call
 * to the stored instance, except when registerEmbeddedWidgetHackEnabled is set: the
 * embedded-widget cloud switch then reads 1 and upLoadToBeacon returns null without being
 * forwarded. getInstance makes the swap happen once per process, using the WebView passed on the
 * first call.
 */
package com.tencent.tcic.widgets;

import android.util.Log;

import com.tencent.smtt.sdk.WebView;
import com.tencent.tcic.common.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

/**
 * 通过动态代理替换X5内核SmttServiceProxy中的静态服务实例，拦截部分调用
 */
public class X5WebViewHandler implements InvocationHandler {
    public static final String TAG = "X5WebViewHandler";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile X5WebViewHandler instance = null;

    public boolean registerEmbeddedWidgetHackEnabled;

    /**
     * Holds the replaced kernel service; every call that is not intercepted goes here.
     */
    public Object smttServiceCommonInstance;

    public static X5WebViewHandler getInstance(WebView webView) {
        if (instance == null) {
            synchronized (X5WebViewHandler.class) {
                if (instance == null) {
                    instance = new X5WebViewHandler(webView);
                }
            }
        }
        return instance;
    }

    public X5WebViewHandler(WebView webView) {
        smttServiceCommonInstance = null;
        registerEmbeddedWidgetHackEnabled = false;
        if (null != webView) {
            try {
                if (null != webView.getX5WebViewExtension()) {
                    // The extension object comes from the kernel's class loader, which can see
                    // SmttServiceProxy; passing true also initializes that class.
                    ClassLoader classLoader = webView.getX5WebViewExtension().getClass().getClassLoader();
                    Class<?> smttServiceProxyClass = Class.forName("com.tencent.smtt.webkit.service.SmttServiceProxy", true, classLoader);
                    Method method = null;
                    // Takes the first public method with this name; any overloads are ignored.
                    for (Method n : smttServiceProxyClass.getMethods()) {
                        if (n.getName().equals("setLocalSmttService")) {
                            method = n;
                            break;
                        }
                    }
                    if (null == method) {
                        throw new NoSuchMethodException("method setLocalSmttService not found!");
                    }
                    Class<?> commonClazz = method.getParameterTypes()[0];
                    Object proxyObj = Proxy.newProxyInstance(classLoader, new Class[]{commonClazz}, this);
                    for (Field f : smttServiceProxyClass.getDeclaredFields()) {
                        // Only the first static field whose type is exactly the interface is
                        // replaced; if none matches, the constructor returns without logging.
                        if (Modifier.isStatic(f.getModifiers()) && f.getType() == commonClazz) {
                            f.setAccessible(true);
                            smttServiceCommonInstance = f.get(null);
                            // From here on, kernel code that reads this field calls into invoke.
                            f.set(null, commonClazz.cast(proxyObj));
                            f.setAccessible(false);
                            return;
                        }
                    }
                    return;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            }
        }
        // Reached only when the WebView or its X5 extension is null; reflection failures above
        // print a stack trace and return instead.
        Log.e(TAG, "X5WebViewHack failed because of X5 WebView kernel unavailable!!!");
    }

    /**
     * @param registerEmbeddedWidgetHackEnabled 是否使用内嵌的widget功能
     */
    public void registerEmbeddedWidgetHack(boolean registerEmbeddedWidgetHackEnabled) {
        // invoke reads this flag on every call, so it can be turned on or off after the proxy is
        // installed.
        this.registerEmbeddedWidgetHackEnabled = registerEmbeddedWidgetHackEnabled;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (registerEmbeddedWidgetHackEnabled) {
            // The name test runs first, so args is only read for getCloudSwitch;
            // getCloudSwitch("MTT_CORE_EMBEDDED_WIDGET_ENABLE", x) returns the boxed Integer 1 for
            // any second argument.
            if (method.getName().equals("getCloudSwitch") && args.length == 2 && args[0].equals("MTT_CORE_EMBEDDED_WIDGET_ENABLE")) {
                Logger.i(TAG, "getCloudSwitch");
                return 1;
            }else if(method.getName().equals("upLoadToBeacon")) {
                Logger.i(TAG, "upLoadToBeacon");
                return null;
            }
        }

        // Forwards every other call, with the same arguments, to the original service.
        return method.invoke(smttServiceCommonInstance, args);
    }
}
