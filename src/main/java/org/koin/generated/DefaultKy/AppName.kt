/*
 * Resolves the app's display name lazily from the shared context: it uses the package manager's
 * application label, or the package name when that label is blank.
 */
package org.koin.generated.DefaultKy

internal val appContextLazy = lazy(
  mode = LazyThreadSafetyMode.SYNCHRONIZED,
  initializer = ContextDefinition,
)

internal val appLabelLazy = lazy(
  initializer = { getAppDisplayName() },
)

internal fun getAppDisplayName(): String {
    val label = appContextLazy.value.packageManager.getApplicationLabel(appContextLazy.value.applicationInfo)
    return if (!label.isBlank()) {
        label.toString()
    } else appContextLazy.value.packageName
}
