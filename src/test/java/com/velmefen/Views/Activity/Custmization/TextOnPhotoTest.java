/*
 * Tests for DrawTextOnPhoto and Signature. In the text screen each add button press puts a
 * TextSticker on the canvas; font, colour and size controls act only on the newest sticker. Apply
 * stores a new photo and leaves only the text views visible. In the signature screen each stroke
 * keeps the colour that was current when it was drawn, clear removes every stroke, and apply
 * stores a new photo. Strokes are checked by drawing the pad into an off-screen canvas and reading
 * the path history of Robolectric's legacy canvas shadow.
 */
package com.velmefen.Views.Activity.Custmization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ui.sticker.TextSticker;
import com.velmefen.R;
import com.velmefen.Utils.ImageStore;
import com.velmefen.Utils.signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextOnPhotoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void textStickersTakeFontColourAndSizeThenApplyHidesControls() throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        ImageStore.saveBitmap(context, photo);
        DrawTextOnPhoto activity = start(DrawTextOnPhoto.class);
        ViewGroup canvas = activity.findViewById(R.id.mainrv);
        // The canvas may already hold children, so later indices are counted from this starting
        // count.
        int before = canvas.getChildCount();
        activity.findViewById(R.id.addtext).performClick();
        activity.findViewById(R.id.addtext).performClick();
        assertEquals(before + 2, canvas.getChildCount());
        // The older sticker is kept to prove that later edits change only the newest one.
        TextSticker older = (TextSticker) canvas.getChildAt(before);
        TextSticker newest = (TextSticker) canvas.getChildAt(before + 1);
        int olderColor = older.textView.getCurrentTextColor();
        // Layout has to run before the width check below can read real sizes.
        shadowOf(Looper.getMainLooper()).idle();
        // A width above zero but below half the canvas shows the sticker is sized to its text
        // rather than stretched across the photo.
        assertTrue(newest.getWidth() > 0 && newest.getWidth() < canvas.getWidth() / 2);

        activity.findViewById(R.id.changefont).performClick();
        // Row 1 of the font dialog holds a family name string, which is compared with the family
        // recorded by the typeface shadow.
        String font = (String) pick(1);
        ShadowLegacyTypeface typeface = Shadow.extract(newest.textView.getTypeface());
        assertEquals(font, typeface.getFontDescription().getFamilyName());
        activity.findViewById(R.id.changecolor).performClick();
        // The colour dialog's items are colour ints, so the picked item is compared straight with
        // the newest sticker's text colour.
        assertEquals(pick(2), newest.textView.getCurrentTextColor());
        assertEquals(olderColor, older.textView.getCurrentTextColor());

        // Two steps up and one step down leave a net single step up.
        activity.findViewById(R.id.increassize).performClick();
        activity.findViewById(R.id.increassize).performClick();
        activity.findViewById(R.id.decsize).performClick();
        // The expected 19 sp is converted with the display metrics, because getTextSize reports
        // pixels.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19,
                context.getResources().getDisplayMetrics()), newest.textView.getTextSize(), 0.01f);

        activity.findViewById(R.id.apply).performClick();
        awaitStoreChange(photo);
        assertEquals("Your setting successfully applied", ShadowToast.getTextOfLatestToast());
        for (int i = before; i < canvas.getChildCount(); i++) {
            TextSticker sticker = (TextSticker) canvas.getChildAt(i);
            for (int c = 0; c < sticker.getChildCount(); c++) {
                View child = sticker.getChildAt(c);
                // Within each sticker only the text view may stay visible after apply, so the
                // controls around it are not drawn into the saved photo.
                assertEquals(child == sticker.textView, child.getVisibility() == View.VISIBLE);
            }
            // untyped text leaves no hint in the photo
            assertNull(sticker.textView.getHint());
        }
    }

    @Test
    public void signatureRecordsStrokesInThePickedColourClearsAndApplies() throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        ImageStore.saveBitmap(context, photo);
        Signature activity = start(Signature.class);
        signature pad = activity.findViewById(R.id.sign);
        // The first stroke uses the pad's initial colour, which the assertions below expect to be
        // black.
        stroke(pad, 10);
        activity.findViewById(R.id.changecolor).performClick();
        Object red = pick(2);
        stroke(pad, 30);
        ShadowLegacyCanvas drawn = draw(pad);
        // Two paths with separate paints show that the colour change affects only the second
        // stroke.
        assertEquals(2, drawn.getPathPaintHistoryCount());
        assertEquals(Color.BLACK, drawn.getDrawnPathPaint(0).getColor());
        assertEquals(red, drawn.getDrawnPathPaint(1).getColor());

        // After clear, a fresh draw records no paths.
        activity.findViewById(R.id.clearpaint).performClick();
        assertEquals(0, draw(pad).getPathPaintHistoryCount());

        activity.findViewById(R.id.apply).performClick();
        awaitStoreChange(photo);
    }

    private <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(context, type)).setup().get();
    }

    /** Picks the row of the list dialog just shown and returns that row's item. */
    private static Object pick(int row) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item is read before the click, because the click may dismiss the dialog and its
        // adapter with it.
        Object item = dialog.getListView().getAdapter().getItem(row);
        // performItemClick with a null view and id equal to the row runs the dialog's item
        // listener without a touch.
        dialog.getListView().performItemClick(null, row, row);
        return item;
    }

    private static void stroke(View view, float y) {
        long now = SystemClock.uptimeMillis();
        // A DOWN at x=5, a MOVE to (25, y+5) and an UP at x=45 form one stroke with a bend, 20 ms
        // long.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 25, y + 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 45, y, 0));
    }

    private static ShadowLegacyCanvas draw(View view) {
        // Each call draws into a new 100x100 canvas, so the path history holds only this draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The extracted shadow is a ShadowLegacyCanvas, which records drawn paths under
        // Robolectric's legacy graphics mode.
        return Shadow.extract(canvas);
    }

    private void awaitStoreChange(Bitmap old) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart, draining the main looper each round until the store
        // holds a different bitmap; the assertion fails if none arrives.
        for (int i = 0; i < 100 && ImageStore.getBitmap(context) == old; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(old, ImageStore.getBitmap(context));
    }
}
