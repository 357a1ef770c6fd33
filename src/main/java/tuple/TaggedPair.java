/*
 * An immutable holder of an int tag and two untyped values; its public final fields never change
 * after construction.
 */
package tuple;

/**
 * Two values kept together under a tag; ConsentConfig takes one as its settings builder.
 */
public final class TaggedPair {
    public final int tag;
    public final Object first;
    public final Object second;

    public TaggedPair(int tag, Object first, Object second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }
}
