/*
 * Declares no members, so it has only what DiagnosticSink itself provides.
 */
package diagnostics;

import sinks.DiagnosticSink;

public final class DefaultSink implements DiagnosticSink {
}
