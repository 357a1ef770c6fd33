/*
 * Exposes an Annotation as a SourceElement whose checkNoSourceFile only reads
 * SourceFile.NO_SOURCE_FILE.
 */
package jvm.elements

import descriptors.SourceElement
import descriptors.SourceFile

class AnnotationSource(val annotation: Annotation) : SourceElement {
    override fun checkNoSourceFile() {
        SourceFile.NO_SOURCE_FILE
    }
}
