/*
 * Shows the stored photo in a GPUImage view. A background thread loads OpenCV, and once it loads,
 * applyCartoonEffect replaces the bitmap field with a cartoon version built through CartoonEffect.
 * A task posted to the main thread then puts that bitmap into the view, builds a FilterItem for
 * each filter from FilterPackProvider through the static FilterItemManager, and sets the grid
 * adapter. Tapping a grid cell shows that filter on a copy of the bitmap field. Apply stores the
 * GPUImage output in ImageStore, and showphoto writes it to a private file and opens PhotoView.
 */
package com.velmefen.Views.Activity.Filters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.photo.filters.FilterPackProvider;
import app.photo.filters.thumbnails.FilterItem;
import app.photo.filters.thumbnails.FilterItemManager;
import app.ui.adapter.FilterListAdapter;
import app.ui.effects.CartoonEffect;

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

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class CartoonicFilter extends BaseActivity {

    GPUImage gpuImage;
    View progressView;
    /**
     * Starts as the stored photo. applyCartoonEffect replaces it with the cartoon result, each
     * grid tap replaces it with a mutable ARGB_8888 copy of itself, and showphoto replaces it with
     * the GPUImage output.
     */
    Bitmap bitmap;
    /**
     * sourceMat is the input and resultMat the output of CartoonEffect.process, and both are
     * created anew on each applyCartoonEffect call.
     */
    Mat sourceMat;
    Mat resultMat;
    CartoonEffect cartoonProcessor;
    List<Filter> filterList;
    /**
     * Stays null until the main-thread task in initOpenCv runs, and onItemClick indexes it by the
     * tapped adapter position.
     */
    List<FilterItem> filterItems;
    RecyclerView recyclerView;
    FilterListAdapter adapter;
    GridLayoutManager layoutManager;
    InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;
    AppCompatButton applyButton;
    int spanCount = 3; // 3 columns
    int spacing = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filters_actvity;
    }

    /**
     * Only SUCCESS applies the effect; any other status goes to BaseLoaderCallback's own handling
     * and the image stays as loaded.
     */
    private BaseLoaderCallback loaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS: {
                    Log.i("OpenCV", "OpenCV loaded successfully");
                    applyCartoonEffect();
                }
                break;
                default: {
                    super.onManagerConnected(status);
                }
                break;
            }
        }
    };

    /**
     * Runs on the main thread from onCreate, once, so the progress view is shown before loadThread
     * starts.
     */
    private void initOpenCv() {
        progressView.setVisibility(View.VISIBLE);
        Runnable autoLoadTask = new Runnable() {
            @Override
            public void run() {

                // When the library packaged with the app loads, the callback is called directly on
                // this background thread. applyCartoonEffect therefore finishes before the task
                // below is posted, and the view and thumbnails get the cartoon bitmap.
                boolean loaded = OpenCVLoader.initDebug();

                if (loaded) {
                    Log.d("OpenCV", "OpenCV library found inside package. Using it!");
                    loaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
                } else {
                    Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");

                    // This passes the version string and loaderCallback to the loader, and this
                    // thread does not wait for a result before posting the task below.
                    OpenCVLoader.initAsync("3.4.3", CartoonicFilter.this, loaderCallback);
                }

                // View and adapter changes have to run on the main thread. The task uses whatever
                // the bitmap field holds when it runs.
                CartoonicFilter.this.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                applyButton.setVisibility(View.VISIBLE);
                                gpuImage.setImage(bitmap);
                                // Items are added through static FilterItemManager calls, so
                                // clearing first keeps items added earlier elsewhere out of this
                                // list.
                                FilterItemManager.clearItems();
                                filterList = FilterPackProvider.getFilters(CartoonicFilter.this);
                                filterItems = new ArrayList<>();
                                for (Filter mFilter : filterList) {
                                    FilterItem item = new FilterItem();
                                    // Every item shares the same bitmap reference, and
                                    // processItems then builds the list the adapter shows.
                                    item.image = bitmap;
                                    item.filter = mFilter;
                                    item.filterName = mFilter.getName();
                                    FilterItemManager.addItem(item);
                                }
                                filterItems = FilterItemManager.processItems(CartoonicFilter.this);
                                adapter = new FilterListAdapter(filterItems, CartoonicFilter.this);
                                recyclerView.setAdapter(adapter);
                                // The progress view is hidden only after the adapter is set, so it
                                // covers the whole load.
                                progressView.setVisibility(View.GONE);
                            }
                        }
                );
            }
        };
        Thread loadThread = new Thread(autoLoadTask);
        loadThread.start();
    }

    private void applyCartoonEffect() {
        sourceMat = new Mat();
        resultMat = new Mat();
        // bitmapToMat gets a mutable ARGB_8888 copy, so the field keeps the loaded photo until the
        // result replaces it below.
        Utils.bitmapToMat(bitmap.copy(Bitmap.Config.ARGB_8888, true), sourceMat);
        cartoonProcessor = new CartoonEffect();
        // process reads sourceMat and fills resultMat, and resultMat's size sets the size of the
        // new bitmap.
        cartoonProcessor.process(sourceMat, resultMat);
        // createBitmap takes width then height, here resultMat's cols() and rows(); matToBitmap needs
        // the bitmap to match the Mat's size.
        bitmap = Bitmap.createBitmap(resultMat.cols(), resultMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(resultMat, bitmap);
    }

    /**
     * It takes one View parameter, the shape an android:onClick handler needs, and closes the
     * screen without saving anything.
     */
    public void cancelop(View v) {
        finish();
    }

    public void applySetting() {


        // This saves the GPUImage output, which is the cartoon photo with the last tapped filter.
        // The bitmap field is left as it is, so later taps still start from the unfiltered cartoon
        // bitmap.
        ImageStore.saveBitmap(CartoonicFilter.this, gpuImage.getBitmapWithFilterApplied());
        Toast.makeText(CartoonicFilter.this, "Your setting successfully applied", Toast.LENGTH_LONG).show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gpuImage = new GPUImage(this);
        gpuImage.setGLSurfaceView(findViewById(R.id.imageView));
        progressView = findViewById(R.id.pg);
        // The stored photo is read once here, and the load thread and the click handler both use
        // this field afterwards.
        bitmap = ImageStore.getBitmap(this);
        recyclerView = findViewById(R.id.rv);
        layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));
        // The touch listener is attached before any adapter exists, because the adapter is set
        // later by the load thread's main-thread task.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The copy gives the field a fresh mutable ARGB_8888 bitmap, and createBitmap
                // makes one more bitmap for the filter to change. The result goes only to the
                // view, so taps do not stack.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                gpuImage.setImage(filterItems.get(position).filter.processFilter(Bitmap.createBitmap(bitmap)));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        applyButton=findViewById(R.id.apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySetting();
            }
        });
        // This is called last, after applyButton is assigned, because the task posted by the load
        // thread makes applyButton visible.
        initOpenCv();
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void scrolldown(View view) {
        // The layout manager counts 0 until the load thread has set the adapter.
        int totalCount = layoutManager.getItemCount();
        if (totalCount <= 0) {
            return;
        }
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        if (firstPos >= totalCount) {
            return;
        }
        // The target is the position after the last visible one, so if cells 0 to 8 are visible it
        // scrolls toward 9.
        layoutManager.smoothScrollToPosition(recyclerView, null, layoutManager.findLastVisibleItemPosition() + 1);
    }

    /**
     * Replaces the bitmap field with what getBitmapWithFilterApplied() returns, then writes it as PNG to the private file
     * "myImage" (MODE_PRIVATE, replacing an earlier file). PhotoView opens only if the
     * write succeeds.
     */
    public void showphoto(View view) {

        // After this, a grid tap copies this filtered bitmap, so the next filter starts from the
        // filtered image instead of the cartoon one.
        bitmap = gpuImage.getBitmapWithFilterApplied();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            try (FileOutputStream fo = openFileOutput("myImage", MODE_PRIVATE)) {
                fo.write(bytes.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(CartoonicFilter.this, "Your photo could not be shown", Toast.LENGTH_LONG).show();
            return;

        }
        startActivitySafely(this, new Intent(CartoonicFilter.this, PhotoView.class));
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
