// Stand-in for Firebase's com.google.firebase.events.Publisher: only the members this project calls.
package com.google.firebase.events;

/** Publishes events to subscribed handlers. */
public interface Publisher {
  void publish(Event<?> event);
}
