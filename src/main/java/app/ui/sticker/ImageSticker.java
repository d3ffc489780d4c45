/*
 * A picture sticker whose content is an ImageView placed inside the sticker's frame; its bitmap
 * can be set or replaced at any time.
 */
package app.ui.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker showing a picture.
 */
public class ImageSticker extends Sticker {

    private final ImageView imageView;

    public ImageSticker(Context context) {
        super(context);
        imageView = new ImageView(context);
        addContent(imageView);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
