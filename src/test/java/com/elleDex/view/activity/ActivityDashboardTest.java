/*
 * Drives the dashboard activity under Robolectric against items seeded through the fixture's
 * saveItem, then reads the list's adapter through shown to check which items are listed. Each test
 * seeds data before building a fresh activity, so the list reflects the store at creation time.
 * The menu tests call onOptionsItemSelected directly with a RoboMenuItem and inspect either the
 * adapter or the next started intent.
 */
package com.elleDex.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elleDex.AppFixture;
import com.elleDex.R;
import com.elleDex.bal.BalItem;
import com.elleDex.view.adapter.ItemAdepter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ActivityDashboardTest extends AppFixture {

    /**
     * Casts the list's adapter to ItemAdepter so tests can read its itemArrayList;
     * ActivityExpiredTest reuses it on a dashboard it built before a swipe.
     */
    static ItemAdepter shown(ActivityDashboard activity) {
        return (ItemAdepter) ((RecyclerView) activity.findViewById(R.id.rcv_content_activity_dashboard_item_list)).getAdapter();
    }

    @Test
    public void startListsItemsNotDeleted() {
        saveItem("Milk", -1, 0);
        saveItem("Rice", 30, 0);
        // Marks item id 1 as deleted; the assertions below expect this to hide Milk, the first
        // item saved, leaving one row.
        BalItem.getInstance().BalcheckdeletedItem(1, 1);
        ActivityDashboard activity = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        assertEquals(1, shown(activity).getItemCount());
        assertEquals("Rice", shown(activity).itemArrayList.get(0).getItemname());
    }

    @Test
    public void addEntryOpensNewItemForm() {
        ActivityDashboard activity = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.dashboard_menu_add));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityAddItem.class.getName(), started.getComponent().getClassName());
        // The form is opened with the extra keyed "true" set to "New", and the test expects that
        // mode to label the button with the add-item title.
        assertEquals("New", started.getStringExtra("true"));
        ActivityAddItem form = Robolectric.buildActivity(ActivityAddItem.class, started).setup().get();
        assertEquals(form.getString(R.string.title_add_item), form.addItemButton.getText().toString());
    }

    @Test
    public void buyListShowsOnlyItemsToBuy() {
        saveItem("Milk", 5, 1);
        saveItem("Rice", 5, 0);
        ActivityDashboard activity = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.dashboard_menu_buy));
        assertEquals(1, shown(activity).getItemCount());
        assertEquals("Milk", shown(activity).itemArrayList.get(0).getItemname());
    }
}
