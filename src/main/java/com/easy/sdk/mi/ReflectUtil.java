package com.easy.sdk.mi;

import java.lang.reflect.Field;

public class ReflectUtil {

    /**
     * The value of the named declared field of target's class or a superclass, or null when target
     * is null or no such field exists.
     */
    public static Object getField(String name, Object target) {
        if (target == null) return null;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // try the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
