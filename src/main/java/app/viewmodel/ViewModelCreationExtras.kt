package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras.Key

public abstract class ViewModelCreationExtras {
    /**
     * Equality and hash code depend only on this map's contents, so two instances holding the same
     * entries compare equal.
     */
    public val extras: LinkedHashMap<Key<*>, Any?> = LinkedHashMap()

    /**
     * Returns the value assigned to the given key.
     *
     * @return the value associated with key or `null`.
     */
    public abstract operator fun <T> get(key: Key<T>): T?

    final override fun equals(other: Any?): Boolean =
        other is ViewModelCreationExtras && extras == other.extras

    final override fun hashCode(): Int = extras.hashCode()

    final override fun toString(): String = "CreationExtras(extras=$extras)"
}
