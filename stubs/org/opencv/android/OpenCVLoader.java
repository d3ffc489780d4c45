// Stand-in for OpenCV's Android OpenCVLoader (the OpenCV Android SDK is not served): initDebug loads
// the native library that the openpnp OpenCV jar carries; initAsync, which would need the absent
// OpenCV Manager app, reports failure to its callback.
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {

    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean initAsync(String version, Context context, LoaderCallbackInterface callback) {
        callback.onManagerConnected(LoaderCallbackInterface.INIT_FAILED);
        return false;
    }
}
