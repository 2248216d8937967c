package app.sticky

/**
 * How the sticky controller updates its stuck items: [StickyStrategyDefault], [StickyStrategyNone],
 * or a forced range (`ForceUpdateRange`, whose file names this type `ParsableByteArray`).
 */
interface StickyStrategy
