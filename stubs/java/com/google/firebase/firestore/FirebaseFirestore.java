// Stands in for Cloud Firestore (com.google.firebase:firebase-firestore): a collection is the folder
// <sweetpro.data>/firestore/<collection>[/<doc>/<collection>...], a document is <folder>/<doc>.json.
package com.google.firebase.firestore;

import java.io.File;

import standin.StandInData;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(new File(new File(StandInData.dir(), "firestore"), collectionPath));
    }
}
