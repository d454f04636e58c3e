/*
 * Shows either every item not deleted or only the items flagged to buy, chosen by a checkable menu
 * entry. Each change of view goes through loadItems. It takes the current buyList flag and a sort
 * key, fetches the matching rows from BalItem and puts them behind a fresh adapter. The options
 * menu joins the shared menu with the dashboard one. Each dashboard entry either starts another
 * screen, reloads the list, or starts a backup or a restore.
 */
package com.elleDex.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elleDex.AppController;
import com.elleDex.R;
import com.elleDex.bal.BalItem;
import com.elleDex.view.adapter.ItemAdepter;

/**
 * The start screen: every item not deleted, with the expired screen's search, sort toggle, swipe
 * and reload, and the way to every other screen in its menu.
 */
public class ActivityDashboard extends ActivityExpired {
    /**
     * true while the buy list is shown instead of all items.
     */
    boolean buyList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this title replaces any title the inherited setup gives the
        // screen.
        setTitle(AppController.getInstance().getResources().getString(R.string.app_name));
    }

    @Override
    void loadItems(String sort) {
        // The inherited layout's date range row is hidden, because this list is chosen by the buy
        // flag rather than by dates.
        dateRangeLayout.setVisibility(View.GONE);
        if (buyList) {
            items = BalItem.getInstance().Balselectbuyitem(sort);
        } else {
            items = BalItem.getInstance().BalselectAllitem(sort);
        }
        // A new adapter on every load; the swipe handlers read the list's current adapter, so they
        // act on these rows.
        adapter = new ItemAdepter(this, items, 0);
        itemList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        itemList.setAdapter(adapter);
        // Runs last, once the list holds the new adapter and its rows.
        updateEmptyView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu goes in first and the dashboard entries are added after it, into the
        // same Menu.
        getMenuInflater().inflate(R.menu.menu, menu);
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.dashboard_menu_add:
                Intent intent = new Intent(this, ActivityAddItem.class);
                // These extras open a blank form; ActivityAddItemTest opens one the same way,
                // while "edit" with an itemid opens a stored item instead.
                intent.putExtra("true", "New");
                intent.putExtra("focus", "true");
                intent.putExtra("delete", "0");
                startActivity(intent);
                return true;
            case R.id.dashboard_menu_sort:
                // Every press reloads sorted by "date"; the current buyList choice is kept.
                loadItems("date");
                return true;
            case R.id.dashboard_menu_expire_soon:
                startActivity(new Intent(this, ActivityExpireSoon.class));
                return true;
            case R.id.dashboard_menu_expired:
                startActivity(new Intent(this, ActivityExpired.class));
                return true;
            case R.id.dashboard_menu_deleted:
                startActivity(new Intent(this, ActivityDeleted.class));
                return true;
            case R.id.dashboard_menu_category:
                startActivity(new Intent(this, ActivityCategoryList.class));
                return true;
            case R.id.dashboard_menu_buy:
                // The checkmark is flipped first and then read, so buyList follows it: unchecked
                // becomes checked, buyList is true and only buy items load.
                item.setChecked(!item.isChecked());
                buyList = item.isChecked();
                // Reloads with the key "defult" as it stands.
                loadItems("defult");
                return true;
            case R.id.dashboard_menu_backup:
                // The backup goes to the inherited itemTable; the list is not reloaded.
                itemTable.exportdatabase();
                return true;
            case R.id.dashboard_menu_restore:
                new ActivityDialogFilename(this).show();
                return true;
        }
        // Any id not handled above goes to the parent screen's menu handling.
        return super.onOptionsItemSelected(item);
    }
}
