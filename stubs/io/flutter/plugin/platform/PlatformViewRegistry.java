// Stand-in for the Flutter embedding's PlatformViewRegistry (io.flutter is not served).
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
}
