/*
 * Startup initializer that receives the SDK's providers and repositories through its constructor.
 * From the given context it keeps only two values, the app's package name and version name, which
 * are both read once during construction. The context itself is not stored as a property.
 */
package sdk.setup

import activation.ActivationStateRepository
import android.content.Context
import auth.FrontbackServiceTokenProvider
import app.modules.CoreModule
import dpop.DpopRepository
import environment.Environment
import identifiers.IdentifiersProvider
import logging.Logger2
import merchant.MerchantId
import platform.PlatformWrapperStore
import app.value.StringValue
import startup.Initializer
import app.useragent.UserAgentProvider
import version.SdkVersionProvider

class SdkSetup(
    context: Context,
    private val activationStateRepository: ActivationStateRepository,
    private val dpopRepository: DpopRepository,
    private val environment: Environment,
    private val frontbackServiceTokenProvider: FrontbackServiceTokenProvider,
    private val identifiersProvider: IdentifiersProvider,
    private val localeProvider: CoreModule,
    private val logger: Logger2,
    private val merchantId: MerchantId,
    private val platformWrapperProvider: PlatformWrapperStore,
    private val sdkVersionProvider: SdkVersionProvider,
    private val sessionId: StringValue,
    private val userAgentProvider: UserAgentProvider,
) : Initializer {
    /**
     * Typed as Any and seeded with an empty map, so later code can assign values of other types.
     */
    private var initialState: Any = emptyMap<String, Any?>()
    /**
     * Read here because the context is only a constructor parameter. The lookup of the version
     * name below also depends on this value.
     */
    private val packageName = context.packageName
    // Falls back to an empty string when the package has no version name.
    private val versionName: String = context.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
}
