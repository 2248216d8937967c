// Stand-in for the Flutter embedding's MessageCodec (io.flutter is not served): the in-process
// channels pass values as they are, so no member is called.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
