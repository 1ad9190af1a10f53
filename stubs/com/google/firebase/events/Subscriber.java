// Stand-in for Firebase's com.google.firebase.events.Subscriber: only the members this project calls.
package com.google.firebase.events;

import java.util.concurrent.Executor;

/** Registers handlers for an event type. */
public interface Subscriber {
  <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);

  <T> void subscribe(Class<T> type, EventHandler<? super T> handler);
}
