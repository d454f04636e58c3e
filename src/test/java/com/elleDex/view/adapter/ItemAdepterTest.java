/*
 * Seeds items at offsets 10, 2 and -3 and opens the dashboard. For each row it then checks the
 * colour bar, the number in the progress circle and the label beside it.
 */
package com.elleDex.view.adapter;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elleDex.AppFixture;
import com.elleDex.R;
import com.elleDex.view.activity.ActivityDashboard;
import com.github.lzyzsd.circleprogress.DonutProgress;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ItemAdepterTest extends AppFixture {

    @Test
    public void rowShowsExpiryStateAndDays() {
        saveItem("Other", 10, 0);
        saveItem("Soon", 2, 0);
        saveItem("Expired", -3, 0);
        ActivityDashboard activity = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv_content_activity_dashboard_item_list);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The arrays follow adapter position, which is reverse save order (Expired, Soon, Other);
        // the circle is expected to show the absolute day count, so -3 shows as 3 with the
        // days-ago label.
        int[] colors = {R.color.color_expired, R.color.color_expire_soon, R.color.color_other_items};
        String[] days = {"3", "2", "10"};
        int[] labels = {R.string.hint_circle_days_ago, R.string.hint_circle_days_left, R.string.hint_circle_days_left};
        for (int i = 0; i < 3; i++) {
            ItemAdepter.ItemHolder row = (ItemAdepter.ItemHolder) list.findViewHolderForAdapterPosition(i);
            // The cast needs the colour bar's background to be a ColorDrawable.
            assertEquals(ContextCompat.getColor(activity, colors[i]), ((ColorDrawable) row.colorBar.getBackground()).getColor());
            assertEquals(days[i], row.progressCircle.getText());
            assertEquals(activity.getString(labels[i]), row.daysLabel.getText().toString());
        }
    }
}
