package com.velmefen.Views.Activity.Custmization;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velmefen.R;
import com.velmefen.Utils.ImageStore;
import com.velmefen.Views.Activity.BaseActivity;

/**
 * Turns the image held in ImageStore by quarter turns and stores the turned photo on Apply.
 */
public class PhotoRotation extends BaseActivity {

    Bitmap resultBitmap;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageView = findViewById(R.id.imageView);
        AppCompatButton apply = findViewById(R.id.apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageStore.saveBitmap(PhotoRotation.this, resultBitmap);
                Toast.makeText(PhotoRotation.this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
            }
        });

        resultBitmap = ImageStore.getBitmap(this);
        imageView.setImageBitmap(resultBitmap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_rotation;
    }

    public void rotateLeft(View view) {
        rotate(false);
    }

    public void rotateRight(View view) {
        rotate(true);
    }

    /**
     * Moves every pixel a quarter turn, so the turned photo is as wide as the old one was high.
     * Each turn starts from the previous one, so the turns add up.
     */
    private void rotate(boolean right) {
        int width = resultBitmap.getWidth();
        int height = resultBitmap.getHeight();
        int[] pixels = new int[width * height];
        resultBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] turned = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = right ? x * height + (height - 1 - y) : (width - 1 - x) * height + y;
                turned[index] = pixels[y * width + x];
            }
        }
        resultBitmap = Bitmap.createBitmap(turned, height, width, Bitmap.Config.ARGB_8888);
        imageView.setImageBitmap(resultBitmap);
    }
}
