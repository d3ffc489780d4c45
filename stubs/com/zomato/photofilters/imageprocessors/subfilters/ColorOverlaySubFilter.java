// Stand-in for com.zomato.photofilters' colour overlay sub-filter (not served by any registry): adds
// depth times each channel's share (0 to 1) of the overlay colour.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter implements SubFilter {

    private final int depth;
    private final float red;
    private final float green;
    private final float blue;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public int process(int color) {
        return Channels.argb(Color.alpha(color), Color.red(color) + depth * red,
                Color.green(color) + depth * green, Color.blue(color) + depth * blue);
    }
}
