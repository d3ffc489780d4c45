/*
 * Displays one bitmap. When launched with the "fromdashboard" extra set to true, it takes the
 * bitmap from ImageStore; otherwise it decodes the app-private file "myImage". The layout comes to
 * BaseActivity through getLayoutId, which is why the view is looked up after super.onCreate.
 */
package com.velmefen.Views.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.velmefen.R;
import com.velmefen.Utils.ImageStore;

import java.io.FileInputStream;
import java.io.IOException;

public class PhotoView extends BaseActivity {

    boolean fromDashboard=false;
    Bitmap bitmap=null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView imageView = findViewById(R.id.imageView);
        fromDashboard = getIntent().getBooleanExtra("fromdashboard",false);
        if(fromDashboard){
            bitmap= ImageStore.getBitmap(PhotoView.this);
        }
        else{
          // If the file is missing or unreadable, the error is logged and bitmap stays null, so
          // setImageBitmap leaves the view empty; decodeStream also returns null for data it
          // cannot decode.
          try (FileInputStream in = openFileInput("myImage")) {
              bitmap = BitmapFactory.decodeStream(in);
         }catch (IOException e){
              e.printStackTrace();
        }
        }
        imageView.setImageBitmap(bitmap);

    }
}
