/*
 * Checks the expired-items activity over four seeded items at offsets -1, 0, 1 and -20. It covers
 * which items are listed and in what order, search by name or date text, and the sort button. It
 * also covers swipe-to-delete and its effect on an already open dashboard, and how a stored empty
 * expiry date is handled. @Before reopens the activity for each test, so every test starts from
 * the same three expired rows.
 */
package com.elleDex.view.activity;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elleDex.AppFixture;
import com.elleDex.R;
import com.elleDex.bal.BalItem;
import com.elleDex.modal.BeanItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ActivityExpiredTest extends AppFixture {
    ActivityExpired activity;
    RecyclerView list;

    @Before
    public void open() {
        saveItem("Milk", -1, 0);
        saveItem("Bread", 0, 0);
        saveItem("Rice", 1, 0);
        saveItem("Cheese", -20, 0);
        activity = Robolectric.buildActivity(ActivityExpired.class).setup().get();
        list = activity.findViewById(R.id.rcv_content_activity_dashboard_item_list);
    }

    @Test
    public void listsItemsExpiredByToday() {
        // Rice, the only item at a positive offset, is expected to be left out; the rest appear in
        // reverse order of saving, as in the other activity tests.
        assertEquals("Cheese,Bread,Milk", names(list));
    }

    @Test
    public void searchesByNamePrefixOrShownDate() {
        // Mixed case "mI" still finds Milk, so the name match is expected to ignore case.
        activity.searchInput.setText("mI");
        assertEquals("Milk", names(list));
        // The first six characters of the dd/MM/yyyy date twenty days back (day, slash, month,
        // slash) are expected to match only Cheese's shown date.
        activity.searchInput.setText(day(-20, "dd/MM/yyyy").substring(0, 6));
        assertEquals("Cheese", names(list));
        activity.searchInput.setText("");
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void sortTogglesNameOrder() {
        // The first click is expected to sort names descending and the second ascending.
        activity.sortButton.performClick();
        assertEquals("Milk,Cheese,Bread", names(list));
        activity.sortButton.performClick();
        assertEquals("Bread,Cheese,Milk", names(list));
    }

    @Test
    public void swipeMovesItemToDeletedList() throws Exception {
        // The dashboard is built with four rows before the swipe; once the main looper idles, it
        // is expected to show three.
        ActivityDashboard start = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        swipe(list, 0);
        assertEquals("Bread,Milk", names(list));
        assertEquals("Cheese", BalItem.getInstance().Baldeleteditems("defult").get(0).getItemname());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ActivityDashboardTest.shown(start).getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // After Cheese is gone, position 1 is Milk, the first item saved, whose id 1 is expected
        // in the itemid extra.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("itemid", 0));
    }

    @Test
    public void reloadShowsListHiddenBySwipeDuringSearch() throws Exception {
        activity.searchInput.setText("mi");
        swipe(list, 0);
        // With a search active, the swipe is expected to hide the list until queued main-looper
        // work reloads it.
        assertEquals(View.GONE, list.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void unreadableExpiryDateLeavesListsEmpty() {
        BeanItem unreadable = new BeanItem();
        unreadable.setItemname("Tea");
        // With this row stored next to the four seeded ones, both activities are expected to show
        // their empty text rather than any items.
        unreadable.setExpirydate("");
        BalItem.getInstance().BalinsertItem(unreadable);
        ActivityExpired expired = Robolectric.buildActivity(ActivityExpired.class).setup().get();
        assertEquals(View.VISIBLE, expired.emptyText.getVisibility());
        ActivityExpireSoon soon = Robolectric.buildActivity(ActivityExpireSoon.class).setup().get();
        assertEquals(View.VISIBLE, soon.emptyText.getVisibility());
    }
}
