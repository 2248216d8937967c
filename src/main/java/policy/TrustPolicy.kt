package policy

/** The trust policy kind the callers name (28); no member of it is read. */
class TrustPolicy(val kind: Int)
