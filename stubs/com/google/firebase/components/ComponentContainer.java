// Stand-in for Firebase's com.google.firebase.components.ComponentContainer: no members are called.
package com.google.firebase.components;

/** Source of dependencies passed to a ComponentFactory. */
public interface ComponentContainer {
}
