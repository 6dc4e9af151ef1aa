package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Realtime Database, written from the app's callers: one in-memory tree
 * per process. Nodes are TreeMaps, so children come in key order and push keys, which count up,
 * in creation order. Beans are mapped both ways through their public getters and setters, as
 * Firebase does; child listeners are told of changes on the main looper (see Query).
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final TreeMap<String, Object> root = new TreeMap<>();
    private final List<Query.Registration> registrations = new ArrayList<>();
    private long lastPushId;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    synchronized String nextPushKey() {
        return String.format("-%019d", ++lastPushId);
    }

    /** A copy of the node at path: a leaf, a TreeMap, or null when there is none. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Object data = toData(value);
        if (path.isEmpty()) {
            root.clear();
            if (data instanceof Map) root.putAll((Map<String, Object>) data);
        } else {
            List<TreeMap<String, Object>> parents = new ArrayList<>();
            TreeMap<String, Object> node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                parents.add(node);
                Object child = node.get(key);
                if (!(child instanceof TreeMap)) {
                    if (data == null) return;
                    child = new TreeMap<String, Object>();
                    node.put(key, child);
                }
                node = (TreeMap<String, Object>) child;
            }
            String last = path.get(path.size() - 1);
            if (data == null) node.remove(last);
            else node.put(last, data);
            // Firebase keeps no empty nodes.
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                parents.get(i).remove(path.get(i));
                node = parents.get(i);
            }
        }
        for (Query.Registration registration : registrations) registration.update();
    }

    synchronized void register(Query.Registration registration) {
        registrations.add(registration);
        registration.update();
    }

    /** Removes the listener from every query at path, as Firebase does for a plain reference. */
    synchronized void unregister(List<String> path, ChildEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Query.Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.query.path.equals(path)) {
                registration.active = false;
                registrations.remove(i);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        TreeMap<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
            copy.put(child.getKey(), copy(child.getValue()));
        }
        return copy;
    }

    /**
     * Turns a value the app stores (a string, boolean, number or bean) into tree form: a leaf, a
     * TreeMap, or null for nothing.
     */
    static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        TreeMap<String, Object> node = new TreeMap<>();
        try {
            Set<String> excluded = excluded(value.getClass());
            for (Method method : value.getClass().getMethods()) {
                String name = propertyName(method, "get");
                if (name != null && method.getParameterTypes().length == 0 && !name.equals("class") && !excluded.contains(name)) {
                    put(node, name, method.invoke(value));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot store " + value.getClass().getName(), e);
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(TreeMap<String, Object> node, String key, Object value) {
        Object data = toData(value);
        if (data != null) node.put(key, data);
    }

    /** Reads tree-form data as type, filling a bean through its public setters. */
    @SuppressWarnings("unchecked")
    static <T> T fromData(Object data, Class<T> type) {
        if (data == null) return null;
        if (type == Object.class || type.isInstance(data)) return (T) copy(data);
        if (type == String.class) return (T) data.toString();
        if (data instanceof Number) {
            Number number = (Number) data;
            if (type == int.class || type == Integer.class) return (T) Integer.valueOf(number.intValue());
            if (type == long.class || type == Long.class) return (T) Long.valueOf(number.longValue());
            if (type == double.class || type == Double.class) return (T) Double.valueOf(number.doubleValue());
            if (type == float.class || type == Float.class) return (T) Float.valueOf(number.floatValue());
        }
        if (data instanceof Boolean && (type == boolean.class || type == Boolean.class)) return (T) data;
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("Cannot read " + data + " as " + type.getName());
        }
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            Map<String, Object> node = (Map<String, Object>) data;
            Set<String> excluded = excluded(type);
            for (Method method : type.getMethods()) {
                String name = propertyName(method, "set");
                if (name != null && method.getParameterTypes().length == 1 && !excluded.contains(name) && node.containsKey(name)) {
                    method.invoke(bean, fromData(node.get(name), method.getParameterTypes()[0]));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read " + type.getName(), e);
        }
    }

    /** Names whose getter or setter is marked @Exclude; they are neither stored nor read. */
    private static Set<String> excluded(Class<?> type) {
        Set<String> names = new HashSet<>();
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(Exclude.class)) {
                for (String prefix : new String[]{"get", "set"}) {
                    String name = propertyName(method, prefix);
                    if (name != null) names.add(name);
                }
            }
        }
        return names;
    }

    /** Firebase's naming: the prefix dropped, then the leading capitals lower-cased. */
    private static String propertyName(Method method, String prefix) {
        String name = method.getName();
        if (Modifier.isStatic(method.getModifiers()) || !name.startsWith(prefix) || name.length() == prefix.length()) {
            return null;
        }
        char[] chars = name.substring(prefix.length()).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
