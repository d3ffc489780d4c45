/*
 * Starts a gallery chooser or a camera capture for a result. Both paths meet in onActivityResult,
 * which uses the request code to turn the returned Intent into a Bitmap. The gallery path decodes
 * the content URI and the camera path reads a photo from the extras. Any failure ends in one
 * toast, and only a bitmap that was obtained moves on to storage and the dashboard.
 */
package com.velmefen.Views.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import app.ui.helper.PreferenceHelper;

import com.velmefen.R;
import com.velmefen.Utils.ImageStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Chooses the photo to edit, from the gallery or the camera. The photo replaces the one in
 * ImageStore, a gallery pick's URI is kept under "URI", and the dashboard opens.
 */
public class ChoosePhoto extends BaseActivity {

    /**
     * The request codes tell onActivityResult which of the two launches a result answers.
     */
    static final int PICK_PHOTO = 1;
    static final int TAKE_PHOTO = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_photo;
    }

    public void pickFromGallery(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Choose photo"), PICK_PHOTO);
    }

    public void takePhoto(View view) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null result means no installed app handles image capture. Starting the Intent anyway
        // would throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, TAKE_PHOTO);
        } else {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data ends here without a message.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == PICK_PHOTO && data.getData() != null) {
            Uri uri = data.getData();
            // The stream is closed even when decoding fails.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The URI is recorded only when the content could be decoded as an image.
            if (bitmap != null) {
                new PreferenceHelper(this).putString("URI", uri.toString());
            }
        } else if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
            // Without an output file the camera hands back the photo itself under "data".
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        // This covers a decode that returns null, an IOException, and a result whose request code
        // or data fits neither branch.
        if (bitmap == null) {
            Toast.makeText(this, "This photo can't be opened", Toast.LENGTH_LONG).show();
            return;
        }
        // The photo is stored before DashBoard starts.
        ImageStore.saveBitmap(this, bitmap);
        startActivity(new Intent(this, DashBoard.class));
    }
}
