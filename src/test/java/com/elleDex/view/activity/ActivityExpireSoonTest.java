/*
 * Seeds items at offsets from today to a week ahead and checks the expire-soon activity's default
 * window. It also checks a range picked through the from field and onDateSet, and the swipe that
 * moves a row to the deleted list.
 */
package com.elleDex.view.activity;

import android.support.v7.widget.RecyclerView;

import com.elleDex.AppFixture;
import com.elleDex.R;
import com.elleDex.bal.BalItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ActivityExpireSoonTest extends AppFixture {
    ActivityExpireSoon activity;
    RecyclerView list;

    @Before
    public void open() {
        saveItem("Today", 0, 0);
        saveItem("Tomorrow", 1, 0);
        saveItem("DayAfter", 2, 0);
        saveItem("ThreeDays", 3, 0);
        saveItem("NextWeek", 7, 0);
        activity = Robolectric.buildActivity(ActivityExpireSoon.class).setup().get();
        list = activity.findViewById(R.id.rcv_content_activity_dashboard_item_list);
    }

    @Test
    public void listsTomorrowAndTheDayAfter() {
        // The default list is expected to hold only the items one and two days ahead, leaving out
        // today and three days ahead.
        assertEquals("DayAfter,Tomorrow", names(list));
    }

    @Test
    public void pickedRangeListsThoseDays() {
        activity.fromDateInput.setText(day(3, "dd/MM/yyyy"));
        java.util.Calendar to = java.util.Calendar.getInstance();
        to.add(java.util.Calendar.DATE, 7);
        // Calendar.MONTH is zero-based, as DatePickerDialog's callback expects, so the to-date is
        // seven days ahead; with the from field three days ahead, the range holds ThreeDays and
        // NextWeek.
        activity.onDateSet(null, to.get(java.util.Calendar.YEAR), to.get(java.util.Calendar.MONTH), to.get(java.util.Calendar.DAY_OF_MONTH));
        assertEquals("NextWeek,ThreeDays", names(list));
    }

    @Test
    public void swipeMovesItemToDeletedList() throws Exception {
        swipe(list, 1);
        assertEquals("DayAfter", names(list));
        // Baldeleteditems with the key "defult" is expected to return the swiped Tomorrow row
        // first.
        assertEquals("Tomorrow", BalItem.getInstance().Baldeleteditems("defult").get(0).getItemname());
    }
}
