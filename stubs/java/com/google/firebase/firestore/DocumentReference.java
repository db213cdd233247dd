// Stands in for Firestore's DocumentReference: <folder>/<doc>.json, its subcollections under <folder>/<doc>/.
package com.google.firebase.firestore;

import java.io.File;

public class DocumentReference {
    private final File base;

    DocumentReference(File base) {
        this.base = base;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(new File(base, collectionPath));
    }
}
