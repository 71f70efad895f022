// Stand-in for Google Play services' com.google.android.gms.auth.api.Auth (Google sign-in, not
// served here at a usable version). No service.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
