/*
 * Keeps the parsing histogram reporter that is taken once from the given DivKit instance at
 * construction.
 */
package app.view.bindings;

import com.yandex.div.core.DivKit;
import com.yandex.div.histogram.DivParsingHistogramReporter;

public final class ParsingHistogram {

    public final DivParsingHistogramReporter reporter;

    public ParsingHistogram(DivKit evsaNix) {
        this.reporter = evsaNix.getParsingHistogramReporter();
    }
}
