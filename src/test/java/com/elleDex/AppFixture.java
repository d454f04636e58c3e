package com.elleDex;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.elleDex.bal.BalCategory;
import com.elleDex.bal.BalItem;
import com.elleDex.dal.TBLItem;
import com.elleDex.dal.TblCategory;
import com.elleDex.modal.BeanCategory;
import com.elleDex.modal.BeanItem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: each test gets a new Application, so the DAL and BAL singletons, which hold
 * the one they were made with, start afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {

    @Before
    public void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{BalItem.class, BalCategory.class, TBLItem.class, TblCategory.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Today moved by the given number of days, in the given date format. */
    public static String day(int offset, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat(format).format(calendar.getTime());
    }

    /** Saves an item through BalItem, expiring the given number of days from today. */
    public static void saveItem(String name, int expiresIn, int buy) {
        BeanItem item = new BeanItem();
        item.setItemname(name);
        item.setExpirydate(day(expiresIn, "yyyy-MM-dd"));
        item.setItemnote("note " + name);
        item.setManufacturedate(day(expiresIn - 30, "yyyy-MM-dd"));
        item.setReminderdate(item.getExpirydate());
        item.setItemreminderdateposition(1);
        item.setRemindertime("9:30");
        item.setItembuy(buy);
        item.setCategoryid(1);
        BalItem.getInstance().BalinsertItem(item);
    }

    public static void saveCategory(String name) {
        BeanCategory category = new BeanCategory();
        category.setCategoryname(name);
        BalCategory.getInstance().BalinsertCatetegory(category);
    }

    /** Swipes the row at the given position of a list that BaseActivity made swipeable. */
    public static void swipe(RecyclerView list, int position) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0)))
                .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
    }

    /** Answers the confirm dialog shown last, yes or no, and lets its answer run. */
    public static void answer(boolean yes) {
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(yes ? android.content.DialogInterface.BUTTON_POSITIVE : android.content.DialogInterface.BUTTON_NEGATIVE)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Names of the items the list shows now, in order. */
    public static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (BeanItem item : ((com.elleDex.view.adapter.ItemAdepter) list.getAdapter()).itemArrayList) {
            names.append(names.length() > 0 ? "," : "").append(item.getItemname());
        }
        return names.toString();
    }
}
