/*
 * Shows all categories from BalCategory in a single-column RecyclerView and offers an add-category
 * dialog. onCreate binds the views, loads the list, and registers a local broadcast receiver on
 * the edit-record action. The receiver rebuilds the list whenever an add or edit event arrives,
 * and the receiver is removed in onDestroy. If the list is empty, a message replaces it and the
 * add dialog opens. Both Back and the Up button navigate to the parent activity.
 */
package com.elleDex.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.elleDex.R;
import com.elleDex.bal.BalCategory;
import com.elleDex.modal.BeanCategory;
import com.elleDex.util.Constant;
import com.elleDex.view.adapter.CategoryAdepter;

import java.util.ArrayList;

public class ActivityCategoryList extends BaseActivity {

    //bind views
    RecyclerView categoryRecyclerView;
    TextView noCategoryText;

    //global variables

    ArrayList<BeanCategory> categoryList;

    CategoryAdepter categoryAdapter;
    /**
     * initVariables replaces this value with the intent extra, which is null when the extra is
     * absent.
     */
    String backExtra = "";

    //Broadcast Receiver
    BroadcastReceiver editRecordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The list reloads only when the broadcast carries EVENT_ADD_EDIT_ITEM set to true. A
            // missing extra defaults to false and is ignored.
            if (intent != null) {
                if (intent.getBooleanExtra(Constant.EVENT_ADD_EDIT_ITEM, false)) {
                    loadCategories();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_category);
        setupActionBar();
        // This must run before loadCategories, because loading uses the views found here. In the
        // other order those views would still be null.
        initVariables();
        bindWidgetEvents();
        loadCategories();
        // Registered once here and removed in onDestroy, so broadcasts arriving while paused or
        // stopped still reload the list.
        LocalBroadcastManager.getInstance(this).registerReceiver(editRecordReceiver,
                new IntentFilter(Constant.INTENT_FILTER_EDIT_RECORD));
    }

    void loadCategories(){

        // Each call fetches a fresh list and builds a new adapter instead of updating the old one,
        // so every broadcast resets the RecyclerView.
        categoryList = BalCategory.getInstance().BalselectAllCategory();

        // When the result is empty, this also opens the add-category dialog. Every reload that
        // finds no categories therefore opens another dialog.
        checkEmptyList();

        categoryAdapter = new CategoryAdepter(ActivityCategoryList.this, categoryList);

        // A GridLayoutManager with one column lays the items out as a single vertical list.
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));

        categoryRecyclerView.
                setAdapter(categoryAdapter);
    }

    //update categoryReceylerView and no-category textview visibility by whether category list is empty
    void checkEmptyList(){
        if(categoryList.size() == 0){
            categoryRecyclerView.setVisibility(View.GONE);
            noCategoryText.setVisibility(View.VISIBLE);
            new DialogAddCategory(ActivityCategoryList.this, 0, 0).show();
        } else {
            categoryRecyclerView.setVisibility(View.VISIBLE);
            noCategoryText.setVisibility(View.GONE);
        }
    }


    void setupActionBar(){
        this.getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(getResources().getString(R.string.hint_item_category));
    }

    @Override
    public void initVariables() {

        backExtra = getIntent().getStringExtra(Constant.BACK);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.rcv_activity_category_list);
        noCategoryText = (TextView) findViewById(R.id.activity_list_category_tv_nocategory);
    }

    @Override
    public void bindWidgetEvents() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // The shared menu resource is reused here, with its sort entry hidden so it does not
        // appear on this screen.
        menu.findItem(R.id.dashboard_menu_sort).setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back goes through Up navigation, so it returns to the declared parent activity instead
        // of simply finishing this one.
        NavUtils.navigateUpFromSameTask(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.dashboard_menu_add:
                // After showing the dialog, control falls through to the superclass handler,
                // whereas Home returns true immediately.
                new DialogAddCategory(ActivityCategoryList.this, 0, 0).show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(editRecordReceiver);
    }
}
