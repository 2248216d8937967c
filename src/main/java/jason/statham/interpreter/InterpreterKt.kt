package jason.statham.interpreter

/**
 * Codes for control-flow outcomes. Only their distinctness matters.
 */
private const val NONE = 0

private const val RETURN = 1

private const val CONTINUE = 2

private const val BREAK = 3
