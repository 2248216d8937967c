package support

import kotlinx.serialization.modules.SerializersModuleBuilder

/** The remote action responses' own serializers over the document ones: it adds none (their feedback's parser is in the documents' module). */
fun SerializersModuleBuilder.configureModule() {}
