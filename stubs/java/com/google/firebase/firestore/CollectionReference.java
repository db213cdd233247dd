// Stands in for Firestore's CollectionReference: a folder of <doc>.json files.
package com.google.firebase.firestore;

import java.io.File;

public class CollectionReference extends Query {
    CollectionReference(File folder) {
        super(folder, null, Direction.ASCENDING, Long.MAX_VALUE, null);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(new File(folder, documentPath));
    }
}
