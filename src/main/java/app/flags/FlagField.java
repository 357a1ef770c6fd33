package app.flags;

/**
 * Describes a run of bits inside an int of packed flags by its starting offset and width; the
 * factory methods lay boolean flags out one after another.
 */
public abstract class FlagField {
    public final int offset;
    public final int bitWidth;
    public static BooleanFlagField nextBoolFlag(FlagField previous) {
        // The next flag starts just past the previous field; for example, offset 2 with width 2
        // gives offset 4.
        int nextOffset = previous.offset + previous.bitWidth;
        return new BooleanFlagField(nextOffset, 1);
    }

    public static BooleanFlagField firstBoolFlag() {
        return new BooleanFlagField(0, 1);
    }

    public FlagField(int offset, int bitWidth) {

        this.offset = offset;
        this.bitWidth = bitWidth;
    }

}
