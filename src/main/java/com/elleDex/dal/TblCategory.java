/*
 * Data access for the er_category table on a single shared instance. Writes open a writable
 * database, run one insert, update or delete keyed by CategoryID, and close it. Every read runs
 * the same full-table select and returns a cursor the caller must close, except DalgetCount, which
 * closes its own cursor.
 */
package com.elleDex.dal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TblCategory extends DBHelper{
    static TblCategory instance;

    //category table field

    public static final String TBL_NAME = "er_category";
    public static final String COLUMN_CATEGORY_ID = "CategoryID";
    public static final String COLUMN_CATEGORY_NAME = "CategoryName";


    /**
     * Creates the instance on first use and returns the same one afterwards.
     */
    public static TblCategory getInstance()
    {
        if(instance == null)
        {
            instance = new TblCategory();
        }
        return instance;
    }

    //Category insert
    public void DalinsertCatetegory(ContentValues v1){
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TBL_NAME,null,v1);
        db.close();
    }

    //Category Update
    public void DalupdateCategory(ContentValues v1, int categoryID){
        SQLiteDatabase db = this.getWritableDatabase();
        // Changes only the columns in v1, on the row whose CategoryID equals categoryID; no match
        // changes nothing.
        db.update(TBL_NAME,v1,COLUMN_CATEGORY_ID +"="+ categoryID,null);
        db.close();
    }

    //Category list
    public Cursor DallistCategory(){
        String query = "Select * from "+TBL_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(query,null);
    }

    //Category select
    public Cursor DalcheckCategoryname(){
        // Same full-table query as DallistCategory; there is no filter on name.
        String query = "Select * from "+TBL_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(query,null);
    }

    //Category select id
    public Cursor DalgetCategoryid(){
        String query = "Select * from "+TBL_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(query,null);
    }

    //Category select name
    public Cursor DalgetCategoryname(){
        String query = "Select * from "+TBL_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(query,null);
    }

    //Category delete
    public void DaldeleteCategory(int categoryID)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        // Deletes only the category row; rows in er_item with this CategoryID are not touched
        // here.
        db.delete(TBL_NAME, COLUMN_CATEGORY_ID +"="+categoryID, null);
        db.close();
    }

    public Cursor DalgetAllCategory() {
        String query = "Select * from " + TBL_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(query, null);
    }

    public int DalgetCount() {
        String query = "Select * from " + TBL_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts by loading every row into a cursor, then closes the cursor while the database
        // stays open; an empty table gives 0.
        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
