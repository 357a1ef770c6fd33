/*
 * A one-bit flag read from an int of packed flags; it tests only the bit at offset and never uses
 * bitWidth.
 */
package app.flags;

public final class BooleanFlagField extends FlagField {

    public BooleanFlagField(int offset, int bitWidth) {
        super(offset, bitWidth);
    }

    public final Boolean toBoolean(int byteArray) {
        return (byteArray & (1 << offset)) != 0;
    }
}
