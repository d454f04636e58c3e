/*
 * Converts between BeanItem objects and the item rows that TBLItem supplies, and is reached
 * through one shared instance. Insert and update copy eleven bean fields into ContentValues and
 * then show a toast. Soft delete and restore write only the IsDeleted flag. Each list method
 * fetches a cursor for a sort key and keeps the rows whose flag fits the view. The expiry views
 * also parse ItemExpirydate as yyyy-MM-dd and compare it with today or with a given range. Every
 * read closes its cursor, and the date-based ones do so in a finally block so that a
 * ParseException still releases it.
 */
package com.elleDex.bal;

import android.content.ContentValues;
import android.database.Cursor;

import com.elleDex.AppController;
import com.elleDex.R;
import com.elleDex.dal.DBHelper;
import com.elleDex.dal.TBLItem;
import com.elleDex.modal.BeanItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Singleton. The list methods filter IsDeleted in Java on each row the query returns; the sort key
 * is handed to the query unchanged.
 */
public class BalItem extends DBHelper {

    /**
     * Shared instance, created lazily by getInstance.
     */
    static BalItem instance;

    public static BalItem getInstance() {
        if (instance == null) {
            instance = new BalItem();
        }
        return instance;
    }

    // Insert item
    public void BalinsertItem(BeanItem beanItem) {
        // IsDeleted is not among these values, so a new row's flag comes from the table layer or
        // the column default. The list views show the item only when that flag is 0.
        ContentValues cvInserItems = new ContentValues();
        cvInserItems.put("ItemName", beanItem.getItemname());
        cvInserItems.put("ItemPrice", beanItem.getItemprice());
        cvInserItems.put("CategoryID", beanItem.getCategoryid());
        cvInserItems.put("ItemQuantity", beanItem.getItemquantity());
        cvInserItems.put("ItemExpirydate", beanItem.getExpirydate());
        cvInserItems.put("ItemManufacturedate", beanItem.getManufacturedate());
        cvInserItems.put("ItemReminderdate", beanItem.getReminderdate());
        cvInserItems.put("ItemNote", beanItem.getItemnote());
        cvInserItems.put("ItemBuy", beanItem.getItembuy());
        cvInserItems.put("ItemReminderdatePosition", beanItem.getItemreminderdateposition());
        cvInserItems.put("ItemRemindertime", beanItem.getRemindertime());
        TBLItem.getInstance().DalinsertItem(cvInserItems);
        AppController.getInstance().showToast(R.string.toast_item_added);
    }

    public void BalupdateItem(BeanItem beanItem, int itemId) {
        // Update writes the same eleven columns as insert. A bean field left unset therefore
        // replaces the stored value with whatever its getter returns, so load the bean with
        // Balgetitembyid before changing it.
        ContentValues cvUpdateItem = new ContentValues();
        cvUpdateItem.put("ItemName", beanItem.getItemname());
        cvUpdateItem.put("ItemPrice", beanItem.getItemprice());
        cvUpdateItem.put("CategoryID", beanItem.getCategoryid());
        cvUpdateItem.put("ItemQuantity", beanItem.getItemquantity());
        cvUpdateItem.put("ItemExpirydate", beanItem.getExpirydate());
        cvUpdateItem.put("ItemRemindertime", beanItem.getRemindertime());
        cvUpdateItem.put("ItemManufacturedate", beanItem.getManufacturedate());
        cvUpdateItem.put("ItemReminderdate", beanItem.getReminderdate());
        cvUpdateItem.put("ItemNote", beanItem.getItemnote());
        cvUpdateItem.put("ItemBuy", beanItem.getItembuy());
        cvUpdateItem.put("ItemReminderdatePosition", beanItem.getItemreminderdateposition());
        TBLItem.getInstance().DalupdateItem(cvUpdateItem, itemId);
        AppController.getInstance().showToast(R.string.toast_item_updated);
    }

