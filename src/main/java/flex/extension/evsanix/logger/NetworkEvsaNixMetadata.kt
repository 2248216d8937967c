/*
 * Metadata that carries a network request id into the parse logger factory.
 */
package flex.extension.evsanix.logger

public class NetworkEvsaNixMetadata(public val requestId: String) : EvsaNixParseMedatada
