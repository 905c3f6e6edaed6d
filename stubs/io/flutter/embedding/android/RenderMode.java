// Stand-in for the Flutter embedding (io.flutter, not served by the registry). No Dart code runs
// here: the engine starts nothing, channel calls to Dart get no answer, and the fragment is empty.
package io.flutter.embedding.android;

public enum RenderMode {
    surface, texture, image
}
