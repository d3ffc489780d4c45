/*
 * Shows one row per filter name with a live preview made by running the shared source bitmap
 * through that row's filter. On each bind the row position selects the filter through
 * FilterApplier, the holder's GPUImage renders a filtered copy of the bitmap synchronously on the
 * calling thread, and Glide then displays that copy.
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

import com.bumptech.glide.Glide;
import com.velmefen.R;
import com.velmefen.Utils.FilterApplier;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FilterNameAdapter extends RecyclerView.Adapter<FilterNameAdapter.FilterNameHolder>
{

    Bitmap bitmap;
    Context context;
    List<String> names;

    public FilterNameAdapter(Context context, List<String> names, Bitmap bitmap)
    {
        this.context = context;
        this.names = names;
        this.bitmap = bitmap;
    }

    @Override
    public int getItemCount()
    {
        return names.size();
    }

    @Override
    public void onBindViewHolder(FilterNameHolder holder, final int position)
    {
        holder.nameView.setText(names.get(position));
        // The same position indexes both the names list and the filter chosen by FilterApplier, so
        // the two must stay in the same order for a label to match its preview.
        FilterApplier.applyFilter(position, context, holder.filter);
        Glide.with(context).load(holder.filter.getBitmapWithFilterApplied(bitmap)).into(holder.previewView);

    }

    @Override
    public FilterNameAdapter.FilterNameHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new FilterNameHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.singleitem_filter, parent, false));
    }

    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    public class FilterNameHolder extends RecyclerView.ViewHolder
    {

        TextView nameView;
        GPUImage filter;
        ImageView previewView;

        public FilterNameHolder(View itemView)
        {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt);
            nameView.setTextSize(15);
            // Each holder owns its own GPUImage built from the adapter's context, which the holder
            // can reach because it is an inner class.
            filter = new GPUImage(context);
            previewView = itemView.findViewById(R.id.imgv);
        }
    }
}
