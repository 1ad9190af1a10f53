// Stand-in for Firebase's com.google.firebase.components.zzi: only the members this project calls.
package com.google.firebase.components;

import com.google.firebase.events.Event;
import java.util.Map;

/** Builds the task that delivers one event to one handler entry of zzh. */
final class zzi {
  static Runnable zza(Map.Entry entry, Event event) {
    return () -> zzh.access$900(entry, event);
  }
}
