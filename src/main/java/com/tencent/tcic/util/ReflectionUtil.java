/*
 * Reflection helpers that look up methods by name, create instances from a class name and call
 * methods. Each returns null instead of throwing when a lookup, construction or call fails. Method
 * searches use getDeclaredMethod, so non-public methods can be found. The name-based lookup and
 * invoke also walk up the superclass chain, stopping before Object.
 */
package com.tencent.tcic.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectionUtil {

    public static Method getMethod(String className, String methodName,
                                   Class<?>... parameterClazz) {
        Class<?> cls = null;
        try {
            cls = Class.forName(className);
        } catch (Exception e) {
        }
        // An unknown class name leaves cls null, so the loop is skipped and null is returned.
        // Otherwise each superclass is tried in turn until one declares a match.
        while (cls != null && cls != Object.class) {
            try {
                return cls.getDeclaredMethod(methodName, parameterClazz);
            } catch (Exception e) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }

    public static Method getMethod(Object object, String methodName,
                                   Object... parameter) {
        // Parameter types come from the arguments' runtime classes, so arguments must be non-null
        // and must match the declared types exactly. For example, an Integer argument will not
        // find an int parameter.
        Class<?>[] clazzArray = new Class<?>[parameter.length];
        for (int i = 0; i < parameter.length; i++)
            clazzArray[i] = parameter[i].getClass();
        try {
            // Only the object's own class is searched here, not its superclasses.
            return object.getClass().getDeclaredMethod(methodName, clazzArray);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object newInstance(String className) {
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?> cst = cls.getConstructor();
            return cst.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invoke(Object object, String methodName,
                                Object... parameter) {

        Class<?>[] clazzArray = new Class<?>[parameter.length];
        for (int i = 0; i < parameter.length; i++)
            clazzArray[i] = parameter[i].getClass();
        Method method = null;
        Class<?> cls = object.getClass();
        while (cls != null && cls != Object.class) {
            try {
                method = cls.getDeclaredMethod(methodName, clazzArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cls = cls.getSuperclass();
        }
        if (method != null) {
            try {
                // setAccessible lets private and protected methods be called.
                method.setAccessible(true);
                return method.invoke(object, parameter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Object invoke(String className, String methodName, Object... parameter) {
        try {
            Class<?> clazz = Class.forName(className);
            // Needs an accessible no-argument constructor, and a new instance is created on every
            // call.
            Object object = clazz.newInstance();
            return invoke(object, methodName, parameter);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
