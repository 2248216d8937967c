package flex.extension.evsanix.logger

/**
 * Ивенты логгирование ошибок парсинга дивкита
 */
public sealed interface EvsaNixParseMedatada
