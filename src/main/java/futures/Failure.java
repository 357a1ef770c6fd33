package futures;

/**
 * Holds the exception a future failed with.
 */
public final class Failure {
  /**
   * Built once at class load with a fixed message.
   */
  public static final Failure FAILURE =
      new Failure(new androidx.concurrent.futures.c_2("Failure occurred while trying to finish a future.", 2));
  public final Throwable exception;

  public Failure(Throwable exception) {
    // Reading the flag initializes AbstractFuture first.
    boolean unused = AbstractFuture.nullCancellation;
    // getClass() throws NullPointerException on null, so exception is never null.
    exception.getClass();
    this.exception = exception;
  }
}
