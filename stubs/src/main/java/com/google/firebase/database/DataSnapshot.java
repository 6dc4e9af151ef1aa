package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase's DataSnapshot, written from the app's callers: a copy of one node of
 * the in-memory tree as it was when the event happened.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    /** A leaf value (String, Long, Double, Boolean), a Map for a node, or null. */
    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }

    /** The node read as valueType; a bean is filled through its public setters. */
    public <T> T getValue(Class<T> valueType) {
        return FirebaseDatabase.fromData(value, valueType);
    }

    /** The children in key order. */
    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> child : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        return children;
    }
}
