/*
 * Pairs a Class with a JavaClassType and builds a .class file name from the class name through
 * replaceChar.
 */
package jvm.elements

import metadata.JavaClassType
import util.replaceChar

public class ClassFileId(public val klass: Class<*>, public val source: JavaClassType) {
    public fun toClassFileName(): String {
        return replaceChar('.', klass.name, '/') + ".class"
    }

    /**
     * Equality and hashCode use only klass, so two ids that differ only in source are equal.
     */
    public override fun equals(other: Any?): Boolean {
        if (other is ClassFileId && klass == other.klass) return true
        return false
    }

    public override fun hashCode(): Int {
        return klass.hashCode()
    }

    public override fun toString(): String {
        return ClassFileId::class.java.getName() + ": " + klass
    }
}
