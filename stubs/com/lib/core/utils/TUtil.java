// Stand-in for com.lib.core's TUtil (the app maker's own library, not available): instantiates a generic type argument of an object's superclass.
package com.lib.core.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TUtil {
    /**
     * Returns a new instance of the i-th type argument of the nearest parameterized superclass of o
     * (e.g. P for {@code X extends BaseFragment<P, M>} with i = 0), or null when there is none or it
     * cannot be instantiated.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        if (o == null) return null;
        try {
            Class<?> c = o.getClass();
            while (c != null && c != Object.class) {
                Type t = c.getGenericSuperclass();
                if (t instanceof ParameterizedType) {
                    Type[] args = ((ParameterizedType) t).getActualTypeArguments();
                    if (i >= 0 && i < args.length && args[i] instanceof Class) {
                        Class<?> arg = (Class<?>) args[i];
                        if (arg.isInterface() || Modifier.isAbstract(arg.getModifiers())) return null;
                        Constructor<?> ctor = arg.getDeclaredConstructor();
                        ctor.setAccessible(true);
                        return (T) ctor.newInstance();
                    }
                    return null;
                }
                c = c.getSuperclass();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (LinkageError e) {
            e.printStackTrace();
        }
        return null;
    }
}
