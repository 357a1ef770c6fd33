package futures;

import app.async.ListenableFuture;

public final class FutureSetter implements Runnable {
  public final SettableFuture future;
  public final ListenableFuture source;

  public FutureSetter(SettableFuture future, ListenableFuture source) {
    this.future = future;
    this.source = source;
  }

  @Override public final void run() {
    // Don't allow our 'value' to change if something beat us to the atomic operation
    if (future.value != this) {
      return;
    }
    // The value is computed before the CAS. If another thread completes the future meanwhile, the
    // CAS fails and this value is dropped.
    Object valueToSet = AbstractFuture.getFutureValue(source);
    // Only the thread whose CAS replaced this setter runs postComplete.
    if (AbstractFuture.atomicHelper.casValue(future, this, valueToSet)) {
      AbstractFuture.postComplete(future);
    }
  }
}
