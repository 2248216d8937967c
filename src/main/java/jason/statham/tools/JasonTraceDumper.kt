package jason.statham.tools

import jason.statham.JasonTrace

/**
 * Prints the trace: its total time and name, then each span's time and name, in milliseconds.
 */
fun dumpTrace(trace: JasonTrace) {
    buildString {
        append("%.3f ms    %s\n".format((trace.end - trace.start) / 1000000.0, trace.name))
        for (span in trace.spans) {
            append("  %.3f ms    %s\n".format((span.end - span.start) / 1000000.0, span.name))
        }
    }.also(::print)
}
