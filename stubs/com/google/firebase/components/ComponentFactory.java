// Stand-in for Firebase's com.google.firebase.components.ComponentFactory: only the members this project calls.
package com.google.firebase.components;

/** Creates a component instance. */
public interface ComponentFactory<T> {
  T create(ComponentContainer container);
}
