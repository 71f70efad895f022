// Stand-in for Google Play services' com.google.android.gms.common.api.Status: the stand-in only
// ever answers success.
package com.google.android.gms.common.api;

public final class Status {
}
