/*
 * Seeds three items, marks ids 1 and 3 as deleted and opens the deleted-items activity, then
 * checks its listing, read-only opening and permanent deletion by swipe. The @Before step runs
 * before each test, so every test starts from the same two deleted rows, listed Tea then Milk.
 */
package com.elleDex.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elleDex.AppFixture;
import com.elleDex.R;
import com.elleDex.bal.BalItem;
import com.elleDex.dal.TBLItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ActivityDeletedTest extends AppFixture {
    ActivityDeleted activity;
    RecyclerView list;

    @Before
    public void open() {
        saveItem("Milk", -1, 0);
        saveItem("Rice", 3, 0);
        saveItem("Tea", 9, 0);
        BalItem.getInstance().BalcheckdeletedItem(1, 1);
        BalItem.getInstance().BalcheckdeletedItem(3, 1);
        activity = Robolectric.buildActivity(ActivityDeleted.class).setup().get();
        list = activity.findViewById(R.id.rcv_content_activity_dashboard_item_list);
    }

    @Test
    public void listsOnlyDeletedItems() {
        assertEquals("Tea,Milk", names(list));
    }

    @Test
    public void opensItemReadOnlyWithoutSaveButton() throws Exception {
        // Flushes pending main-looper work so the RecyclerView has laid out its view holders
        // before position 1 is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Given the Tea,Milk order, position 1 is Milk; the extra keyed "delete" set to "1" is
        // what the form is expected to treat as read-only.
        assertEquals("1", started.getStringExtra("delete"));
        ActivityAddItem form = Robolectric.buildActivity(ActivityAddItem.class, started).setup().get();
        assertEquals("Milk", form.itemNameField.getText().toString());
        assertFalse(form.itemNameField.isEnabled());
        assertEquals(View.GONE, form.addItemButton.getVisibility());
    }

    @Test
    public void swipeDeletesForGoodOnlyAfterYes() throws Exception {
        swipe(list, 0);
        // Declining the confirmation must leave all three rows in the store and both names listed.
        answer(false);
        assertEquals(3, TBLItem.getInstance().Dalcheckcatagory().getCount());
        assertEquals("Tea,Milk", names(list));
        // After filtering by "t", position 0 is expected to be Tea, and confirming the swipe is
        // expected to remove it from the store, leaving two rows.
        activity.searchInput.setText("t");
        swipe(list, 0);
        answer(true);
        assertEquals(2, TBLItem.getInstance().Dalcheckcatagory().getCount());
        activity.searchInput.setText("");
        assertEquals("Milk", names(list));
    }
}
