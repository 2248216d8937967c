/*
 * Decides whether a class member is included, and gives no extra members. Every provider method
 * returns an empty list. `shouldIncludeClass` switches on the `mode` fixed at construction, and
 * the companion object holds one shared instance each for modes 0, 1 and 2.
 */
package descriptors.filter

import app.classid.Name

import descriptors.classes.ClassDescriptor
import descriptors.functions.FunctionDescriptor

// Стратегия для ClassMembersProvider — возвращает пустые данные
// Стратегия для ClassInclusionFilter — определяет, включать ли объявление класса или нет
class ClassDescriptorFilter(private val mode: Int) : ClassMembersProvider, ClassInclusionFilter {

    companion object {
                val annotationFilter = ClassDescriptorFilter(0)  // Фильтрует аннотации
                val acceptAll = ClassDescriptorFilter(1)         // Принимает все классы
                val noOpFilter = ClassDescriptorFilter(2)        // Фильтрует аннотации, как annotationFilter
            }

    /**
     * `Collection<Nothing>` lets one empty list stand in for any element type the interface asks
     * for.
     */
    override fun getFunctionNames(name: Name, classDescriptor: ClassDescriptor): Collection<Nothing> = emptyList()

    override fun getConstructors(classDescriptor: ClassDescriptor): Collection<Nothing> = emptyList()

    override fun getNestedClasses(classDescriptor: ClassDescriptor): Collection<Nothing> = emptyList()

    /**
     * Only mode 1 accepts everything. Modes 0, 2 and any other value reject a descriptor carrying
     * `EventSource.filteredAnnotation`. For example, an annotated function with mode 0 gives
     * false, and with mode 1 gives true.
     */
    override fun shouldIncludeClass(classDescriptor: ClassDescriptor, descriptor: FunctionDescriptor): Boolean {
        return when (mode) {
                    0 -> !descriptor.annotations.hasAnnotation(EventSource.filteredAnnotation)
                    1 -> true  // Принимает класс всегда
                    2 -> !descriptor.annotations.hasAnnotation(EventSource.filteredAnnotation) // Аналог annotationFilter
                    else -> !descriptor.annotations.hasAnnotation(EventSource.filteredAnnotation)
                }
    }

    override fun getSyntheticExtensions(classDescriptor: ClassDescriptor): Collection<Nothing> = emptyList()
}
