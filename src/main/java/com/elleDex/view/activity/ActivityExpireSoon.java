/*
 * Lists items that expire soon, either from a default query or from a from/to date range picked
 * with date dialogs. It adds a name or date prefix search and a sort toggle. onCreate fills the
 * date fields with tomorrow and the day after, loads the default list, attaches swipe handling and
 * registers a local receiver on "FILTER_EDIT_RECORD". Picking a "to" date switches the screen into
 * range mode. From then on, sort taps and edit broadcasts rerun the range query with whatever text
 * the date fields hold. items keeps the last loaded list and is what the search filter and the
 * empty check read.
 */
package com.elleDex.view.activity;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ActivityExpireSoon extends BaseActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {
    RecyclerView itemList;
    ItemAdepter adapter;
    ImageView sortButton;
    EditText fromDateInput, toDateInput, searchInput;
    TextView emptyText;
    LinearLayout dateRangeLayout;
    /**
     * Starts as an empty list, so if the first query throws ParseException, the empty check and
     * the search still have a list to read and the empty text shows.
     */
    ArrayList<BeanItem> items = new ArrayList<>(), filteredItems;
    String sortOrder = "asc";
    TBLItem itemTable;
    int rangeMode = 0; // 0=default, 1=fromto
    /**
     * Set to 1 when the "from" picker opens and 0 for the "to" picker. onDateSet reads it to
     * choose which field to fill.
     */
    int pickerTarget = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_dashboard);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(AppController.getInstance().getResources().getString(R.string.title_expire_soon));
        initVariables();
        bindWidgetEvents();
        // Only fills the two fields. The default load that follows does not read them; they are
        // used once a range load runs.
        setDefaultDates();
        setupSearch();
        loadItems("defult");
        updateEmptyView();
        swipe(itemList, adapter, items, emptyText);
        // Registered once here and removed in onDestroy, so the list still refreshes while the
        // screen is paused or stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("FILTER_EDIT_RECORD"));
    }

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
        fromDateInput = (EditText) findViewById(R.id.content_activity_dashboard_tvfrom);
        dateRangeLayout = (LinearLayout) findViewById(R.id.content_activity_dashboard_llfromto);

        toDateInput = (EditText) findViewById(R.id.content_activity_dashboard_tvto);
        emptyText = (TextView) findViewById(R.id.content_activity_dashboard_tv_noitem);
        itemList = (RecyclerView) findViewById(R.id.rcv_content_activity_dashboard_item_list);
        filteredItems = new ArrayList<>();
        // Shows the date row on this screen. loadItems shows it again on every load.
        dateRangeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindWidgetEvents() {
        sortButton.setOnClickListener(this);

        fromDateInput.setOnClickListener(this);
        toDateInput.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.content_activity_dashboard_img_sort) {
            toggleSort();
        } else if (id == R.id.content_activity_dashboard_tvfrom) {
            // Recorded before the dialog opens because both pickers report back to the same
            // onDateSet.
            pickerTarget = 1;
            // Both pickers open on today's date, not on the date already written in the field.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(ActivityExpireSoon.this, ActivityExpireSoon.this, year, month, day);
            dialog.show();
        } else if (id == R.id.content_activity_dashboard_tvto) {
            pickerTarget = 0;
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(ActivityExpireSoon.this, ActivityExpireSoon.this, year, month, day);
            dialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * rangeMode is left unchanged here. After one range load, toggleSort and the edit broadcast
     * keep reloading by range.
     */
    void loadItems(String sort) {
        dateRangeLayout.setVisibility(View.VISIBLE);
        try {
            items = BalItem.getInstance().Balselectexpiresoonitem(sort);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        adapter = new ItemAdepter(this, items, 0);
        adapter.notifyDataSetChanged();
        itemList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        itemList.setAdapter(adapter);
    }

    void toggleSort() {
        if (sortOrder.equalsIgnoreCase("desc")) {
            sortOrder = "asc";
            sortButton.setImageResource(R.drawable.ic_img_sort_item);
        } else {
            sortButton.setImageResource(R.drawable.ic_img_sort_item_reverse);
            sortOrder = "desc";
        }
        itemTable.sortItem(sortOrder);
        // Once a range load has happened, sort taps keep that range. Either path reloads with the
        // "name" key after the table has been given the new order.
        if (rangeMode == 1) {
            loadRangeItems("name");
        } else {
            loadItems("name");
        }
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
                if (searchText.length() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        try {
                            // The name is a case-insensitive prefix match and the
                            // display-formatted expiry date a prefix match as typed. The date is
                            // parsed only when the name fails, so a ParseException skips only
                            // items whose name also did not match.
                            if (items.get(i).getItemname().toLowerCase().startsWith(searchText.toLowerCase()) || Utils.fromatDateToDisplay(items.get(i).getExpirydate()).startsWith(searchText)) {
                                filteredItems.add(items.get(i));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // A new adapter on the matches is set on each keystroke.
                    adapter = new ItemAdepter(ActivityExpireSoon.this, filteredItems, 0);
                    itemList.setAdapter(adapter);
                } else {
                    // An empty box restores the full items list.
                    adapter = new ItemAdepter(ActivityExpireSoon.this, items, 0);
                    itemList.setAdapter(adapter);
                }
            }
        });
    }

    void setDefaultDates() {
        // Both defaults use this zero-padded pattern, unlike the dates onDateSet writes, which
        // have no padding.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date today = Calendar.getInstance().getTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        // Calendar.add on DAY_OF_WEEK moves by whole days and carries into the next month or year.
        // So on the 30th of a 30-day month, the from date is the 1st of the next month.
        calendar.add(Calendar.DAY_OF_WEEK, 1);
        String dateFrom = sdf.format(calendar.getTime());

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(today);
        // The to date is two days ahead, so the default range spans the next two days.
        calendar1.add(Calendar.DAY_OF_WEEK, 2);
        String dateTo = sdf.format(calendar1.getTime());


        fromDateInput.setText(dateFrom);
        toDateInput.setText(dateTo);
    }

    void loadRangeItems(String sort) {
        // Set before the query and never reset in this class, so range mode lasts for the rest of
        // the screen's life.
        rangeMode = 1;

        try {
            // Both field texts are converted with Utils.formatDateToSave before the query. If a
            // conversion or the query throws, items keeps its previous list, and that list is
            // redrawn below.
            items = BalItem.getInstance().Balselectfromtoitem(Utils.formatDateToSave(fromDateInput.getText().toString()), Utils.formatDateToSave(toDateInput.getText().toString()), sort);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The empty check runs on the just-loaded items, before the new adapter is attached.
        updateEmptyView();
        adapter = new ItemAdepter(this, items, 0);
        itemList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        itemList.setAdapter(adapter);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean isEdit = intent.getBooleanExtra("event_add_edit_item", false);
                if (isEdit) {
                    // Re-runs whichever query was last in use, range or default, as toggleSort does.
                    if (rangeMode == 1) {
                        // loadRangeItems already runs the empty check, so only the default branch
                        // calls updateEmptyView itself.
                        loadRangeItems("defult");
                    } else {
                        loadItems("defult");
                        updateEmptyView();
                    }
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

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The picker's month is zero-based, so day 5 of month index 2 is written as "5/3/"
        // followed by the year.
        if (pickerTarget == 1) {
            fromDateInput.setText(day + "/" + (month + 1) + "/" + year);
        } else {
            // Only choosing the "to" date runs a range load. Choosing the "from" date just
            // rewrites its field, so "from" must be picked first for both bounds to apply.
            toDateInput.setText(day + "/" + (month + 1) + "/" + year);
            loadRangeItems("defult");
        }
    }
}
