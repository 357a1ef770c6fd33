package futures;

import java.util.concurrent.CancellationException;

/**
 * A special value to decode to the effective result of Future.cancel.
 */
public final class CancellationResult {

  /**
   * Shared instances; null when {@code AbstractFuture.nullCancellation} is set.
   */
  public static CancellationResult NOT_CANCELLED;
  public static CancellationResult CANCELLED;
  static {
    // When nullCancellation is set, both shared instances are null, so callers must not rely on
    // them.
    if (AbstractFuture.nullCancellation) {
      NOT_CANCELLED = null;
      CANCELLED = null;
    } else {
      NOT_CANCELLED =
          new CancellationResult(false, null);
      CANCELLED =
          new CancellationResult(true, null);
    }
  }

  /**
   * cause is null in both shared instances.
   */
  public final boolean cancelled;
  public final CancellationException cause;

  public CancellationResult(boolean cancelled, CancellationException cause) {
    this.cancelled = cancelled;
    this.cause = cause;
  }
}
