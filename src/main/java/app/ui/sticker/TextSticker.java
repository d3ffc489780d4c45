package app.ui.sticker;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;

/**
 * A sticker of text that the user types in place.
 */
public class TextSticker extends Sticker {

    private static final String HINT = "Type here";

    public EditText textView;

    public TextSticker(Context context) {
        super(context);
        textView = new EditText(context);
        textView.setHint(HINT);
        textView.setBackgroundColor(Color.TRANSPARENT);
        addContent(textView);
    }

    /**
     * The hint is a control too, so an untyped sticker leaves nothing in a captured photo.
     */
    @Override
    public void setControlsVisibility(boolean visible) {
        super.setControlsVisibility(visible);
        textView.setHint(visible ? HINT : null);
    }
}
