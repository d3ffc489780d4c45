// Stand-in for OpenCV's Android loader callback type (the OpenCV Android SDK is not served): told
// whether the OpenCV library could be loaded.
package org.opencv.android;

public interface LoaderCallbackInterface {

    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
