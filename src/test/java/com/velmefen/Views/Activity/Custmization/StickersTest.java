/*
 * Tests for the sticker screens. SelectSticker starts StickerList for a result; StickerList shows
 * a list of series, and tapping a series opens its grid. Tapping a sticker opens a dialog whose
 * use button returns the sticker's drawable id and finishes the list. One series stays locked
 * until a PreferenceHelper value is stored under its index. Further tests check that rows rebound
 * after scrolling show their own sticker or title, and that each MultiArt extra selects its own
 * first drawable and that a tap adds an ImageSticker to the canvas.
 */
package com.velmefen.Views.Activity.Custmization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.helper.PreferenceHelper;
import app.ui.sticker.ImageSticker;
import com.velmefen.R;
import com.velmefen.Utils.ImageStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stickerPickedInTheListLandsOnThePhotoAndApplyStoresIt() throws Exception {
        // The photo object is kept so the final identity check can tell when apply has stored a
        // new bitmap.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        ImageStore.saveBitmap(context, photo);
        SelectSticker select = Robolectric.buildActivity(SelectSticker.class,
                new Intent(context, SelectSticker.class)).setup().get();
        // Tapping the third entry of the main list is expected to start StickerList for a result.
        tap(select.findViewById(R.id.mainemoji), 2);
        ShadowActivity.IntentForResult request = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        // StickerList is built from the captured request intent, so it receives whatever extras
        // SelectSticker sent.
        StickerList list = Robolectric.buildActivity(StickerList.class, request.intent).setup().get();
        RecyclerView grid = openSeries(list, 0);
        // Child 4 equals adapter position 4 only while the grid is unscrolled; the test expects it
        // to return the drawable a4.
        grid.getChildAt(4).performClick();
        use();
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(R.drawable.a4, result.getIntExtra("id", 0));

        // The list's result code and intent are fed back to SelectSticker, completing the round
        // trip the system would perform.
        shadowOf(select).receiveResult(request.intent, shadowOf(list).getResultCode(), result);
        ViewGroup canvas = select.findViewById(R.id.mainrv);
        // The picked sticker is expected as the last child of the canvas, on top of anything added
        // before.
        assertTrue(canvas.getChildAt(canvas.getChildCount() - 1) instanceof ImageSticker);
        select.findViewById(R.id.apply).performClick();
        // Polls up to 100 times, 20 ms apart, draining the main looper each round so work posted
        // back by apply can run; the stored bitmap still being photo means nothing new has been
        // stored yet.
        for (int i = 0; i < 100 && ImageStore.getBitmap(context) == photo; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(photo, ImageStore.getBitmap(context));
    }

    @Test
    public void lockedSeriesShowsTheNoticeUntilItsValueIsStored() {
        StickerList list = Robolectric.buildActivity(StickerList.class,
                new Intent(context, StickerList.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.mainemjo);
        // Row 0 carries the forward marker and row 3 the download marker; the test treats row 3 as
        // the locked series.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.forward).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.download).getVisibility());
        RecyclerView grid = openSeries(list, 3);
        grid.getChildAt(0).performClick();
        use();
        // The lock notice is read from the dialog's standard message view.
        TextView notice = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(notice.getText().toString().contains("after purchasing"));
        // While the series is locked, no result is set and the list stays open.
        assertNull(shadowOf(list).getResultIntent());
        assertFalse(list.isFinishing());

        // Storing "1" under the key "3" unlocks the series; the same grid row is clicked again
        // without a restart, so the lock is read at click time.
        new PreferenceHelper(context).putString("3", "1");
        grid.getChildAt(0).performClick();
        use();
        assertEquals(R.drawable.f0, shadowOf(list).getResultIntent().getIntExtra("id", 0));
    }

    @Test
    public void scrolledGridRowsKeepTheirOwnSticker() {
        StickerList list = Robolectric.buildActivity(StickerList.class,
                new Intent(context, StickerList.class)).setup().get();
        RecyclerView grid = openSeries(list, 0);
        // to the end, then back a little: the row that comes back on top is bound again
        grid.scrollBy(0, 5000);
        grid.scrollBy(0, -40);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            row.performClick();
            use();
            // The expected id is looked up from the row's adapter position, so the check holds
            // whichever rows remain laid out after scrolling.
            int expected = list.getDrawableId("a" + grid.getChildAdapterPosition(row));
            assertEquals(expected, shadowOf(list).getResultIntent().getIntExtra("id", 0));
        }
        // Back from the grid should return to the series list, not finish the screen.
        list.onBackPressed();
        RecyclerView rows = list.findViewById(R.id.mainemjo);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // so too the series list: with no view cache each row that comes back is bound again
        rows.setItemViewCacheSize(0);
        rows.scrollBy(0, 5000);
        rows.scrollBy(0, -40);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Each laid-out row's title has to match the item at its own adapter position.
            assertEquals(list.stickerItems.get(rows.getChildAdapterPosition(row)).getTitle(),
                    ((TextView) row.findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void eachArtExtraShowsItsOwnSetAndATapAddsASticker() {
        // MultiArt loads the stored photo on creation, so one is saved first.
        ImageStore.saveBitmap(context, Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        // Pairs of an extra key and the resource name of the first drawable expected for it;
        // "none" is not one of the three art keys, so that pair checks the set shown when no art
        // key matches.
        String[][] sets = {{"girlart", "t1"}, {"none", "z0"}, {"funart", "n0"}, {"tatoart", "v0"}};
        MultiArt art = null;
        for (String[] set : sets) {
            Intent intent = new Intent(context, MultiArt.class).putExtra(set[0], true);
            art = Robolectric.buildActivity(MultiArt.class, intent).setup().get();
            // Converting the id to its entry name keeps the check independent of generated
            // resource id values.
            assertEquals(set[1], context.getResources().getResourceEntryName(art.drawableIds.get(0)));
        }
        // Only the activity built last, with the tatoart extra, is tapped.
        tap(art.findViewById(R.id.mainemoji), 1);
        ViewGroup canvas = art.findViewById(R.id.mainrv);
        assertTrue(canvas.getChildAt(canvas.getChildCount() - 1) instanceof ImageSticker);
    }

    private static RecyclerView openSeries(StickerList list, int row) {
        tap(list.findViewById(R.id.mainemjo), row);
        // Idling lets the tap's posted work and layout finish, so the sticker grid has children
        // before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewById(R.id.emojilist);
    }

    private static void use() {
        ShadowDialog.getLatestDialog().findViewById(R.id.usethis).performClick();
    }

    private static void tap(RecyclerView view, int index) {
        View row = view.getChildAt(index);
        // Targets 5 pixels inside the chosen child, then sends DOWN and UP to the RecyclerView
        // itself, so its touch handling sees a tap.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
