// Stand-in for the Flutter embedding (io.flutter, not served by the registry). No Dart code runs
// here: the engine starts nothing, channel calls to Dart get no answer, and the fragment is empty.
package io.flutter.plugin.common;

import androidx.annotation.Nullable;

/** A named channel for method calls between the platform and Dart. */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private MethodCallHandler handler;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** The handler of calls coming from Dart (none come here). */
    public void setMethodCallHandler(@Nullable MethodCallHandler handler) {
        this.handler = handler;
    }

    /** Sends a call to Dart; with no Dart code running it goes nowhere. */
    public void invokeMethod(String method, @Nullable Object arguments) {
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(@Nullable Object result);

        void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails);

        void notImplemented();
    }
}
