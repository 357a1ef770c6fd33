/*
 * Exposes a JavaElement as a SourceElement whose toString shows the class name and the element,
 * and whose checkNoSourceFile only reads SourceFile.NO_SOURCE_FILE.
 */
package jvm.elements

import descriptors.SourceElement
import descriptors.SourceFile
import runtime.JavaElement

public class JavaElementSource(public val javaElement: JavaElement) : SourceElement {
    public override fun checkNoSourceFile() {
        SourceFile.NO_SOURCE_FILE
    }

    public override fun toString(): String {
        return JavaElementSource::class.java.getName() + ": " + javaElement
    }
}
