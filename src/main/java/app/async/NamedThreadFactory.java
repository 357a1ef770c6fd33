/*
 * Delegates thread creation to another ThreadFactory, then optionally renames the thread from a
 * format and an atomic counter that several factories may share, and optionally forces its daemon
 * flag. A null format or a null daemon keeps the delegate's own choice.
 */
package app.async;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
    public final Boolean daemon;
    public final ThreadFactory threadFactory;
    public final AtomicLong counter;
    public final String nameFormat;

    public NamedThreadFactory(
        ThreadFactory threadFactory,
        String nameFormat,
        AtomicLong counter,
        Boolean daemon) {
        this.threadFactory = threadFactory;
        this.nameFormat = nameFormat;
        this.counter = counter;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread result = threadFactory.newThread(runnable);
        Objects.requireNonNull(result);
        // Example: format "io-%d" with the counter at 5 gives io-5 and leaves 6 for the next
        // thread. Locale.ROOT keeps the digits ASCII under any default locale, and the counter
        // must be non-null whenever a format is set.
        if (nameFormat != null) {
            // The next counter value fills the format's placeholder.
            String threadName = String.format(Locale.ROOT, nameFormat,
                    Objects.requireNonNull(counter).getAndIncrement());
            result.setName(threadName);
        }
        if (daemon != null) {
            result.setDaemon(daemon);
        }
        return result;
    }
}
