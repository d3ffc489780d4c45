// Renderer stand-in for tests: GPUImage draws through OpenGL ES, which no machine here has. This
// Robolectric shadow skips the GL check and hands back the image unfiltered; the library's own
// constructor and setters still run, so the filter that the app sets stays readable.
package com.velmefen.shadows;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImage.class)
public class ShadowGPUImage {

    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        return true;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
