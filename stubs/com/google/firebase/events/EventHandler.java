// Stand-in for Firebase's com.google.firebase.events.EventHandler: only the members this project calls.
package com.google.firebase.events;

/** Receives events of one type. */
public interface EventHandler<T> {
  void handle(Event<T> event);
}
