/*
 * Fetches every document of the remote "config" collection once, in the background. For each
 * document that maps to a non-null LocalKey, it writes that key into the app's private shared
 * preferences. If the fetch fails, nothing is written.
 */
package com.lanlevan.sweetpro.database.cloudstore.firebase;

import android.content.Context;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lanlevan.sweetpro.app.AppContext;

/** Remote config, read from the "config" collection at start. */
public class FirestoreUtil {

    /**
     * Firestore's toObject maps document fields to members by name, so this field must keep the
     * exact name of the document field.
     */
    static class Config {
        String LocalKey;
    }

    /** Stores the remote API key where KeyUtil reads it (SuperPrefs, key "LocalKey"). */
    public static void checkFireStoreConfig() {
        FirebaseFirestore.getInstance().collection("config").get().addOnSuccessListener(snapshot -> {
            // Each matching document writes the same preference key, so when several match, the
            // last one in the result wins.
            for (DocumentSnapshot document : snapshot.getDocuments()) {
                Config config = document.toObject(Config.class);
                if (config != null && config.LocalKey != null) {
                    // Relies on AppContext having run onCreate; before that this context is null.
                    Context context = AppContext.getAppContext();
                    context.getSharedPreferences(context.getPackageName() + "_shared_services_", Context.MODE_PRIVATE)
                            .edit().putString("LocalKey", config.LocalKey).apply();
                }
            }
        });
    }
}
