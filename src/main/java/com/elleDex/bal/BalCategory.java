/*
 * Maps category records between BeanCategory objects and the cursors that TblCategory returns, and
 * is reached through a single shared instance. Writes wrap the CategoryName column in
 * ContentValues, hand them to the table layer and then show a toast through AppController, so
 * AppController must already be created. Reads walk every row of the returned cursor in Java to
 * build lists or to find a name or id, because the queries take no search argument. Each read
 * method closes its cursor before it returns.
 */
package com.elleDex.bal;

import android.content.ContentValues;
import android.database.Cursor;

import com.elleDex.AppController;
import com.elleDex.R;
import com.elleDex.dal.DBHelper;
import com.elleDex.dal.TblCategory;
import com.elleDex.modal.BeanCategory;

import java.util.ArrayList;
import java.util.List;

public class BalCategory extends DBHelper {
    /**
     * Singleton.
     */
    static BalCategory instance;
    /**
     * The instance is created on the first call and reused on every later call.
     */
    public static BalCategory getInstance() {
        if (instance == null) {
            instance = new BalCategory();
        }
        return instance;
    }
    /**
     * Only CategoryName is put into the values and no CategoryID is given. The toast follows
     * without checking any result from DalinsertCatetegory.
     */
    public void BalinsertCatetegory(BeanCategory beanCategory) {
        ContentValues cvInsertCategory=new ContentValues();
        cvInsertCategory.put("CategoryName", beanCategory.getCategoryname());
        TblCategory.getInstance().DalinsertCatetegory(cvInsertCategory);
        AppController.getInstance().showToast(R.string.toast_category_inserted);
    }
    /**
     * The new name is applied to the row chosen by categoryID. The toast is shown whatever the
     * table layer did, since nothing is returned to check.
     */
    public void BalupdateCategory(BeanCategory beanCategory, int categoryID) {
        ContentValues cvUpdateCategory = new ContentValues();
        cvUpdateCategory.put("CategoryName", beanCategory.getCategoryname());
        TblCategory.getInstance().DalupdateCategory(cvUpdateCategory, categoryID);
        AppController.getInstance().showToast(R.string.toast_category_updated);
    }
    public ArrayList<BeanCategory> BalselectAllCategory() {
        Cursor cursor = TblCategory.getInstance().DallistCategory();
        ArrayList<BeanCategory> beanCategories = new ArrayList<>();
        // On an empty table moveToFirst is false, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                BeanCategory beanCategory = new BeanCategory();
                beanCategory.setCategoryid(cursor.getInt(cursor.getColumnIndex("CategoryID")));
                beanCategory.setCategoryname(cursor.getString(cursor.getColumnIndex("CategoryName")));
                beanCategories.add(beanCategory);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return beanCategories;
    }
    /**
     * Returns 1 as soon as any row's name equals name ignoring case, and 0 otherwise. For example,
     * a stored "Dairy" with input "dairy" gives 1. The check runs against all rows, because
     * DalcheckCategoryname takes no argument.
     */
    public int BalcheckCategoryname(String name) {
        Cursor cursor = TblCategory.getInstance().DalcheckCategoryname();
        int id = 0;
        if (cursor.moveToFirst()) {
            do {
                String categoryName = cursor.getString(cursor.getColumnIndex("CategoryName"));
                if (name.equalsIgnoreCase(categoryName)) {
                    id = 1;
                    break;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return id;
    }
    /**
     * Keeps the last exact, case-sensitive match; with none, it returns 0.
     */
    public int BalgetCategoryid(String categoryName) {
        Cursor cursor = TblCategory.getInstance().DalgetCategoryid();
        int id = 0;
          if (cursor.moveToFirst()) {
            do {
                // The comparison is case-sensitive, unlike BalcheckCategoryname, so "dairy" does
                // not find a stored "Dairy" here.
                boolean showCategoryName = cursor.getString(cursor.getColumnIndex("CategoryName")).equals(categoryName);
                if (showCategoryName) {
                    id = cursor.getInt(cursor.getColumnIndex("CategoryID"));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return id;
    }
    /**
     * Same pattern: the last matching name wins, and with no match it returns null.
     */
    public String BalgetCategoryname(int categoryid) {
        Cursor cursor = TblCategory.getInstance().DalgetCategoryname();
        String name = null;
        if (cursor.moveToFirst()) {
            do {
                int showid = cursor.getInt(cursor.getColumnIndex("CategoryID"));
                // Every row is scanned even after a hit, so a duplicate id overwrites the name
                // found earlier.
                if (showid == categoryid) {
                    name = cursor.getString(cursor.getColumnIndex("CategoryName"));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return name;
    }
    public List<String> BalgetAllCategory() {
        List<String> list = new ArrayList<>();
        Cursor cursor = TblCategory.getInstance().DalgetAllCategory();
        if (cursor.moveToFirst()) {
            do {
                // The column is read by position 1, not by name, so the result depends on the
                // column order of the DalgetAllCategory query. The list holds strings only, in
                // cursor order.
                list.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
}
