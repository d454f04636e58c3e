/*
 * Data access for the er_item table, plus backup and restore of the whole database file. Row
 * writes open a writable database, run one insert, update or delete keyed by ItemID, and close it
 * again; reads return a cursor the caller must close. The list queries all read the sortOrder
 * field set through sortItem, so one sortItem call changes the order of every later list query on
 * the single shared instance. Export copies the live database file into an "Expiry Backup" folder
 * on external storage and posts a notification, and import copies a named file from that folder
 * back over the live file.
 */
package com.elleDex.dal;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.elleDex.AppController;
import com.elleDex.R;
import com.elleDex.modal.BeanFIle;
import com.elleDex.util.Constant;
import com.elleDex.view.activity.ActivityDashboard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class TBLItem extends DBHelper {
    /**
     * Created lazily by getInstance and shared by every caller, together with its sortOrder.
     */
    static TBLItem instance;
    /**
     * Direction read by every list query; only "asc" or "desc" (case ignored) selects a query, and
     * any other value leaves the query empty.
     */
    String sortOrder = "asc";

    //item table field

    public static final String TBL_NAME = "er_item";
    public static final String COLUMN_ITEM_CATEGORY_ID = "CategoryID";
    public static final String COLUMN_ITEM_ID = "ItemID";
    public static final String COLUMN_ITEM_NOTE = "ItemNote";
    public static final String COLUMN_ITEM_NAME = "ItemName";
    public static final String COLUMN_ITEM_MANUFACTURE_DATE = "ItemManufacturedate";
    public static final String COLUMN_ITEM_EXPIRY_DATE = "ItemExpirydate";
    public static final String COLUMN_ITEM_QUANTITY = "ItemQuantity";
    public static final String COLUMN_ITEM_PRICE = "ItemPrice";
    public static final String COLUMN_ITEM_IS_DELETED = "IsDeleted";
    public static final String COLUMN_ITEM_REMINDER_DATE = "ItemReminderdate";
    public static final String COLUMN_ITEM_REMINDER_TIME = "ItemRemindertime";
    public static final String COLUMN_ITEM_REMINDER_DATE_POSITION = "ItemReminderdatePosition";
    public static final String COLUMN_ITEM_BUY = "ItemBuy";
    /**
     * Backup path relative to the external storage root, rewritten by each exportdatabase call.
     */
    private String DB_BACKUPPATH;
    /**
     * Path of the live database file named by Constant.DB_NAME, resolved once when the instance is
     * built; export reads this file and import overwrites it.
     */
    private String DB_FILEPATH = AppController.getInstance().getDatabasePath(Constant.DB_NAME).getPath();

    /**
     * Minute-level stamp for backup names, giving ExpiryReminder_dd-MM-yyyy_HH-mm.db; two exports
     * in the same minute get the same name, and the second overwrites the first.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy_HH-mm");

    /**
     * Creates the instance on the first call and returns the same one afterwards, so sortOrder is
     * shared by all callers.
     */
    public static TBLItem getInstance() {
        if (instance == null) {
            instance = new TBLItem();
        }
        return instance;
    }

    //item insert
    public void DalinsertItem(ContentValues v1) {
        // Opens, inserts v1 as a new row and closes; the row id returned by insert is discarded,
        // so a failed insert is not reported to the caller.
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TBL_NAME, null, v1);
        db.close();
    }

    //item update
    public void DalupdateItem(ContentValues v1, int itemID) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the columns present in v1 change, on the row whose ItemID equals itemID; if no row
        // matches, nothing changes.
        db.update(TBL_NAME, v1, COLUMN_ITEM_ID + "=" + itemID, null);
        db.close();
    }

    //item select
    public Cursor Dalcheckcatagory() {
        // Returns every row of er_item with no filter and no order; the caller owns the cursor and
        // must close it.
        String query = "Select * from er_item";
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(query, null);
    }

    //update deleted state of item
    public void DalcheckdeletedItem(ContentValues v1, int itemID) {
        // Same update as DalupdateItem; which columns change depends only on what the caller puts
        // in v1.
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TBL_NAME, v1, COLUMN_ITEM_ID + "=" + itemID, null);
        db.close();
    }

    //set sort order ("asc" or "desc")
    public void sortItem(String sort) {
        // The value is not checked: anything besides "asc" or "desc" makes the list queries below
        // build an empty query.
        sortOrder = sort;
    }

    //selected deleted items
    public Cursor Daldeleteditems(String sort) {
        // Picks one of six queries from sortOrder and sort; none has a WHERE clause, so every row
        // is returned. If sort is not "defult", "name" or "date", query stays empty and is passed
        // to rawQuery as is.
        String query = "";
        SQLiteDatabase db = this.getReadableDatabase();

        if (sortOrder.equalsIgnoreCase("asc")) {
            if (sort.equalsIgnoreCase("defult")) {
                // For "defult" both directions use ItemID DESC, so the highest ItemID comes first
                // whatever sortOrder holds.
                query = "select * from " + TBL_NAME + " order by " + "ItemID DESC";

            } else if (sort.equalsIgnoreCase("name")) {
                query = "select * from " + TBL_NAME + " order by " + COLUMN_ITEM_NAME;
            } else if (sort.equalsIgnoreCase("date")) {
                // date() turns the stored expiry text into a comparable YYYY-MM-DD value; text
                // SQLite cannot read as a date becomes NULL, which sorts first in ascending order.
                query = "select * from " + TBL_NAME + " order by date(" + COLUMN_ITEM_EXPIRY_DATE + ")";
            }
        } else if (sortOrder.equalsIgnoreCase("desc")) {

            if (sort.equalsIgnoreCase("defult")) {
                query = "select * from " + TBL_NAME + " order by " + "ItemID DESC";
            } else if (sort.equalsIgnoreCase("name")) {
                query = "select * from " + TBL_NAME + " order by " + COLUMN_ITEM_NAME + " DESC";
            } else if (sort.equalsIgnoreCase("date")) {
                query = "select * from " + TBL_NAME + " order by date(" + COLUMN_ITEM_EXPIRY_DATE + ") DESC";
            }
        }

        return db.rawQuery(query, null);
    }

    //select all item
    public Cursor DalselectAllitem(String sort) {
        String query = "";
        SQLiteDatabase db = this.getReadableDatabase();

        // Builds the same six queries as Daldeleteditems, also with no WHERE clause; for example
        // sortOrder "desc" with sort "name" orders by ItemName descending.
        if (sortOrder.equalsIgnoreCase("asc")) {
            if (sort.equalsIgnoreCase("defult")) {
                query = "select * from " + TBL_NAME + " order by " + "ItemID DESC";

            } else if (sort.equalsIgnoreCase("name")) {
                query = "select * from " + TBL_NAME + " order by " + COLUMN_ITEM_NAME;
            } else if (sort.equalsIgnoreCase("date")) {
                query = "select * from " + TBL_NAME + " order by date(" + COLUMN_ITEM_EXPIRY_DATE + ")";
            }
        } else if (sortOrder.equalsIgnoreCase("desc")) {

            if (sort.equalsIgnoreCase("defult")) {
                query = "select * from " + TBL_NAME + " order by " + "ItemID DESC";

            } else if (sort.equalsIgnoreCase("name")) {
                query = "select * from " + TBL_NAME + " order by " + COLUMN_ITEM_NAME + " DESC";
            } else if (sort.equalsIgnoreCase("date")) {
                query = "select * from " + TBL_NAME + " order by date(" + COLUMN_ITEM_EXPIRY_DATE + ") DESC";
            }
        }
        return db.rawQuery(query, null);
    }

    //select buy item
    public Cursor Dalselectbuyitem(String sort) {
        String query = "";
        SQLiteDatabase db = this.getReadableDatabase();

        // Keeps only rows whose ItemBuy equals 1; unlike the two methods above, "date" orders by
        // the stored ItemExpirydate value directly, without date().
        if (sortOrder.equalsIgnoreCase("asc")) {
            if (sort.equalsIgnoreCase("defult")) {
                query = "select * from " + TBL_NAME + " where " + COLUMN_ITEM_BUY + "=" + 1 + " order by " + "ItemID DESC ";

            } else if (sort.equalsIgnoreCase("name")) {
                query = "select * from " + TBL_NAME + " where " + COLUMN_ITEM_BUY + "=" + 1 + " order by " + COLUMN_ITEM_NAME + " ";

            } else if (sort.equalsIgnoreCase("date")) {
                query = "select  * from " + TBL_NAME + "  where " + COLUMN_ITEM_BUY + "=" + 1 + " order by " + COLUMN_ITEM_EXPIRY_DATE + " ";

            }
        } else if (sortOrder.equalsIgnoreCase("desc")) {

            if (sort.equalsIgnoreCase("defult")) {
                // Under "desc", "defult" adds no ORDER BY at all, so row order is whatever SQLite
                // returns.
                query = "select * from " + TBL_NAME + " where " + COLUMN_ITEM_BUY + "=" + 1;

            } else if (sort.equalsIgnoreCase("name")) {
                query = "select * from " + TBL_NAME + " where " + COLUMN_ITEM_BUY + "=" + 1 + " order by " + COLUMN_ITEM_NAME + " DESC ";

            } else if (sort.equalsIgnoreCase("date")) {
                query = "select  * from " + TBL_NAME + "  where " + COLUMN_ITEM_BUY + "=" + 1 + " order by " + COLUMN_ITEM_EXPIRY_DATE + " DESC ";

            }
        }
        return db.rawQuery(query, null);
    }

    //select expired item
    public Cursor Dalselectexpireditem(String sort) {
        String query = "";
        SQLiteDatabase db = this.getReadableDatabase();

        // No WHERE clause on expiry: all rows come back, and which ones count as expired is not
        // decided here; ordering follows Dalselectbuyitem without the ItemBuy filter.
        if (sortOrder.equalsIgnoreCase("asc")) {
            if (sort.equalsIgnoreCase("defult")) {
                query = "select * from " + TBL_NAME + " order by " + "ItemID DESC ";

            } else if (sort.equalsIgnoreCase("name")) {
                query = "select * from " + TBL_NAME + " order by " + COLUMN_ITEM_NAME + " ";

            } else if (sort.equalsIgnoreCase("date")) {
                query = "select  * from " + TBL_NAME + "  order by " + COLUMN_ITEM_EXPIRY_DATE + " ";

            }
        } else if (sortOrder.equalsIgnoreCase("desc")) {

            if (sort.equalsIgnoreCase("defult")) {
                // No ORDER BY for "desc" combined with "defult".
                query = "select * from " + TBL_NAME + " ";

            } else if (sort.equalsIgnoreCase("name")) {
                query = "select * from " + TBL_NAME + " order by " + COLUMN_ITEM_NAME + " DESC ";

            } else if (sort.equalsIgnoreCase("date")) {
                query = "select  * from " + TBL_NAME + "  order by " + COLUMN_ITEM_EXPIRY_DATE + " DESC ";

            }
        }
        return db.rawQuery(query, null);
    }

    //select expired soon item
    public Cursor Dalselectexpiresoonitem(String sort) {
        String query = "";
        SQLiteDatabase db = this.getReadableDatabase();

        // Builds exactly the same queries as Dalselectexpireditem, so both return the same rows in
        // the same order for the same arguments.
        if (sortOrder.equalsIgnoreCase("asc")) {
            if (sort.equalsIgnoreCase("defult")) {
                query = "select * from " + TBL_NAME + " order by " + "ItemID DESC ";

            } else if (sort.equalsIgnoreCase("name")) {
                query = "select * from " + TBL_NAME + " order by " + COLUMN_ITEM_NAME + " ";

            } else if (sort.equalsIgnoreCase("date")) {
                query = "select  * from " + TBL_NAME + "  order by " + COLUMN_ITEM_EXPIRY_DATE + " ";

            }
        } else if (sortOrder.equalsIgnoreCase("desc")) {

            if (sort.equalsIgnoreCase("defult")) {
                query = "select * from " + TBL_NAME + " ";

            } else if (sort.equalsIgnoreCase("name")) {
                query = "select * from " + TBL_NAME + " order by " + COLUMN_ITEM_NAME + " DESC ";

            } else if (sort.equalsIgnoreCase("date")) {
                query = "select  * from " + TBL_NAME + "  order by " + COLUMN_ITEM_EXPIRY_DATE + " DESC ";

            }
        }
        return db.rawQuery(query, null);
    }

    //select item from to date
    public Cursor Dalselectfromtoitem(String sort) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "";

        // Also identical to Dalselectexpireditem; no date range is applied in the SQL.
        if (sortOrder.equalsIgnoreCase("asc")) {
            if (sort.equalsIgnoreCase("defult")) {
                query = "select * from " + TBL_NAME + " order by " + "ItemID DESC ";

            } else if (sort.equalsIgnoreCase("name")) {
                query = "select * from " + TBL_NAME + " order by " + COLUMN_ITEM_NAME + " ";

            } else if (sort.equalsIgnoreCase("date")) {
                query = "select  * from " + TBL_NAME + "  order by " + COLUMN_ITEM_EXPIRY_DATE + " ";
            }
        } else if (sortOrder.equalsIgnoreCase("desc")) {

            if (sort.equalsIgnoreCase("defult")) {
                query = "select * from " + TBL_NAME + " ";

            } else if (sort.equalsIgnoreCase("name")) {
                query = "select * from " + TBL_NAME + " order by " + COLUMN_ITEM_NAME + " DESC ";

            } else if (sort.equalsIgnoreCase("date")) {
                query = "select  * from " + TBL_NAME + "  order by " + COLUMN_ITEM_EXPIRY_DATE + " DESC ";

            }
        }
        return db.rawQuery(query, null);
    }

    //item delete for permanent
    public void DaldeleteItem(int itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the row from the table; an itemId with no matching row deletes nothing.
        db.delete(TBL_NAME, COLUMN_ITEM_ID + "=" + itemId, null);
        db.close();
    }

    public Cursor Dalgetitembyid(int id) {
        // The cursor is empty when no row has this id, so callers must test moveToFirst before
        // reading.
        String select = "Select * from  " + TBL_NAME + " where " + COLUMN_ITEM_ID + "=" + id;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(select, null);
    }

    public ArrayList<BeanFIle> filenamearraylist() throws ParseException {
        String path;
        ArrayList<BeanFIle> listOffiles = new ArrayList<>();
        // Lists the same folder that exportdatabase writes into.
        path = Environment
                .getExternalStorageDirectory()
                .toString() + "/Expiry Backup";
        File directory = new File(path);
        File[] files = directory.listFiles();
        // listFiles gives null when the folder is missing or is not a directory, so having no
        // backups yields an empty list rather than an exception.
        if (files == null) {
            return listOffiles;
        }
        // Only the bare file name is kept, in listFiles order, which is unsorted; these names are
        // the form importDatabase expects as dbname.
        for (int i = 0; i < files.length; i++) {
            BeanFIle crfile = new BeanFIle();
            crfile.setFilename(files[i].getName());
            listOffiles.add(crfile);
        }
        return listOffiles;
    }

    public void exportdatabase() {
        Date date = Calendar.getInstance().getTime();
        String datestr = dateFormat.format(date);
        File sd = Environment.getExternalStorageDirectory();
        String backupDBPath = "ExpiryReminder_" + datestr + ".db";
        // Stored in the field as a path relative to the external storage root and used just below.
        DB_BACKUPPATH = "/Expiry Backup/" + backupDBPath;
        File dir = new File(Environment.getExternalStorageDirectory(), "Expiry Backup");
        // The result of mkdir is ignored: it returns false when the folder already exists, and the
        // copy proceeds either way.
        dir.mkdir();
        File currentDB = new File(DB_FILEPATH);
        File backupDB = new File(sd, DB_BACKUPPATH);
        // try-with-resources closes both channels even when the transfer throws; the notification
        // is posted only after the transfer returns, and an IOException only prints a stack trace,
        // so nothing is reported to the caller.
        try (FileChannel src = new FileInputStream(currentDB).getChannel();
             FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
            // Copies src.size() bytes to position 0 of the destination file, which
            // FileOutputStream has already truncated.
            dst.transferFrom(src, 0, src.size());
            showExportNotification(backupDB);

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    public boolean importDatabase(String dbname) throws IOException {
        // Closes the helper's open database before its file is overwritten.
        close();
        File sd = Environment.getExternalStorageDirectory();
        String backupDBPath = "/Expiry Backup/" + dbname;
        File backupDB = new File(sd, backupDBPath);
        File currentDB = new File(DB_FILEPATH);
        // A missing backup returns false and leaves the live file untouched, though the helper
        // stays closed until the next getReadableDatabase or getWritableDatabase call.
        if (backupDB.exists()) {
            // Opening the output stream truncates the live database file before the copy starts;
            // copyFile closes both channels.
            FileUtils.copyFile(new FileInputStream(backupDB), new FileOutputStream(currentDB));
            // Opens the restored file through the helper once and closes it again before reporting
            // success.
            getWritableDatabase().close();

            return true;
        } else {
            return false;
        }
    }

    void showExportNotification(File file) {

        // Title, text and icon set here are set again below; the later setSmallIcon call replaces
        // app_logo with the platform alert_dark_frame drawable.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppController.getInstance())
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle("Database Exported")
                .setContentText(file.getPath());
        Intent notificationIntent = new Intent(AppController.getInstance(), ActivityDashboard.class);
        // Tapping the notification opens ActivityDashboard; with request code 0 and
        // FLAG_UPDATE_CURRENT, every export notification shares one PendingIntent, updated with
        // the latest intent.
        PendingIntent contentIntent = PendingIntent.getActivity(AppController.getInstance(), 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        builder.setContentTitle("Database Exported");
        builder.setContentText(file.getPath());
        builder.setSmallIcon(android.R.drawable.alert_dark_frame);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        NotificationManager nManager = (NotificationManager) AppController.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is random in 0 to 99, so successive exports usually get separate notifications,
        // but when two ids collide the newer replaces the older.
        nManager.notify(new Random().nextInt(100), builder.build());
    }

    /**
     * Stream-to-stream copy used by importDatabase.
     */
    static class FileUtils {
        public static void copyFile(FileInputStream fromFile, FileOutputStream toFile) throws IOException {
            FileChannel fromChannel = null;
            FileChannel toChannel = null;
            try {
                fromChannel = fromFile.getChannel();
                toChannel = toFile.getChannel();
                // A single transferTo call for the whole source size, starting at position 0.
                fromChannel.transferTo(0, fromChannel.size(), toChannel);
            } finally {
                // The nested finally closes toChannel even if closing fromChannel throws; closing
                // each channel also closes the stream it came from.
                try {
                    if (fromChannel != null) {
                        fromChannel.close();
                    }
                } finally {
                    if (toChannel != null) {
                        toChannel.close();
                    }
                }
            }
        }
    }
}
