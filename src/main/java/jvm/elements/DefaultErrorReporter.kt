/*
 * Handles hierarchy and visibility errors by throwing IllegalStateException with the descriptor in
 * the message, and wraps Java elements as JavaElementSource.
 */
package jvm.elements

import descriptors.ClassDescriptor
import descriptors.DeclarationDescriptor
import errors.HierarchyErrorHandler
import structure.JavaElementRef
import runtime.JavaElement

public class DefaultErrorReporter : HierarchyErrorHandler {
    public override fun reportIncompleteHierarchy(descriptor: ClassDescriptor, unresolvedSuperClasses: ArrayList<*>) {
        throw IllegalStateException("Incomplete hierarchy for class " + descriptor.getName() + ", unresolved classes " + unresolvedSuperClasses)
    }

    /**
     * The argument must be a JavaElement at runtime; otherwise the cast throws ClassCastException.
     */
    public fun wrapJavaElement(javaElement: JavaElementRef): JavaElementSource {
        return JavaElementSource(javaElement as JavaElement)
    }

    public override fun reportVisibilityError(descriptor: DeclarationDescriptor) {
        throw IllegalStateException("Cannot infer visibility for " + descriptor)
    }

    public companion object {
        /**
         * INSTANCE and ALT_INSTANCE are two separate objects, but the class holds no state, so
         * they behave alike.
         */
        public val INSTANCE: DefaultErrorReporter = DefaultErrorReporter()
        public val ALT_INSTANCE: DefaultErrorReporter = DefaultErrorReporter()
    }
}
