package app.ui.sticker;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;

/**
 * A sticker of text that the user types in place.
 */
public class TextSticker extends Sticker {

    public EditText textView;

    public TextSticker(Context context) {
        super(context);
        textView = new EditText(context);
        textView.setHint("Type here");
        textView.setBackgroundColor(Color.TRANSPARENT);
        addContent(textView);
    }

    /**
     * The hint is a control too, so an untyped sticker leaves nothing in a captured photo.
     */
    @Override
    public void setControlsVisibility(boolean visible) {
        super.setControlsVisibility(visible);
        textView.setHint(visible ? "Type here" : null);
    }
}
