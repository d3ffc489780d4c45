/*
 * Robolectric tests that drive AdjustmentActivity with simulated touches and read its GPUImage
 * filter by reflection. Each test stores a blank 30x20 photo in ImageStore and launches the
 * screen, optionally with a boolean extra that opens straight into one mode. It then taps the seek
 * bar at one end and checks the filter class and the value that end produces. The grid test also
 * checks that picking a row swaps the grid for the slider panel, and that cancel brings back a
 * plain filter and the grid; the vignette test checks that apply puts a new bitmap in the store.
 */
package com.velmefen.Views.Activity.Custmization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velmefen.R;
import com.velmefen.Utils.ImageStore;

import java.lang.reflect.Field;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdjustmentActivityTest {

    /**
     * Application context shared by ImageStore and the launch intents, so the activity reads the
     * photo the test saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gridPickSlidesExposureAndCancelShowsGridAgain() throws Exception {
        // A null extra launches the default screen, where the adjustment grid shows first.
        AdjustmentActivity activity = start(null);
        View grid = activity.findViewById(R.id.rv);
        View panel = activity.findViewById(R.id.progressrv);
        // Index 3 counts laid-out children, not adapter positions, so it names the fourth row only
        // while the grid is unscrolled.
        View row = ((android.view.ViewGroup) grid).getChildAt(3);
        // The touch goes through the grid's own dispatch, as a finger would, instead of calling a
        // click listener on the row; the 5-pixel offset keeps it inside the row's bounds.
        tap(grid, row.getLeft() + 5, row.getTop() + 5);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());

        // The right end of the bar is expected to map to an exposure of exactly 10.
        slide(activity, true);
        GPUImageFilter filter = filter(activity);
        assertEquals(GPUImageExposureFilter.class, filter.getClass());
        assertEquals(10f, value(filter, "exposure"), 0f);

        activity.findViewById(R.id.adjustcancel).performClick();
        // The exact class is compared, so any filter subclass left over after cancel fails this
        // check.
        assertEquals(GPUImageFilter.class, filter(activity).getClass());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void sharpnessModeSlidesSharpen() throws Exception {
        // The "sharpness" extra skips the grid; the left end of the bar is expected to give a
        // sharpness of -4.
        AdjustmentActivity activity = start("sharpness");
        slide(activity, false);
        GPUImageFilter filter = filter(activity);
        assertEquals(GPUImageSharpenFilter.class, filter.getClass());
        assertEquals(-4f, value(filter, "sharpness"), 0f);
    }

    @Test
    public void vignetteModeSlidesVignetteAndApplyStoresThePhoto() throws Exception {
        AdjustmentActivity activity = start("photovignette");
        // The bitmap held before apply is kept, so assertNotSame can prove that apply stored a
        // different object.
        Bitmap before = ImageStore.getBitmap(context);
        slide(activity, true);
        GPUImageFilter filter = filter(activity);
        assertEquals(GPUImageVignetteFilter.class, filter.getClass());
        assertEquals(0.8f, value(filter, "vignetteStart"), 0f);

        activity.findViewById(R.id.apply).performClick();
        Bitmap stored = ImageStore.getBitmap(context);
        assertNotSame(before, stored);
        // The stored result keeps the 30-pixel width of the photo saved by start.
        assertEquals(30, stored.getWidth());
    }

    private AdjustmentActivity start(String extra) {
        // A fresh photo is saved before every launch, because the activity reads the store while
        // setup runs.
        ImageStore.saveBitmap(context, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(context, AdjustmentActivity.class);
        if (extra != null) {
            // The extra is only a boolean flag under the given key; its presence selects the mode.
            intent.putExtra(extra, true);
        }
        AdjustmentActivity activity = Robolectric.buildActivity(AdjustmentActivity.class, intent).setup().get();
        // Drains work the activity posted to the main thread during setup, such as layout, so
        // views have positions before any tap.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Touches the seek bar at one end and lifts the finger. */
    private void slide(AdjustmentActivity activity, boolean toMax) {
        // The bar needs its laid-out width; at width 0 both ends would fall on the same x.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.findViewById(R.id.seek);
        // Using width minus 1 keeps the touch inside the bar's bounds, and half the height keeps
        // it vertically centred.
        tap(bar, toMax ? bar.getWidth() - 1 : 0, bar.getHeight() / 2f);
    }

    private void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP at the same point, 50 ms apart with no meta state, reads as a single
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private GPUImageFilter filter(AdjustmentActivity activity) throws Exception {
        // The current filter is held in a field of the GPUImage object, so it is read by
        // reflection.
        return (GPUImageFilter) read(activity.gpuImage, "filter");
    }

    private float value(GPUImageFilter filter, String name) throws Exception {
        return (Float) read(filter, name);
    }

    private Object read(Object object, String name) throws Exception {
        // getDeclaredField searches only the exact runtime class, so value() works only for fields
        // declared on the concrete filter class and not on a superclass.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
