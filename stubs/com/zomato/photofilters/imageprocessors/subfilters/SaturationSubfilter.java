// Stand-in for com.zomato.photofilters' saturation sub-filter (not served by any registry): moves
// each channel away from (level above 1) or towards (below 1) the pixel's luminance.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubfilter implements SubFilter {

    private final float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    public int process(int color) {
        float grey = 0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color);
        return Channels.argb(Color.alpha(color), grey + (Color.red(color) - grey) * level,
                grey + (Color.green(color) - grey) * level, grey + (Color.blue(color) - grey) * level);
    }
}
