/*
 * Immutable pair of an integer code and a message, the argument type of both consent failure
 * listeners.
 */
package consent;

public final class FormError {
    public final int code;
    public final String message;

    public FormError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
