/*
 * Pairs a snippet value with an optional action handler and gives the pair value semantics, equal
 * only when both the value and the handler are equal.
 */
package flex.section.evsanix

import handlers.ActionHandlerDelegate

class SimpleEvsanixVo(
    val vo: EvsanixSnippetVo,
    val actionHandler: ActionHandlerDelegate?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SimpleEvsanixVo

        if (vo != other.vo) return false
        if (actionHandler != other.actionHandler) return false

        return true
    }

    override fun hashCode(): Int {
        var result = vo.hashCode()
        // A null handler adds 0, so the hash then depends on vo alone.
        result = 31 * result + (actionHandler?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SimpleEvsanixVo(vo=$vo, actionHandler=$actionHandler)"
    }
}
