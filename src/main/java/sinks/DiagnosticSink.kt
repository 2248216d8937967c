package sinks

/** Where diagnostics go; `diagnostics.DefaultSink` is the default one. */
interface DiagnosticSink
