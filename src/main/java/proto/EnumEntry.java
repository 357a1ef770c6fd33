/*
 * Lets code read a protobuf enum constant's wire number without knowing its enum type.
 */
package proto;

/**
 * An enum constant of a lite protobuf message, known by its wire number.
 */
public interface EnumEntry {
    int getNumber();
}
