/*
 * Lets the user browse stickers by category. onCreate builds nine named category entries for
 * categoryList and loads nine lists of drawable ids by name prefix, such as a0 to a33. Tapping a
 * category hides the list, shows stickerGrid and the back button, and gives the grid a new
 * EmojiAdapter over that category's ids. The back button or Back returns to the list, and Back
 * with the list showing finishes the activity. The order of entries in populateItems must match
 * the positions in the category click switch, since position i shows the group loaded with number
 * i + 1.
 */
package com.velmefen.Views.Activity.Custmization;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import app.ui.adapter.EmojiAdapter;
import app.ui.adapter.StickerAdapter;

import app.ui.model.AdjustmentItem;

import com.velmefen.R;
import com.velmefen.Utils.GridSpacingItemDecoration;
import com.velmefen.Utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class StickerList extends AppCompatActivity {
    RecyclerView categoryList;
    List<Integer> groupAIds;
    List<Integer> groupBIds;
    List<Integer> groupCIds;
    List<Integer> groupDIds;
    List<Integer> groupEIds;
    List<Integer> groupFIds;
    List<Integer> groupGIds;
    List<Integer> groupHIds;
    List<Integer> groupIIds;
    RecyclerView stickerGrid;
    EmojiAdapter stickerAdapter;
    /**
     * Starts at 0, so the grid's first adapter shows group A as category 0; later set to each
     * tapped position.
     */
    int selectedCategory;
    int spanCount = 3;
    int spacing = 10;
    /**
     * The category entries shown in categoryList, filled once by populateItems.
     */
    ArrayList<AdjustmentItem> stickerItems;
    String freeLabel = "Free";
    /**
     * Its visibility doubles as the screen state: visible while a category's grid is shown, gone
     * while the category list is shown.
     */
    ImageView backButton;


    /**
     * The loop is inclusive: prefix "a" with lastNumber 33 looks up a0 to a33, giving 34 ids.
     * Names with no drawable add 0. A grpNo outside 1 to 9 does nothing and leaves every list
     * unchanged.
     */
    private void loadStickerGroup(String prefix, int lastNumber, int grpNo) {
        switch (grpNo) {
            case 1:
                groupAIds = new ArrayList<>();
                for (int i = 0; i <= lastNumber; i++) {

                    groupAIds.add(getDrawableId(prefix + i));
                }
                break;
            case 2:
                groupBIds = new ArrayList<>();
                for (int i = 0; i <= lastNumber; i++) {

                    groupBIds.add(getDrawableId(prefix + i));
                }
                break;
            case 3:
                groupCIds = new ArrayList<>();
                for (int i = 0; i <= lastNumber; i++) {
                    groupCIds.add(getDrawableId(prefix + i));
                }
                break;
            case 4:
                groupDIds = new ArrayList<>();
                for (int i = 0; i <= lastNumber; i++) {
                    groupDIds.add(getDrawableId(prefix + i));
                }
                break;
            case 5:
                groupEIds = new ArrayList<>();
                for (int i = 0; i <= lastNumber; i++) {
                    groupEIds.add(getDrawableId(prefix + i));
                }
                break;
            case 6:
                groupFIds = new ArrayList<>();
                for (int i = 0; i <= lastNumber; i++) {

                    groupFIds.add(getDrawableId(prefix + i));
                }
                break;
            case 7:
                groupGIds = new ArrayList<>();
                for (int i = 0; i <= lastNumber; i++) {

                    groupGIds.add(getDrawableId(prefix + i));
                }
                break;
            case 8:
                groupHIds = new ArrayList<>();
                for (int i = 0; i <= lastNumber; i++) {

                    groupHIds.add(getDrawableId(prefix + i));
                }
                break;
            case 9:
                groupIIds = new ArrayList<>();
                for (int i = 0; i <= lastNumber; i++) {

                    groupIIds.add(getDrawableId(prefix + i));
                }
                break;

        }

    }

    /**
     * Builds nine entries in a fixed order whose thumbnails come from the a, b, c, f, g, h, j, k
     * and l groups, each the group's first sticker except King Heart, which uses b27; this order
     * must match the group the click switch picks for each position.
     */
    private void populateItems() {
        AdjustmentItem item = new AdjustmentItem();
        item.setName("Dog's World");
        item.setLabel(freeLabel);
        item.setImage(R.drawable.a0);
        stickerItems.add(item);

        item = new AdjustmentItem();
        item.setName("King Heart");
        item.setLabel(freeLabel);
        item.setImage(R.drawable.b27);
        stickerItems.add(item);

        item = new AdjustmentItem();
        item.setName("Doll");
        item.setLabel(freeLabel);
        item.setImage(R.drawable.c0);
        stickerItems.add(item);

        item = new AdjustmentItem();
        item.setName("Mermaid");
        item.setLabel(freeLabel);
        item.setImage(R.drawable.f0);
        stickerItems.add(item);

        item = new AdjustmentItem();
        item.setName("Mickey Mouse");
        item.setLabel(freeLabel);
        item.setImage(R.drawable.g0);
        stickerItems.add(item);

        item = new AdjustmentItem();
        item.setName("Mickey Mouse");
        item.setLabel(freeLabel);
        item.setImage(R.drawable.h0);
        stickerItems.add(item);

        item = new AdjustmentItem();
        item.setLabel(freeLabel);
        item.setName("Cinderella");
        item.setImage(R.drawable.j0);
        stickerItems.add(item);

        item = new AdjustmentItem();
        item.setLabel(freeLabel);
        item.setName("Cinderella");
        item.setImage(R.drawable.k0);
        stickerItems.add(item);

        item = new AdjustmentItem();
        item.setName("Madrid");
        item.setLabel(freeLabel);
        item.setImage(R.drawable.l0);
        stickerItems.add(item);


    }

    /**
     * Returns 0 when no drawable has that name, and loadStickerGroup still stores that 0.
     */
    public int getDrawableId(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    @Override
    public void onBackPressed() {
        // Back first leaves a category's grid for the list; only with the list showing does it
        // close the activity.
        if (backButton.getVisibility() == View.VISIBLE) {
            backButton.setVisibility(View.GONE);
            categoryList.setVisibility(View.VISIBLE);
            stickerGrid.setVisibility(View.GONE);

        } else {

            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emojis_list);
        FloatingActionButton purchase = findViewById(R.id.purchase);
        stickerItems = new ArrayList<>();
        populateItems();
        StickerAdapter adapter = new StickerAdapter(this, stickerItems);
        categoryList = findViewById(R.id.mainemjo);
        backButton = findViewById(R.id.backtomain);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryList.setAdapter(adapter);
        // Inclusive counts give 34, 41, 41, 39, 41, 40, 39, 46 and 41 ids, 362 getIdentifier
        // lookups in all, made on the main thread during onCreate; groupAIds must be filled before
        // the first grid adapter below is built from it.
        loadStickerGroup("a", 33, 1); // first group
        loadStickerGroup("b", 40, 2);// 2 group
        loadStickerGroup("c", 40, 3);// 3 grp
        loadStickerGroup("f", 38, 4);// 4 grp
        loadStickerGroup("g", 40, 5);// 5 grp
        loadStickerGroup("h", 39, 6);// 6grp
        loadStickerGroup("j", 38, 7);// 7 grp
        loadStickerGroup("k", 45, 8); // 8grp
        loadStickerGroup("l", 40, 9);// 9grp
        stickerGrid = findViewById(R.id.emojilist);
        // Three columns with spacing 10, the same values as the preview grid in SelectSticker.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        stickerGrid.setLayoutManager(gridLayoutManager);
        stickerGrid.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));
        stickerGrid.setLayoutManager(gridLayoutManager);
        // Shows group A until a category is tapped.
        stickerAdapter = new EmojiAdapter(this, groupAIds, true, selectedCategory);


        stickerGrid.setAdapter(stickerAdapter);

        categoryList.addOnItemTouchListener(new RecyclerItemClickListener(this, categoryList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Visibility is switched before the switch, so the grid and back button show for
                // any position; stickerItems has nine entries, so positions run 0 to 8.
                backButton.setVisibility(View.VISIBLE);
                categoryList.setVisibility(View.GONE);
                stickerGrid.setVisibility(View.VISIBLE);
                switch (i) {
                    case 0:
                        selectedCategory = i;
                        // A new adapter is built on every tap, with the position passed to it as
                        // the category and kept in selectedCategory.
                        stickerAdapter = new EmojiAdapter(StickerList.this, groupAIds, true, i);
                        stickerGrid.setAdapter(stickerAdapter);
                        break;
                    case 1:
                        selectedCategory = i;
                        stickerAdapter = new EmojiAdapter(StickerList.this, groupBIds, true, i);
                        stickerGrid.setAdapter(stickerAdapter);
                        break;
                    case 2:
                        selectedCategory = i;
                        stickerAdapter = new EmojiAdapter(StickerList.this, groupCIds, true, i);
                        stickerGrid.setAdapter(stickerAdapter);
                        break;
                    case 3:
                        selectedCategory = i;
                        stickerAdapter = new EmojiAdapter(StickerList.this, groupDIds, true, i);
                        stickerGrid.setAdapter(stickerAdapter);
                        break;
                    case 4:
                        selectedCategory = i;
                        stickerAdapter = new EmojiAdapter(StickerList.this, groupEIds, true, i);
                        stickerGrid.setAdapter(stickerAdapter);
                        break;
                    case 5:
                        selectedCategory = i;
                        stickerAdapter = new EmojiAdapter(StickerList.this, groupFIds, true, i);
                        stickerGrid.setAdapter(stickerAdapter);
                        break;
                    case 6:
                        selectedCategory = i;
                        stickerAdapter = new EmojiAdapter(StickerList.this, groupGIds, true, i);
                        stickerGrid.setAdapter(stickerAdapter);
                        break;
                    case 7:
                        selectedCategory = i;
                        stickerAdapter = new EmojiAdapter(StickerList.this, groupHIds, true, i);
                        stickerGrid.setAdapter(stickerAdapter);
                        break;
                    case 8:
                        selectedCategory = i;
                        stickerAdapter = new EmojiAdapter(StickerList.this, groupIIds, true, i);
                        stickerGrid.setAdapter(stickerAdapter);
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int i) {

            }
        }));
        // Same visibility change as the first branch of onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButton.setVisibility(View.GONE);
                categoryList.setVisibility(View.VISIBLE);
                stickerGrid.setVisibility(View.GONE);
            }
        });

    }


}
