package flex.extension.evsanix.logger

import timber.log.Timber as Logger2

public interface EvsanixParseHealthFacade {
    public fun sendEvsaNixParseError(error: Throwable, requestId: String)
    public fun sendEvsaNixTemplateParseError(error: Throwable, requestId: String, templateId: String)

    /**
     * Default facade, used by addEvsanixSharedData. Both errors go to Logger2.d with the request
     * id, plus the template id when there is one.
     */
    public companion object LOG : EvsanixParseHealthFacade {
        override fun sendEvsaNixParseError(error: Throwable, requestId: String) {
            Logger2.d(error, "EvsaNixParseError, requestId=$requestId")
        }

        override fun sendEvsaNixTemplateParseError(
            error: Throwable,
            requestId: String,
            templateId: String,
        ) {
            Logger2.d(error, "EvsaNixTemplateParseError, requestId=$requestId, templateId=$templateId")
        }
    }
}
