package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for play-services-auth (not served), reached through google-api-client-android's
 * GoogleAccountCredential.getToken(). Hands out the bearer token "ya29.standin.&lt;account&gt;" (the web
 * stand-in's Data API accepts tokens of that form) for the account signed in through the sign-in
 * stand-in, once it has granted the scope; otherwise the user must grant it first.
 */
public final class GoogleAuthUtil {
    public static final String TOKEN_PREFIX = "ya29.standin.";

    private GoogleAuthUtil() {
    }

    /** scope is "oauth2:" followed by space-separated scope URIs, as GoogleAccountCredential sends it. */
    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        String[] wanted = scope.replaceFirst("^oauth2:", "").trim().split(" ");
        if (accountName != null && GoogleSignIn.hasGranted(context, accountName, wanted)) {
            return TOKEN_PREFIX + accountName;
        }
        GoogleSignInOptions.Builder consent = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        for (String uri : wanted) {
            consent.requestScopes(new Scope(uri));
        }
        throw new UserRecoverableAuthException("NeedPermission",
                GoogleSignIn.getClient(context, consent.build()).getSignInIntent());
    }
}
