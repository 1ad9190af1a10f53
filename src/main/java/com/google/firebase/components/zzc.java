/*
 * ComponentFactory that holds one object given at construction and hands that same object back
 * from create, without looking anything up in the container.
 */
package com.google.firebase.components;

final class zzc implements ComponentFactory {
  private final Object value;

  private zzc(Object obj) {
    this.value = obj;
  }

  public static ComponentFactory zza(Object obj) {
    return new zzc(obj);
  }

  @Override
  public final Object create(ComponentContainer componentContainer) {
    Component.access$900(value);
    return value;
  }
}
