/*
 * Tests BalCategory's lookups by name and id, and whether BalItem's queries close their cursors.
 * It extends AppFixture, so each test gets fresh singletons.
 */
package com.elleDex.bal;

import com.elleDex.AppFixture;
import com.elleDex.modal.BeanItem;

import org.junit.Test;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DataLayerTest extends AppFixture {

    @Test
    public void missingCategoryIsNotFound() {
        saveCategory("Food");
        BalCategory categories = BalCategory.getInstance();
        // The first category saved gets id 1.
        assertEquals(1, categories.BalgetCategoryid("Food"));
        // An unknown name gives 0 and an unknown id gives null; neither throws.
        assertEquals(0, categories.BalgetCategoryid("Drinks"));
        assertEquals("Food", categories.BalgetCategoryname(1));
        assertNull(categories.BalgetCategoryname(2));
    }

    @Test
    public void listsAndLookupsCloseTheirCursors() throws Exception {
        saveItem("Milk", 1, 1);
        // Cursors from saving are collected before the reporter is installed, so only leaks from
        // the calls below are counted.
        collectGarbage();
        final List<String> leaks = new ArrayList<>();
        // CloseGuard reports a cursor that is finalized unclosed; only the first frame in
        // com.elleDex.bal is kept, so leaks opened elsewhere are ignored.
        dalvik.system.CloseGuard.setReporter((message, allocationSite) -> {
            for (StackTraceElement frame : allocationSite.getStackTrace()) {
                if (frame.getClassName().startsWith("com.elleDex.bal.")) {
                    leaks.add(frame.toString());
                    return;
                }
            }
        });
        BalItem items = BalItem.getInstance();
        items.Balcheckcatagory(1);
        // Each query runs once while the data is readable.
        items.Baldeleteditems("defult");
        items.BalselectAllitem("defult");
        items.Balselectbuyitem("defult");
        items.Balgetitembyid(1);
        items.Balselectexpireditem("defult");
        items.Balselectexpiresoonitem("defult");
        items.Balselectfromtoitem(day(0, "yyyy-MM-dd"), day(9, "yyyy-MM-dd"), "defult");
        BeanItem unreadable = new BeanItem();
        unreadable.setItemname("Tea");
        // An empty expiry date makes date parsing fail partway through a list, which tests the
        // exception path as well.
        unreadable.setExpirydate("");
        items.BalinsertItem(unreadable);
        // the unreadable expiry date ends these lists with a ParseException
        try {
            items.Balselectexpireditem("defult");
        } catch (ParseException expected) { }
        try {
            items.Balselectexpiresoonitem("defult");
        } catch (ParseException expected) { }
        try {
            items.Balselectfromtoitem(day(0, "yyyy-MM-dd"), day(9, "yyyy-MM-dd"), "defult");
        } catch (ParseException expected) { }
        collectGarbage();
        // After a second collection, any cursor left unclosed on either path shows up here.
        assertEquals("[]", leaks.toString());
    }

    /** Lets unreachable cursors be finalized, which reports those never closed. */
    static void collectGarbage() throws InterruptedException {
        // Three rounds with short sleeps, because a single gc may not finalize every unreachable
        // cursor.
        for (int i = 0; i < 3; i++) {
            System.gc();
            System.runFinalization();
            Thread.sleep(50);
        }
    }
}
