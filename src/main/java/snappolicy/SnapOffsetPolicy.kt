package snappolicy

/** Whether a snap target counts the item's snapping offset (IGNORE: the bare edge). */
enum class SnapOffsetPolicy { APPLY, IGNORE }
