// Stand-in for the Facebook SDK's com.facebook.CallbackManager (not served here). No service: the
// login's answer is the activity result the host gives to LoginManager's request, holding the
// access token as the string extra "access_token"; RESULT_OK with a token is a success, anything
// else a cancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {

    private FacebookCallback<LoginResult> loginCallback;

    /** Stand-in wiring: LoginManager.registerCallback keeps the login callback here. */
    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode == Activity.RESULT_OK && token != null) {
            loginCallback.onSuccess(new LoginResult(new AccessToken(token)));
        } else {
            loginCallback.onCancel();
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
