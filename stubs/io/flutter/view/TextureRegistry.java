// Stand-in for the Flutter embedding's TextureRegistry (io.flutter is not served).
package io.flutter.view;

public interface TextureRegistry {
}
