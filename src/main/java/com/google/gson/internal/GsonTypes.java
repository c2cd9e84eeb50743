package com.google.gson.internal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the type arguments with which a class (e.g. an anonymous callback) fixes a generic supertype, so that a
 * response can be parsed into the type that the callback declares.
 */
public final class GsonTypes {

    private GsonTypes() {
    }

    /**
     * @param context        the type whose supertype is asked (usually the raw class itself)
     * @param contextRawType its raw class
     * @param supertype      the generic class or interface, e.g. a callback interface
     * @return the supertype's type arguments resolved against context; none when contextRawType is no subtype of
     * supertype or leaves them unbound
     */
    public static Type[] getActualTypeArguments(Type context, Class<?> contextRawType, Class<?> supertype) {
        if (!supertype.isAssignableFrom(contextRawType)) {
            return new Type[0];
        }
        Type resolved = $Gson$Types.resolve(context, contextRawType, genericSupertype(context, contextRawType, supertype));
        return resolved instanceof ParameterizedType ? ((ParameterizedType) resolved).getActualTypeArguments() : new Type[0];
    }

    private static Type genericSupertype(Type context, Class<?> rawType, Class<?> toResolve) {
        if (toResolve == rawType) {
            return context;
        }
        if (toResolve.isInterface()) {
            Class<?>[] interfaces = rawType.getInterfaces();
            Type[] genericInterfaces = rawType.getGenericInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                if (interfaces[i] == toResolve) {
                    return genericInterfaces[i];
                } else if (toResolve.isAssignableFrom(interfaces[i])) {
                    return genericSupertype(genericInterfaces[i], interfaces[i], toResolve);
                }
            }
        }
        if (!rawType.isInterface()) {
            while (rawType != Object.class && rawType.getSuperclass() != null) {
                Class<?> rawSupertype = rawType.getSuperclass();
                if (rawSupertype == toResolve) {
                    return rawType.getGenericSuperclass();
                } else if (toResolve.isAssignableFrom(rawSupertype)) {
                    return genericSupertype(rawType.getGenericSuperclass(), rawSupertype, toResolve);
                }
                rawType = rawSupertype;
            }
        }
        return toResolve;
    }
}
