/*
 * Loads the shared image from ImageStore into a GPUImage preview, lets the user tune one
 * adjustment at a time with a seek bar, and writes the filtered result back to ImageStore. The
 * intent extras "sharpness" and "photovignette" lock the screen to one filter and hide the grid.
 * Otherwise a seven-item grid sets adjustmentIndex, configureSeekBar sets the range, and each
 * seek-bar release stores intensity for applyFilter to build a new filter. doneop and cancelop
 * return to the grid, and the applied flag decides whether the next pick starts from the filtered
 * image.
 */
package com.velmefen.Views.Activity.Custmization;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.velmefen.R;
import com.velmefen.Utils.GridSpacingItemDecoration;
import com.velmefen.Utils.ImageStore;
import com.velmefen.Utils.RecyclerItemClickListener;
import com.velmefen.Views.Activity.BaseActivity;
import com.xw.repo.BubbleConfigBuilder;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.AdjustmentAdapter;
import app.ui.model.AdjustmentItem;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class AdjustmentActivity extends BaseActivity {


    /**
     * Only the initial GPUImage input; later edits work on the image held inside gpuImage, not on
     * this field.
     */
    Bitmap originalBitmap;

    GPUImage gpuImage;

    View progressBar;
    BubbleSeekBar seekBar;
    List<AdjustmentItem> adjustmentItems;
    /**
     * Grid position of the chosen adjustment, read by both configureSeekBar and applyFilter.
     * Positions 0 to 6 follow the order of buildAdjustmentList. Before any pick it is 0, so the
     * seek bar first gets the brightness range.
     */
    int adjustmentIndex;
    FloatingActionButton downButton;
    RecyclerView recyclerView;
    View progressView;
    /**
     * sharpnessMode is tested before vignetteMode everywhere, so if both extras are true the
     * sharpness filter wins.
     */
    boolean sharpnessMode = false;
    boolean vignetteMode = false;
    /**
     * Set by doneop and cleared by cancelop. While it is true, picking another grid item first
     * passes gpuImage.getBitmapWithFilterApplied() into gpuImage.setImage before the seek bar is reconfigured.
     */
    Boolean applied =false;
    /**
     * Last seek-bar value, written on release and read by applyFilter; it is not reset when
     * another adjustment is picked.
     */
    float intensity = 0;
    GridLayoutManager gridLayoutManager;
    int spanCount = 3;
    int spacing = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        progressBar = findViewById(R.id.pg);
        seekBar = findViewById(R.id.seek);
        downButton = findViewById(R.id.down);

        gpuImage = new GPUImage(this);
        gpuImage.setGLSurfaceView(findViewById(R.id.gpuimageview));

        AppCompatButton apply = findViewById(R.id.apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAdjustment();
            }
        });
        // When ImageStore holds no bitmap, originalBitmap stays null and is handed to gpuImage.setImage
        // as it is.
        if (ImageStore.getBitmap(this) != null) {
            originalBitmap = ImageStore.getBitmap(this);
        }

        gpuImage.setImage(originalBitmap);

        progressView = findViewById(R.id.progressrv);


        sharpnessMode = getIntent().getBooleanExtra("sharpness", false);
        vignetteMode = getIntent().getBooleanExtra("photovignette", false);
        recyclerView = findViewById(R.id.rv);

        // In both single-filter branches the seek bar is shown at once and the grid hidden.
        // setupRecyclerView runs only in the grid branch, so gridLayoutManager and the adapter
        // exist only there.
        if (sharpnessMode) {
            this.configureSeekBar();

            progressView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (vignetteMode) {
            this.configureSeekBar();


            progressView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            downButton.setVisibility(View.VISIBLE);
            // configureSeekBar runs before the list is built because it only needs
            // adjustmentIndex. buildAdjustmentList must come before setupRecyclerView, which hands
            // adjustmentItems to the adapter.
            this.configureSeekBar();
            this.buildAdjustmentList();
            this.setupRecyclerView();
        }


        // The touch listener is attached in every mode, even when the grid is hidden.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick( View view, int position ) {

                // The index is set before configureSeekBar because that method switches on it. The
                // filter itself does not change until the next seek-bar release.
                adjustmentIndex = position;
                if (applied){
                    gpuImage.setImage(gpuImage.getBitmapWithFilterApplied());
                }

                configureSeekBar();

                progressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            }

            @Override
            public void onItemLongClick( View view, int position ) {

            }
        }));

        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnActionUp( BubbleSeekBar seekBar, int progress, float progressFloat ) {
                // Only releasing the thumb changes the image; onProgressChanged is empty, so
                // dragging shows no preview. Each release builds a fresh filter that replaces the
                // previous one, so repeated releases never stack within one pick.
                intensity = progressFloat;
                if (sharpnessMode) {
                    gpuImage.setFilter(new GPUImageSharpenFilter(progressFloat));
                    return;
                }

                if (vignetteMode) {
                    // Vignette centred at (0.5, 0.5) in black, with progressFloat as the start and
                    // 0.75 as the end. The seek range is -2 to 0.8.
                    gpuImage.setFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, progressFloat, 0.75f));

                    return;
                }

                applyFilter();
            }

            @Override
            public void getProgressOnFinally( BubbleSeekBar seekBar, int progress, float progressFloat ) {

            }

            @Override
            public void onProgressChanged( BubbleSeekBar seekBar, int progress, float progressFloat ) {

            }
        });

    }

    /**
     * Scrolls the grid to the position after gridLayoutManager.findFirstVisibleItemPosition(). Nothing happens when the
     * adapter is empty or that position is already at or past the item count.
     */
    public void scrolldown( View view ) {
        // Example: with 7 items and first visible position 3, the grid scrolls toward position 4.
        int itemCount = recyclerView.getAdapter().getItemCount();
        if (itemCount <= 0) return;

        int visiblePosition = gridLayoutManager.findFirstVisibleItemPosition();

        if (visiblePosition >= itemCount) return;


        int nextPosition = visiblePosition + 1;

        gridLayoutManager.smoothScrollToPosition(recyclerView, null, nextPosition);


    }

    private void applyFilter() {
        // Only 0 to 6 set a filter; any other index leaves the current filter in place.
        switch (adjustmentIndex) {
            case 0:
                gpuImage.setFilter(new GPUImageBrightnessFilter(intensity));
                break;
            case 1:
                gpuImage.setFilter(new GPUImageContrastFilter(intensity));
                break;
            case 2:
                gpuImage.setFilter(new GPUImageSaturationFilter(intensity));
                break;
            case 3:
                gpuImage.setFilter(new GPUImageExposureFilter(intensity));
                break;
            case 4:
                // Cases 4 and 5 share GPUImageHighlightShadowFilter. Here intensity is the first argument and 1.0f the
                // second.
                gpuImage.setFilter(new GPUImageHighlightShadowFilter(intensity, 1.0f));
                break;
            case 5:
                // Shadows argument 0 and intensity as the highlights argument, matching the
                // "Highlights" item at position 5, while position 4 ("Shadows") drives the first
                // argument.
                gpuImage.setFilter(new GPUImageHighlightShadowFilter(0.0f, intensity));
                break;
            case 6:
                // Blur size comes from the 0 to 8 range with 4 sections set in configureSeekBar.
                gpuImage.setFilter(new GPUImageGaussianBlurFilter(intensity));
                break;
        }
    }

    /**
     * Ranges by position: brightness -1 to 1, contrast and saturation 0 to 4, exposure -10 to 10,
     * shadows and highlights 0 to 4, and blur 0 to 8. Sharpness runs from -4 to 1.5 and vignette
     * from -2 to 0.8.
     */
    private void configureSeekBar() {
        if (sharpnessMode) {
            this.setSeekBarConfig(1.5f, -4, 0);
        } else if (vignetteMode) {
            this.setSeekBarConfig(0.8f, -2, 0);
        } else {
            switch (adjustmentIndex) {
                case 0: {
                    this.setSeekBarConfig(1.0f, -1, 0);
                }
                break;
                case 1: {
                    this.setSeekBarConfig(4.0f, 0, 2);
                }
                break;
                case 2: {
                    this.setSeekBarConfig(4.0f, 0, 2);
                }
                break;
                case 3: {
                    this.setSeekBarConfig(10.0f, -10, 0);
                }
                break;
                case 4: {
                    this.setSeekBarConfig(4.0f, 0, 2);
                }
                break;
                case 5: {
                    this.setSeekBarConfig(4.0f, 0, 2);
                }
                break;
                case 6: {
                    this.setSeekBarConfig(8.0f, 0, 4);
                }
                break;
            }
        }

    }

    /**
     * List order fixes the grid positions used by the switches in configureSeekBar and
     * applyFilter. Adding or reordering items means changing all three together.
     */
    private void buildAdjustmentList() {
        adjustmentItems = new ArrayList<>();

        AdjustmentItem adjustmentItem1 = new AdjustmentItem();

        adjustmentItem1.setName("Brightness");
        adjustmentItem1.setIcon(R.drawable.brightness);
        adjustmentItems.add(adjustmentItem1);

        AdjustmentItem adjustmentItem2 = new AdjustmentItem();
        adjustmentItem2.setName("Contrast");
        adjustmentItem2.setIcon(R.drawable.contrast);
        adjustmentItems.add(adjustmentItem2);

        AdjustmentItem adjustmentItem3 = new AdjustmentItem();
        adjustmentItem3.setName("Saturation");
        adjustmentItem3.setIcon(R.drawable.saturation);
        adjustmentItems.add(adjustmentItem3);

        AdjustmentItem adjustmentItem4 = new AdjustmentItem();
        adjustmentItem4.setName("Exposure");
        adjustmentItem4.setIcon(R.drawable.exposure);
        adjustmentItems.add(adjustmentItem4);

        AdjustmentItem adjustmentItem5 = new AdjustmentItem();
        adjustmentItem5.setName("Shadows");
        adjustmentItem5.setIcon(R.drawable.edit);
        adjustmentItems.add(adjustmentItem5);

        AdjustmentItem adjustmentItem6 = new AdjustmentItem();
        adjustmentItem6.setName("Highlights");
        adjustmentItem6.setIcon(R.drawable.highlighter);
        adjustmentItems.add(adjustmentItem6);

        AdjustmentItem adjustmentItem7 = new AdjustmentItem();
        adjustmentItem7.setName("Blurring");
        adjustmentItem7.setIcon(R.drawable.blur);
        adjustmentItems.add(adjustmentItem7);
    }

    /**
     * min is an int but max is a float, so sharpness gives a range of -4 to 1.5. Every setter
     * writes to the seek bar's shared builder, and build() is called only after all of them.
     */
    private void setSeekBarConfig( float max, int min, int sectionCount ) {
        BubbleConfigBuilder seekBarConfig = seekBar.getConfigBuilder();

        seekBarConfig.min(min);
        seekBarConfig.max(max);

        seekBarConfig.sectionCount(sectionCount);

        seekBarConfig.sectionTextSize(32);

        seekBarConfig.build();
    }


    private void setupRecyclerView() {

        // Three columns with spacing 10, both taken from the fields so the decoration and the
        // layout manager agree.
        gridLayoutManager = new GridLayoutManager(this, spanCount);

        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));

        recyclerView.setLayoutManager(gridLayoutManager);
        AdjustmentAdapter adapter = new AdjustmentAdapter(this, adjustmentItems, false, null);
        recyclerView.setAdapter(adapter);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.adjust_activity;
    }

    /**
     * Clearing applied stops the next grid pick from feeding gpuImage.getBitmapWithFilterApplied() back in. The grid is
     * then shown again.
     */
    public void cancelop( View view ) {
        applied = false;
        // pass-through shaders show the image without any adjustment
        gpuImage.setFilter(new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER,
                GPUImageFilter.NO_FILTER_FRAGMENT_SHADER));
        progressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the current filter and sets applied, so the next grid pick starts from gpuImage.getBitmapWithFilterApplied().
     */
    public void doneop( View view ) {
        applied =true;
        progressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores whatever gpuImage.getBitmapWithFilterApplied() returns, whether or not applied is set.
     */
    public void saveAdjustment() {
        // ImageStore is the store that DrawTextOnPhoto and MultiArt read with getBitmap, so a save
        // here becomes their starting image.
        Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
        com.velmefen.Utils.ImageStore.saveBitmap(this, bitmap);

        // The toast is shown without checking the saved result.
        Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
    }
}
