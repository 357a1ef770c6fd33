package app.connect

/**
 * Error sink for callers that accept a failure handler but need no action.
 */
object IgnoreErrorHandler : Function1<Throwable, Unit> {
    // Errors are deliberately ignored
    override operator fun invoke(p1: Throwable) {
    }
}
