// Stand-in for Google Play services' Google sign-in API (com.google.android.gms.auth.api.signin,
// not served here at a usable version). No service: the sign-in intent
// "com.google.android.gms.auth.GOOGLE_SIGN_IN" is answered by the host through the activity
// result, with the account's e-mail as the string extra "email"; a result holding an e-mail is a
// signed-in account. signOut answers a success Status at once.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        return new GoogleSignInResult(email == null ? null : new GoogleSignInAccount(email));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<Status>(new Status());
    }
}
