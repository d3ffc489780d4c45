/*
 * Builds one collage from photos picked in the system picker. onCreate shows the image already
 * held in ImageStore as the starting result. A pick replaces it through decode and then
 * makeCollage, and Apply writes whatever resultBitmap holds at that moment back to ImageStore.
 */
package com.velmefen.Views.Activity.Custmization;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velmefen.R;
import com.velmefen.Utils.ImageStore;
import com.velmefen.Views.Activity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays several picked photos side by side in a grid, each centred in a cell the size of the
 * largest one, and stores the collage on Apply.
 */
public class MultiplePhotos extends BaseActivity {

    /**
     * Holds the image Apply saves: the stored photo until a pick succeeds, the newest collage
     * after that.
     */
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
                ImageStore.saveBitmap(MultiplePhotos.this, resultBitmap);
                Toast.makeText(MultiplePhotos.this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
            }
        });

        // If no pick has succeeded, Apply saves this unchanged photo again.
        resultBitmap = ImageStore.getBitmap(this);
        imageView.setImageBitmap(resultBitmap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multiple_photos;
    }

    public void pickPhotos(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Lets the picker return several items, which then arrive as ClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // Request code 1 must match onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * Several picks come as ClipData; a picker that returns a single photo sets only the data URI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            List<Bitmap> photos = new ArrayList<>();
            ClipData clipData = data.getClipData();
            try {
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        photos.add(decode(clipData.getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    photos.add(decode(data.getData()));
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // An empty pick keeps the current image shown.
            if (!photos.isEmpty()) {
                resultBitmap = makeCollage(photos);
                imageView.setImageBitmap(resultBitmap);
            }
        }
    }

    private Bitmap decode(Uri uri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * The grid is as near square as the count allows: two photos give one row of two, three or
     * four give two rows of two. Empty space stays black.
     */
    private Bitmap makeCollage(List<Bitmap> photos) {
        // Five photos give ceil(sqrt(5)) = 3 columns.
        int columns = (int) Math.ceil(Math.sqrt(photos.size()));
        // This is integer rounding up of count / columns: for 5 photos, (5 + 2) / 3 = 2 rows.
        int rows = (photos.size() + columns - 1) / columns;
        int cellWidth = 0;
        int cellHeight = 0;
        for (Bitmap photo : photos) {
            // Width and height are maximised separately: a 100x50 photo and a 60x80 photo give a
            // 100x80 cell.
            cellWidth = Math.max(cellWidth, photo.getWidth());
            cellHeight = Math.max(cellHeight, photo.getHeight());
        }
        Bitmap collage = Bitmap.createBitmap(columns * cellWidth, rows * cellHeight, Bitmap.Config.ARGB_8888);
        // Cells and the unused last cells keep this black fill.
        collage.eraseColor(Color.BLACK);
        for (int i = 0; i < photos.size(); i++) {
            Bitmap photo = photos.get(i);
            int width = photo.getWidth();
            int height = photo.getHeight();
            int[] pixels = new int[width * height];
            // Copies the photo's pixels row by row, with the row stride equal to the photo's
            // width.
            photo.getPixels(pixels, 0, width, 0, 0, width, height);
            // For index 4 with 3 columns, the column is 1 and the row is 1. A 60-wide photo in a
            // 100-wide cell gets x = 100 + 20 = 120.
            int x = (i % columns) * cellWidth + (cellWidth - width) / 2;
            int y = (i / columns) * cellHeight + (cellHeight - height) / 2;
            collage.setPixels(pixels, 0, width, x, y, width, height);
        }
        return collage;
    }
}
