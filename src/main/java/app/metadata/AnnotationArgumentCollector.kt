/*
 * Gathers the arguments of an annotation read from binary class data. Each visit callback converts
 * one argument into a constant and stores it by name. Arrays and nested annotations are handed to
 * helper visitors that receive this collector. visitEnd turns the collected map into an annotation
 * descriptor unless the loader says to skip it. All fields are typed Any so both constructors can
 * fill them, and every method casts them back to the types the first constructor stores.
 */
package app.metadata

import app.annotations.AnnotationDescriptor
import app.binary.ArgumentVisitor
import app.binary.ArrayArgumentVisitor
import app.builtins.KnownAnnotations
import app.collectors.ArrayArgumentCollector
import app.constants.ClassLiteralValue
import app.constants.ClassReference
import app.constants.ConstantValue
import app.constants.EnumValue
import app.constants.NormalClassReference
import app.descriptors.ClassDescriptor
import app.descriptors.SourceElement
import app.engine.JobCreator
import app.executors.TaskExecutor
import app.loaders.AnnotationLoader
import app.names.ClassId
import app.names.Name
import app.pools.Pools
import app.visitors.NestedAnnotationVisitor

/**
 * Collects the arguments of one annotation and adds the finished annotation to [results].
 * The second constructor reuses the same fields to hold four executors, two listeners and a pool.
 */
class AnnotationArgumentCollector : ArgumentVisitor {
    val annotationLoader: Any
    val annotationClass: Any
    val annotationClassId: Any
    val results: Any
    val source: Any
    val loader: Any
    val arguments: Any

    constructor(
        annotationLoader: AnnotationLoader,
        annotationClass: ClassDescriptor,
        annotationClassId: ClassId,
        results: MutableList<AnnotationDescriptor>,
        source: SourceElement
    ) {
        this.annotationLoader = annotationLoader
        this.annotationClass = annotationClass
        this.annotationClassId = annotationClassId
        this.results = results
        this.source = source
        // loader and annotationLoader refer to the same object here, so methods may use either
        // name.
        loader = annotationLoader
        arguments = HashMap<Name?, ConstantValue>()
    }

    constructor(
        firstExecutor: TaskExecutor,
        secondExecutor: TaskExecutor,
        thirdExecutor: TaskExecutor,
        fourthExecutor: TaskExecutor,
        firstListener: JobListener,
        secondListener: JobListener
    ) {
        // The pool is created first with a JobCreator given this instance, and the remaining
        // fields then take the executors and listeners in parameter order.
        source = Pools.create(150, JobCreator(this))
        loader = firstExecutor
        arguments = secondExecutor
        annotationLoader = thirdExecutor
        annotationClass = fourthExecutor
        annotationClassId = firstListener
        results = secondListener
    }

    /**
     * Keys may be null for unnamed arguments, and a repeated name replaces the earlier value in
     * the map.
     */
    fun addArgument(name: Name?, value: ConstantValue) {
        @Suppress("UNCHECKED_CAST")
        (arguments as HashMap<Name?, ConstantValue>).put(name, value)
    }

    override fun visitEnd() {
        @Suppress("UNCHECKED_CAST")
        val arguments = this.arguments as HashMap<Name?, ConstantValue>
        val loader = annotationLoader as AnnotationLoader
        val classId = annotationClassId as ClassId
        var skipped = false
        // For this annotation, the class named by its "value" argument decides as well
        if (classId == KnownAnnotations.REPEATABLE) {
            val classLiteral = arguments[Name.of("value")] as? ClassLiteralValue
            if (classLiteral != null) {
                val reference = classLiteral.value as? NormalClassReference
                if (reference != null) {
                    // If the referenced class is skipped, the whole annotation is dropped, even
                    // when its own class would be kept.
                    skipped = loader.shouldSkip(reference.value.classId)
                }
            }
        }
        // Returns without adding anything, so results only receives annotations the loader did not
        // skip.
        if (skipped || loader.shouldSkip(classId)) {
            return
        }
        val annotation = AnnotationDescriptor(
            (annotationClass as ClassDescriptor).type(),
            arguments,
            source as SourceElement
        )
        @Suppress("UNCHECKED_CAST")
        (results as MutableList<AnnotationDescriptor>).add(annotation)
    }

    override fun visitArray(name: Name?): ArrayArgumentVisitor {
        return ArrayArgumentCollector(loader as AnnotationLoader, name, this)
    }

    override fun visit(name: Name?, value: Any?) {
        addArgument(name, AnnotationLoader.createConstant(loader as AnnotationLoader, name, value))
    }

    override fun visitEnum(name: Name?, enumClassId: ClassId, enumEntryName: Name) {
        addArgument(name, EnumValue(enumClassId, enumEntryName))
    }

    override fun visitAnnotation(classId: ClassId, name: Name?): ArgumentVisitor {
        val list = ArrayList<AnnotationDescriptor>()
        val source = SourceElement.NO_SOURCE
        // The !! throws a NullPointerException if the loader returns no collector for the nested
        // class. The list given to the loader is separate from results and is handed to the nested
        // visitor.
        val collector = (loader as AnnotationLoader).loadAnnotation(classId, source, list)!!
        return NestedAnnotationVisitor(collector, this, name, list)
    }

    override fun visitClassLiteral(name: Name?, value: ClassReference) {
        addArgument(name, ClassLiteralValue(value))
    }
}
