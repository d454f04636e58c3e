/*
 * Shows expired items in a one-column list, with a prefix search on name or expiry date and a
 * button that flips the sort order and reloads. onCreate finds the views, installs the search
 * watcher, loads with the "defult" key, sets list or empty text and attaches swipe handling. It
 * then registers a local receiver on "FILTER_EDIT_RECORD". The field items holds the list from the
 * last load, read by the search filter and the empty check and replaced by every reload. The
 * from/to date row of the shared layout stays hidden on this screen.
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
 * Expired items screen.
 * Loads expired records and refreshes list when edit event is broadcast.
 */
public class ActivityExpired extends BaseActivity implements View.OnClickListener {
    RecyclerView itemList;
    ItemAdepter adapter;
    ImageView sortButton;
    EditText searchInput;
    TextView emptyText;
    LinearLayout dateRangeLayout;
    /**
     * Starts as an empty list, so if the first query throws ParseException, the empty check and
     * the search still have a list to read.
     */
    ArrayList<BeanItem> items = new ArrayList<>(), filteredItems;
    String sortOrder = "asc";
    TBLItem itemTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_dashboard);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(AppController.getInstance().getResources().getString(R.string.title_expired));
        // initVariables must run first because every later call uses the views it finds.
        // updateEmptyView comes after loadItems because it reads the loaded items.
        initVariables();
        bindWidgetEvents();
        setupSearch();
        loadItems("defult");
        updateEmptyView();
        swipe(itemList, adapter, items, emptyText);
        // Registered once here and removed in onDestroy, so the list still refreshes while the
        // screen is paused or stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("FILTER_EDIT_RECORD"));
    }

    /**
     * Sets both views either way, so it can hide the list after an empty reload and show it again
     * after a reload that has rows.
     */
    void updateEmptyView() {
        if (items.size() == 0) {
            itemList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            itemList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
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

    void loadItems(String sort) {
        // This screen has no range query, so the date row of the shared dashboard layout is hidden
        // on each load.
        dateRangeLayout.setVisibility(View.GONE);
        try {
            // If the query throws ParseException, items keeps its previous list and the adapter
            // below is rebuilt on it.
            items = BalItem.getInstance().Balselectexpireditem(sort);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A new adapter in a one-column grid. Search text is not applied here, which is why the
        // receiver re-sets the search field after a reload.
        adapter = new ItemAdepter(this, items, 0);
        adapter.notifyDataSetChanged();
        itemList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        itemList.setAdapter(adapter);
    }


    void toggleSort() {
        // Flips between the two orders, e.g. "asc" becomes "desc" with the reverse icon and "desc"
        // becomes "asc" with the normal one.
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
                // An empty box skips filtering and shows the full items list again.
                if (searchText.length() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        try {
                            // The name is a case-insensitive prefix match, and the
                            // display-formatted expiry date is matched as typed. The date is
                            // parsed only when the name fails, so e.g. "ap" keeps "Apple" even
                            // when its date cannot be parsed.
                            if (items.get(i).getItemname().toLowerCase().startsWith(searchText.toLowerCase()) || Utils.fromatDateToDisplay(items.get(i).getExpirydate()).startsWith(searchText)) {
                                filteredItems.add(items.get(i));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // A new adapter on the matches is set on each keystroke.
                    adapter = new ItemAdepter(ActivityExpired.this, filteredItems, 0);
                    itemList.setAdapter(adapter);
                } else {
                    adapter = new ItemAdepter(ActivityExpired.this, items, 0);
                    itemList.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Reloads with the default key only when "event_add_edit_item" is true, then shows the list or
     * the empty text and applies the search text again.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean isEdit = intent.getBooleanExtra("event_add_edit_item", false);
                if (isEdit) {
                    loadItems("defult");
                    updateEmptyView();
                    // The search box keeps its text, so the reloaded list is filtered by it again.
                    searchInput.setText(searchInput.getText().toString());
                    // Setting the text moves the cursor away from the end. This puts it back at
                    // the end so further typing appends.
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
