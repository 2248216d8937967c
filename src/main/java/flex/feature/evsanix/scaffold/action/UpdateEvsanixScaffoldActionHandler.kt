/*
 * Applies an UpdateEvsanixScaffoldAction to the scaffold of the document in the handling context.
 * handle first checks that the current scaffold is an EvsanixScaffold. It then merges that
 * scaffold field by field with the action's scaffold, following the action's flags, and publishes
 * the result as a DocumentCommand.UpdateScaffold on the context channel. If the document is
 * missing or holds another scaffold type, nothing is published and an error entry is logged
 * instead.
 */
package flex.feature.evsanix.scaffold.action

import support.ErrorReporter2
import flex.engine.command.DocumentCommand
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import flex.feature.evsanix.scaffold.EvsanixScaffold
import flex.health.ErrorTypes
import flex.logger.FlexLogEntry
import flex.logger.FlexLogLevel
import flex.logger.FlexLogger
import flex.logger.internal.LogContextReceiver
import flex.logger.internal.logContext
import flex.logger.internal.logTags
import flex.logger.internal.plus
import flex.section.evsanix.EvsanixSnippet
import flex.section.evsanix.applyPatch

/**
 * Обработчик [UpdateEvsanixScaffoldAction].
 */
public class UpdateEvsanixScaffoldActionHandler :
    ActionHandler<UpdateEvsanixScaffoldAction>,
    LogContextReceiver {

    /**
     * LogContextReceiver requires this logger, and reportError writes through it.
     */
    override val logger: FlexLogger = FlexLogger(logTags("UpdateEvsanixScaffoldActionHandler"))

    override fun handle(action: UpdateEvsanixScaffoldAction, context: HandlingContext) {
        val patchScaffold = action.scaffold
        // The safe cast gives null when there is no document, no scaffold, or a scaffold of
        // another type, so all three cases go to reportError.
        val currentScaffold = context.document?.scaffold as? EvsanixScaffold
        if (currentScaffold == null) {
            // The found type is the scaffold's simple class name, or "null" when absent. The
            // expected type comes from the patch's runtime class.
            reportError(
                typeScaffoldInDocument = context.document?.scaffold?.let { it.javaClass.simpleName } ?: "null",
                expectedScaffoldType = patchScaffold.javaClass.simpleName,
            )
            return
        }
        val updatedScaffold = updateScaffold(
            currentScaffold = currentScaffold,
            patchScaffold = patchScaffold,
            updateScaffoldConfig = action.updateScaffoldConfig,
        )
        // The merged scaffold replaces the current one through the published command; handle does
        // not change the document directly.
        context.channel.publish(DocumentCommand.UpdateScaffold(scaffold = updatedScaffold))
    }

    private fun updateScaffold(
        currentScaffold: EvsanixScaffold,
        patchScaffold: EvsanixScaffold,
        updateScaffoldConfig: UpdateScaffoldConfig,
    ): EvsanixScaffold {
        // Starting from a copy keeps any scaffold field not listed here unchanged. Each listed
        // field takes the patch value only when its flag is true; for example, a false topPadding
        // flag keeps the current padding even if the patch differs.
        return currentScaffold.copy(
            topView = applyUpdatedScaffold(
                currentScaffold.topView,
                patchScaffold.topView,
                updateScaffoldConfig.topView,
            ),
            topPadding = if (updateScaffoldConfig.topPadding) {
                patchScaffold.topPadding
            } else {
                currentScaffold.topPadding
            },
            bottomView = applyUpdatedScaffold(
                currentScaffold.bottomView,
                patchScaffold.bottomView,
                updateScaffoldConfig.bottomView,
            ),
            bottomPadding = if (updateScaffoldConfig.bottomPadding) {
                patchScaffold.bottomPadding
            } else {
                currentScaffold.bottomPadding
            },
            overlayView = applyUpdatedScaffold(
                currentScaffold.overlayView,
                patchScaffold.overlayView,
                updateScaffoldConfig.overlayView,
            ),
            backgroundColor = if (updateScaffoldConfig.backgroundColor) {
                patchScaffold.backgroundColor
            } else {
                currentScaffold.backgroundColor
            },
            animations = if (updateScaffoldConfig.animations) {
                patchScaffold.animations
            } else {
                currentScaffold.animations
            },
            backgroundView = applyUpdatedScaffold(
                currentScaffold.backgroundView,
                patchScaffold.backgroundView,
                updateScaffoldConfig.backgroundView,
            ),
        )
    }

    private fun applyUpdatedScaffold(
        currentSnippet: EvsanixSnippet?,
        updatedSnippet: EvsanixSnippet?,
        shouldBeUpdated: Boolean,
    ): EvsanixSnippet? {
        // With the flag off, the current snippet stays. With it on, a patch whose divPatch is set
        // is applied onto the current snippet, giving null if there is no current snippet.
        // Otherwise the patch snippet replaces the current one, and a null patch clears the slot.
        return if (shouldBeUpdated) {
            if (updatedSnippet?.divPatch != null) {
                currentSnippet?.applyPatch(updatedSnippet)
            } else {
                updatedSnippet
            }
        } else {
            currentSnippet
        }
    }

    private fun reportError(
        typeScaffoldInDocument: String,
        expectedScaffoldType: String,
    ) {
        val errorType = ErrorTypes.EVSANIX_SCAFFOLD_UPDATE_FAILED.type
        val logContext = logContext(
            "typeScaffoldInDocument" to typeScaffoldInDocument,
            "expectedScaffoldType" to expectedScaffoldType,
            "description" to "Current scaffold doesn't match with EvsaNixScaffold",
        )
        // Source position is collected only when the logger asks for it.
        val sourceCodeInfo = if (!(ErrorReporter2.isCallerInfoEnabled(logger))) {
            FlexLogEntry.SourceCodeInfo.EMPTY
        } else {
            // Frame 0 is used as the caller. A missing file name or a non-positive line number is
            // replaced by placeholder text.
            val element = ErrorReporter2.callerStackTraceElement(0)
            if (element != null) {
                FlexLogEntry.SourceCodeInfo(
                    element.fileName ?: "No file info",
                    element.methodName,
                    element.lineNumber.takeIf { it > 0 }?.toString() ?: "No line info",
                )
            } else {
                FlexLogEntry.SourceCodeInfo.EMPTY
            }
        }
        // The error type is appended to the context before logging. File, function and line fall
        // back to the EMPTY values when caller info is off or no frame is found.
        logger.log(
            FlexLogLevel.ERROR,
            "Failed to update EvsaNixScaffold",
            logContext + logContext("errorType" to errorType),
            emptyList(),
            sourceCodeInfo.file,
            sourceCodeInfo.function,
            sourceCodeInfo.line,
        )
    }

}
