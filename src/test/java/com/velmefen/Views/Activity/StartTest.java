/*
 * Tests for the entry screens and the dashboard. PremissionActivity moves on only after the
 * required permissions are granted, and then records two preference flags. ChoosePhoto takes a
 * gallery or camera result, stores it, and starts DashBoard. DashBoard fills a 20-entry grid on
 * its own thread: 18 entries open editing screens with fixed extras and two open mail intents. It
 * saves and shares PNGs through FileProvider, restores its display switch and tagged WorkManager
 * job from preferences, and closes the drawer on back before finishing. PhotoView falls back to
 * the myImage file. WorkManagerHarness is reset after every test.
 */
package com.velmefen.Views.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.WorkManager;

import app.ui.helper.PreferenceHelper;

import com.kyleduo.switchbutton.SwitchButton;
import com.velmefen.R;
import com.velmefen.Utils.ImageStore;
import com.velmefen.Views.Activity.Custmization.AdjustmentActivity;
import com.velmefen.Views.Activity.Custmization.DrawTextOnPhoto;
import com.velmefen.Views.Activity.Custmization.MultiArt;
import com.velmefen.Views.Activity.Custmization.MultiplePhotos;
import com.velmefen.Views.Activity.Custmization.PhotoCropping;
import com.velmefen.Views.Activity.Custmization.PhotoRotation;
import com.velmefen.Views.Activity.Custmization.SelectSticker;
import com.velmefen.Views.Activity.Custmization.Signature;
import com.velmefen.Views.Activity.Filters.ArenaFilters;
import com.velmefen.Views.Activity.Filters.CartoonicFilter;
import com.velmefen.Views.Activity.Filters.GalaxyFilters;
import com.velmefen.Views.Activity.Filters.MoonFilters;
import com.velmefen.WorkManagerHarness;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Resetting after each test stops WorkManager state set up by one test from carrying into
        // the next.
        WorkManagerHarness.reset();
    }

    @Test
    public void permissionsRefusedThenGrantedLeadToChoosePhoto() {
        PremissionActivity activity = Robolectric.buildActivity(PremissionActivity.class).setup().get();
        // Without the permissions, the click only shows a toast and starts nothing.
        activity.findViewById(R.id.getstarted).performClick();
        assertEquals("Pleas give compulsory permission", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same button works once these four permissions are granted on the shadow application.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        activity.findViewById(R.id.getstarted).performClick();
        assertEquals(ChoosePhoto.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PreferenceHelper prefs = new PreferenceHelper(app);
        // Both flags are stored as the string "1" once the user moves on.
        assertEquals("1", prefs.getString("OneTimeRun"));
        assertEquals("1", prefs.getString("AmoldDisplay"));
    }

    @Test
    public void pickedPhotoReachesTheDashboard() throws Exception {
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChoosePhoto choose = Robolectric.buildActivity(ChoosePhoto.class).setup().get();
        choose.findViewById(R.id.gallery).performClick();
        Intent chooser = shadowOf(choose).getNextStartedActivityForResult().intent;
        // Answers the captured gallery request with the file Uri as the result's data.
        shadowOf(choose).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picked Uri is stored as a string under "URI".
        assertEquals(Uri.fromFile(file).toString(), new PreferenceHelper(app).getString("URI"));

        Intent next = shadowOf(choose).getNextStartedActivity();
        // DashBoard is built from the intent ChoosePhoto started, so it gets that intent's extras,
        // and it is waited on until the photo shows.
        DashBoard dashboard = waitForItems(Robolectric.buildActivity(DashBoard.class, next).setup().get());
        Bitmap shown = ((BitmapDrawable) ((ImageView) dashboard.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(12, shown.getHeight());
    }

    @Test
    public void cameraPhotoReplacesTheStoredOne() {
        ImageStore.saveBitmap(app, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        ResolveInfo camera = new ResolveInfo();
        // Registers an activity for ACTION_IMAGE_CAPTURE so the capture intent resolves in the
        // shadow package manager.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ChoosePhoto choose = Robolectric.buildActivity(ChoosePhoto.class).setup().get();
        choose.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(9, 6, Bitmap.Config.ARGB_8888);
        // The camera reply carries a 9x6 thumbnail in the "data" extra; a width of 9 proves it
        // replaced the 16x16 photo saved first.
        shadowOf(choose).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(9, ImageStore.getBitmap(app).getWidth());
        assertEquals(DashBoard.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachGridEntryStartsItsOwnScreen() throws Exception {
        ImageStore.saveBitmap(app, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        // Only create runs first, so the observer below is registered before the grid entries
        // arrive.
        ActivityController<DashBoard> controller = Robolectric.buildActivity(DashBoard.class).create();
        RecyclerView grid = controller.get().findViewById(R.id.rv);
        // the entries reach the grid's list on the main thread, and the grid is told of them
        boolean[] told = {false};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Set when the adapter reports a full data change.
                told[0] = true;
            }
        });
        DashBoard dashboard = waitForItems(controller.start().resume().visible().get());
        assertTrue(told[0]);
        // Screen classes by adapter position for the 18 entries that open screens.
        Class<?>[] screens = {SelectAmoledPhoto.class, MoonFilters.class, ArenaFilters.class, GalaxyFilters.class,
                CartoonicFilter.class, MultiplePhotos.class, Signature.class, DrawTextOnPhoto.class,
                AdjustmentActivity.class, PhotoCropping.class, AdjustmentActivity.class, AdjustmentActivity.class,
                PhotoRotation.class, SelectSticker.class, MultiArt.class, MultiArt.class, MultiArt.class, MultiArt.class};
        // Extras by the same positions; a non-null key must arrive as a true boolean extra, and a
        // null entry means no such extra.
        String[] extras = {null, null, null, null, null, null, null, null, null, null, "sharpness", "photovignette",
                null, null, "girlart", null, "funart", "tatoart"};
        // 20 entries: the 18 screens above plus two mail entries.
        assertEquals(20, grid.getAdapter().getItemCount());
        for (int position = 0; position < 20; position++) {
            grid.scrollToPosition(position);
            // Nothing lays the grid out between clicks, so it is measured with unspecified specs
            // and laid out at 480x800 by hand to create the holder for the position just scrolled
            // to.
            grid.measure(0, 0);
            grid.layout(0, 0, 480, 800);
            grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv).performClick();
            Intent started = shadowOf(dashboard).getNextStartedActivity();
            if (position < 18) {
                assertEquals(screens[position].getName(), started.getComponent().getClassName());
                // For a null key the right side must come out false, which holds when the intent
                // carries no extras.
                assertEquals(extras[position] != null, started.getExtras() != null
                        && started.getBooleanExtra(extras[position], false));
            } else {
                // Positions 18 and 19 send mail, with the subject telling the bug report apart
                // from feedback.
                assertEquals(Intent.ACTION_SENDTO, started.getAction());
                assertEquals(position == 18 ? "Pixel Forge Bug Report" : "Pixel Forge Feedback",
                        started.getStringExtra(Intent.EXTRA_SUBJECT));
            }
        }
        // with no mail app the message dialog shows instead
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes starting an unresolvable intent fail, so the mail entry
        // falls back to the dialog.
        grid.findViewHolderForAdapterPosition(19).itemView.findViewById(R.id.cv).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Pleas install Gmail or other Email Apps", message.getText().toString());
    }

    @Test
    public void saveWritesAPngAndShareOffersIt() throws Exception {
        DashBoard dashboard = dashboard();
        dashboard.findViewById(R.id.savephoto).performClick();
        // Saved photos go under this folder of external storage, and the test counts the files in
        // it.
        File dir = new File(Environment.getExternalStorageDirectory(), "Dream Photo Lab/Dream Saved Photos");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
        // Saving also broadcasts a media scan request.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());

        dashboard.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        // The share intent is wrapped in a chooser, so it is read from EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content Uri with a read grant flag means the file is offered through a provider rather
        // than as a raw path.
        assertEquals("content", stream.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Sharing writes its own file next to the saved one.
        assertEquals(2, dir.listFiles().length);
        // Android creates the manifest's providers at start, Robolectric does not
        Robolectric.buildContentProvider(FileProvider.class).create();
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            // Reading back through the provider gives the stored 16-pixel-wide photo.
            assertEquals(16, BitmapFactory.decodeStream(in).getWidth());
        }

        // a photo that can't be written is not shared
        for (File file : dir.listFiles()) {
            file.delete();
        }
        // The folder is replaced by a plain file at the same path so the next write fails;
        // assertTrue makes sure this setup really happened.
        assertTrue(dir.delete() && dir.createNewFile());
        dashboard.findViewById(R.id.share).performClick();
        // When the write fails, nothing is started and an error toast shows instead.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertEquals("Your photo could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedOnRestoresTheSwitchOffStoresZeroAndBackClosesTheDrawerFirst() throws Exception {
        // Sets up WorkManager for tests before the dashboard asks it to schedule work.
        WorkManagerHarness.setUp();
        PreferenceHelper prefs = new PreferenceHelper(app);
        // Stored before the dashboard starts, so its restore logic sees "1".
        prefs.putString("AmoldDisplay", "1");
        DashBoard dashboard = dashboard();
        SwitchButton displaySwitch = dashboard.findViewById(R.id.displayon);
        // "1" stored turns the switch back on and restarts the worker once
        assertTrue(displaySwitch.isChecked());
        // Exactly one work item with the tag shows the worker was started once, not once per
        // restore path.
        assertEquals(1, WorkManager.getInstance().getWorkInfosByTag("canceltag").get().size());
        // Unchecking the switch stores "0" at once.
        displaySwitch.setChecked(false);
        assertEquals("0", prefs.getString("AmoldDisplay"));

        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it starts fully open.
        drawer.openDrawer(GravityCompat.START, false);
        // The first back press should close the drawer rather than finish the activity.
        dashboard.onBackPressed();
        for (int i = 0; i < 20; i++) {
            // the drawer slides as it is drawn; nothing draws here, so the test lets it settle
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // computeScroll advances the drawer's settling scroller, a step normally driven by
            // drawing.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void photoViewShowsMyImageWhenNotFromTheDashboard() throws Exception {
        // Mode 0 writes a private file named myImage in the app's files directory.
        try (FileOutputStream out = app.openFileOutput("myImage", 0)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Launched with no intent from the dashboard, so the screen falls back to the myImage
        // file.
        PhotoView view = Robolectric.buildActivity(PhotoView.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertEquals(7, shown.getWidth());
    }

    private DashBoard dashboard() throws InterruptedException {
        // Saves a 16x16 photo first, because the dashboard loads the stored photo during setup.
        ImageStore.saveBitmap(app, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        return waitForItems(Robolectric.buildActivity(DashBoard.class).setup().get());
    }

    /** The dashboard fills its grid on a thread of its own, then shows the photo on the main thread. */
    private DashBoard waitForItems(DashBoard dashboard) throws InterruptedException {
        ImageView photo = dashboard.findViewById(R.id.imageView);
        // Polls up to 200 times, 5 ms apart, draining the main looper each round until the photo
        // shows; it returns even if the photo never shows and leaves the failure to the caller's
        // assertions.
        for (int i = 0; i < 200 && photo.getDrawable() == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dashboard;
    }
}
