/*
 * Lets the user drop picture stickers from a drawable set onto a photo and saves the flattened
 * canvas back to ImageStore. Intent extras choose one of four drawable sets, which fill a
 * four-column grid. Each tap decodes the chosen drawable and adds a new ImageSticker to
 * canvasLayout. Applying hides all sticker controls, captures the canvas, round-trips it through a
 * temporary file, stores the result and deletes the file.
 */
package com.velmefen.Views.Activity.Custmization;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ui.sticker.Sticker;
import app.ui.sticker.ImageSticker;
import com.bumptech.glide.Glide;

import com.velmefen.R;
import com.velmefen.Utils.GridSpacingItemDecoration;
import com.velmefen.Utils.ImageStore;
import com.velmefen.Utils.RecyclerItemClickListener;
import com.velmefen.Views.Activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.EmojiAdapter;

public class MultiArt extends BaseActivity {

    ArrayList<Sticker> stickers;
    RelativeLayout canvasLayout;
    Bitmap resultBitmap;
    Bitmap selectedBitmap;
    ImageSticker currentSticker;
    GridLayoutManager gridLayoutManager;
    int spacing = 10;
    int spanCount = 4;
    ImageView imageView;
    List<Integer> drawableIds;
    File tempFile;
    View progressView;
    private String tempDir = "/tmp/";
    private Uri savedUri;
    /**
     * Tested in the order girlArt, funArt, tattooArt in loadDrawableIds; the first true flag wins,
     * and with none set the "z" set is used.
     */
    Boolean girlArt = false;
    Boolean funArt = false;
    Boolean tattooArt = false;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        drawableIds = new ArrayList<>();
        girlArt = getIntent().getBooleanExtra("girlart", false);
        funArt = getIntent().getBooleanExtra("funart", false);
        tattooArt = getIntent().getBooleanExtra("tatoart", false);
        // Ids must be loaded before the adapter is built, since EmojiAdapter receives this list.
        loadDrawableIds();
        stickers = new ArrayList<>();
        canvasLayout = findViewById(R.id.mainrv);
        progressView = findViewById(R.id.pg);
        imageView = findViewById(R.id.imageView);
        canvasLayout.setDrawingCacheEnabled(true);
        AppCompatButton apply = findViewById(R.id.apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                applyChanges();
            }
        });


        // The base photo comes only from ImageStore; with nothing stored, resultBitmap stays null
        // and Glide is given null.
        if (ImageStore.getBitmap(MultiArt.this) != null) {
            resultBitmap = ImageStore.getBitmap(MultiArt.this);
        }

        Glide.with(this).load(resultBitmap).into(imageView).clearOnDetach();

        RecyclerView recyclerView = findViewById(R.id.mainemoji);

        gridLayoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));

        // Grid positions index the same drawableIds list that onItemClick reads.
        EmojiAdapter emojiAdapter = new EmojiAdapter(this, drawableIds, false, 99);
        recyclerView.setAdapter(emojiAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick( View view, int position ) {
                // Every tap decodes a fresh bitmap and adds a new sticker, so tapping one item
                // twice places two stickers.
                selectedBitmap = BitmapFactory.decodeResource(getResources(), drawableIds.get(position));
                currentSticker = new ImageSticker(MultiArt.this);
                currentSticker.setImageBitmap(selectedBitmap);
                canvasLayout.addView(currentSticker);
                stickers.add(currentSticker);
            }

            @Override
            public void onItemLongClick( View view, int position ) {

            }
        }));


    }

    private void loadDrawableIds() {
        // Counts: t1 to t57 gives 57 ids, n0 to n55 gives 56, v0 to v34 gives 35 and z0 to z53
        // gives 54. Each name is prefix plus index, e.g. "n7".
        drawableIds = new ArrayList<>();
        if (girlArt) {
            for (int i = 1; i <= 57; i++) {
                drawableIds.add(getDrawableId("t" + i));
            }
        } else if (funArt) {
            for (int i = 0; i <= 55; i++) {
                drawableIds.add(getDrawableId("n" + i));
            }
        } else if (tattooArt) {
            for (int i = 0; i <= 34; i++) {
                drawableIds.add(getDrawableId("v" + i));
            }
        } else {
            for (int i = 0; i <= 53; i++) {
                drawableIds.add(getDrawableId("z" + i));
            }
        }
    }

    /**
     * Same file round trip as in DrawTextOnPhoto. The re-read copy replaces resultBitmap, and null
     * is returned if writing or reading fails.
     */
    private Bitmap saveBitmap( final Bitmap bitmap, final String filename ) {
        // Same private dataDir + "/tmp/" folder as DrawTextOnPhoto.
        String file_path = this.getApplicationInfo().dataDir + tempDir;
        File dir = new File(file_path);
        if (!dir.exists())
            dir.mkdirs();
        tempFile = new File(file_path, filename);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        try (FileOutputStream out = new FileOutputStream(tempFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        savedUri = Uri.fromFile(tempFile);
        try {
            resultBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), savedUri);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return resultBitmap;

    }

    private Bitmap captureCanvas() {
        this.canvasLayout.buildDrawingCache();
        // Unlike DrawTextOnPhoto, this capture does not hide sticker controls; applyChanges does
        // that before calling it.
        resultBitmap = saveBitmap(Bitmap.createBitmap(this.canvasLayout.getDrawingCache()), "temp.gif");
        return resultBitmap;
    }

    public int getDrawableId( String string ) {
        // Resources.getIdentifier returns 0 when no drawable has that name, and that 0 goes into
        // the list as it is.
        return getResources().getIdentifier(string, "drawable", getPackageName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_man_art;
    }

    public void applyChanges() {
        progressView.setVisibility(View.VISIBLE);

        // Controls are hidden before the capture is posted, so handles stay out of the saved
        // image.
        for (int index = 0; index < stickers.size(); index++) {
            stickers.get(index).setControlsVisibility(false);
        }

        Runnable runnable = new Runnable() {
            public void run() {
                // Only a post back to the UI thread, so capture, storing and the toast run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultBitmap = captureCanvas();
                        ImageStore.saveBitmap(MultiArt.this, resultBitmap);
                        // tempFile was set in saveBitmap before any write, so it exists as a File
                        // object even when the round trip returned null.
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }

                        Toast.makeText(MultiArt.this, resultBitmap != null ? "Your setting successfully applied"
                                : "Your setting could not be applied", Toast.LENGTH_LONG).show();
                        progressView.setVisibility(View.GONE);
                    }
                });
            }
        };
        new Thread(runnable).start();

    }

}
