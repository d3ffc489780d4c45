package com.velmefen.Views.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velmefen.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks the photo that the AMOLED overlay shows. It is copied into the app's private files, apart
 * from the photo being edited, where the WorkManagers worker reads it.
 */
public class SelectAmoledPhoto extends BaseActivity {

    public static final String PHOTO_FILE = "amoled_photo";
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageView = findViewById(R.id.imageView);
        showPhoto();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_amoled_photo;
    }

    public void pickPhoto(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 1 must match onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = openFileOutput(PHOTO_FILE, MODE_PRIVATE)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            showPhoto();
        }
    }

    /**
     * Shows the photo set last, if any.
     */
    private void showPhoto() {
        File file = new File(getFilesDir(), PHOTO_FILE);
        if (file.exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }
}
