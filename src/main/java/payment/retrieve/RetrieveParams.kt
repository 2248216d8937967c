package payment.retrieve

/** The quick pay setting to store: enabled, or null to leave it. */
internal class RetrieveParams(val enabled: Boolean?)
