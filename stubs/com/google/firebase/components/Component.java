// Stand-in for Firebase's com.google.firebase.components.Component: only the members this project calls.
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;

/** Holds the accessor zzc calls on the stored value. */
public final class Component {
  /** Rejects a null value; nothing else. */
  static void access$900(Object value) {
    Preconditions.checkNotNull(value);
  }
}
