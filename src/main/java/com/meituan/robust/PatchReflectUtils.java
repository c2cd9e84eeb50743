/*
 * Reflection helpers that reach platform members hidden from normal access. findField walks from
 * the given class up through its super classes, the field read and write helpers go through it,
 * and invoke calls a no-argument method declared on the given class itself.
 */
package com.meituan.robust;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reads, writes and calls members that the platform hides, looking up the class's super classes too. */
public class PatchReflectUtils {
    public static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        // Stops at the first class that declares the name, so a field in a subclass hides a
        // same-named one further up; interfaces are never searched.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name + " in " + clazz);
    }

    public static Object getField(Class<?> clazz, Object target, String name) throws Exception {
        return findField(clazz, name).get(target);
    }

    public static void setField(Class<?> clazz, Object target, String name, Object value) throws Exception {
        findField(clazz, name).set(target, value);
    }

    /**
     * Same as the other setField, with the target and class arguments swapped.
     */
    public static void setField(Object target, Class<?> clazz, String name, Object value) throws Exception {
        setField(clazz, target, name, value);
    }

    public static Object invoke(Class<?> clazz, Object target, String name) throws Exception {
        // Unlike findField, only the given class is searched, and only for a method taking no
        // arguments.
        Method method = clazz.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }
}
