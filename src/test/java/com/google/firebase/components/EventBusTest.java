/*
 * Tests the zzh event bus. Events published before zza() are held; zza() hands them to each
 * handler's executor once, and later events go to the executor at once. Delivery goes only to
 * handlers of the event's exact type. It also checks that zzc.zza wraps an object in a factory
 * returning it.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.firebase.events.Event;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class EventBusTest {
  /**
   * The payloads delivered. JUnit builds a new instance for each test, so the list starts empty
   * every time.
   */
  private final List<Object> got = new ArrayList<>();

  @Test
  public void holdsEventsUntilZzaThenDeliversThroughHandlerExecutor() {
    List<Runnable> tasks = new ArrayList<>();
    // Runnable::run is the bus's own executor, used for the two-argument subscribe. The handler
    // here uses tasks::add instead, so each delivery is queued and run by hand.
    zzh bus = new zzh(Runnable::run);
    bus.subscribe(String.class, tasks::add, e -> got.add(e.getPayload()));

    bus.publish(new Event<>(String.class, "early"));
    assertEquals(0, tasks.size());

    // The second zza call adds no task, so held events are released only once.
    bus.zza();
    bus.zza();
    assertEquals(1, tasks.size());
    assertEquals(0, got.size());
    tasks.get(0).run();
    assertEquals(Arrays.asList("early"), got);

    bus.publish(new Event<>(String.class, "late"));
    // Published after zza, "late" becomes a second task at once, without another zza.
    tasks.get(1).run();
    assertEquals(Arrays.asList("early", "late"), got);
  }

  @Test
  public void deliversOnlyToHandlersOfTheEventType() {
    zzh bus = new zzh(Runnable::run);
    bus.subscribe(String.class, e -> got.add("string:" + e.getPayload()));
    bus.subscribe(Integer.class, e -> got.add("int:" + e.getPayload()));
    bus.zza();

    bus.publish(new Event<>(Integer.class, 7));
    // No handler takes Long, and the String handler does not receive Integer, so only "int:7"
    // arrives. It arrives synchronously, through the bus executor.
    bus.publish(new Event<>(Long.class, 8L));
    assertEquals(Arrays.asList("int:7"), got);
  }

  @Test
  public void storedObjectFactoryReturnsItsObject() {
    Object stored = new Object();
    // The factory ignores its container, so null is enough here.
    assertSame(stored, zzc.zza(stored).create(null));
  }
}
