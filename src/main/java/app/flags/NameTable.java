/*
 * Looks up strings, names and boolean values by integer index.
 */
package app.flags;

public interface NameTable {

    String getString(int index);

    String getNameAt(int index);
    boolean hasBool(int index);


}
