/*
 * Stand-in for DocumentSnapshot of Cloud Firestore (com.google.firebase:firebase-firestore),
 * which is not served. Only getData(), the one member the app calls: the document's fields as a
 * map, or null when the document does not exist.
 */
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.Map;

public final class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data == null ? null : Collections.unmodifiableMap(data);
    }

    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{id=" + id + ", data=" + data + "}";
    }
}
