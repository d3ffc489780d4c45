/*
 * Lists sticker series with an icon and title, and shows for each whether it is open or must be
 * bought. The first row is always treated as open; any other row looks up a preference keyed by
 * its position, and an empty value means not bought, so the row shows the price and a download
 * icon instead of the forward arrow.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velmefen.R;

import app.ui.helper.PreferenceHelper;
import app.ui.model.AdjustmentItem;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder>
{
    PreferenceHelper purchaseChecker;
    List<AdjustmentItem> items;

    public StickerAdapter(Context context, List<AdjustmentItem> items)
    {
        this.items = items;
        purchaseChecker = new PreferenceHelper(context);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, final int position)
    {
        ImageView icon = holder.icon, forwardIcon = holder.forwardIcon, downloadIcon = holder.downloadIcon;
        AppCompatTextView titleView = holder.titleView, priceView = holder.priceView;
        icon.setImageResource(items.get(position).getIconRes());
        titleView.setText(items.get(position).getTitle());
        if (position == 0)
        {
            // Row 0 skips the preference lookup, so it never shows a price.
            priceView.setVisibility(View.GONE);
            forwardIcon.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.GONE);
        }
        else
        {
            // Row 2 reads the value stored under key "2"; any non-empty value, whatever its
            // content, marks that series as bought.
            if (purchaseChecker.getString(String.valueOf(position)).isEmpty())
            {
                // Every branch sets all three visibilities, so a rebind after the purchase state
                // changes leaves no icon from the earlier state.
                forwardIcon.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.VISIBLE);
                priceView.setText(items.get(position).getPrice());
            }
            else
            {
                forwardIcon.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.GONE);
                priceView.setVisibility(View.GONE);

            }

        }

    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new StickerAdapter.StickerHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.singleitem_emojiadp, parent, false));
    }

    @Override
    public int getItemViewType(int position)
    {
        // Position as view type keeps a separate holder for each row.
        return position;
    }

    public class StickerHolder extends RecyclerView.ViewHolder
    {
        ImageView icon, forwardIcon, downloadIcon;
        AppCompatTextView titleView, priceView;

        public StickerHolder(View itemView)
        {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            priceView = itemView.findViewById(R.id.rupe);
            icon = itemView.findViewById(R.id.emj);
            forwardIcon = itemView.findViewById(R.id.forward);
            downloadIcon = itemView.findViewById(R.id.download);
        }
    }
}
