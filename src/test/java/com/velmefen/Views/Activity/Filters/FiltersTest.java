/*
 * Tests for four filter screens over a 40x40 photo stored in ImageStore: red on the left, blue on
 * the right, with lighter specks. A helper taps a grid row found by its label. The shared check
 * taps the second filter from a provider list, runs that same Filter on the photo, and requires
 * the screen's GPUImage preview and the stored result after apply to match it pixel for pixel.
 * Other tests cover a tap with no photo stored, the "Painting" entry of GalaxyFilters, and
 * CartoonicFilter's flat colours, dark edges, unchanged result after resume, and cancel.
 */
package com.velmefen.Views.Activity.Filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmefen.R;
import com.velmefen.Utils.ImageStore;
import com.zomato.photofilters.imageprocessors.Filter;

import app.photo.filters.FilterPackProvider;
import app.ui.effects.CustomFilterProvider;

import java.lang.reflect.Field;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private static final int RED = Color.rgb(200, 60, 60);
    /**
     * Two clearly different colours, so a single pixel shows which half of the photo it came from.
     */
    private static final int BLUE = Color.rgb(50, 60, 190);

    /** Red left half, blue right half, with lighter specks scattered over both. */
    private Bitmap storePhoto() {
        int[] pixels = new int[40 * 40];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % 40, y = i / 40;
            // A speck lies where (3x+5y) mod 11 is 0: (11,0) gives 33, a speck, while (30,20)
            // gives 190 mod 11 = 3 and (21,20) gives 163 mod 11 = 9, both plain blue.
            pixels[i] = (x * 3 + y * 5) % 11 == 0 ? Color.rgb(240, 200, 200) : x < 20 ? RED : BLUE;
        }
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.setPixels(pixels, 0, 40, 0, 0, 40, 40);
        ImageStore.saveBitmap(context, photo);
        return photo;
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Reads the pixels in row-major order with a stride of one bitmap width, giving arrays
        // that assertArrayEquals can compare.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** Taps the grid row whose label reads the name, as a finger would. */
    private static void tap(Activity activity, String name) {
        // Rows exist only after layout, and only children already laid out are searched, so a
        // label beyond them ends in the AssertionError below.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.rv);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.txt)).getText().toString())) {
                float x = row.getLeft() + 5, y = row.getTop() + 5;
                long now = SystemClock.uptimeMillis();
                // Touch events go to the grid, not the row, so the grid's own touch handling
                // decides which row was hit.
                grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    private void pickPreviewAndApply(Class<? extends Activity> screen, List<Filter> filters) throws Exception {
        Bitmap photo = storePhoto();
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Filter second = filters.get(1);
        tap(activity, second.getName());
        // The expected pixels come from running the same Filter object on the stored photo.
        int[] expected = pixels(second.processFilter(photo));
        // Guards that the filter visibly changes the photo, otherwise the equality checks below
        // would prove nothing.
        assertFalse(java.util.Arrays.equals(pixels(photo), expected));
        assertArrayEquals(expected, pixels(gpuImage(activity).getBitmapWithFilterApplied()));

        activity.findViewById(R.id.apply).performClick();
        assertArrayEquals(expected, pixels(ImageStore.getBitmap(context)));
    }

    private static GPUImage gpuImage(Activity activity) throws Exception {
        // No setAccessible call is made, so this relies on the gpuImage field being reachable from
        // this test's package.
        return (GPUImage) activity.getClass().getDeclaredField("gpuImage").get(activity);
    }

    @Test
    public void moonPreviewsThePickedFilterAndApplyStoresIt() throws Exception {
        pickPreviewAndApply(MoonFilters.class, CustomFilterProvider.getFilters(context));
    }

    @Test
    public void arenaPreviewsThePickedFilterAndApplyStoresIt() throws Exception {
        pickPreviewAndApply(ArenaFilters.class, FilterPackProvider.getFilters(context));
    }

    @Test
    public void arenaWithNoPhotoStoredTakesATap() {
        // No photo is stored in this test; it only requires that a tap does not finish the screen.
        ArenaFilters activity = Robolectric.buildActivity(ArenaFilters.class).setup().get();
        tap(activity, FilterPackProvider.getFilters(context).get(1).getName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void galaxyPickSetsTheNamedFilter() throws Exception {
        storePhoto();
        GalaxyFilters activity = Robolectric.buildActivity(GalaxyFilters.class).setup().get();
        // "Painting" is expected as the third name, and the tap below finds that row by its label.
        assertEquals("Painting", activity.filterNames.get(2));
        tap(activity, "Painting");
        Field filter = GPUImage.class.getDeclaredField("filter");
        filter.setAccessible(true);
        // GPUImage's filter field is private, so it is opened by reflection to check the instance
        // type.
        assertTrue(filter.get(activity.gpuImage) instanceof GPUImageKuwaharaFilter);
    }

    @Test
    public void cartoonicShowsFlatColoursWithDarkEdgesAndCancelCloses() throws Exception {
        Bitmap photo = storePhoto();
        // Only create runs here, so scrolldown is called, with a null view, before start and
        // resume fill the grid.
        ActivityController<CartoonicFilter> controller = Robolectric.buildActivity(CartoonicFilter.class).create();
        CartoonicFilter activity = controller.get();
        activity.scrolldown(null);  // before the grid is filled
        controller.start().resume().visible();
        View panel = activity.findViewById(R.id.pg);
        // Polls up to 100 times, 50 ms apart, until the pg panel is hidden, which the test takes
        // as the cartoon being done.
        for (int i = 0; i < 100 && panel.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, panel.getVisibility());
        Bitmap cartoon = activity.gpuImage.getBitmapWithFilterApplied();
        // coming back to the screen does not cartoon the cartoon again
        controller.pause().resume();
        assertEquals(View.GONE, panel.getVisibility());
        // The preview after resume must equal the one taken before it, pixel for pixel.
        assertArrayEquals(pixels(cartoon), pixels(activity.gpuImage.getBitmapWithFilterApplied()));
        // Confirms the source pixel at (11,0) really is a speck before checking that the cartoon
        // removed it.
        assertEquals(Color.rgb(240, 200, 200), photo.getPixel(11, 0));
        assertEquals(RED, cartoon.getPixel(11, 0));  // the speck is flattened away
        assertEquals(BLUE, cartoon.getPixel(30, 20));
        int edge = cartoon.getPixel(21, 20);  // the darker side of the red/blue border
        // A channel sum under 60 counts as dark.
        assertTrue(Color.red(edge) + Color.green(edge) + Color.blue(edge) < 60);

        activity.findViewById(R.id.apply).performClick();
        assertArrayEquals(pixels(cartoon), pixels(ImageStore.getBitmap(context)));
        ((ViewGroup) panel).getChildAt(2).performClick();
        assertTrue(activity.isFinishing());
    }
}
