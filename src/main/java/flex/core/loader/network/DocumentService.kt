package flex.core.loader.network

import flex.logger.FlexLogger
import flex.parser.DocumentResponseParserFactory

/** The MAPI layer's document service, as its extensions use it: its responses' parsers and its logger, whose log id they parse under. */
internal class DocumentService(
    val parserFactory: DocumentResponseParserFactory,
    val logger: FlexLogger,
)
