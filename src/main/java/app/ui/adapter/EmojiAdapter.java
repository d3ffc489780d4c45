/*
 * Shows a grid of drawable resource ids loaded with Glide and, when built as clickable, lets a tap
 * open a preview dialog from which the user picks one. Picking returns the chosen id to the
 * hosting activity as its result and finishes it, but in any mode other than 0 only after a
 * preference keyed by the mode number shows the series as unlocked; otherwise a notice is shown
 * and the activity stays open.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velmefen.R;
import com.velmefen.Utils.DialogUtils;

import app.ui.helper.PreferenceHelper;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiHolder>
{

    Context context;

    List<Integer> emojiIds;

    Boolean clickable;
    int emojiMode;
    PreferenceHelper purchaseChecker;

    public EmojiAdapter(Context context, List<Integer> emojiIds, Boolean clickable, int emojiMode)
    {
        // purchaseChecker and emojiMode are set only for a clickable adapter; otherwise they stay
        // null and 0, and the dialog that reads them is reached only when clickable is true.
        if (clickable)
        {
            purchaseChecker = new PreferenceHelper(context);
            this.emojiMode = emojiMode;

        }
        this.context = context;
        this.emojiIds = emojiIds;
        this.clickable = clickable;
    }

    @Override
    public int getItemCount()
    {

        return emojiIds.size();
    }

    @Override
    public void onBindViewHolder(EmojiHolder holder, final int position)
    {
        ImageView emojiView = holder.emojiView;
        // Glide decodes the drawable id asynchronously and clears any earlier request on the same
        // ImageView, so a rebind does not leave a stale emoji loading into the row.
        Glide
                .with(context)
                .load(emojiIds.get(position))
                .into(emojiView);
        emojiView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (clickable)
                {
                    showEmojiDialog(position);
                }
            }
        });

    }

    @Override
    public EmojiHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new EmojiAdapter.EmojiHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.emoji, parent, false));
    }

    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    public class EmojiHolder extends RecyclerView.ViewHolder
    {
        ImageView emojiView;

        public EmojiHolder(View itemView)
        {
            super(itemView);
            emojiView = itemView.findViewById(R.id.imageView);

        }
    }

    private void showEmojiDialog(final int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_layout, null);
        builder.setView(dialogView);
        ImageView img = dialogView.findViewById(R.id.emjicon);
        img.setImageResource(emojiIds.get(position));
        Button dismissButton = dialogView.findViewById(R.id.dismiss);
        Button useButton = dialogView.findViewById(R.id.usethis);

        final AlertDialog dialog = builder.create();

        dismissButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        useButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // Mode 0 skips the unlock check, so its emojis can always be picked.
                if (emojiMode == 0)
                {
                    // The result carries the drawable id under "id"; the cast requires the
                    // adapter's context to be an Activity, or the tap throws ClassCastException.
                    Intent intent = new Intent();
                    intent.putExtra("id", emojiIds.get(position));
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                }
                else
                {
                    // The unlock flag is looked up with the mode number as a string key, so mode 3
                    // reads key "3", and the series counts as unlocked when the stored value
                    // contains the character 1.
                    if (purchaseChecker.getString(String.valueOf(emojiMode)).contains("1"))
                    {
                        Intent intent = new Intent();
                        intent.putExtra("id", emojiIds.get(position));
                        ((Activity) context).setResult(Activity.RESULT_OK, intent);
                        ((Activity) context).finish();
                    }
                    else
                    {
                        DialogUtils.INSTANCE.showDialog(context, "Please note down you can use this sticker after purchasing this sticker series");

                    }
                }
            }
        });
        // Not cancelable, so a back press or an outside tap cannot close the dialog and only its
        // two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.show();
    }
}
