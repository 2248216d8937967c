package app.offline.batch

import app.payment.AuthFailure

/**
 * The BatchResult case that carries an AuthFailure reason and nothing else.
 */
internal class BatchFailure(val reason: AuthFailure) : BatchResult
