// Stand-in for the Flutter embedding (io.flutter, not served by the registry). No Dart code runs
// here: the engine starts nothing, channel calls to Dart get no answer, and the fragment is empty.
package io.flutter.plugin.common;

/** Carries channel messages between the platform and Dart. */
public interface BinaryMessenger {
}
