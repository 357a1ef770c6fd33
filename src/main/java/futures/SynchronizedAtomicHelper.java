/*
 * Implements the atomic helper with monitors instead of atomics. Each cas method locks the future
 * itself, compares the field by reference and writes the update only when it matches, so every cas
 * on one future goes through the same lock. The put methods write the waiter's volatile fields
 * directly, without locking.
 */
package futures;

import helpers.AtomicHelper;

/** {@link AtomicHelper} based on synchronized. */
public final class SynchronizedAtomicHelper extends AtomicHelper {

  @Override public final void putThread(Waiter waiter, Thread newValue) {
    waiter.thread = newValue;
  }

  @Override public final void putNext(Waiter waiter, Waiter newValue) {
    waiter.next = newValue;
  }


  @Override public final boolean casListeners(
      AbstractFuture future, Listener expect, Listener update) {
    synchronized (future) {
      if (future.listeners == expect) {
        future.listeners = update;
        return true;
      }
      return false;
    }
  }

  @Override public final boolean casValue(
      AbstractFuture future, Object expect, Object update) {
    synchronized (future) {
      // The comparison is by reference, so an equal but distinct object counts as a mismatch and
      // the call returns false.
      if (future.value == expect) {
        future.value = update;
        return true;
      }
      return false;
    }
  }

  @Override public final boolean casWaiters(
      AbstractFuture future, Waiter expect, Waiter update) {
    synchronized (future) {
      if (future.waiters == expect) {
        future.waiters = update;
        return true;
      }
      return false;
    }
  }
}
