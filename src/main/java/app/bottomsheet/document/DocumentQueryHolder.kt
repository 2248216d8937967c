package app.bottomsheet.document

import android.os.Bundle
import androidx.navigation.NavArgument
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavType
import androidx.navigation.fragment.FragmentNavigator
import app.bottomsheet.R
import app.bottomsheet.config.BottomSheetPlugin
import bdui.query.BduiDocumentQuery
import com.yandex.fintechsdk.adapters.flex.sdk.impl.utils.toFlexQuery
import flex.feature.document.fragment.DocumentFragment

/**
 * The query of the document the sheet shows next. Its screen is the start of the sheet's navigation
 * graph: a flex screen (DocumentFragment) of that query.
 */
class DocumentQueryHolder : BottomSheetPlugin {
    var document: BduiDocumentQuery? = null

    override fun createDestination(navController: NavController): NavDestination {
        val destination = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
        destination.setClassName(DocumentFragment::class.java.name)
        destination.route = ROUTE
        // The graph starts at this id, so this screen takes the place of the graph's own.
        destination.id = R.id.finsdk_document
        val arguments = DocumentFragment.newInstance(document?.toFlexQuery()).requireArguments()
        for (key in arguments.keySet()) {
            val value = arguments.getBundle(key) ?: continue
            destination.addArgument(key, NavArgument.Builder().setType(NavType.ParcelableType(Bundle::class.java)).setDefaultValue(value).build())
        }
        return destination
    }

    private companion object {
        const val ROUTE = "document"
    }
}
