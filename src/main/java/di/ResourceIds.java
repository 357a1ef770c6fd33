/*
 * Holds two fixed arrays of integer resource identifiers, filled once when the class is
 * initialised. The class is abstract and declares no instance members.
 */
package di;

public abstract class ResourceIds {
    /**
     * Thirteen values, each one greater than the one before.
     */
    public static final int[] attrIds;
    public static final int[] styleableIds;

    static {
        attrIds = new int[]{
                2130969918,
                2130969919,
                2130969920,
                2130969921,
                2130969922,
                2130969923,
                2130969924,
                2130969925,
                2130969926,
                2130969927,
                2130969928,
                2130969929,
                2130969930
        };
        // Seven values in ascending order with uneven gaps between them.
        styleableIds = new int[]{
                2130968707,
                2130968710,
                2130969177,
                2130969572,
                2130969587,
                2130970089,
                2130970094
        };
    }
}
