package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.content.Context;

public class Core {
    static {
        // Runs on first use of Core. If the library cannot be loaded, that first access throws
        // UnsatisfiedLinkError.
        System.loadLibrary("core");
    }

    // Implemented in the native "core" library.
    public static native boolean signed(Context context);
}
