/*
 * Shows the stored photo in a GPUImage view, with a three-column grid built by FilterNameAdapter
 * from a fixed list of filter names and the same photo. Tapping a cell passes only its position
 * and the GPUImage to FilterApplier.applyFilter. Apply stores the GPUImage output in ImageStore.
 * showphoto writes that output as PNG to a private file and opens PhotoView, or shows a toast if
 * the write fails.
 */
package com.velmefen.Views.Activity.Filters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.ui.adapter.FilterNameAdapter;

import com.velmefen.R;
import com.velmefen.Utils.FilterApplier;
import com.velmefen.Utils.GridSpacingItemDecoration;
import com.velmefen.Utils.ImageStore;
import com.velmefen.Utils.RecyclerItemClickListener;
import com.velmefen.Views.Activity.BaseActivity;
import com.velmefen.Views.Activity.PhotoView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.safedk.android.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class GalaxyFilters extends BaseActivity {

    GPUImage gpuImage;
    /**
     * Holds 28 labels in a fixed order, and a tap hands FilterApplier only the index, never the
     * label.
     */
    List<String> filterNames;
    /**
     * Set once in onCreate and used for both the view and the adapter; showphoto replaces it
     * later, but nothing in this class reads it after onCreate.
     */
    Bitmap bitmap;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;

    /**
     * With 28 names and 3 columns the grid has 10 rows, and the last row holds one cell.
     */
    int spanCount = 3; // 3 columns
    int spacing = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filters_actvity;
    }

    /**
     * Saves what getBitmapWithFilterApplied() returns; the bitmap field is not changed here.
     */
    public void applySetting(){


        ImageStore.saveBitmap(GalaxyFilters.this, gpuImage.getBitmapWithFilterApplied());
        Toast.makeText(GalaxyFilters.this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        gpuImage = new GPUImage(this);
        gpuImage.setGLSurfaceView(findViewById(R.id.imageView));
        AppCompatButton apply=findViewById(R.id.apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySetting();
            }
        });
        // The same stored image goes to setImage and to the adapter for its thumbnails.
        bitmap = ImageStore.getBitmap(this);
        gpuImage.setImage(bitmap);
        recyclerView = findViewById(R.id.rv);
        // The order of this list sets each label's position, and "Inkwell" appears at both index
        // 13 and index 22.
        filterNames = new ArrayList<>();
        filterNames.add("Sketch");
        filterNames.add("Peacock");
        filterNames.add("Painting");
        filterNames.add("1977");
        filterNames.add("Amaro");
        filterNames.add("Brannan");
        filterNames.add("Earlybird");
        filterNames.add("Toon");
        filterNames.add("Invert");
        filterNames.add("Vignette");
        filterNames.add("Matrix");
        filterNames.add("Hefe");
        filterNames.add("Hudson");
        filterNames.add("Inkwell");
        filterNames.add("Lomo");
        filterNames.add("LordKelvin");
        filterNames.add("Rise");
        filterNames.add("Sierra");
        filterNames.add("sutro");
        filterNames.add("Toaster");
        filterNames.add("Walden");
        filterNames.add("Xproll");
        filterNames.add("Inkwell");
        filterNames.add("Nashville");
        filterNames.add("Zombi");
        filterNames.add("Luminance");
        filterNames.add("Zee Luminance");
        filterNames.add("Glass");

        layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));
        // The adapter gets the context, the label list and the photo in that order, and the photo
        // here is the one from onCreate, not later output.
        FilterNameAdapter adapter = new FilterNameAdapter(this, filterNames, bitmap);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap gives FilterApplier the GPUImage itself, so whatever it applies shows on
                // the view without passing through the bitmap field.
                FilterApplier.applyFilter(position, GalaxyFilters.this, gpuImage);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

    }

    @Override
    public void onDestroy() {
        if (nativeBannerAd != null) {
            // The banner's view is unregistered before the banner is destroyed.
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Public with one View parameter, as an android:onClick handler needs. Does nothing when getItemCount()
     * is zero or less or findFirstVisibleItemPosition() is not below it; otherwise scrolls to the
     * position after findLastVisibleItemPosition().
     */
    public void scrolldown(View view) {
        // The count comes from the adapter set in onCreate, so with 28 names the first check never
        // returns early.
        int totalCount = recyclerView.getAdapter().getItemCount();
        if (totalCount <= 0) {
            return;
        }
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        if (firstPos >= totalCount) {
            return;
        }
        // If cells 0 to 8 are visible, the target is 9. At the bottom, the last index is 27 and
        // the target is 28.
        layoutManager.smoothScrollToPosition(recyclerView, null, layoutManager.findLastVisibleItemPosition() + 1);
    }

    public void showphoto(View view) {

        // The field takes the GPUImage output, which is the photo with the last tapped filter, and
        // this is what gets compressed below.
        bitmap = gpuImage.getBitmapWithFilterApplied();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            // PNG is lossless, so quality 100 has no effect; MODE_PRIVATE below replaces an earlier
            // "myImage".
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            try (FileOutputStream fo = openFileOutput("myImage", MODE_PRIVATE)) {
                fo.write(bytes.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the toast is shown and the method returns, so PhotoView opens only
            // after a full write.
            Toast.makeText(GalaxyFilters.this, "Your photo could not be shown", Toast.LENGTH_LONG).show();
            return;

        }
        Intent intent = new Intent(GalaxyFilters.this, PhotoView.class);
        startActivitySafely(this, intent);

    }

    /**
     * Logs through the SafeDK Logger and then starts the activity unless the intent is null. It is
     * static, so the caller passes the activity in.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
