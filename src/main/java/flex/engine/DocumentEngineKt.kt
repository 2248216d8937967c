/*
 * Declares a deprecated Boolean alias; Java sees this file's class as DocumentEngineKt.
 */
@file:JvmName("DocumentEngineKt")

package flex.engine

@Deprecated(message = "Not intended for use")
typealias AllowAutomaticDocumentReloading = Boolean
