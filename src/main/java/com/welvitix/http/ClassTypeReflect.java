/*
 * Returns the first type argument of a class's generic superclass; for example, class X extends
 * Base<User> gives User, and a non-generic superclass gives Object.class.
 */
package com.welvitix.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ClassTypeReflect {

    public static Type getModelByClass(Class<?> clazz) {
        Type type = clazz.getGenericSuperclass();

        if (type instanceof ParameterizedType) {
            Type[] params = ((ParameterizedType) type).getActualTypeArguments();
            if (params != null && params.length >= 1) {
                return params[0];
            }
        }

        return Object.class;
    }

}
