package com.google.android.gms.auth;

import android.content.Intent;

/** Stand-in for play-services-auth (not served): the user must first grant access through the intent. */
public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return new Intent(intent);
    }
}
