/*
 * Binds a list of adjustment items to rows that each show the item's title and icon, reading the
 * list at bind time. When the showBitmap flag is true, every row's icon is replaced by the one
 * bitmap given to the constructor, so all rows show the same picture under different titles.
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

import app.ui.model.AdjustmentItem;

import java.util.List;

public class AdjustmentAdapter extends RecyclerView.Adapter<AdjustmentAdapter.AdjustmentHolder>
{

    Bitmap bitmap;

    List<AdjustmentItem> items;

    Boolean showBitmap = false;

    public AdjustmentAdapter(Context context, List<AdjustmentItem> items, Boolean showBitmap, Bitmap bitmap)
    {
        this.items = items;
        this.showBitmap = showBitmap;
        this.bitmap = bitmap;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AdjustmentHolder holder, final int position)
    {
        holder.title.setText(items.get(position).getTitle());
        holder.icon.setImageResource(items.get(position).getIconRes());
        // The icon resource is set first and then overwritten here, so with showBitmap true the
        // item's own icon never stays visible.
        if (showBitmap)
        {
            holder.icon.setImageBitmap(bitmap);
        }

    }

    @Override
    public AdjustmentHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new AdjustmentAdapter.AdjustmentHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.single_adjustment, parent, false));
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position is its own view type, so RecyclerView keeps a separate holder per row and
        // never rebinds a holder made for one position at another.
        return position;
    }

    public class AdjustmentHolder extends RecyclerView.ViewHolder
    {
        View card;
        TextView title;
        ImageView icon;

        public AdjustmentHolder(View view)
        {
            super(view);
            title = view.findViewById(R.id.textView);
            icon = view.findViewById(R.id.imgv);
            card = view.findViewById(R.id.cv);
        }
    }
}
