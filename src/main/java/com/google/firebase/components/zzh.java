/*
 * Event bus that holds published events in a queue until zza is called, then dispatches those
 * events and all later ones directly. Handlers subscribe per event class with an executor. publish
 * looks up handlers by the event's exact type and runs each one through its own executor. The
 * instance lock guards the handler map and the queue, but dispatch happens outside the lock.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class zzh implements Publisher, Subscriber {
  // A map from event type to handler
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>>
      handlersByType = new HashMap<>();
  /**
   * Non-null until zza runs; while it is non-null, publish only enqueues.
   */
  private Queue<Event<?>> pendingEvents = new ArrayDeque<>();
  private final Executor defaultExecutor;

  zzh(Executor executor) {
    this.defaultExecutor = executor;
  }

  static void access$900(Map.Entry entry, Event event) {
    ((EventHandler) entry.getKey()).handle(event);
  }

  @Override
  public void publish(Event<?> event) {
    Preconditions.checkNotNull(event);
    synchronized (this) {
      Queue<Event<?>> queue = this.pendingEvents;
      if (queue != null) {
        queue.add(event);
        return;
      }
    }
    // handlersFor returns a live view of a ConcurrentHashMap, whose weakly consistent iteration
    // tolerates subscribe calls made during dispatch.
    for (Entry<EventHandler<Object>, Executor> entry : handlersFor(event)) {
      entry.getValue().execute(zzi.zza(entry, event));
    }
  }

  @Override
  public synchronized <T> void subscribe(Class<T> cls, Executor executor, EventHandler<? super T> eventHandler) {
    Preconditions.checkNotNull(cls);
    Preconditions.checkNotNull(eventHandler);
    Preconditions.checkNotNull(executor);
    if (!this.handlersByType.containsKey(cls)) {
      this.handlersByType.put(cls, new ConcurrentHashMap<>());
    }
    // Subscribing the same handler again for a class replaces its executor instead of adding a
    // second entry.
    this.handlersByType.get(cls).put((EventHandler<Object>) eventHandler, executor);
  }

  private final synchronized Set<Entry<EventHandler<Object>, Executor>> handlersFor(Event<?> event) {
    ConcurrentHashMap<EventHandler<Object>, Executor> handlers = this.handlersByType.get(event.getType());
    return handlers == null ? Collections.emptySet() : handlers.entrySet();
  }

  final void zza() {
    Queue<Event<?>> queue;
    synchronized (this) {
      if (this.pendingEvents != null) {
        queue = this.pendingEvents;
        // Clearing the field under the lock makes the publish calls below dispatch at once instead
        // of re-queuing, and the events go out in the order they were queued.
        this.pendingEvents = null;
      } else {
        queue = null;
      }
    }
    if (queue != null) {
      for (Event<?> event : queue) {
        publish(event);
      }
    }
  }

  @Override
  public <T> void subscribe(Class<T> cls, EventHandler<? super T> eventHandler) {
    subscribe(cls, this.defaultExecutor, eventHandler);
  }
}
