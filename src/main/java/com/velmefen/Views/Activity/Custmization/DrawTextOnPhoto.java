/*
 * Lets the user place text stickers over a photo and saves the flattened canvas back to
 * ImageStore. The photo comes from ImageStore, or else from the URI stored under "URI" in
 * PreferenceHelper, read through MediaStore. One TextSticker exists from the start and the add
 * button appends more. The font, colour and size buttons act only on currentText, the most
 * recently added sticker. Applying hides every sticker's controls, captures canvasLayout's drawing
 * cache, round-trips it through a temporary PNG, stores the result and deletes the file.
 */
package com.velmefen.Views.Activity.Custmization;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ui.helper.PreferenceHelper;
import app.ui.sticker.TextSticker;
import com.bumptech.glide.Glide;

import com.velmefen.R;
import com.velmefen.Utils.ColorDialog;
import com.velmefen.Utils.DialogUtils;
import com.velmefen.Utils.ImageStore;
import com.velmefen.Views.Activity.BaseActivity;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DrawTextOnPhoto extends BaseActivity {
    LinearLayout textLayout;
    FloatingActionButton addTextButton, changeColorButton, changeFontButton, increaseSizeButton, decreaseSizeButton;
    TextSticker currentText;
    /**
     * One counter shared by all stickers and never reset. Example: after three increases it is 21,
     * so the first increase on a newly added sticker sets it to 22, not 19.
     */
    int textSize = 18;
    Uri imageUri;
    ArrayList<TextSticker> textStickers;
    RelativeLayout canvasLayout;
    ImageView imageView;
    Bitmap bitmap;
    File tempFile;
    View progressView;
    /**
     * Appended to the app's dataDir, so the folder sits under the app's private data directory.
     */
    private String tempDir = "/tmp/";
    private Uri savedUri;
    //ads
    private NativeBannerAd nativeBannerAd;
    InterstitialAd interstitialAd;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        progressView = findViewById(R.id.pg);
        changeFontButton = findViewById(R.id.changefont);
        changeFontButton.setVisibility(View.VISIBLE);
        changeColorButton = findViewById(R.id.changecolor);
        changeColorButton.setVisibility(View.VISIBLE);
        increaseSizeButton = findViewById(R.id.increassize);
        increaseSizeButton.setVisibility(View.VISIBLE);
        textLayout = findViewById(R.id.textview);
        textLayout.setVisibility(View.VISIBLE);
        addTextButton = findViewById(R.id.addtext);
        addTextButton.setVisibility(View.VISIBLE);
        decreaseSizeButton = findViewById(R.id.decsize);
        decreaseSizeButton.setVisibility(View.VISIBLE);
        FloatingActionButton addphoto = findViewById(R.id.addphoto);
        addphoto.setVisibility(View.GONE);

        imageView = findViewById(R.id.imageView);
        // A first sticker is added before any tap so the font, colour and size buttons always have
        // a target.
        currentText = new TextSticker(this);
        textStickers = new ArrayList<>();
        textStickers.add(currentText);
        canvasLayout = findViewById(R.id.mainrv);
        canvasLayout.addView(currentText);
        // Needed so captureCanvas can read canvasLayout.getDrawingCache().
        canvasLayout.setDrawingCacheEnabled(true);

        PreferenceHelper preferenceHelper = new PreferenceHelper(this);
        AppCompatButton apply = findViewById(R.id.apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                applyChanges();
            }
        });
        if (ImageStore.getBitmap(this) != null) {
            bitmap = ImageStore.getBitmap(this);
        } else {
            // Fallback path; if MediaStore cannot read the URI, bitmap stays null and Glide is
            // given null.
            imageUri = Uri.parse(preferenceHelper.getString("URI"));

            try {
                bitmap = MediaStore.Images.Media.getBitmap(DrawTextOnPhoto.this.getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        Glide.with(this).load(bitmap).into(imageView);


        changeFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                DialogUtils.INSTANCE.showFontDialog(DrawTextOnPhoto.this, currentText.textView);
            }
        });
        increaseSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                // TextView.setTextSize(float) takes scaled pixels, so each tap changes the size by
                // one sp.
                textSize++;
                currentText.textView.setTextSize(textSize);

            }
        });
        decreaseSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                textSize--;
                currentText.textView.setTextSize(textSize);
            }
        });

        changeColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                ColorDialog.Picker.show(DrawTextOnPhoto.this, currentText.textView, null);
            }
        });
        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                // currentText moves to the new sticker, and earlier stickers keep their settings
                // but can no longer be reached by the buttons. textStickers still holds them so
                // their controls can be hidden at capture time.
                currentText = new TextSticker(DrawTextOnPhoto.this);
                canvasLayout.addView(currentText);
                textStickers.add(currentText);
            }
        });
    }


    /**
     * Writes the bitmap as PNG to dataDir + "/tmp/" + filename, replacing any older file, then
     * decodes it back through the content resolver. The re-read copy is both stored in this.bitmap
     * and returned. If writing or reading fails, null is returned.
     */
    private Bitmap saveBitmap( final Bitmap bitmap, final String filename ) {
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
        // Uri.fromFile gives a file URI, which MediaStore.Images.Media.getBitmap decodes through
        // the content resolver.
        savedUri = Uri.fromFile(tempFile);
        try {
            this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), savedUri);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return this.bitmap;

    }

    private Bitmap captureCanvas() {
        // Controls are hidden on every sticker so their handles stay out of the captured image;
        // nothing shows them again afterwards.
        for (int index = 0; index < textStickers.size(); index++) {
            textStickers.get(index).setControlsVisibility(false);
        }
        this.canvasLayout.buildDrawingCache();
        // Bitmap.createBitmap copies the drawing cache before it is written to "temp.png"; the
        // result is null if the round trip fails.
        bitmap = saveBitmap(Bitmap.createBitmap(this.canvasLayout.getDrawingCache()), "temp.png");
        return bitmap;
    }


    public void applyChanges() {
        progressView.setVisibility(View.VISIBLE);

        // The background thread only posts back to the UI thread, so capture, storing, file
        // deletion and the toast all run on the UI thread.
        Runnable runnable = new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = captureCanvas();
                        ImageStore.saveBitmap(DrawTextOnPhoto.this, bitmap);
                        // tempFile was set inside saveBitmap and is deleted once the re-read
                        // bitmap is held in memory.
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }

                        // A null result from the round trip chooses the failure message.
                        Toast.makeText(DrawTextOnPhoto.this, bitmap != null ? "Your setting successfully applied"
                                : "Your setting could not be applied", Toast.LENGTH_LONG).show();
                        progressView.setVisibility(View.GONE);
                    }
                });
            }
        };
        new Thread(runnable).start();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_emerging;
    }

    @Override
    public void onDestroy() {
        // Each ad object is released only when it has been set, before the superclass teardown.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
