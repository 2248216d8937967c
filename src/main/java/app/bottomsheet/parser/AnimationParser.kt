package app.bottomsheet.parser

/** The parser of a flex screen's enter and exit animations (`AnimationParamsParser`). */
interface AnimationParser
