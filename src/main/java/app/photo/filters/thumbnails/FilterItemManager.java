package app.photo.filters.thumbnails;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the items of a filter grid and turns each item's photo into a small thumbnail shown
 * under that item's own filter.
 */
public class FilterItemManager {

    private static final int THUMBNAIL_DP = 100;
    private static final List<FilterItem> items = new ArrayList<>();

    public static void clearItems() {
        items.clear();
    }

    public static void addItem(FilterItem item) {
        items.add(item);
    }

    /**
     * Returns the added items, in the order they were added, each with its thumbnail as image
     * (none where the item has no image).
     */
    public static List<FilterItem> processItems(Context context) {
        int width = Math.round(THUMBNAIL_DP * context.getResources().getDisplayMetrics().density);
        for (FilterItem item : items) {
            if (item.image == null) {
                continue;  // no photo stored: the item keeps no thumbnail
            }
            int height = Math.max(1, width * item.image.getHeight() / item.image.getWidth());
            Bitmap thumbnail = Bitmap.createScaledBitmap(item.image, width, height, true);
            item.image = item.filter.processFilter(thumbnail);
        }
        return new ArrayList<>(items);
    }
}
