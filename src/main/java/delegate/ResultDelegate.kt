package delegate

/** An activity that hands a payment result back to its caller. */
interface ResultDelegate
