package com.elleDex;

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
        item.setItembuy(buy);
        item.setCategoryid(1);
        BalItem.getInstance().BalinsertItem(item);
    }

    public static void saveCategory(String name) {
        BeanCategory category = new BeanCategory();
        category.setCategoryname(name);
        BalCategory.getInstance().BalinsertCatetegory(category);
    }
}
