/*
 * Shows deleted records in a one-column list, with a prefix search on name or expiry date and a
 * button that flips the sort order and reloads. onCreate finds the views, installs the search
 * watcher, loads with the "defult" key and attaches swipe handling to the list. It also registers
 * a local receiver on "FILTER_EDIT_RECORD". The field items holds the list from the last load. The
 * search filter and the receiver's empty check read it, and every load or search builds a fresh
 * ItemAdepter and sets it on the RecyclerView.
 */
package com.elleDex.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elleDex.AppController;
import com.elleDex.R;
import com.elleDex.bal.BalItem;
import com.elleDex.dal.TBLItem;
import com.elleDex.modal.BeanItem;
import com.elleDex.util.Utils;
import com.elleDex.view.adapter.ItemAdepter;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Deleted items screen.
 * Loads deleted records and refreshes list when edit event is broadcast.
 */
public class ActivityDeleted extends BaseActivity implements View.OnClickListener {
    RecyclerView itemList;
    ItemAdepter adapter;
    ImageView sortButton;
    EditText searchInput;
    TextView emptyText;
    /**
     * items is replaced on every load and is the only source the search filters. filteredItems is
     * rebuilt on each keystroke and only ever handed to a new adapter.
     */
    ArrayList<BeanItem> items, filteredItems;
    /**
     * Starts as "asc", so the first sort tap switches to "desc" and shows the reverse icon.
     */
    String sortOrder = "asc";
    TBLItem itemTable;
    LinearLayout dateRangeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the dashboard layout. Its from/to date row is hidden again by every loadItems
        // call.
        setContentView(R.layout.content_activity_dashboard);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(AppController.getInstance().getResources().getString(R.string.title_deleted));
        // initVariables must run first because the calls after it use the views it finds. The
        // search watcher can be installed before the first load because it reads items only when
        // the text changes.
        initVariables();
        bindWidgetEvents();
        setupSearch();
        loadItems("defult");
        // Checked after the first load; the edit broadcast's reload checks again.
        if (items.size() == 0) {
            itemList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        // swipeDelete is given the list view, adapter and items list created by the first load.
        // Later loads and searches put new objects in these fields.
        swipeDelete(itemList, adapter, items, emptyText);
        // Registered once here and removed in onDestroy, so the list still refreshes while the
        // screen is paused or stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("FILTER_EDIT_RECORD"));
    }

    @Override
    public void initVariables() {
        itemTable = TBLItem.getInstance();
        searchInput = (EditText) findViewById(R.id.inputSearch);
        sortButton = (ImageView) findViewById(R.id.content_activity_dashboard_img_sort);
        dateRangeLayout = (LinearLayout) findViewById(R.id.content_activity_dashboard_llfromto);
        emptyText = (TextView) findViewById(R.id.content_activity_dashboard_tv_noitem);
        itemList = (RecyclerView) findViewById(R.id.rcv_content_activity_dashboard_item_list);
        filteredItems = new ArrayList<>();
    }

    @Override
    public void bindWidgetEvents() {
        sortButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.content_activity_dashboard_img_sort) {
            toggleSort();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Home calls onBackPressed and then still passes the item on to the superclass, whose
            // result is returned.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Queries with the given key, replaces items with the result and attaches a new adapter in a
     * one-column grid. Search text is not applied here, which is why the receiver re-sets the
     * search field after a reload.
     */
    void loadItems(String sort) {
        dateRangeLayout.setVisibility(View.GONE);
        items = BalItem.getInstance().Baldeleteditems(sort);
        adapter = new ItemAdepter(this, items, 1);
        adapter.notifyDataSetChanged();
        itemList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        itemList.setAdapter(adapter);
    }

    void toggleSort() {
        // Flips between the two orders, e.g. "asc" becomes "desc" with the reverse icon and "desc"
        // becomes "asc" with the normal one. Any other value would also become "desc".
        if (sortOrder.equalsIgnoreCase("desc")) {
            sortOrder = "asc";
            sortButton.setImageResource(R.drawable.ic_img_sort_item);
        } else {
            sortButton.setImageResource(R.drawable.ic_img_sort_item_reverse);
            sortOrder = "desc";
        }
        // The table is given the new order before the reload, which always uses the "name" key
        // regardless of direction.
        itemTable.sortItem(sortOrder);
        loadItems("name");
    }

    void setupSearch() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = searchInput.getText().toString();
                filteredItems = new ArrayList<BeanItem>();
                // An empty box shows the full items list again, with no filtering.
                if (searchText.length() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        try {
                            // The name is matched as a case-insensitive prefix, while the
                            // display-formatted expiry date is matched as typed. Because of ||,
                            // the date is parsed only when the name fails. So a ParseException
                            // drops only items whose name also did not match, e.g. "ap" keeps
                            // "Apple" whatever its date.
                            if (items.get(i).getItemname().toLowerCase().startsWith(searchText.toLowerCase()) || Utils.fromatDateToDisplay(items.get(i).getExpirydate()).startsWith(searchText)) {
                                filteredItems.add(items.get(i));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // A new adapter is set on each keystroke, so the list shows only the matches
                    // until the text is cleared.
                    adapter = new ItemAdepter(ActivityDeleted.this, filteredItems, 1);
                    itemList.setAdapter(adapter);
                } else {
                    adapter = new ItemAdepter(ActivityDeleted.this, items, 1);
                    itemList.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Reloads with the default key only when "event_add_edit_item" is true, then shows the list or
     * the empty text and applies the search text again; other broadcasts on the filter are ignored.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean isEdit = intent.getBooleanExtra("event_add_edit_item", false);
                if (isEdit) {
                    loadItems("defult");
                    // Unlike the check in onCreate, this sets both views either way, so a list
                    // that was empty becomes visible again once a reload returns rows.
                    itemList.setVisibility(items.size() == 0 ? View.GONE : View.VISIBLE);
                    emptyText.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
                    // The search box keeps its text, so the reloaded list is filtered by it again.
                    searchInput.setText(searchInput.getText().toString());
                    // Setting the text moves the cursor away from the end. This puts it back at
                    // the end so typing continues after the existing text.
                    searchInput.setSelection(searchInput.length());
                }
            }
        }
    };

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
        // Pairs with the registration in onCreate, so the receiver stops getting broadcasts once
        // the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }


}
