/*
 * Shows filter thumbnails whose images were rendered beforehand and stored in FilterItem objects;
 * a bind copies the item's bitmap and name into the row. Each holder also builds a GPUImage from
 * the adapter's context when it is created.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.R;

import app.photo.filters.thumbnails.FilterItem;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FilterThumbAdapter extends RecyclerView.Adapter<FilterThumbAdapter.FilterThumbHolder>
{
    Context context;
    private List<FilterItem> items;

    /**
     * Constructs a new Filter Thumbnail Adapter
     */
    public FilterThumbAdapter(Context context, final Bitmap bitmap, final List<FilterItem> items)
    {
        this.items = items;
        this.context = context;

    }

    @Override
    public FilterThumbHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View base = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitem_filter, parent, false);
        return new FilterThumbAdapter.FilterThumbHolder(base);
    }

    @Override
    public void onBindViewHolder(FilterThumbHolder holder, final int position)
    {
        final FilterItem item = items.get(position);
        // Rows display the item's bitmap directly, so the thumbnails must already be rendered when
        // the adapter is bound.
        holder.preview.setImageBitmap(item.image);
        holder.nameView.setText(item.filterName);

    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * A holder for a single filter item, showing a thumbnail and text.
     */
    public class FilterThumbHolder extends RecyclerView.ViewHolder
    {
        TextView nameView;
        GPUImage filter;
        ImageView preview;

        public FilterThumbHolder(final View base)
        {
            super(base);
            nameView = base.findViewById(R.id.txt);
            // The single-float setTextSize works in scaled pixels, giving 15sp labels.
            nameView.setTextSize(15);
            // Uses the outer adapter's context, which the adapter's constructor sets before any
            // holder exists.
            filter = new GPUImage(context);
            preview = base.findViewById(R.id.imgv);
        }
    }

}
