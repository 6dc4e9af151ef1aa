package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase's Query, written from the app's callers: child listeners on a node,
 * optionally limited to its last children by key. A listener first hears of every child there
 * is, then of each child added, changed or removed; all calls come on the main looper.
 */
public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final int limit;

    Query(FirebaseDatabase database, List<String> path, int limit) {
        this.database = database;
        this.path = path;
        this.limit = limit;
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, limit);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.register(new Registration(this, listener));
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unregister(path, listener);
    }

    /** The children this query shows now, last `limit` by key. */
    @SuppressWarnings("unchecked")
    private TreeMap<String, Object> view() {
        TreeMap<String, Object> view = new TreeMap<>();
        Object node = database.read(path);
        if (node instanceof Map) {
            for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
                view.put(child.getKey(), child.getValue());
                if (view.size() > limit) view.pollFirstEntry();
            }
        }
        return view;
    }

    /** One listener on one query; compares the query's children with what it last told. */
    static class Registration {
        final Query query;
        final ChildEventListener listener;
        volatile boolean active = true;
        private TreeMap<String, Object> told = new TreeMap<>();

        Registration(Query query, ChildEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        void update() {
            TreeMap<String, Object> now = query.view();
            for (Map.Entry<String, Object> child : told.entrySet()) {
                if (!now.containsKey(child.getKey())) post(2, child.getKey(), child.getValue(), null);
            }
            String previous = null;
            for (Map.Entry<String, Object> child : now.entrySet()) {
                Object before = told.get(child.getKey());
                if (before == null) post(0, child.getKey(), child.getValue(), previous);
                else if (!before.equals(child.getValue())) post(1, child.getKey(), child.getValue(), previous);
                previous = child.getKey();
            }
            told = now;
        }

        private void post(final int event, String key, Object value, final String previous) {
            final DataSnapshot snapshot = new DataSnapshot(key, value);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A listener removed before this runs is not called.
                    if (!active) return;
                    if (event == 0) listener.onChildAdded(snapshot, previous);
                    else if (event == 1) listener.onChildChanged(snapshot, previous);
                    else listener.onChildRemoved(snapshot);
                }
            });
        }
    }
}
