/*
 * Reads an enum entry packed into an int of flags. The field's width is derived from the number of
 * entries. getEnum masks that many bits at offset, shifts them down, and returns the entry whose
 * number matches, or null if none does.
 */
package app.flags;

import proto.EnumEntry;

public final class EnumFlagField extends FlagField {
    public final EnumEntry[] entries;

    public final Object getEnum(int byteArray) {
        // Example: offset 2, width 2 and value 0b1101 give mask 0b1100, selected bits 0b1100, and
        // after the shift an ordinal of 3.
        int selectedBit = byteArray & (((1 << bitWidth) - 1) << offset);

        int offset = this.offset;
        int ordinal = selectedBit >> offset;
        // Matches on each entry's number, not its position in the array; the first match wins.
        for(EnumEntry entry : entries){
            if (entry.getNumber() == ordinal){
                return entry;
            }
        }
        return null;
    }

    public EnumFlagField(int offset, EnumEntry[] enumEntries) {

        super(offset, bitWidthOf(enumEntries));
        this.entries = enumEntries;
    }

    // Number of bits needed to store the highest entry index
    private static int bitWidthOf( EnumEntry[] enumEntries) {
        if (enumEntries == null) {
            throw new IllegalArgumentException("Argument for @NotNull parameter 'enumEntries' of kotlin/reflect/jvm/internal/impl/metadata/deserialization/Flags$EnumLiteFlagField.bitWidth must not be null");
        } else {
            // Example: three entries give maxIndex 2, whose highest set bit is bit 1, so the width
            // is 2.
            int maxIndex = enumEntries.length - 1;
            // A single entry still takes one bit.
            if (maxIndex == 0) {
                return 1;
            } else {
                // Scans from bit 31 down to the first set bit of maxIndex; that bit position plus
                // one is the width.
                int bit = Integer.SIZE - 1;
                if (bit >= 0) {
                    while(true) {
                        if ((maxIndex & 1 << bit) != 0) {
                            return bit + 1;
                        }

                        if (bit == 0) {
                            break;
                        }

                        --bit;
                    }
                }

                throw new IllegalStateException(("Empty enum: " + enumEntries.getClass()));
            }
        }
    }
}
