/*
 * Runs the main screen: a two-column grid of menu entries, the current photo, a navigation drawer
 * and buttons to edit, save and share that photo. setupViews wires every view once from onCreate.
 * loadItems fills the grid's list on a background thread, then on the UI thread shows the photo,
 * taken from ImageStore or else decoded from the "URI" preference and cached back into ImageStore.
 * Saving and sharing both write the ImageStore bitmap as a timestamped PNG and broadcast a media
 * scan; sharing then hands the file out through a FileProvider URI. The display switch stores its
 * state under "AmoldDisplay" and enqueues a one-time WorkManagers job when turned on.
 */
package com.velmefen.Views.Activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.ui.adapter.DashboardAdapter;
import app.ui.helper.PreferenceHelper;
import app.ui.model.AdjustmentItem;

import com.velmefen.R;
import com.velmefen.Services.WorkManagers;
import com.velmefen.Utils.DialogUtils;
import com.velmefen.Utils.GridSpacingItemDecoration;
import com.velmefen.Utils.ImageStore;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DashBoard extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    DashboardAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Backing list of the grid adapter; entries are appended only on the UI thread, inside
     * loadItems' posted runnable.
     */
    private ArrayList<AdjustmentItem> items;
    /**
     * Scratch entry that the background run in loadItems reassigns for each menu entry it builds.
     */
    AdjustmentItem item;
    Uri imageUri;
    Bitmap bitmap;
    ImageView imageView;
    PreferenceHelper prefs;
    /**
     * Shared by the layout manager and the spacing decoration, so the column count and the gaps
     * are computed for the same two columns.
     */
    int spanCount = 2;
    int spacing = 10;
    /**
     * Path of the most recent PNG, set by createSavedFilePath; scanSavedFile and shareSavedPhoto
     * read it, so they must run after it is set.
     */
    String savedPath;
    FloatingActionButton savePhotoButton,sharePhotoButton,dreamInfoButton,editPhotoButton;
    SwitchButton displaySwitch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        setupViews();
    }

    private void setupViews() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        editPhotoButton=findViewById(R.id.editphoto);
        savePhotoButton=findViewById(R.id.savephoto);
        sharePhotoButton=findViewById(R.id.share);
        displaySwitch=findViewById(R.id.displayon);
        displaySwitch.setOnCheckedChangeListener(this);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        prefs = new PreferenceHelper(this);
        recyclerView = findViewById(R.id.rv);
        imageView = findViewById(R.id.imageView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));
        items = new ArrayList<>();
        item = new AdjustmentItem();
        // loadItems builds the entries on a background thread and adds them to this list on the UI
        // thread, where the adapter created further down reads it.
        loadItems();
        dreamInfoButton=findViewById(R.id.dreaminfo);
        dreamInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             DialogUtils.INSTANCE.showDialog(DashBoard.this,getResources().getString(R.string.dreaminfo));
            }
        });
        editPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ChoosePhoto.class);
                // CLEAR_TASK together with NEW_TASK empties the current task, so this dashboard is
                // finished and ChoosePhoto becomes the task's root; Back from there does not
                // return here.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

            }
        });
        sharePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmap = ImageStore.getBitmap(DashBoard.this);
                savedPath = createSavedFilePath();
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(savedPath);
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    // The scan broadcast lets the media store, and so gallery apps, pick up the
                    // new file.
                    scanSavedFile();

                    Toast.makeText(DashBoard.this, "Your photo successfully saved", Toast.LENGTH_LONG).show();

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(DashBoard.this, "Your photo could not be saved", Toast.LENGTH_LONG).show();
                    // Returning here keeps a failed write from reaching shareSavedPhoto with a
                    // path to a file that was never written.
                    return;
                }
                // Runs only once the photo is written to savedPath.
                shareSavedPhoto();
            }
        });
        savePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmap = ImageStore.getBitmap(DashBoard.this);
                // Same write as the share button, but a failure is only logged, with no toast, and
                // nothing is shared afterwards.
                savedPath = createSavedFilePath();
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(savedPath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    scanSavedFile();

                    Toast.makeText(DashBoard.this, "Your photo successfully saved", Toast.LENGTH_LONG).show();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // loadItems was started above, but its UI-thread runnable is posted from another thread,
        // so it runs only after onCreate returns; by then this adapter is set and can be notified.
        adapter = new DashboardAdapter(this, items);
        recyclerView.setAdapter(adapter);

        // The stored value "1" means the AMOLED display is on. The listener is already attached,
        // so setChecked(true) runs onCheckedChanged, which enqueues the worker and rewrites "1".
        if(prefs.getString("AmoldDisplay").contains("1")){
            displaySwitch.setChecked(true);
        }
        // On P and later the dialog appears on every creation, even when overlay permission is
        // already granted; its negative button only dismisses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            showAmoledPermissionDialog();
        }
    }

    // Fills the menu entries on a background thread, then shows the current photo on the UI thread.
    private void loadItems() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Filled here, off the UI thread; only the UI thread touches the adapter's list.
                final ArrayList<AdjustmentItem> items = new ArrayList<>();
                // Twenty entries are built in this order, from position 0 "Set AMOLED" to position
                // 19 "Feedback".
                item = new AdjustmentItem();
                item.setTitle("Set AMOLED");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Moon Art");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Arena Art");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Galaxy Art");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Cartoonic Art");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Collage Art");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Signature Art");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Text Art");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Adjustments");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Crop");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Sharpness");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Vignette");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Rotation");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Sticker Art");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Girl Art");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Boy Art");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Fun Art");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Tattoo Art");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Bug Report");
                items.add(item);
                item = new AdjustmentItem();
                item.setTitle("Feedback");
                items.add(item);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The entries are appended rather than replacing the list because the
                        // adapter already holds a reference to this list; notifyDataSetChanged
                        // then redraws the grid.
                        DashBoard.this.items.addAll(items);
                        adapter.notifyDataSetChanged();

                        // A cached bitmap wins. Otherwise the photo is decoded from the stored URI
                        // and saved to ImageStore, so onResume, the save and share buttons and
                        // PhotoView later find it there.
                        if (ImageStore.getBitmap(DashBoard.this) != null) {
                            bitmap = ImageStore.getBitmap(DashBoard.this);
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageUri = Uri.parse(prefs.getString("URI"));
                            try {
                                // If decoding throws, the error is logged and bitmap keeps its
                                // previous value, which is then stored and shown.
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ImageStore.saveBitmap(DashBoard.this, bitmap);

                            imageView.setImageBitmap(bitmap);
                        }
                        }

                });
            }
        };
        // A plain thread, not tied to the activity lifecycle; its result reaches the screen only
        // through runOnUiThread.
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Each call enqueues a new one-time request for WorkManagers; the tag lets WorkManager find or
     * cancel these requests by name.
     */
    private void startWorkManager() {
        WorkRequest mWorkRequest =
                new OneTimeWorkRequest.Builder(WorkManagers.class)
                        .addTag("canceltag")
                        .build();
        WorkManager.getInstance().enqueue(mWorkRequest);
    }


    /**
     * Takes a View so it can serve as a layout click handler; it sends the same share text as the
     * drawer's share entry.
     */
    public void shareapp(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Dream Photo Lab");
        share.putExtra(Intent.EXTRA_TEXT,"I just found this beautiful  App  \"Dream Photo Lab \" on Play Store- Download Free Now\n https://play.google.com/store/apps/details?id=com.velmefen");
        startActivity(Intent.createChooser(share, "Share via"));
    }
    public void RateUs(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velmefen"));
        startActivity(i);
    }

    /**
     * "home" restarts this activity with its own intent by finishing it first. Every branch falls
     * through to close the drawer, and returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        } else if (id == R.id.rate) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velmefen"));
            startActivity(i);
        } else if (id == R.id.share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "Dream Photo Lab");
            share.putExtra(Intent.EXTRA_TEXT,"I just found this beautiful  App  \"Dream Photo Lab \" on Play Store- Download Free Now\n https://play.google.com/store/apps/details?id=com.velmefen");
            startActivity(Intent.createChooser(share, "Share via"));

        } else if (id == R.id.moreapps) {
            Intent playstoreIntents = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Apps Studio"));
            startActivity(playstoreIntents);

        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * The negative button is recoloured only after show(), because AlertDialog.getButton returns
     * null before the dialog is shown.
     */
    public void showAmoledPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("AMOLED Display Permission!");
        builder.setMessage("This permission is required for showing AMOLED display on your screen.If you didn't give this permission then AMOLED doesn't show!");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               requestOverlayPermission();
            }
        });
        builder.setNegativeButton("Already Given!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.purple));
    }

    /**
     * The settings screen opens only while overlay permission is missing, and its result comes
     * back to onActivityResult under the same request code.
     */
    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 5469);
            }
        }
    }
    @Override
    @TargetApi(Build.VERSION_CODES.P)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5469) {
            if (!Settings.canDrawOverlays(this)) {
                showAmoledPermissionDialog();
            }
        }
    }

    public void shareSavedPhoto() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider"; the read grant below lets the receiving app open the content URI.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(savedPath));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share Photo!"));
    }
    /**
     * Builds "<external storage>/Dream Photo Lab/Dream Saved Photos/<current millis>.png" and
     * creates the folders on first use, so each save gets a new name.
     */
    private String createSavedFilePath() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath(), "Dream Photo Lab/Dream Saved Photos");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
    }

    private void scanSavedFile() {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(savedPath));
        scanFileIntent.setData(contentUri);
        DashBoard.this.sendBroadcast(scanFileIntent);
    }
    public void moreapps(View view) {
        Intent playstoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Apps Studio"));
        startActivity(playstoreIntent);
    }


    /**
     * Back closes an open drawer first and leaves the activity only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.displayon :
                // Turning the switch on enqueues a new worker each time and stores "1"; turning it
                // off only records "0".
                if (isChecked) {
                 startWorkManager();
                 prefs.putString("AmoldDisplay","1");
                }
                else{
                prefs.putString("AmoldDisplay","0");
            }
        }

    }
    /**
     * Refreshes the photo from ImageStore on each resume, so edits made in other screens show up
     * on return. The click listener is replaced each time; it opens PhotoView in the mode that
     * reads ImageStore.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ImageStore.getBitmap(DashBoard.this) != null) {
            bitmap = ImageStore.getBitmap(DashBoard.this);
            imageView.setImageBitmap(bitmap);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashBoard.this,PhotoView.class);
                intent.putExtra("fromdashboard",true);
                startActivity(intent);
            }
        });

    }


}
