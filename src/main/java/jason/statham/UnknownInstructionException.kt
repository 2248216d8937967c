/*
 * Unchecked runtime exception whose message is the given instruction text.
 */
package jason.statham

class UnknownInstructionException(
    instruction: String,
) : RuntimeException(instruction)
