/*
 * Lets the user place stickers over a stored image and save the combined result. setupViews loads
 * the image from ImageStore into imageView and fills a preview grid. Tapping the grid or the add
 * button opens StickerList with request code 1, and each reply's drawable id becomes an
 * ImageSticker added to mainLayout and to stickerViews. applyChanges hides every sticker's
 * controls and snapshots mainLayout through its drawing cache. It then round-trips the snapshot
 * through a PNG file in the app's data directory via saveBitmap, hands the result to ImageStore
 * and deletes the file, with the bitmap and tempFile fields carrying state between these steps.
 */
package com.velmefen.Views.Activity.Custmization;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ui.adapter.EmojiAdapter;

import app.ui.sticker.ImageSticker;
import app.ui.sticker.Sticker;

import com.bumptech.glide.Glide;

import com.velmefen.R;
import com.velmefen.Utils.GridSpacingItemDecoration;
import com.velmefen.Utils.ImageStore;
import com.velmefen.Utils.RecyclerItemClickListener;
import com.velmefen.Views.Activity.BaseActivity;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectSticker extends BaseActivity {
    RelativeLayout mainLayout;
    ImageView imageView;
    List<Integer> stickerIds;
    GridLayoutManager layoutManager;
    /**
     * Grid spacing and column count, shared by the layout manager and GridSpacingItemDecoration so
     * both work with three columns.
     */
    int spacing = 10;
    int spanCount = 3;
    ImageSticker currentSticker;
    /**
     * Every sticker added by onActivityResult, kept so applyChanges can hide their controls before
     * the snapshot.
     */
    ArrayList<Sticker> stickerViews;
    Bitmap stickerBitmap;
    View progressView;
    /**
     * Set by saveBitmap and read by applyChanges afterwards to remove the file.
     */
    File tempFile;
    /**
     * Appended to the app data directory, so files go under dataDir/tmp/.
     */
    private String tempDir = "/tmp/";
    private Uri imageUri;
    /**
     * First holds the image read from ImageStore, later the bitmap decoded back from the saved
     * snapshot.
     */
    Bitmap bitmap;

    // Logs the call and starts the activity unless the intent is missing.
    private static void startActivityForResultLogged(FragmentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/support/v4/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    private void setupViews() {

        stickerIds = new ArrayList<>();
        stickerViews = new ArrayList<>();
        mainLayout = findViewById(R.id.mainrv);

        progressView = findViewById(R.id.pg);
        imageView = findViewById(R.id.imageView);
        // Keeps mainLayout's drawing cache, which captureBitmap reads to take the snapshot.
        mainLayout.setDrawingCacheEnabled(true);
        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyChanges();

            }
        });
        // If the store returns null, bitmap keeps its earlier value, which is null on first setup.
        if (ImageStore.getBitmap(this) != null) {
            bitmap = ImageStore.getBitmap(this);
        }
        Glide.with(this).load(bitmap).into(imageView).clearOnDetach();
        RecyclerView recyclerView = findViewById(R.id.mainemoji);
        layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));
        loadStickerIds();
        // loadStickerIds fills stickerIds on the line above, before the adapter is built over that
        // list; the grid only previews one drawable per category.
        recyclerView.setAdapter(new EmojiAdapter(this, stickerIds, false, 99));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position is not used: any tap opens the full StickerList, with the same
                // request code as the add button, so onActivityResult treats both the same way.
                Intent i = new Intent(SelectSticker.this, StickerList.class);
                startActivityForResultLogged(SelectSticker.this, i, 1);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        FloatingActionButton addEmoji = findViewById(R.id.addemoji);
        addEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SelectSticker.this, StickerList.class);
                startActivityForResultLogged(SelectSticker.this, i, 1);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any reply that carries data is accepted, and an id missing from it reads as 0. The new
        // sticker is added to mainLayout after earlier ones, so it draws on top of them.
        if (requestCode == 1) {
            if (data != null) {
                int stickerId = data.getIntExtra("id", 0);
                stickerBitmap = BitmapFactory.decodeResource(this.getResources(), stickerId);
                currentSticker = new ImageSticker(this);
                currentSticker.setImageBitmap(stickerBitmap);
                mainLayout.addView(currentSticker);
                stickerViews.add(currentSticker);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.emoji_layout;
    }

    /**
     * Nine names, one per category; getDrawableId returns 0 for a name with no drawable, and that
     * 0 is still added to the list.
     */
    private void loadStickerIds() {
        stickerIds.add(getDrawableId("a0"));
        stickerIds.add(getDrawableId("b0"));
        stickerIds.add(getDrawableId("c0"));
        stickerIds.add(getDrawableId("k0"));
        stickerIds.add(getDrawableId("l0"));
        stickerIds.add(getDrawableId("f0"));
        stickerIds.add(getDrawableId("g0"));
        stickerIds.add(getDrawableId("h1"));
        stickerIds.add(getDrawableId("j0"));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /**
     * Writes bmp as PNG into dataDir/tmp/name, replacing any old file, then decodes it back
     * through the content resolver into the bitmap field. PNG is lossless, so the quality value
     * 100 has no effect. If the write or the read fails, null is returned.
     */
    private Bitmap saveBitmap(Bitmap bmp, String name) {

        String dataDir = getApplicationInfo().dataDir;
        File dir = new File(dataDir + tempDir);
        dir.mkdirs();
        tempFile = new File(dir, name);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        try (FileOutputStream fos = new FileOutputStream(tempFile)) {
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        imageUri = Uri.fromFile(tempFile);
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);


        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;


    }

    /**
     * buildDrawingCache renders mainLayout with its stickers into the cache bitmap that
     * getDrawingCache returns; the result is the bitmap saveBitmap decodes back from the file, or
     * null if that round trip fails.
     */
    private Bitmap captureBitmap() {
        mainLayout.buildDrawingCache();
        return saveBitmap(Bitmap.createBitmap(mainLayout.getDrawingCache()), "temp.gif");
    }

    /**
     * getIdentifier looks the name up among the app's drawables and returns 0 when none matches.
     */
    public int getDrawableId(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    public void applyChanges() {

        // Progress is shown at once and hidden again at the end of the posted work, whether the
        // capture succeeded or not.
        progressView.setVisibility(View.VISIBLE);
        for (int i = 0; i < stickerViews.size(); i++) {
            // Hides each sticker's controls so they are not drawn into the snapshot.
            stickerViews.get(i).setControlsVisibility(false);

        }

        Thread captureThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The new thread only posts back to the UI thread, so capture, storing, file
                // removal and the toast all run there, after this click handler returns.
                SelectSticker.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = captureBitmap();
                        ImageStore.saveBitmap(SelectSticker.this, bitmap);
                        // saveBitmap assigns tempFile before writing, so it is non-null here even
                        // when the capture returned null; the file is removed once its decoded
                        // bitmap has been handed to ImageStore.
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        Toast.makeText(SelectSticker.this, bitmap != null ? "Your setting successfully applied"
                                : "Your setting could not be applied", Toast.LENGTH_LONG).show();
                        progressView.setVisibility(View.GONE);

                    }
                });

            }
        });
        captureThread.start();

    }
}
