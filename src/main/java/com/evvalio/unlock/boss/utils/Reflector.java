/*
 * Wraps an object and calls its methods by name through reflection, wrapping each result again so
 * calls can be chained. call derives one type per argument and first looks for a method with
 * exactly those parameter types up the superclass chain. When none exists, it falls back to a
 * looser scan that allows boxing, subtypes and null arguments. Lookup and invocation failures
 * inside call reach the caller as an unchecked ReflectionException.
 */
package com.evvalio.unlock.boss.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.evvalio.unlock.boss.config.BossC;
import com.evvalio.unlock.boss.plugin.PluginDexLoader;

import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class Reflector {

    /**
     * Only the constructor sets this, always to false, so getType always reports the runtime class
     * of target.
     */
    private final boolean holdsClass;

    private final Object target;

    /**
     * Loads the named class through the plugin dex loader after prefixing the name with BossC.PN,
     * then wraps an instance made by its no-argument constructor; loading and instantiation
     * failures propagate as checked exceptions.
     */
    @SuppressLint("NewApi")
    public static Reflector createFromPlugin(final Context context, final String className) throws IOException, ClassNotFoundException,
            IllegalAccessException, InstantiationException {

        PluginDexLoader dexLoaderProxy = PluginDexLoader.getInstance(context);
        final Class<?> clazz = dexLoaderProxy.loadClass(BossC.PN + className);
        return wrap(clazz.newInstance());

    }

    public static Reflector createInstance(Class<?> clazz) throws IllegalAccessException, InstantiationException {
        return new Reflector(clazz.newInstance());
    }

    public static Reflector wrap(Object target) {
        return new Reflector(target);
    }

    /**
     * For a void method the receiver itself is wrapped, so a chain like call(a).call(b) keeps
     * acting on the same object; any failure, including an exception thrown by the invoked method,
     * is rethrown as ReflectionException.
     */
    private static Reflector invokeAndWrap(Method method, final Object receiver, Object... args) {
        try {
            makeAccessible(method);
            if (method.getReturnType() == Void.TYPE) {
                method.invoke(receiver, args);
                return wrap(receiver);
            } else {
                return wrap(method.invoke(receiver, args));
            }
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Returns null for null, and skips setAccessible when the member and its declaring class are
     * both public.
     */
    public static <T extends AccessibleObject> T makeAccessible(T accessibleObject) {
        if (null == accessibleObject) {
            return null;
        }
        if (accessibleObject instanceof Member) {
            final Member member = (Member) accessibleObject;
            if (Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                return accessibleObject;
            }
        }

        if (!accessibleObject.isAccessible()) {
            accessibleObject.setAccessible(true);
        }
        return accessibleObject;
    }

    /**
     * At each level getMethod finds public methods, inherited ones included, and getDeclaredMethod
     * finds that class's non-public ones. Types must match exactly, so an Integer argument misses
     * a method taking int and call falls back to findSimilarMethod.
     */
    private Method findMethod(String methodName, Class<?>[] classes) throws NoSuchMethodException {
        for (Class<?> currType = getType(); currType != null; currType = currType.getSuperclass()) {
            try {
                return currType.getMethod(methodName, classes);
            } catch (NoSuchMethodException ignored) {
                try {
                    return currType.getDeclaredMethod(methodName, classes);
                } catch (NoSuchMethodException ignoredToo) {
                    // Continue and search on super type.
                }
            }
        }
        throw new NoSuchMethodException();
    }

    private boolean isMatchingMethod(Method methodToBeTested, String methodName, Class<?>[] classes) {
        return methodToBeTested.getName().equals(methodName) && isAssignableParams(methodToBeTested.getParameterTypes(), classes);
    }

    /**
     * Lengths must be equal, and each position matches when the boxed parameter type is assignable
     * from the boxed argument type; for example, parameter int with argument Integer becomes
     * Integer against Integer and matches.
     */
    private boolean isAssignableParams(Class<?>[] definedTypes, Class<?>[] desiredTypes) {
        boolean ret = false;
        if (definedTypes.length == desiredTypes.length) {
            ret = true;
            for (int i = 0; i < desiredTypes.length; ++i) {
                Class<?> desiredType = desiredTypes[i];
                // A null argument matches any parameter type at this position, primitives
                // included.
                if (desiredType != NullPlaceholder.class) {
                    Class<?> definedType = definedTypes[i];
                    if (!toWrapperClass(definedType).isAssignableFrom(toWrapperClass(desiredType))) {
                        ret = false;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * A null varargs array yields no types, so the lookup targets a method with no parameters.
     */
    private static Class<?>[] typesOf(Object... arguments) {
        if (null == arguments) {
            return new Class[0];
        } else {
            Class<?>[] types = new Class[arguments.length];
            for (int i = 0; i < arguments.length; ++i) {
                final Object argument = arguments[i];
                types[i] = (argument == null ? NullPlaceholder.class : argument.getClass());
            }
            return types;
        }
    }

    /**
     * Maps each primitive class, void included, to its wrapper; reference types pass through
     * unchanged and null stays null.
     */
    public static Class<?> toWrapperClass(Class<?> primitiveType) {
        return null == primitiveType ? null : primitiveType.isPrimitive() ? primitiveType == Boolean.TYPE ? Boolean.class
                : primitiveType == Integer.TYPE ? Integer.class : primitiveType == Long.TYPE ? Long.class : primitiveType == Short.TYPE ? Short.class
                : primitiveType == Byte.TYPE ? Byte.class : primitiveType == Double.TYPE ? Double.class : primitiveType == Float.TYPE ? Float.class
                : primitiveType == Character.TYPE ? Character.class : primitiveType == Void.TYPE ? Void.class : primitiveType : primitiveType;
    }

    /**
     * Returns the first match by name and parameters, checking public methods and then declared
     * ones at each level; among several compatible overloads, the winner depends on the order in
     * which reflection lists them.
     */
    private Method findSimilarMethod(String methodName, Class<?>[] classes) throws NoSuchMethodException {
        for (Class<?> clazz = getType(); clazz != null; clazz = clazz.getSuperclass()) {

            Method[] methods = clazz.getMethods();
            for (Method currentMethod : methods) {
                if (isMatchingMethod(currentMethod, methodName, classes)) {
                    return currentMethod;
                }
            }

            Method[] declaredMethods = clazz.getDeclaredMethods();
            for (Method currentMethod : declaredMethods) {
                if (isMatchingMethod(currentMethod, methodName, classes)) {
                    return currentMethod;
                }
            }
        }
        throw new NoSuchMethodException("No similar method " + methodName + " with params " + Arrays.toString(classes)
                + " could be found on type " + getType() + ".");
    }

    /**
     * The exact lookup runs first, so for a String argument an overload taking String beats one
     * taking Object; the looser scan runs only when no exact match exists.
     */
    public Reflector call(String methodName, Object... arguments) {
        Reflector ret;
        final Class<?>[] types = typesOf(arguments);
        try {
            ret = invokeAndWrap(findMethod(methodName, types), target, arguments);
        } catch (NoSuchMethodException e) {
            try {
                ret = invokeAndWrap(findSimilarMethod(methodName, types), target, arguments);
            } catch (NoSuchMethodException e2) {
                throw new ReflectionException(e2);
            }
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) target;
    }

    public Class<?> getType() {
        return holdsClass ? (Class<?>) target : target.getClass();
    }

    /**
     * Equality, hash and text all delegate to the wrapped object, so a wrapper around a null
     * result throws NullPointerException from these methods.
     */
    @Override
    public boolean equals(final Object o) {
        boolean ret = false;
        if (o instanceof Reflector) {
            ret = target.equals(((Reflector) o).get());
        }
        return ret;
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }

    @Override
    public String toString() {
        return target.toString();
    }

    private Reflector(Object target) {
        this.target = target;
        holdsClass = false;
    }

}
