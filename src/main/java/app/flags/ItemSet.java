/*
 * Wraps a list of items as given, with one shared EMPTY instance built on an empty Kotlin list.
 */
package app.flags;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ItemSet {

    public final List Items;

    public ItemSet(List collection) {
        this.Items = collection;
    }

    public static final ItemSet EMPTY = new ItemSet(CollectionsKt.emptyList());
}
