/*
 * Drives the AMOLED path end to end. A picked photo is fed to SelectAmoledPhoto as a faked result,
 * the dashboard switch enqueues the WorkManager job tagged "canceltag", and the tests wait for it
 * to finish. They then inspect the overlay windows recorded by Robolectric's window manager. The
 * two tests differ only in overlay permission. The harness is set up before each test and reset
 * after it, so work from one test does not carry into the next.
 */
package com.velmefen.Services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.ui.helper.PreferenceHelper;

import com.kyleduo.switchbutton.SwitchButton;
import com.velmefen.R;
import com.velmefen.Utils.ImageStore;
import com.velmefen.Views.Activity.DashBoard;
import com.velmefen.WorkManagerHarness;
import com.velmefen.Views.Activity.SelectAmoledPhoto;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AmoledTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startProvider() {
        WorkManagerHarness.setUp();
    }

    @After
    public void clearSingletons() throws Exception {
        WorkManagerHarness.reset();
    }

    // picks a 40x20 photo in SelectAmoledPhoto, then turns the dashboard's AMOLED switch on
    private void pickPhotoAndRunWorker() throws Exception {
        // The pick is written to a real file so Uri.fromFile can hand it to the activity's content
        // resolver.
        File file = new File(context.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SelectAmoledPhoto activity = Robolectric.buildActivity(SelectAmoledPhoto.class,
                new Intent(context, SelectAmoledPhoto.class)).setup().get();
        activity.findViewById(R.id.pick).performClick();
        // Captures the Intent sent by pickPhoto, and receiveResult returns the file URI to
        // onActivityResult as an answer to it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ImageView shown = activity.findViewById(R.id.imageView);
        // A width of 40 shows the copied file was decoded and displayed.
        assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        // the dashboard's switch stores "1" and enqueues the worker
        ImageStore.saveBitmap(context, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The photo stored for editing is 8x8, so the later 40x20 checks show that the overlay
        // uses the picked file and not ImageStore.
        DashBoard dashboard = Robolectric.buildActivity(DashBoard.class).setup().get();
        ((SwitchButton) dashboard.findViewById(R.id.displayon)).setChecked(true);
        assertEquals("1", new PreferenceHelper(context).getString("AmoldDisplay"));
        // get blocks until WorkManager answers the query, and exactly one job must carry the tag.
        List<WorkInfo> work = WorkManager.getInstance().getWorkInfosByTag("canceltag").get();
        assertEquals(1, work.size());
        // WorkManager starts the worker from the main thread and runs it on its own
        for (int i = 0; i < 100 && !WorkManager.getInstance().getWorkInfoById(work.get(0).getId()).get().getState().isFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Runs tasks still queued on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // If the polling ran out before the job finished, the state is not SUCCEEDED and the test
        // fails here.
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance().getWorkInfoById(work.get(0).getId()).get().getState());
    }

    private List<View> overlays() {
        List<View> overlays = new ArrayList<>();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews()) {
            // Keeps only overlay windows, so the activity windows opened above are not counted.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    @Test
    public void overlayShowsThePickedPhotoUntilTapped() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        pickPhotoAndRunWorker();
        assertEquals(1, overlays().size());
        ImageView overlay = (ImageView) overlays().get(0);
        Bitmap shown = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(20, shown.getHeight());
        // Tapping the overlay must remove its window.
        overlay.performClick();
        assertEquals(0, overlays().size());
    }

    @Test
    public void withoutOverlayPermissionNothingShows() throws Exception {
        // Without permission the worker must still succeed, yet add no overlay.
        ShadowSettings.setCanDrawOverlays(false);
        pickPhotoAndRunWorker();
        assertEquals(0, overlays().size());
    }
}
