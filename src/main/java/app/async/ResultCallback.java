/*
 * A callback pair that reports either an untyped result or the throwable that ended the work.
 */
package app.async;

public interface ResultCallback {
    void onSuccess(Object t);
    void onFailure(Throwable e);
}
