// Stand-in for the desugar runtime's ThrowableExtension (the Android build tool's, which no
// registry serves): prints a throwable's stack trace, as the desugared call does.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
