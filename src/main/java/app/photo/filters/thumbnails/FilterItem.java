package app.photo.filters.thumbnails;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of a filter grid: the filter, its name, and the image shown for it (the photo until
 * FilterItemManager.processItems swaps in the filtered thumbnail).
 */
public class FilterItem {

    public Bitmap image;
    public Filter filter;
    public String filterName;
}
