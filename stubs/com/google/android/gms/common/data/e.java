// Stand-in for the Google Play services data buffer element marker interface (no members).
package com.google.android.gms.common.data;

public interface e<T> {
}
