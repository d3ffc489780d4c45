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

import app.photo.filters.FilterPackProvider;
import app.photo.filters.thumbnails.FilterItem;
import app.photo.filters.thumbnails.FilterItemManager;
import app.ui.adapter.FilterListAdapter;

import com.velmefen.R;
import com.velmefen.Utils.GridSpacingItemDecoration;
import com.velmefen.Utils.ImageStore;
import com.velmefen.Utils.RecyclerItemClickListener;
import com.velmefen.Views.Activity.BaseActivity;
import com.velmefen.Views.Activity.PhotoView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.safedk.android.utils.Logger;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Filter screen that shows the stored image through gpuImage and lists the FilterPackProvider
 * filters as thumbnails in a three-column grid.
 */
public class ArenaFilters extends BaseActivity {

    GPUImage gpuImage;
    List<Filter> filterList;
    List<FilterItem> filterItems;
    Bitmap bitmap=null;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;

    int spanCount = 3; // 3 columns
    int spacing = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filters_actvity;
    }

    /**
     * Unlike the click handler, this overwrites the bitmap field with what getBitmapWithFilterApplied() returns, so filters
     * picked after Apply start from that image instead of the one loaded in onCreate.
     */
    public void applySetting(){
        bitmap=gpuImage.getBitmapWithFilterApplied();
        ImageStore.saveBitmap(ArenaFilters.this,bitmap);
        Toast.makeText(ArenaFilters.this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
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
        // If nothing is stored, bitmap keeps its initial null, and that null goes to setImage and into
        // every FilterItem.
        if (ImageStore.getBitmap(this) != null) {
            bitmap = ImageStore.getBitmap(this);
        }
        gpuImage.setImage(bitmap);
        recyclerView = findViewById(R.id.rv);
        filterList = FilterPackProvider.getFilters(this);
        // Items are registered through static calls, so the list is cleared before the loop and
        // processItems runs only after every filter is added.
        FilterItemManager.clearItems();
        filterItems = new ArrayList<>();
        for (Filter mFilter : filterList) {
            FilterItem item = new FilterItem();
            item.image = bitmap;
            item.filter = mFilter;
            item.filterName = mFilter.getName();
            FilterItemManager.addItem(item);
        }
        filterItems = FilterItemManager.processItems(this);
        layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));
        FilterListAdapter adapter = new FilterListAdapter(filterItems, this);
        recyclerView.setAdapter(adapter);
        // position indexes filterItems, the list the adapter was built from, so both must keep the
        // same order.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The filter gets a separate bitmap built from this copy, and its result is never
                // stored back, so picks do not stack. With no photo stored there is nothing to
                // filter.
                if (bitmap == null) {
                    return;
                }
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                gpuImage.setImage(filterItems.get(position).filter.processFilter(Bitmap.createBitmap(bitmap)));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

    }

    @Override
    public void onDestroy() {
        // The null checks let teardown run when no ad was created; ads are released before
        // super.onDestroy.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Public with one View parameter, the shape an android:onClick handler needs. Does nothing
     * when getItemCount() is zero or less, or when findFirstVisibleItemPosition() is not below it;
     * otherwise scrolls to the position after findLastVisibleItemPosition(), e.g.
     * 11 gives 12.
     */
    public void scrolldown(View view)
    {
        int totalCount = recyclerView.getAdapter().getItemCount();
        if( totalCount <= 0){
            return;
        }
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        if( firstPos >= totalCount){
            return;
        }
        layoutManager.smoothScrollToPosition(recyclerView, null, layoutManager.findLastVisibleItemPosition() + 1);
    }
    /**
     * If the write throws, the trace is printed, a toast tells of it and PhotoView does not open.
     */
    public void showphoto(View view) {

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            // PNG is lossless, so the quality value 100 has no effect.
            gpuImage.getBitmapWithFilterApplied().compress(Bitmap.CompressFormat.PNG,100, bytes);
            // MODE_PRIVATE: only this app can read the file, and an earlier "myImage" is replaced.
            try (FileOutputStream fo = openFileOutput("myImage", MODE_PRIVATE)) {
                fo.write(bytes.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ArenaFilters.this, "Your photo could not be shown", Toast.LENGTH_LONG).show();
            return;

        }
        Intent intent=new Intent(ArenaFilters.this, PhotoView.class);
        startActivitySafely(this, intent);

    }

    /**
     * Logs before the check, so a null intent is logged too and then dropped without starting
     * anything.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
