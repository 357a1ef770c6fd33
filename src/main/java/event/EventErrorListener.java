/*
 * Callback that receives the Exception when an event operation fails.
 */
package event;

public interface EventErrorListener {
    void onFailure(Exception exception);
}
