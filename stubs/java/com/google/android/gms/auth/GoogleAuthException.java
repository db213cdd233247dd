package com.google.android.gms.auth;

/** Stand-in for play-services-auth (not served): an account token could not be had. */
public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
