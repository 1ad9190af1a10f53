package com.google.firebase.components;

/**
 * Factory that returns the same stored object on every create call.
 */
final class zzc implements ComponentFactory {
  private final Object zza;

  private zzc(Object obj) {
    this.zza = obj;
  }

  public static ComponentFactory zza(Object obj) {
    return new zzc(obj);
  }

  @Override
  public final Object create(ComponentContainer componentContainer) {
    Object obj = this.zza;
    Component.access$900(obj);
    return obj;
  }
}
