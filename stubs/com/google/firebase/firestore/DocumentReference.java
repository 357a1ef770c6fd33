/*
 * Stand-in for DocumentReference of Cloud Firestore (com.google.firebase:firebase-firestore),
 * which is not served. Only get(), the one member the app calls: it reads the document's JSON file
 * (see FirebaseFirestore) on a background thread.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DocumentReference {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "firestore");
        thread.setDaemon(true);
        return thread;
    });

    private final FirebaseFirestore firestore;
    private final String[] segments;

    DocumentReference(FirebaseFirestore firestore, String[] segments) {
        this.firestore = firestore;
        this.segments = segments;
    }

    /**
     * Unlike Firestore, which gets the document from its server or local cache, this stub reads
     * rootDir, then each path segment as a folder, then a file named after the last segment plus
     * ".json", on one shared daemon thread. A missing file gives a snapshot with null data, and
     * unreadable or invalid JSON fails the task.
     */
    public Task<DocumentSnapshot> get() {
        return Tasks.call(EXECUTOR, () -> {
            File file = firestore.rootDir();
            for (int i = 0; i < segments.length - 1; i++) {
                file = new File(file, segments[i]);
            }
            file = new File(file, segments[segments.length - 1] + ".json");
            String id = segments[segments.length - 1];
            if (!file.isFile()) {
                return new DocumentSnapshot(id, null);
            }
            return new DocumentSnapshot(id, toMap(new JSONObject(readText(file))));
        });
    }

    private static String readText(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, Object> toMap(JSONObject json) throws Exception {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws Exception {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }
}
