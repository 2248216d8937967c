package serializers

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleBuilder
import kotlinx.serialization.serializer

/**
 * The serializers a parse's own Json adds to the documents' module. The parse's state is that
 * Json's scope (its parsing context), so no serializer is added beyond the module's.
 */
fun SerializersModuleBuilder.registerSerializers() {}

/** The module's serializer of [kClass]: its contextual one, else the class's own. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> SerializersModule.serializerFor(kClass: KClass<T>): KSerializer<T> =
    getContextual(kClass) ?: serializer(kClass.java) as KSerializer<T>
