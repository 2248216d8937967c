/*
 * Hosts the Compose web authorization screen. onCreate runs SDK setup, injects dependencies, locks
 * portrait and starts the SMS retriever. It then requires the "SIDWebAuthActivityCore" extra, and
 * if the extra is missing it finishes without setting content. The SMS receiver is unregistered in
 * onDestroy, and the conditional retriever start runs again on every onStart.
 */
package sid.sdk.core.ui.screens.view.webview

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import org.koin.generated.DefaultKy.KoinInstanceSupplierB
import org.koin.generated.DefaultKy.SidLogFactory
import org.koin.generated.DefaultKy.SidWebAuthScreen
import org.koin.generated.DefaultKy.WebAuthActivityInjector
import org.koin.generated.DefaultKy.startSmsRetriever
import org.koin.generated.DefaultKy.startSmsRetrieverIfPlayServices
import org.koin.generated.DefaultKy.unregisterSmsReceiver
import sid.sdk.core.init.SIDBootstrap

/**
 * Внутренняя SID.Activity для webview авторизации - лучше использовать SIDWebAuthActivity.newInstance()
 *
 * Предоставляет доступ к:
 * 1. WebView авторизации
 *
 * */
internal class SIDWebAuthActivity : AppCompatActivity() {

    /**
     * Stays empty until onCreate reads the extra.
     */
    internal var coreExtra =
        ""

    internal val sessionHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED, SidLogFactory)

    internal val navigatorHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinInstanceSupplierB)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before injection so SDK setup is complete by then. If SID itself is not yet
        // initialized, it initializes SID with this application and logs an error. After one
        // successful run it returns at once.
        SIDBootstrap.initialize { application }

        WebAuthActivityInjector.inject(
            this
        )

        requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        startSmsRetriever()

        // The retriever above has already started when this check fails. The return skips
        // setContent, and onDestroy still unregisters the receiver.
        coreExtra = intent.getStringExtra("SIDWebAuthActivityCore")
            ?: run {
                this
                    .finish()
                    .also {
                        Log.e(
                            "SIDWebAuthActivityCore",
                            "Используйте SIDWebAuthActivity.newInstance() для открытия Activity."
                        )
                    }
                return
            }

        setContent {
            SidWebAuthScreen(
                activity = this
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterSmsReceiver()
    }

    override fun onStart() {
        super.onStart()

        startSmsRetrieverIfPlayServices()
    }

}
