/*
 * Tests for three edit screens: the multi-photo collage, cropping and rotation. Each test saves a
 * 40x20 photo with two marked pixels, launches the screen, clicks the controls and then applies.
 * The apply helper checks the success toast and returns the bitmap now in ImageStore, and the size
 * and marked pixels of that bitmap show whether the edit was carried through.
 */
package com.velmefen.Views.Activity.Custmization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velmefen.R;
import com.velmefen.Utils.ImageStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    // a 40x20 photo with a red top-left and a blue pixel at (29, 19)
    private <T extends Activity> T start(Class<T> type) {
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.setPixel(0, 0, 0xffff0000);
        photo.setPixel(29, 19, 0xff0000ff);
        ImageStore.saveBitmap(context, photo);
        // The photo has to be saved before setup, because the screen loads it while it is created.
        return Robolectric.buildActivity(type, new Intent(context, type)).setup().get();
    }

    private Bitmap apply(Activity activity) {
        activity.findViewById(R.id.apply).performClick();
        assertEquals("Your setting successfully applied", ShadowToast.getTextOfLatestToast());
        // Whatever apply stored is read back from ImageStore, so each test checks the stored
        // result rather than the view.
        return ImageStore.getBitmap(context);
    }

    private Uri png(String name, int width, int height) throws Exception {
        // Writes a blank PNG of the given size into the cache directory and returns its file Uri,
        // so a pick result can point at a real file the screen can decode.
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void collageOfTwoPickedPhotosFitsBoth() throws Exception {
        MultiplePhotos activity = start(MultiplePhotos.class);
        activity.findViewById(R.id.pick).performClick();
        // The pick request is captured from the shadow rather than launched, so the test can
        // answer it itself.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(true, pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The two photos differ in both width and height, so the expected 80x50 collage depends on
        // both inputs and not on either one alone.
        ClipData clip = ClipData.newRawUri("photos", png("a.png", 40, 20));
        clip.addItem(new ClipData.Item(png("b.png", 30, 50)));
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivers RESULT_OK with the clip data to the activity's result handler, as the system
        // would after a multiple selection.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, data);
        Bitmap collage = apply(activity);
        assertEquals(80, collage.getWidth());
        assertEquals(50, collage.getHeight());
    }

    @Test
    public void squareCropIsCutFromTheCentre() {
        PhotoCropping activity = start(PhotoCropping.class);
        // A centred square cut from 40x20 is 20x20 and starts at x=10, so the blue pixel at
        // (29,19) should land at (19,19).
        activity.findViewById(R.id.ratio11).performClick();
        Bitmap cut = apply(activity);
        assertEquals(20, cut.getWidth());
        assertEquals(20, cut.getHeight());
        assertEquals(0xff0000ff, cut.getPixel(19, 19));
    }

    @Test
    public void rotateRightTurnsTheTopLeftToTheTopRight() {
        PhotoRotation activity = start(PhotoRotation.class);
        // A right turn maps (x,y) to (h-1-y, x) with h=20, so the red top-left pixel (0,0) moves
        // to (19,0) and the size becomes 20x40.
        activity.findViewById(R.id.right).performClick();
        Bitmap turned = apply(activity);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        assertEquals(0xffff0000, turned.getPixel(19, 0));
    }
}
