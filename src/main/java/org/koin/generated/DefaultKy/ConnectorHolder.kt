package org.koin.generated.DefaultKy

/**
 * Держит общий коннектор.
 */
public class ConnectorHolder(public val commonConnector: CoroutineScopes)
