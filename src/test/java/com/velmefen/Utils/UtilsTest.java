/*
 * Tests ImageStore's memory copy and file, PhotoView showing the stored photo,
 * GridSpacingItemDecoration's offsets, and RecyclerItemClickListener's tap positions. The list
 * tests run on a RecyclerView that layOut measures and lays out by hand.
 */
package com.velmefen.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.R;
import com.velmefen.Views.Activity.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedPhotoIsReadBackAlsoByANewActivity() {
        // Before any save, the store must report no photo.
        assertNull(ImageStore.getBitmap(context));
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ImageStore.saveBitmap(context, photo);
        // assertSame shows that a read right after a save returns the saved object itself.
        assertSame(photo, ImageStore.getBitmap(context));
        // A save must leave exactly one file in the files directory.
        assertEquals(1, context.getFilesDir().listFiles().length);

        // A new PhotoView opened with "fromdashboard" must display the 40x20 stored photo.
        Intent intent = new Intent(context, PhotoView.class).putExtra("fromdashboard", true);
        PhotoView activity = Robolectric.buildActivity(PhotoView.class, intent).setup().get();
        ImageView view = activity.findViewById(R.id.imageView);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(20, shown.getHeight());
    }

    @Test
    public void storedFileOutlivesTheMemoryCopy() throws Exception {
        ImageStore.saveBitmap(context, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        // a file written earlier (another run of the app) is what a read finds
        File file = context.getFilesDir().listFiles()[0];
        File copy = new File(context.getCacheDir(), "copy.png");
        java.nio.file.Files.copy(file.toPath(), copy.toPath());
        ImageStore.saveBitmap(context, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The file now holds the earlier 40x20 image, while memory holds the 8x8 one.
        java.nio.file.Files.copy(copy.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // A read of width 8 shows the memory copy is returned while the file exists.
        assertEquals(8, ImageStore.getBitmap(context).getWidth());
        file.delete();
        // Once the file is gone the read gives null, even though a memory copy was held.
        assertNull(ImageStore.getBitmap(context));
    }

    @Test
    public void gridSpacingFollowsSpanAndEdgeRule() {
        // Six items in three columns make two rows.
        RecyclerView grid = layOut(6, new android.support.v7.widget.GridLayoutManager(context, 3));
        // Rects read left, top, right, bottom. With edges included, position 0 (row 1, column 0)
        // gets left 10 and top 10, and position 4 (row 2, column 1) gets no top.
        assertEquals(new Rect(10, 10, 3, 10), offsets(grid, 0, new GridSpacingItemDecoration(3, 10, true)));
        assertEquals(new Rect(7, 0, 6, 10), offsets(grid, 4, new GridSpacingItemDecoration(3, 10, true)));
        // Without edges, the first column has no left offset and the first row has no top;
        // position 5 (row 2, column 2) gets top 10 and no right.
        assertEquals(new Rect(0, 0, 7, 0), offsets(grid, 0, new GridSpacingItemDecoration(3, 10, false)));
        assertEquals(new Rect(6, 10, 0, 0), offsets(grid, 5, new GridSpacingItemDecoration(3, 10, false)));
    }

    @Test
    public void tapReportsTheTappedRowsAdapterPosition() {
        RecyclerView list = layOut(5, new LinearLayoutManager(context));
        final List<Integer> taps = new ArrayList<>();
        list.addOnItemTouchListener(new RecyclerItemClickListener(context, list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                taps.add(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        View third = list.getChildAt(2);
        // Rows are 50 px high, so the third starts at 100, and y = 105 falls inside it.
        float y = third.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        // An up event at the same point 50 ms after the down event must count as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(List.of(2), taps);
    }

    private Rect offsets(RecyclerView grid, int position, GridSpacingItemDecoration decoration) {
        Rect rect = new Rect();
        // Calls getItemOffsets directly with a fresh State; nothing is drawn.
        decoration.getItemOffsets(rect, grid.getChildAt(position), grid, new RecyclerView.State());
        return rect;
    }

    private RecyclerView layOut(final int count, RecyclerView.LayoutManager manager) {
        RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(manager);
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(context);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        // Exact 300x600 measurement fits 12 rows of 50 px, so every item is laid out and child
        // index equals adapter position.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 600);
        return view;
    }
}
