/*
 * Opens the app database named and versioned in Constant through SQLiteAssetHelper, using the
 * application context.
 */
package com.elleDex.dal;

import com.elleDex.AppController;
import com.elleDex.util.Constant;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DBHelper  extends SQLiteAssetHelper {
    public DBHelper(){

        super(AppController.getInstance(), Constant.DB_NAME,null,Constant.DB_VERSION);
    }
}
