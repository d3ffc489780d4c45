/*
 * Lists filters whose preview bitmaps were already rendered into FilterItem objects, so binding
 * only copies each item's image and name into a row without running any filter itself.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.R;

import app.photo.filters.thumbnails.FilterItem;

import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Held by reference, so changes the caller makes to this list show up only after the caller
     * notifies the adapter.
     */
    private List<FilterItem> items;

    /**
     * Constructs a new Filter Thumbnail Adapter
     */
    public FilterListAdapter(final List<FilterItem> items, Context context)
    {
        this.items = items;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View base = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitem_filter, parent, false);
        return new FilterListAdapter.FilterItemHolder(base);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        final FilterItem item = items.get(position);
        // The cast always holds because onCreateViewHolder creates only FilterItemHolder, whatever
        // the view type.
        FilterListAdapter.FilterItemHolder thumbnailHolder = (FilterListAdapter.FilterItemHolder) holder;
        thumbnailHolder.thumbnail.setImageBitmap(item.image);
        thumbnailHolder.label.setText(item.filterName);

    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * A holder for a single filter item, showing a thumbnail and text.
     */
    public static class FilterItemHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail;
        public TextView label;
        public FilterItemHolder(final View base)
        {
            super(base);
            thumbnail = base.findViewById(R.id.imgv);
            label = base.findViewById(R.id.txt);
            // setTextSize with a single float works in scaled pixels, so labels are 15sp and
            // follow the user's font scale.
            label.setTextSize(15);
        }
    }

}
