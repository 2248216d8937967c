package rendering

/** Hears a screen's rendering events; the decoding monitor is handed one and calls none of its members. */
interface RenderingEventsListener
