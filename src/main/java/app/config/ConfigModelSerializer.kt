package app.config

import app.serialization.EmptyObjectSerializer

/** [ConfigModel]'s serializer, as the plugin writes one for a class without fields: an empty object. */
object ConfigModelSerializer : EmptyObjectSerializer<ConfigModel>("app.config.ConfigModel", ::ConfigModel)
