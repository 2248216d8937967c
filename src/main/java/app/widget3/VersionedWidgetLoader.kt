package app.widget3

import app.activation.ActivationWidgetRequester
import app.evsanix.EvsaNixVersionProvider
import app.widget.request.GetWidgetRequestDto

class VersionedWidgetLoader(
    private val evsaNixVersionProvider: EvsaNixVersionProvider,
    private val widgetRequester: ActivationWidgetRequester,
) {

    /**
     * This is read when loadVersioned builds its request, so a change affects only later calls; it
     * defaults to false.
     */
    var enabled: Boolean = false

    suspend fun loadVersioned(): Result<WidgetData> {
        return widgetRequester.request(
            request = GetWidgetRequestDto(
                version = evsaNixVersionProvider.versionName,
                enabled = enabled,
            )
        )
    }
}
