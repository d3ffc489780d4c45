/*
 * Runs one colour through a Filter's sub-filter chain under Robolectric and compares the pixel
 * that comes back with a value worked out by hand.
 */
package com.zomato.photofilters.imageprocessors;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * Only the second pixel of a two-pixel bitmap is set, so it is read from index 1. The
     * assertion checks that processFilter leaves its source bitmap unchanged.
     */
    private static int run(Filter filter, int color) {
        Bitmap photo = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        photo.setPixel(1, 0, color);
        Bitmap result = filter.processFilter(photo);
        assertEquals(color, photo.getPixel(1, 0));
        return result.getPixel(1, 0);
    }

    @Test
    public void subFiltersRunInTurnClampAndKeepAlpha() {
        Filter punch = new Filter();
        punch.addSubFilter(new BrightnessSubFilter(20));
        // Contrast sees the brightened values: blue 220 becomes 312 and is clamped to 255, while
        // alpha 128 passes through unchanged.
        punch.addSubFilter(new ContrastSubFilter(2f));
        // (100,150,200) + 20 = (120,170,220), then twice as far from 128
        assertEquals(Color.argb(128, 112, 212, 255), run(punch, Color.argb(128, 100, 150, 200)));

        Filter tint = new Filter();
        // Saturation 0 gives the luminance 140.75, which the clamp rounds to 141 before the
        // overlay step runs.
        tint.addSubFilter(new SaturationSubfilter(0f));
        tint.addSubFilter(new ColorOverlaySubFilter(100, 1f, 0.5f, 0f));
        // grey 141 for all three, then 100 of red and 50 of green laid over
        assertEquals(Color.rgb(241, 191, 141), run(tint, Color.rgb(100, 150, 200)));
    }
}
