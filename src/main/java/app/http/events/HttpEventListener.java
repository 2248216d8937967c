/*
 * Callback set whose methods each take a long time mark, paired as start and end points for the
 * DNS, connect, secure connect, request, response and parsing stages of a call. responseBodyEnd
 * also takes a size, and responseHeadersEnd takes only a String.
 */
package app.http.events;

public interface HttpEventListener {
    void callEnd(long time);

    void callStart(long time);

    void connectEnd(long time);

    void connectStart(long time);

    void dnsEnd(long time);

    void dnsStart(long time);

    void parsingFinish(long time);

    void parsingStart(long time);

    void requestBodyEnd(long time);

    void requestHeadersStart(long time);

    void responseBodyEnd(long time, long size);

    void responseHeadersEnd(String value);

    void responseHeadersStart(long time);

    void secureConnectEnd(long time);

    void secureConnectStart(long time);
}
