/*
 * Stand-in for CollectionReference of Cloud Firestore (com.google.firebase:firebase-firestore),
 * which is not served. Only document(path), the one member the app calls. See FirebaseFirestore
 * for where documents are read from.
 */
package com.google.firebase.firestore;

public final class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String[] segments;

    CollectionReference(FirebaseFirestore firestore, String[] segments) {
        this.firestore = firestore;
        this.segments = segments;
    }

    public DocumentReference document(String documentPath) {
        String[] relative = FirebaseFirestore.splitPath(documentPath, "document");
        if (relative.length % 2 == 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but "
                    + String.join("/", segments) + "/" + documentPath + " has " + (segments.length + relative.length));
        }
        String[] all = new String[segments.length + relative.length];
        System.arraycopy(segments, 0, all, 0, segments.length);
        System.arraycopy(relative, 0, all, segments.length, relative.length);
        return new DocumentReference(firestore, all);
    }
}
