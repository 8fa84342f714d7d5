/*
 * A coroutine context element that carries a mutable enabled flag and is keyed by its Companion,
 * so the flag can be looked up from a CoroutineContext.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.AbstractCoroutineContextElement;

public final class PreferenceHolder extends AbstractCoroutineContextElement {
  public boolean enabled;
  /**
   * Every instance passes this same key to the superclass, so a context holds at most one such
   * element.
   */
  public static final PreferenceHolder.Companion companion = new PreferenceHolder.Companion(null);

  public PreferenceHolder() {
    super(companion);
  }

  public static final class Companion implements CoroutineContext.Key {
    private Companion() {
    }

    /**
     * The marker is ignored; this constructor only delegates to the private one.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
