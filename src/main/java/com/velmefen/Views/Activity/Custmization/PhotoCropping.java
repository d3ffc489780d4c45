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
 * Crops the image held in ImageStore to a chosen ratio, cut about the centre, and stores the cut
 * on Apply.
 */
public class PhotoCropping extends BaseActivity {

    Bitmap originalBitmap;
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
                ImageStore.saveBitmap(PhotoCropping.this, resultBitmap);
                Toast.makeText(PhotoCropping.this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
            }
        });

        originalBitmap = ImageStore.getBitmap(this);
        resultBitmap = originalBitmap;
        imageView.setImageBitmap(resultBitmap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_cropping;
    }

    /**
     * The button's tag names the ratio as "width:height". Each cut is taken from the original
     * photo, as large as the ratio allows.
     */
    public void cropRatio(View view) {
        String[] ratio = ((String) view.getTag()).split(":");
        int ratioWidth = Integer.parseInt(ratio[0]);
        int ratioHeight = Integer.parseInt(ratio[1]);
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        if (width * ratioHeight > height * ratioWidth) {
            width = height * ratioWidth / ratioHeight;
        } else {
            height = width * ratioHeight / ratioWidth;
        }
        int x = (originalBitmap.getWidth() - width) / 2;
        int y = (originalBitmap.getHeight() - height) / 2;
        resultBitmap = Bitmap.createBitmap(originalBitmap, x, y, width, height);
        imageView.setImageBitmap(resultBitmap);
    }
}
