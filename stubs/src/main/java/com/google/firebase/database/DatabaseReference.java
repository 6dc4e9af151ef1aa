package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase's DatabaseReference, written from the app's callers: a path in the
 * in-memory tree of FirebaseDatabase.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, Integer.MAX_VALUE);
    }

    /** path may hold several keys, as in "a/b/c". */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        for (String key : path.split("/")) {
            if (!key.isEmpty()) childPath.add(key);
        }
        return new DatabaseReference(database, childPath);
    }

    /** A new child whose key sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores value (a leaf, map, list or bean) here; null removes the node. */
    public void setValue(Object value) {
        database.write(path, value);
    }
}
