/*
 * Lets the user draw a signature over a blurred copy of the stored image and save the drawing.
 * onCreate loads the ImageStore bitmap into imageView through Glide with a blur transformation and
 * wires the buttons: one opens ColorDialog with the signature view's color listener, another
 * clears the view. applySignature snapshots drawingLayout's drawing cache and writes it as PNG to
 * dataDir/tmp/temp.png. It then reads the file back, stores the result in ImageStore, deletes the
 * file and reports the outcome in a toast, with the bitmap and tempFile fields carrying state
 * between these steps.
 */
package com.velmefen.Views.Activity.Custmization;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

import com.velmefen.R;
import com.velmefen.Utils.ColorDialog;
import com.velmefen.Utils.ImageStore;
import com.velmefen.Utils.signature;
import com.velmefen.Views.Activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Signature extends BaseActivity implements View.OnClickListener {
    signature signatureView;
    FloatingActionButton changeColorButton, clearButton, changeSizeButton;
    View progressView;
    RelativeLayout drawingLayout;
    ImageView imageView;
    File tempFile;
    private String tempDir = "/tmp/";
    private Uri imageUri;
    Bitmap bitmap;

    /**
     * Deletes any earlier file of the same name, writes bmp as PNG, and returns the bitmap decoded
     * from that file's Uri, also kept in the bitmap field; a failed compress, a write exception or
     * a read IOException gives null.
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
     * The cache bitmap belongs to drawingLayout; saveBitmap only reads it to write the file and
     * returns the bitmap decoded from disk instead.
     */
    private Bitmap captureDrawing() {
        drawingLayout.buildDrawingCache();
        return saveBitmap(drawingLayout.getDrawingCache(), "temp.png");


    }

    public void applySignature() {

        // Made visible first and hidden at the end of the posted work in both outcomes.
        progressView.setVisibility(View.VISIBLE);

        Thread captureThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The posted Runnable runs on the UI thread after this method returns, so all of
                // the capture and storing happens there, not on the new thread.
                Signature.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = captureDrawing();
                        ImageStore.saveBitmap(Signature.this, bitmap);
                        // saveBitmap assigns tempFile before writing, so it is non-null here even
                        // if the capture failed.
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        Toast.makeText(Signature.this, bitmap != null ? "Your setting successfully applied"
                                : "Your setting could not be applied", Toast.LENGTH_LONG).show();
                        progressView.setVisibility(View.GONE);

                    }
                });

            }
        });
        captureThread.start();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressView = findViewById(R.id.pg);
        changeColorButton = findViewById(R.id.changecolor);
        clearButton = findViewById(R.id.clearpaint);
        changeSizeButton = findViewById(R.id.changesize);
        changeColorButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        signatureView = findViewById(R.id.sign);
        changeSizeButton.setOnClickListener(this);
        drawingLayout = findViewById(R.id.myrv);
        imageView = findViewById(R.id.myimg);

        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySignature();
            }
        });
        // Unlike SelectSticker, a null from the store is assigned and loaded as is.
        bitmap = ImageStore.getBitmap(this);
        Glide.with(this)
                .load(bitmap)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation()))
                .into(imageView);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.signature_layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changecolor:
                // Colour choices go straight to signatureView through its colorListener.
                ColorDialog.Picker.show(Signature.this, null, signatureView.colorListener);
                break;
            case R.id.clearpaint:
                signatureView.clear();
                break;
            case R.id.changesize:
                break;
        }
    }
}
