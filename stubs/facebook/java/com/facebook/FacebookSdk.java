// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (not served here): keeps the context
// given at the app's start. No service.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
