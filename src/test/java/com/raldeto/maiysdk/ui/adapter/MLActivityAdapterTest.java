/*
 * Robolectric test of the list adapter: it lays out a RecyclerView over three strings, then reads
 * the inflated rows to check titles, badge colours and the tap callback. Setup idles the main
 * looper so the layout pass has run before rows are read, and the same idle is needed again after
 * updata. Taps reach the taps list through the listener method reference.
 */
package com.raldeto.maiysdk.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.raldeto.maiysdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MLActivityAdapterTest {
    /**
     * Opaque ARGB ints, compared with ColorDrawable.getColor on the badge.
     */
    private static final int YELLOW = 0xFFFFC107;
    private static final int BLUE = 0xFF2196F3;

    private final List<Integer> taps = new ArrayList<>();
    private RecyclerView list;
    private MLActivityAdapter adapter;

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MLActivityAdapter(activity, Arrays.asList("first", "second", "third"), taps::add);
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout();
    }

    private void layout() {
        // The RecyclerView's layout is queued on the main looper; idling runs that queued work so
        // the child row views exist.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView text(int row, int id) {
        // getChildAt counts laid-out children, which match adapter positions here only because
        // every row fits and nothing is scrolled.
        return list.getChildAt(row).findViewById(id);
    }

    private int badge(int row) {
        // The cast assumes the badge background is a ColorDrawable; any other drawable fails with
        // ClassCastException.
        return ((ColorDrawable) text(row, R.id.tv_type).getBackground()).getColor();
    }

    @Test
    public void rowsShowStringsWithBadgesAlternatingYellowAndBlueAndUpdataReplacesThem() {
        assertEquals(3, list.getChildCount());
        assertEquals("first", text(0, R.id.tv_title).getText().toString());
        assertEquals("third", text(2, R.id.tv_title).getText().toString());
        // Rows alternate from position 0: 0 yellow, 1 blue, 2 yellow.
        assertEquals(YELLOW, badge(0));
        assertEquals(BLUE, badge(1));
        assertEquals(YELLOW, badge(2));

        adapter.updata(Collections.singletonList("only"));
        layout();
        // The list is replaced, not appended to: one string gives one row.
        assertEquals(1, list.getChildCount());
        assertEquals("only", text(0, R.id.tv_title).getText().toString());
    }

    @Test
    public void tapPassesTheRowPosition() {
        // Clicking the child at index 1 must report position 1, and only once.
        list.getChildAt(1).performClick();
        assertEquals(Collections.singletonList(1), taps);
    }
}
