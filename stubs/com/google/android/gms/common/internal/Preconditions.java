// Stand-in for Play services' com.google.android.gms.common.internal.Preconditions: only the members this project calls.
package com.google.android.gms.common.internal;

/** Argument checks. */
public final class Preconditions {
  /** Returns the value, or throws NullPointerException if it is null. */
  public static <T> T checkNotNull(T value) {
    if (value == null) {
      throw new NullPointerException();
    }
    return value;
  }
}
