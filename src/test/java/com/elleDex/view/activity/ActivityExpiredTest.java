package com.elleDex.view.activity;

import android.support.v7.widget.RecyclerView;

import com.elleDex.AppFixture;
import com.elleDex.R;
import com.elleDex.view.adapter.ItemAdepter;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ActivityExpiredTest extends AppFixture {

    @Test
    public void listsItemsExpiredByToday() {
        saveItem("Milk", -1, 0);
        saveItem("Rice", 7, 0);
        ActivityExpired activity = Robolectric.buildActivity(ActivityExpired.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv_content_activity_dashboard_item_list);
        ItemAdepter adapter = (ItemAdepter) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals("Milk", adapter.itemArrayList.get(0).getItemname());
    }
}
