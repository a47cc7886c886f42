// Stand-in for the Google Play services data buffer element interface (no members called).
package com.google.android.gms.common.data;

public interface Freezable<T> {
}
