/*
 * Implements the atomic helper with reflection-based field updaters: one updater each for a
 * waiter's thread and next fields and for a future's waiters, listeners and value fields. The put
 * methods use lazySet, an ordered write that other threads may see only some time later. Each cas
 * method returns true as soon as its compareAndSet succeeds, and returns false only after reading
 * a value other than the expected one.
 */
package futures;

import helpers.AtomicHelper;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** {@link AtomicHelper} based on {@link AtomicReferenceFieldUpdater}. */
public final class FieldUpdaterAtomicHelper extends AtomicHelper {
  public final AtomicReferenceFieldUpdater threadUpdater;
  public final AtomicReferenceFieldUpdater nextUpdater;
  public final AtomicReferenceFieldUpdater waitersUpdater;
  public final AtomicReferenceFieldUpdater listenersUpdater;
  public final AtomicReferenceFieldUpdater valueUpdater;

  public FieldUpdaterAtomicHelper(
      AtomicReferenceFieldUpdater threadUpdater,
      AtomicReferenceFieldUpdater nextUpdater,
      AtomicReferenceFieldUpdater waitersUpdater,
      AtomicReferenceFieldUpdater listenersUpdater,
      AtomicReferenceFieldUpdater valueUpdater) {
    this.threadUpdater = threadUpdater;
    this.nextUpdater = nextUpdater;
    this.waitersUpdater = waitersUpdater;
    this.listenersUpdater = listenersUpdater;
    this.valueUpdater = valueUpdater;
  }

  @Override
  public final void putNext(Waiter waiter, Waiter newValue) {
    nextUpdater.lazySet(waiter, newValue);
  }

  @Override
  public final void putThread(Waiter waiter, Thread newValue) {
    threadUpdater.lazySet(waiter, newValue);
  }


  @Override
  public final boolean casListeners(
      AbstractFuture future, Listener expect, Listener update) {
    // The loop repeats only while the field still holds expect. For example, if another thread has
    // already swapped in a different listener, get returns that listener, the loop exits and false
    // is returned.
    do {
      if (listenersUpdater.compareAndSet(future, expect, update)) {
        return true;
      }
    } while (listenersUpdater.get(future) == expect);
    return false;
  }

  @Override
  public final boolean casValue(
      AbstractFuture future, Object expected, Object newValue) {
    do {
      if (valueUpdater.compareAndSet(future, expected, newValue)) {
        return true;
      }
    } while (valueUpdater.get(future) == expected);
    return false;
  }

  @Override
  public final boolean casWaiters(
      AbstractFuture future, Waiter expect, Waiter update) {
    do {
      if (waitersUpdater.compareAndSet(future, expect, update)) {
        return true;
      }
    } while (waitersUpdater.get(future) == expect);
    return false;
  }
}