    /**
     * Returns 1 at the first row whose CategoryID equals categoryId, and 0 otherwise. This method
     * does not read IsDeleted, so a soft-deleted item in the category still gives 1 unless the
     * query leaves it out.
     */
    public int Balcheckcatagory(int categoryId) {
        Cursor cursor = TBLItem.getInstance().Dalcheckcatagory();
        int id = 0;
        if (cursor.moveToFirst()) {
            do {
                if (categoryId == cursor.getInt(cursor.getColumnIndex("CategoryID"))) {
                    id = 1;
                    break;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return id;
    }

    /**
     * Only IsDeleted is written, so the same call marks an item deleted (1) or available again
     * (0). The toast shows the same message for either value.
     */
    public void BalcheckdeletedItem(int id, int isDeleted) {
        ContentValues cvDeleteItem = new ContentValues();
        cvDeleteItem.put("IsDeleted", isDeleted);
        TBLItem.getInstance().DalcheckdeletedItem(cvDeleteItem, id);
        AppController.getInstance().showToast(R.string.toast_item_added_to_deleted);
    }

    // Show deleted items
    public ArrayList<BeanItem> Baldeleteditems(String sort) {
        Cursor cursor = TBLItem.getInstance().Daldeleteditems(sort);
        ArrayList<BeanItem> beanItems = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                // Only rows flagged exactly 1 are kept, so 0 and any other value are dropped.
                if (cursor.getInt(cursor.getColumnIndex("IsDeleted")) == 1) {
                    BeanItem beanItem = new BeanItem();
                    // The list views fill only name, buy flag, id, expiry date and note, and other
                    // bean fields keep their defaults. Use Balgetitembyid when price, quantity or
                    // reminder fields are needed.
                    beanItem.setItemname(cursor.getString(cursor.getColumnIndex("ItemName")));
                    beanItem.setItembuy(cursor.getInt(cursor.getColumnIndex("ItemBuy")));
                    beanItem.setItemid(cursor.getInt(cursor.getColumnIndex("ItemID")));
                    beanItem.setExpirydate(cursor.getString(cursor.getColumnIndex("ItemExpirydate")));
                    beanItem.setItemnote(cursor.getString(cursor.getColumnIndex("ItemNote")));
                    beanItems.add(beanItem);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return beanItems;
    }

    // Show available items
    public ArrayList<BeanItem> BalselectAllitem(String sort) {
        Cursor cursor = TBLItem.getInstance().DalselectAllitem(sort);
        ArrayList<BeanItem> beanItems = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                // Keeps only rows flagged exactly 0. A row flagged 1, or any other value, is left
                // out.
                if (cursor.getInt(cursor.getColumnIndex("IsDeleted")) == 0) {
                    BeanItem beanItem = new BeanItem();
                    beanItem.setItemname(cursor.getString(cursor.getColumnIndex("ItemName")));
                    beanItem.setItembuy(cursor.getInt(cursor.getColumnIndex("ItemBuy")));
                    beanItem.setItemid(cursor.getInt(cursor.getColumnIndex("ItemID")));
                    beanItem.setExpirydate(cursor.getString(cursor.getColumnIndex("ItemExpirydate")));
                    beanItem.setItemnote(cursor.getString(cursor.getColumnIndex("ItemNote")));
                    beanItems.add(beanItem);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return beanItems;
    }

    // Show buy items
    public ArrayList<BeanItem> Balselectbuyitem(String sort) {
        Cursor cursor = TBLItem.getInstance().Dalselectbuyitem(sort);
        ArrayList<BeanItem> beanItems = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                // ItemBuy is copied but not tested, so which rows count as buy items rests on the
                // Dalselectbuyitem query. Here only deleted rows are filtered out.
                if (cursor.getInt(cursor.getColumnIndex("IsDeleted")) == 0) {
                    BeanItem beanItem = new BeanItem();
                    beanItem.setItemname(cursor.getString(cursor.getColumnIndex("ItemName")));
                    beanItem.setItemid(cursor.getInt(cursor.getColumnIndex("ItemID")));
                    beanItem.setItembuy(cursor.getInt(cursor.getColumnIndex("ItemBuy")));
                    beanItem.setExpirydate(cursor.getString(cursor.getColumnIndex("ItemExpirydate")));
                    beanItem.setItemnote(cursor.getString(cursor.getColumnIndex("ItemNote")));
                    beanItems.add(beanItem);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return beanItems;
    }

    // Show expired items
    public ArrayList<BeanItem> Balselectexpireditem(String sort) throws ParseException {
        // The current time is taken once, before the loop, so every row is compared with the same
        // "today".
        Calendar currentcalendar = Calendar.getInstance();
        Cursor cursor = TBLItem.getInstance().Dalselectexpireditem(sort);
        ArrayList<BeanItem> beanItems = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getInt(cursor.getColumnIndex("IsDeleted")) == 0) {
                        BeanItem beanItem = new BeanItem();
                        Date date = currentcalendar.getTime();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // Formatting now as yyyy-MM-dd and parsing it back drops the time of day,
                        // which gives midnight of today in the default time zone. For example,
                        // 14:30 becomes 00:00 of the same day.
                        String currentdate = dateFormat.format(date);
                        Calendar currentdatecalendar = Calendar.getInstance();
                        currentdatecalendar.setTime(dateFormat.parse(currentdate));
                        Calendar expirydatecalendar = Calendar.getInstance();
                        // An expiry string not in yyyy-MM-dd form makes parse throw ParseException
                        // out of the method, and the finally block still closes the cursor.
                        expirydatecalendar.setTime(dateFormat.parse(cursor.getString(cursor.getColumnIndex("ItemExpirydate"))));
                        // Both sides are midnights, so <= counts an item expiring today as
                        // expired, along with anything earlier.
                        if (expirydatecalendar.getTimeInMillis() <= currentdatecalendar.getTimeInMillis()) {
                            beanItem.setItemname(cursor.getString(cursor.getColumnIndex("ItemName")));
                            beanItem.setItemid(cursor.getInt(cursor.getColumnIndex("ItemID")));
                            beanItem.setExpirydate(cursor.getString(cursor.getColumnIndex("ItemExpirydate")));
                            beanItem.setItembuy(cursor.getInt(cursor.getColumnIndex("ItemBuy")));
                            beanItem.setItemnote(cursor.getString(cursor.getColumnIndex("ItemNote")));
                            beanItems.add(beanItem);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return beanItems;
    }

    // Show items expiring within the next two days
    public ArrayList<BeanItem> Balselectexpiresoonitem(String sort) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Cursor cursor = TBLItem.getInstance().Dalselectexpiresoonitem(sort);
        ArrayList<BeanItem> beanItems = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getInt(cursor.getColumnIndex("IsDeleted")) == 0) {
                        BeanItem beanItem = new BeanItem();
                        Calendar expirydatecalendar = Calendar.getInstance();
                        // The expiry is parsed to midnight of its day. A string in another form
                        // throws ParseException and ends the whole listing.
                        expirydatecalendar.setTime(dateFormat.parse(cursor.getString(cursor.getColumnIndex("ItemExpirydate"))));
                        long expirydateinmiliseconds = expirydatecalendar.getTimeInMillis();
                        String currentdate = dateFormat.format(calendar.getTime());
                        Calendar currentdatecalendar = Calendar.getInstance();
                        currentdatecalendar.setTime(dateFormat.parse(currentdate));
                        // The lower bound is the current instant, not today's midnight, so an item
                        // expiring today fails the > test and appears only in the expired list. At
                        // 09:00 on day D, an expiry of D is left out, D+1 and D+2 are kept, and
                        // D+3 is not.
                        long currentdateinmiliseconds = Calendar.getInstance().getTimeInMillis();
                        Calendar seconddatecalendar = Calendar.getInstance();
                        seconddatecalendar.setTime(dateFormat.parse(currentdate));
                        // Calendar.add rolls over month and year ends. On the 30th of a 30-day
                        // month, the upper bound becomes midnight on the 2nd of the next month,
                        // and that bound is inclusive.
                        seconddatecalendar.add(Calendar.DATE, 2);
                        long seconddateinmiliseconds = seconddatecalendar.getTimeInMillis();
                        if (expirydateinmiliseconds > currentdateinmiliseconds && expirydateinmiliseconds <= seconddateinmiliseconds) {
                            beanItem.setItemname(cursor.getString(cursor.getColumnIndex("ItemName")));
                            beanItem.setItemid(cursor.getInt(cursor.getColumnIndex("ItemID")));
                            beanItem.setItembuy(cursor.getInt(cursor.getColumnIndex("ItemBuy")));
                            beanItem.setExpirydate(cursor.getString(cursor.getColumnIndex("ItemExpirydate")));
                            beanItem.setItemnote(cursor.getString(cursor.getColumnIndex("ItemNote")));
                            beanItems.add(beanItem);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return beanItems;
    }

    // Show items expiring between the from and to dates
    public ArrayList<BeanItem> Balselectfromtoitem(String fromdate, String todate, String sort) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Cursor cursor = TBLItem.getInstance().Dalselectfromtoitem(sort);
        ArrayList<BeanItem> beanItems = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getInt(cursor.getColumnIndex("IsDeleted")) == 0) {
                        BeanItem beanItem = new BeanItem();
                        Calendar expirydatecalendar = Calendar.getInstance();
                        expirydatecalendar.setTime(dateFormat.parse(cursor.getString(cursor.getColumnIndex("ItemExpirydate"))));
                        long expirydateinmiliseconds = expirydatecalendar.getTimeInMillis();
                        Calendar fromdatecalendar = Calendar.getInstance();
                        // fromdate and todate are parsed inside the loop, after the row's own
                        // expiry. A bad range string therefore throws only when at least one
                        // non-deleted row exists; with none, an empty list is returned.
                        fromdatecalendar.setTime(dateFormat.parse(fromdate));
                        long fromdateinmiliseconds = fromdatecalendar.getTimeInMillis();
                        Calendar todatecalendar = Calendar.getInstance();
                        todatecalendar.setTime(dateFormat.parse(todate));
                        long todateinmiliseconds = todatecalendar.getTimeInMillis();
                        // Both ends are inclusive, so an expiry equal to fromdate or todate is
                        // kept. If fromdate is later than todate, no row can pass and the list
                        // comes back empty.
                        if (expirydateinmiliseconds >= fromdateinmiliseconds && expirydateinmiliseconds <= todateinmiliseconds) {
                            beanItem.setItemname(cursor.getString(cursor.getColumnIndex("ItemName")));
                            beanItem.setItemid(cursor.getInt(cursor.getColumnIndex("ItemID")));
                            beanItem.setItembuy(cursor.getInt(cursor.getColumnIndex("ItemBuy")));
                            beanItem.setExpirydate(cursor.getString(cursor.getColumnIndex("ItemExpirydate")));
                            beanItem.setItemnote(cursor.getString(cursor.getColumnIndex("ItemNote")));
                            beanItems.add(beanItem);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return beanItems;
    }

    /**
     * Only the first row of the cursor is read. With no row, a new empty BeanItem is returned
     * rather than null.
     */
    public BeanItem Balgetitembyid(int itemId) {
        Cursor cursor = TBLItem.getInstance().Dalgetitembyid(itemId);
        BeanItem beanItem = new BeanItem();
        // Unlike the list methods, this fills every stored field except IsDeleted and does not
        // check that flag, so a soft-deleted item still loads.
        if (cursor.moveToFirst()) {
            beanItem.setItemname(cursor.getString(cursor.getColumnIndex("ItemName")));
            beanItem.setItemid(cursor.getInt(cursor.getColumnIndex("ItemID")));
            // Price and quantity are read as doubles, matching the bean's setters, so fractional
            // values such as 1.5 survive the round trip.
            beanItem.setItemprice(cursor.getDouble(cursor.getColumnIndex("ItemPrice")));
            beanItem.setCategoryid(cursor.getInt(cursor.getColumnIndex("CategoryID")));
            beanItem.setItemquantity(cursor.getDouble(cursor.getColumnIndex("ItemQuantity")));
            beanItem.setExpirydate(cursor.getString(cursor.getColumnIndex("ItemExpirydate")));
            beanItem.setRemindertime(cursor.getString(cursor.getColumnIndex("ItemRemindertime")));
            beanItem.setManufacturedate(cursor.getString(cursor.getColumnIndex("ItemManufacturedate")));
            beanItem.setReminderdate(cursor.getString(cursor.getColumnIndex("ItemReminderdate")));
            beanItem.setItemreminderdateposition(cursor.getInt(cursor.getColumnIndex("ItemReminderdatePosition")));
            beanItem.setItemnote(cursor.getString(cursor.getColumnIndex("ItemNote")));
            beanItem.setItembuy(cursor.getInt(cursor.getColumnIndex("ItemBuy")));
        }
        cursor.close();
        return beanItem;
    }
}
