package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.ArrayList;

/**
 * Stand-in for play-services-auth's sign-in screen (not served): signs in the one local account
 * with the scopes asked for and returns it at once, as a user who picks that account would.
 */
public class SignInHubActivity extends Activity {
    public static final String EXTRA_SCOPES = "scopes";
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final String ACCOUNT = "standin.user@gmail.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> scopes = getIntent().getStringArrayListExtra(EXTRA_SCOPES);
        GoogleSignIn.signIn(this, ACCOUNT, scopes != null ? scopes : new ArrayList<String>());
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, ACCOUNT));
        finish();
    }
}
