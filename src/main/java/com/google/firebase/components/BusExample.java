/*
 * Runs a console demo of the zzh event bus. A String handler is subscribed, one event is published
 * before zza() and one after, and the printed lines show when the handler runs.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;

import java.util.concurrent.Executor;

/** Shows zzh holding events until zza(), replaying them, then delivering directly. */
public final class BusExample {
  public static void main(String[] args) {
    // The method reference runs each task on the publishing thread, so handler output appears in
    // line with the printed steps.
    Executor direct = Runnable::run;
    zzh bus = new zzh(direct);
    bus.subscribe(String.class, event -> System.out.println("  handler got: " + event.getPayload()));

    System.out.println("publish \"first\" before zza():");
    bus.publish(new Event<>(String.class, "first"));
    System.out.println("  (held, nothing delivered)");

    System.out.println("zza():");
    bus.zza();

    System.out.println("publish \"second\" after zza():");
    bus.publish(new Event<>(String.class, "second"));
  }
}
