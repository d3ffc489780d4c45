package app.ui.model;

import android.graphics.Typeface;

import java.util.Arrays;
import java.util.List;

/**
 * The fonts offered for text stickers: the system font families, looked up by name, so no font
 * file is shipped.
 */
public class FontProvider {

    private static final List<String> FONT_NAMES = Arrays.asList("sans-serif", "serif", "monospace",
            "sans-serif-light", "sans-serif-condensed", "casual", "cursive");

    public List<String> getFontNames() {
        return FONT_NAMES;
    }

    public Typeface getTypeface(String name) {
        return Typeface.create(name, Typeface.NORMAL);
    }
}
