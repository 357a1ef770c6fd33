/*
 * Stand-in for FirebaseFirestore of Cloud Firestore (com.google.firebase:firebase-firestore),
 * which is not served. Only what the app calls: getInstance() and collection(path), leading to
 * CollectionReference.document(id) and DocumentReference.get().
 *
 * Where the documents come from: local JSON files instead of the Firestore backend.
 *   - The system property "firestore.dir" names the folder (an absolute path), or, when it is not
 *     set, the folder "firestore" in the files dir of the default FirebaseApp's context
 *     (Context.getFilesDir()).
 *   - The document at collection path C and id D is the file <folder>/C/D.json; each segment of a
 *     slash-separated path is one sub-folder (so "a/b/c" and "d" give <folder>/a/b/c/d.json).
 *   - The file holds one JSON object: its members are the document's fields. JSON objects read as
 *     maps, arrays as lists, whole numbers as Long, other numbers as Double, null as null. A field
 *     that the app parses as JSON text must hold that text as a JSON string.
 * A document whose file does not exist reads as a snapshot without data (getData() is null), as a
 * missing document does in Firestore; a file that can't be read or parsed fails the get() Task.
 */
package com.google.firebase.firestore;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public final class FirebaseFirestore {
    /** System property that names the folder holding the documents. */
    public static final String DIR_PROPERTY = "firestore.dir";
    /** Folder used in the app's files dir when the property is not set. */
    public static final String DEFAULT_DIR_NAME = "firestore";

    private static volatile FirebaseFirestore instance;

    private FirebaseFirestore() {
    }

    /**
     * This stub needs no initialized default FirebaseApp, while the SDK's getInstance() throws
     * IllegalStateException in that case. Here the app is needed only later, by rootDir, when
     * firestore.dir is unset.
     */
    public static FirebaseFirestore getInstance() {
        if (instance == null) {
            synchronized (FirebaseFirestore.class) {
                if (instance == null) {
                    instance = new FirebaseFirestore();
                }
            }
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        String[] segments = splitPath(collectionPath, "collection");
        if (segments.length % 2 == 0) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but "
                    + collectionPath + " has " + segments.length);
        }
        return new CollectionReference(this, segments);
    }

    /** The folder the documents are read from, looked up at each read. */
    File rootDir() {
        String path = System.getProperty(DIR_PROPERTY);
        if (path != null && !path.isEmpty()) {
            return new File(path);
        }
        Context context;
        try {
            context = FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException e) {
            throw new IllegalStateException("No document folder: set the system property " + DIR_PROPERTY
                    + " or initialize the default FirebaseApp", e);
        }
        return new File(context.getFilesDir(), DEFAULT_DIR_NAME);
    }

    /** Splits a slash-separated path into its segments; empty, "." and ".." segments are refused. */
    static String[] splitPath(String path, String what) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Provided " + what + " path must not be empty.");
        }
        String[] segments = path.split("/", -1);
        for (String segment : segments) {
            if (segment.isEmpty() || segment.equals(".") || segment.equals("..")) {
                throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain empty, '.' or '..' segments.");
            }
        }
        return segments;
    }
}
