package flex.engine.model

/**
 * Represents an information about [Document]'s origin
 */
public sealed interface DocumentOrigin
