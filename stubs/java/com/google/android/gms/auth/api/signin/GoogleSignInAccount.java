package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

/** Stand-in for play-services-auth (not served): the signed-in Google account. */
public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }
}
