package futures;

/**
 * Waiter links form a Treiber stack, in the {@code waiters} field.
 */
public final class Waiter {
  /**
   * Uses the no-op constructor so it does not depend on atomicHelper. Its thread stays null.
   */
  public static final Waiter NONE = new Waiter(0);

  public Waiter() {
    // Records the creating thread, so a Waiter must be made on the thread that will wait.
    AbstractFuture.atomicHelper.putThread(this, Thread.currentThread());
  }

  /** Constructor for {@link #NONE}; does not use the atomic helper. */
  public Waiter(int ignored) {}

  public volatile Thread thread;
  public volatile Waiter next;
}
