package com.velmefen.Services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ui.helper.PreferenceHelper;

import com.velmefen.Views.Activity.SelectAmoledPhoto;

import java.io.File;

/**
 * Shows the photo chosen in SelectAmoledPhoto full screen on black in an overlay window, when the
 * AMOLED switch is on ("AmoldDisplay" is "1") and the app may draw over others. A tap closes it.
 */
public class WorkManagers extends Worker {

    public WorkManagers(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        final Context context = getApplicationContext();
        File photo = new File(context.getFilesDir(), SelectAmoledPhoto.PHOTO_FILE);
        // Before API 23 the manifest's SYSTEM_ALERT_WINDOW alone gives the permission.
        if (new PreferenceHelper(context).getString("AmoldDisplay").equals("1")
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context))
                && photo.exists()) {
            final Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
            // Windows are added on the main thread; the worker runs on its own.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showOverlay(context, bitmap);
                }
            });
        }
        return Result.success();
    }

    private void showOverlay(Context context, Bitmap bitmap) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ImageView view = new ImageView(context);
        view.setBackgroundColor(Color.BLACK);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageBitmap(bitmap);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManager.removeView(v);
            }
        });
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                type, WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.OPAQUE);
        windowManager.addView(view, params);
    }
}
