// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient. No
// service: it connects to nothing.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public static class Builder {

        public Builder(Context context) {
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
