package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for play-services-auth's GoogleSignIn (not served): there is one local account and no
 * server. Its sign-in screen (SignInHubActivity) signs that account in at once with the scopes asked
 * for; the account and its granted scopes are kept in shared preferences until signOut.
 */
public final class GoogleSignIn {
    static final String KEY_ACCOUNT = "account";
    static final String KEY_SCOPES = "scopes";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** The result of the sign-in screen: the account, or a cancelled sign-in. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT);
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(email));
    }

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("standin_google_signin", Context.MODE_PRIVATE);
    }

    /** Records the sign-in made by SignInHubActivity, adding the scopes to those already granted. */
    public static void signIn(Context context, String email, Iterable<String> scopes) {
        Set<String> granted = new HashSet<>(prefs(context).getStringSet(KEY_SCOPES, new HashSet<>()));
        for (String scope : scopes) {
            granted.add(scope);
        }
        prefs(context).edit().putString(KEY_ACCOUNT, email).putStringSet(KEY_SCOPES, granted).apply();
    }

    public static boolean hasGranted(Context context, String email, String... scopes) {
        SharedPreferences prefs = prefs(context);
        return email.equals(prefs.getString(KEY_ACCOUNT, null))
                && prefs.getStringSet(KEY_SCOPES, new HashSet<>()).containsAll(Arrays.asList(scopes));
    }
}
