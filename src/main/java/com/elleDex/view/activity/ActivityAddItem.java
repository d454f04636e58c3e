/*
 * Shows a form for adding, viewing or editing one stored item, then validates it, passes its
 * reminder to MyReceiver.SetAlarm and writes it through BalItem. onCreate binds the widgets, fills
 * the reminder and category spinners, sets default dates and, in edit mode, loads the item named
 * by the intent's itemid. The reminder spinner and the date and time pickers write into the form's
 * fields, and onDateSet picks its target from the expiryPickerActive and pickerTarget flags set
 * when a picker opens. The form shows dates as d/M/yyyy, while stored items are read back as
 * yyyy-MM-dd. Saving, and leaving by back or home, send a local FILTER_EDIT_RECORD broadcast.
 */
package com.elleDex.view.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elleDex.AppController;
import com.elleDex.R;
import com.elleDex.bal.BalCategory;
import com.elleDex.bal.BalItem;
import com.elleDex.modal.BeanItem;
import com.elleDex.util.ReminderDateCalclulation;
import com.elleDex.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own listener for the date pickers, for taps on the fields, button and add icon, and
 * for reminder spinner selections, so the fields below carry state between those callbacks.
 */
public class ActivityAddItem extends BaseActivity implements
		DatePickerDialog.OnDateSetListener, View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	Context context;
	/**
	 * Read from the intent extra keyed "true". It is compared case-insensitively with "edit" when
	 * loading and choosing pickers, and with "New" when saving, where any other value updates
	 * itemId.
	 */
	String mode = "";
	int itemId;
	/**
	 * Holds the current expiry date so the expiry picker reopens on it. It is set by
	 * setDefaultExpiryDate, by loadItemData from the stored yyyy-MM-dd text, and by onDateSet.
	 */
	Calendar expiryCalendar;
	private MyReceiver myReceiver;
	/**
	 * widgets
	 */
	TextView reminderDateView;
	TextInputLayout reminderDateLayout;
	Spinner reminderSpinner;
	EditText itemNameField, priceField, expiryDateField, manufactureDateField,
			quantityField, noteField, reminderTimeField;
	Button addItemButton;
	/**
	 * Written only by setDefaultExpiryDate; the pickers and validation read expiryCalendar and the
	 * field text instead.
	 */
	int expiryDay, expiryMonth, expiryYear;
	/**
	 * When true, onDateSet treats the picked date as the expiry date whatever pickerTarget holds.
	 * The reminder and manufacture pickers reset it to false.
	 */
	Boolean expiryPickerActive = false;
	/**
	 * todayCalendar is captured once in initVariables, so default dates and picker limits keep
	 * that day even if the activity stays open past midnight.
	 */
	Calendar manufactureCalendar, todayCalendar;
	Switch buySwitch;
	/**
	 * 0 makes back and home ask for confirmation before leaving; 1 leaves at once. It becomes 0
	 * when an existing item opens editable or the edit button is tapped, and returns to 1 after a
	 * successful save.
	 */
	int hasUnsavedChanges = 1;
	int pickerTarget = 0; //0 for reminder date, 1 for manufacturing date
	Spinner categorySpinner;
	int reminderSpinnerReady = 0;
	ReminderDateCalclulation reminderDateCalculator;

	/**
	 * Positions match onItemSelected: 0 is a hint that saveItem rejects, 1 copies the expiry date,
	 * 2 opens a date picker, and 3 to 7 pass offsets 1, 2, 3, 7 and 14 to
	 * ReminderDateCalclulation.
	 */
	String[] reminderOptions = {"Choose Reminder Date", "Never",
			"On specific date", "1 day before", "2 days before",
			"3 days before", "1 week before", "2 weeks before"};
	BeanItem item;
	List<String> categories;
	int categoryPosition;
	String categoryName;
	AlarmManager alarmManager;

	/**
	 * Intent extra "focus". "false" opens an existing item read-only and any other value opens it
	 * editable; setfocus sets it to "true" once editing is enabled.
	 */
	String focusMode;
	ImageView addImageView;
	/**
	 * Set to 1 when "On specific date" is chosen in edit mode, and reset to 0 when editing starts.
	 * In new mode the picker for that option opens only while it is 0.
	 */
	int reminderPickerShown = 0;
	/**
	 * Parsed from the "delete" extra, which must be present and numeric because Integer.parseInt
	 * throws otherwise. A value of 1 hides the save button in setfocus.
	 */
	int deleteMode = 0;
	Calendar defaultExpiryDate = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_item);
		setupActionBar();
		// initVariables must run first, since every later step uses the widgets and calendars it
		// assigns.
		initVariables();
		bindWidgetEvents();
		loadSpinners();
		// Runs after loadSpinners because it counts the list that call filled.
		checkCategoriesExist();
		setDecimalFilters();
		// Default dates are set before loadItemData so that, in edit mode, the stored dates
		// overwrite them.
		setDefaultExpiryDate();
		setDefaultManufactureDate();
		loadItemData();
	}

	void showKeyboard() {
		InputMethodManager imm = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state rather than only showing it, so a call while
		// the keyboard is up would hide it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(itemNameField.getWindowToken(), 0);
	}

	void setDefaultManufactureDate() {
		// Cloned so that moving back a day leaves todayCalendar intact; for today 1/3/2024 the
		// field gets "29/2/2024".
		Calendar yesterday = (Calendar) todayCalendar.clone();
		yesterday.add(Calendar.DATE, -1);
		int day = yesterday.get(Calendar.DAY_OF_MONTH);
		int month = yesterday.get(Calendar.MONTH);
		int year = yesterday.get(Calendar.YEAR);
		manufactureDateField.setText(day + "/" + (month + 1) + "/" + year);
	}

	void loadItemData() {
		// itemid defaults to 0 when absent. The item is fetched even in new mode, though only the
		// edit branch reads it.
		itemId = getIntent().getIntExtra("itemid", 0);
		item = BalItem.getInstance().Balgetitembyid(itemId);
		if (mode.equalsIgnoreCase("edit")) {
			// Read-only view: setfocus disables the fields, and the edit label on the button tells
			// saveItem that a tap means switch to editing.
			if (focusMode.equalsIgnoreCase("false")) {
				setfocus();
				setTitle(item.getItemname());
				addItemButton.setText(AppController.getInstance().getString(R.string.title_edit_item));
				hideKeyboard();
			} else {
				// Opened straight into editing, so leaving must be confirmed.
				hasUnsavedChanges = 0;
				addItemButton.setText(AppController.getInstance().getString(R.string.title_update_item));
			}

			reminderTimeField.setText(item.getRemindertime());
			itemNameField.setText(item.getItemname());
			itemNameField.setSelection(itemNameField.getText().length());
			priceField.setText(String.valueOf(item.getItemprice()));
			categoryName = BalCategory.getInstance().
					BalgetCategoryname(item.getCategoryid());
			categoryPosition = getCategoryPosition(categoryName);
			// getCategoryPosition falls back to 0, the hint entry, when the stored category name
			// is no longer in the list.
			categorySpinner.setSelection(categoryPosition);
			reminderSpinnerReady = 1;
			// Restores the saved option, and setSelection fires onItemSelected for a changed
			// position. In edit mode option 2 there only shows the reminder layout instead of
			// opening a picker.
			reminderSpinner.setSelection(item.getItemreminderdateposition());
			try {
				// A null or empty stored reminder date shows as blank instead of reaching the
				// formatter.
				if (item.getReminderdate() == null || item.getReminderdate().length() == 0) {
					reminderDateView.setText("");
				} else {
					reminderDateView.setText(Utils.fromatDateToDisplay(item.getReminderdate()));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			quantityField.setText(String.valueOf(item.getItemquantity()));
			try {
				expiryDateField.setText(Utils.fromatDateToDisplay(item.getExpirydate()));
				// Parsing the stored yyyy-MM-dd text into the calendar makes the picker reopen on
				// the stored day. A parse failure leaves the calendar at the default set earlier.
				expiryCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(item.getExpirydate()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				manufactureDateField.setText(Utils.fromatDateToDisplay(item.getManufacturedate()));
				manufactureCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(item.getManufacturedate()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			noteField.setText(item.getItemnote());
			if (item.getItembuy() == 1) {
				buySwitch.setChecked(true);
			} else {
				buySwitch.setChecked(false);
			}

		} else {
			// New items start with the keyboard up for typing the name.
			showKeyboard();
		}
	}

	/**
	 * Formats today as d/M/yyyy, adding 1 to the zero-based Calendar month (5 March 2024 gives
	 * "5/3/2024"), and derives the default expiry with offset 7, which expiryCalendar then holds
	 * for the date picker.
	 */
	void setDefaultExpiryDate() {
		int day = todayCalendar.get(Calendar.DAY_OF_MONTH);
		int month = todayCalendar.get(Calendar.MONTH);
		int year = todayCalendar.get(Calendar.YEAR);

		String date = day + "/" + (month + 1) + "/" + year;
		try {
			defaultExpiryDate = reminderDateCalculator.ReminderDateCalclulationadd(date, 7);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		day = defaultExpiryDate.get(Calendar.DAY_OF_MONTH);
		month = defaultExpiryDate.get(Calendar.MONTH);
		year = defaultExpiryDate.get(Calendar.YEAR);
		expiryDay = day;
		expiryMonth = month;
		expiryYear = year;
		expiryDateField.setText(expiryDay + "/" + (expiryMonth + 1) + "/" + expiryYear);
		expiryCalendar.setTime(defaultExpiryDate.getTime());
	}

	void setDecimalFilters() {
		// setFilters replaces any filters from the layout, and each field gets its own filter
		// instance built with 6 and 2.
		priceField.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6, 2)});
		quantityField.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6, 2)});
	}

	/**
	 * Only shows a toast; adding an item is still allowed. loadSpinners has already put the hint
	 * entry into categories, so a single entry means there is no category.
	 */
	void checkCategoriesExist() {
		if (categories.size() == 1) {
			AppController.getInstance().showToast(R.string.toast_categoty_add_category);
		}
	}

	@Override
	public void initVariables() {
		reminderDateCalculator = new ReminderDateCalclulation();
		//spinner
		reminderSpinner = (Spinner) findViewById(R.id.add_item_sp_reminder_date);
		expiryCalendar = Calendar.getInstance();
		manufactureCalendar = Calendar.getInstance();
		reminderDateLayout = (TextInputLayout) findViewById(R.id.tilreminderdate);

		reminderTimeField = (EditText) findViewById(R.id.add_item_et_reminder_time);
		expiryDateField = (EditText) findViewById(R.id.add_item_et_expiry_date);
		manufactureDateField = (EditText) findViewById(R.id.add_item_et_manufacture_date);
		itemNameField = (EditText) findViewById(R.id.add_item_et_itemname);
		priceField = (EditText) findViewById(R.id.add_item_et_price);
		quantityField = (EditText) findViewById(R.id.add_item_et_itemquantity);
		noteField = (EditText) findViewById(R.id.add_item_et_note);
		reminderDateView = (TextView) findViewById(R.id.add_item_tv_reminder_date);
		buySwitch = (Switch) findViewById(R.id.add_item_sw_buy);
		addItemButton = (Button) findViewById(R.id.add_item_btn_add_item);
		mode = getIntent().getStringExtra("true");
		context = getApplicationContext();
		categorySpinner = (Spinner) findViewById(R.id.add_item_sp_category);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		focusMode = getIntent().getStringExtra("focus");
		myReceiver = new MyReceiver();
		todayCalendar = Calendar.getInstance();
		deleteMode = Integer.parseInt(getIntent().getStringExtra("delete"));
		addImageView = (ImageView) findViewById(R.id.activity_add_item_iv_add);
	}

	@Override
	public void bindWidgetEvents() {
		// The date fields and reminder time get click listeners, so a tap opens a picker. Only
		// reminderSpinner gets the selection listener, so onItemSelected always indexes
		// reminderOptions.
		reminderTimeField.setOnClickListener(this);
		expiryDateField.setOnClickListener(this);
		manufactureDateField.setOnClickListener(this);
		reminderSpinner.setOnItemSelectedListener(this);
		reminderDateView.setOnClickListener(this);
		addItemButton.setOnClickListener(this);
		addImageView.setOnClickListener(this);
	}

	void setupActionBar() {
		setTitle(AppController.getInstance().getResources().getString(R.string.title_add_item));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Same exit rule as onBackPressed: 0 asks first and 1 leaves at once. Either way
				// the FILTER_EDIT_RECORD broadcast goes out before finish.
				if (hasUnsavedChanges == 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(AppController.getInstance().getString(R.string.alert_exit_message))
							.setCancelable(false)
							.setPositiveButton(AppController.getInstance().getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									Intent intent = new Intent("FILTER_EDIT_RECORD");
									intent.setAction("FILTER_EDIT_RECORD");
									intent.putExtra("event_add_edit_item", true);
									LocalBroadcastManager.getInstance(ActivityAddItem.this).sendBroadcast(intent);
									finish();
								}
							})
							.setNegativeButton(AppController.getInstance().getString(R.string.alert_no), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					Intent intent = new Intent("FILTER_EDIT_RECORD");
					intent.setAction("FILTER_EDIT_RECORD");
					intent.putExtra("event_add_edit_item", true);
					LocalBroadcastManager.getInstance(ActivityAddItem.this).sendBroadcast(intent);
					finish();
				}
				// Returning true consumes the home press; other menu items go to the superclass.
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public int getCategoryPosition(String CategoryName) {
		// Scans the whole list case-insensitively, so with duplicate names the last match wins,
		// and no match returns 0, the hint entry. Indices line up with the spinner because
		// loadSpinners inserted the hint into this same list through the adapter.
		int position = 0;
		for (int i = 0; i < categories.size(); i++) {
			if (categories.get(i).equalsIgnoreCase(CategoryName)) {
				position = i;
			}
		}
		return position;
	}

	@Override
	public void onBackPressed() {
		// Mirrors the home handling in onOptionsItemSelected. setCancelable(false) means only Yes
		// or No closes the dialog.
		if (hasUnsavedChanges == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(AppController.getInstance().getString(R.string.alert_exit_message))
					.setCancelable(false)
					.setPositiveButton(AppController.getInstance().getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent("FILTER_EDIT_RECORD");
							intent.setAction("FILTER_EDIT_RECORD");
							intent.putExtra("event_add_edit_item", true);
							LocalBroadcastManager.getInstance(ActivityAddItem.this).sendBroadcast(intent);
							finish();
						}
					})
					.setNegativeButton(AppController.getInstance().getString(R.string.alert_no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			Intent intent = new Intent("FILTER_EDIT_RECORD");
			intent.setAction("FILTER_EDIT_RECORD");
			intent.putExtra("event_add_edit_item", true);
			LocalBroadcastManager.getInstance(ActivityAddItem.this).sendBroadcast(intent);
			finish();
		}
	}

	@Override
	public void onDateSet(DatePicker datePicker, int pYear, int pMonth, int pDay) {
		// expiryPickerActive is tested before pickerTarget because openExpiryDatePicker sets only
		// the flag and leaves pickerTarget as it was.
		if (expiryPickerActive) {
			// pMonth is zero-based, so 5 March 2024 arrives as 2024, 2, 5 and is shown as
			// "5/3/2024".
			expiryDateField.setText(pDay + "/" + (pMonth + 1) + "/" + pYear);
			expiryCalendar.set(Calendar.YEAR, pYear);
			expiryCalendar.set(Calendar.MONTH, pMonth);
			expiryCalendar.set(Calendar.DAY_OF_MONTH, pDay);
		} else if (pickerTarget == 1) {
			manufactureDateField.setText(pDay + "/" + (pMonth + 1) + "/" + pYear);
			manufactureCalendar.set(Calendar.YEAR, pYear);
			manufactureCalendar.set(Calendar.MONTH, pMonth);
			manufactureCalendar.set(Calendar.DAY_OF_MONTH, pDay);
		} else {
			// Reminder branch: ReminderDateCalclulationadd with 0 turns the picked d/M/yyyy text
			// into a Calendar. It is shown only if isReminderDateValid accepts it; otherwise the
			// old text stays and the spinner dropdown reopens.
			int month = pMonth + 1;
			String date = pDay + "/" + month + "/" + pYear;
			Calendar selectedDate = null;

			try {
				selectedDate = reminderDateCalculator.ReminderDateCalclulationadd(date, 0);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (isReminderDateValid(selectedDate) == true) {
				reminderDateView.setText(pDay + "/" + month + "/" + pYear);
			}
		}
	}

	public void setfocus() {
		// deleteMode 1 hides the save button in both the read-only and editable states.
		if (deleteMode == 1) {
			addItemButton.setVisibility(View.GONE);
		}
		// In the read-only branch the button is only made unfocusable, not disabled. A tap
		// therefore still reaches saveItem, which sees the edit label and calls back here with
		// focusMode "true".
		if (focusMode.equalsIgnoreCase("false")) {
			itemNameField.setEnabled(false);
			priceField.setEnabled(false);
			categorySpinner.setEnabled(false);
			quantityField.setEnabled(false);
			expiryDateField.setEnabled(false);
			manufactureDateField.setEnabled(false);
			reminderDateView.setEnabled(false);
			noteField.setEnabled(false);
			buySwitch.setClickable(false);
			addItemButton.setFocusable(false);
			reminderSpinner.setEnabled(false);
			reminderTimeField.setEnabled(false);
			addImageView.setEnabled(false);
		} else {
			focusMode = "true";
			itemNameField.setEnabled(true);
			priceField.setEnabled(true);
			categorySpinner.setEnabled(true);
			quantityField.setEnabled(true);
			reminderDateView.setEnabled(true);
			expiryDateField.setEnabled(true);
			// Not focusable, so a tap fires onClick and opens the expiry picker instead of the
			// keyboard.
			expiryDateField.setFocusable(false);
			manufactureDateField.setEnabled(true);
			reminderSpinner.setEnabled(true);
			noteField.setEnabled(true);
			buySwitch.setClickable(true);
			addItemButton.setEnabled(true);
			reminderTimeField.setEnabled(true);
			addImageView.setEnabled(true);
		}
	}

	/**
	 * Resets the form after a new item is inserted so another can be entered. The manufacture date
	 * is set to today here, and the expiry date and its calendar go back to the default from
	 * setDefaultExpiryDate.
	 */
	public void cleardata() {
		itemNameField.setText("");
		priceField.setText("");
		categorySpinner.setSelection(0);
		quantityField.setText("");
		Calendar todayDate = Calendar.getInstance();
		int day = todayDate.get(Calendar.DAY_OF_MONTH);
		int month = todayDate.get(Calendar.MONTH);
		int year = todayDate.get(Calendar.YEAR);
		manufactureDateField.setText(day + "/" + (month + 1) + "/" + year);
		setDefaultExpiryDate();
		reminderTimeField.setText("");
		// Back to the hint position, which onItemSelected ignores.
		reminderSpinner.setSelection(0);
		reminderDateView.setText("");
		noteField.setText("");
		buySwitch.setChecked(false);
		itemNameField.requestFocus();
	}

	/**
	 * Builds both adapters again on each call, so it also refreshes categories after one is added;
	 * the reminder list always uses the fixed reminderOptions.
	 */
	void loadSpinners() {
		//load reminder date spinner
		ArrayAdapter<String> reminderSpinnerAdapter =
				new ArrayAdapter<String>(this,
						android.R.layout.simple_dropdown_item_1line,
						reminderOptions);
		reminderSpinner.setAdapter(reminderSpinnerAdapter);
		//load categories spinner
		categories = BalCategory.getInstance().BalgetAllCategory();
		ArrayAdapter<String> categorySpinnerAdapter =
				new ArrayAdapter<String>(this,
						android.R.layout.simple_dropdown_item_1line,
						categories);
		// The adapter was built on categories, so inserting through it also puts the hint at index
		// 0 of that list. Each real category then sits one place after its position in the
		// BalCategory result.
		categorySpinnerAdapter.insert(AppController.getInstance().
				getString(R.string.title_sp_category), 0);
		categorySpinner.setAdapter(categorySpinnerAdapter);
	}

	@Override
	public void onClick(View v) {
		// Routes taps by view id to a picker, to saving or to the category dialog; ids not listed
		// are ignored.
		switch (v.getId()) {
			case R.id.add_item_et_reminder_time:
				openTimePicker();
				break;
			case R.id.add_item_et_expiry_date:
				openExpiryDatePicker();
				break;
			case R.id.add_item_et_manufacture_date:
				openManufactureDatePicker();
				break;
			case R.id.add_item_tv_reminder_date:
				openReminderDatePicker();
				break;
			case R.id.add_item_btn_add_item:
				saveItem();
				break;
			case R.id.activity_add_item_iv_add:
				openAddCategoryDialog();
				break;
		}
	}

	void openAddCategoryDialog() {
		DialogAddCategory dialogAddCategory = new DialogAddCategory(this, 0, 0);
		dialogAddCategory.show();
		// The listener is set after show. On any dismissal the spinners are reloaded and the last
		// category entry is selected, whether or not one was added.
		dialogAddCategory.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				loadSpinners();
				categorySpinner.setSelection(categorySpinner.getCount() - 1);
			}
		});
	}

	void openReminderDatePicker() {
		// Both flags are cleared so that onDateSet takes its reminder branch.
		pickerTarget = 0;
		expiryPickerActive = false;
		reminderDateLayout.setVisibility(View.VISIBLE);
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,
				year, month, day);
		// With the min date set to now, past days cannot be picked; isReminderDateValid still
		// checks the date against the expiry and manufacture dates.
		datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
		datePickerDialog.show();
	}

	void openManufactureDatePicker() {
		pickerTarget = 1;
		expiryPickerActive = false;
		Calendar c = Calendar.getInstance();
		// Opens on the current manufacture date, not on today.
		int year = manufactureCalendar.get(Calendar.YEAR);
		int month = manufactureCalendar.get(Calendar.MONTH);
		int day = manufactureCalendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,
				year, month, day);
		String date = todayCalendar.get(Calendar.DAY_OF_MONTH) + "/" +
				(todayCalendar.get(Calendar.MONTH) + 1) + "/" +
				todayCalendar.get(Calendar.YEAR);
		try {
			// The latest selectable day is ReminderDateCalclulation applied to today's d/M/yyyy
			// text with 1, the same call the "1 day before" option makes on the expiry date. If it
			// throws, the picker gets no max date.
			datePickerDialog.getDatePicker().setMaxDate(reminderDateCalculator.ReminderDateCalclulation(date, 1).getTimeInMillis());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		datePickerDialog.show();
	}

	/**
	 * Changing the expiry date clears the reminder date, because offset-based reminders depend on
	 * it. The picker opens at the expiry date in expiryCalendar.
	 */
	void openExpiryDatePicker() {
		reminderDateView.setText("");
		expiryPickerActive = true;
		Calendar c = Calendar.getInstance();
		int year = expiryCalendar.get(Calendar.YEAR);
		int month = expiryCalendar.get(Calendar.MONTH);
		int day = expiryCalendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,
				year, month, day);
		String date = todayCalendar.get(Calendar.DAY_OF_MONTH) + "/" +
				(todayCalendar.get(Calendar.MONTH) + 1) + "/" +
				todayCalendar.get(Calendar.YEAR);
		try {
			// The earliest selectable expiry comes from ReminderDateCalclulationadd on today with
			// 1, the call setDefaultExpiryDate makes with 7. If parsing throws, no min date is
			// set.
			datePickerDialog.getDatePicker().setMinDate(
					reminderDateCalculator.
							ReminderDateCalclulationadd(date, 1).getTimeInMillis()
			);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		datePickerDialog.show();
	}

	@SuppressLint("WrongConstant")
	void saveItem() {
		// The button label selects the action: the edit label switches a read-only item to
		// editing, and any other label validates and saves.
		if (addItemButton.getText().toString().equalsIgnoreCase(AppController.getInstance()
				.getString(R.string.title_edit_item))) {
			// Switching to editing resets reminderPickerShown and makes leaving need confirmation.
			focusMode = "true";
			setfocus();
			hasUnsavedChanges = 0;
			reminderPickerShown = 0;
			addItemButton.setText(AppController.getInstance().getString(R.string.title_update_item));
			showKeyboard();
		} else {
			// Every check sets error without returning, so all messages show at once and nothing
			// is saved if any check fails.
			boolean error = false;
			BeanItem tempItem = new BeanItem();
			tempItem.setRemindertime(reminderTimeField.getText().toString());
			tempItem.setItemreminderdateposition(reminderSpinner.getSelectedItemPosition());

			// A lone "." after trimming is rejected for name, note and quantity. The later blocks
			// repeat the untrimmed "." test for price, quantity and note.
			if ((itemNameField.getText().toString().trim().equals("."))) {
				itemNameField.setError(AppController.getInstance()
						.getResources().getString(R.string.error_name));
				error = true;
			}
			if ((noteField.getText().toString().trim().equals("."))) {
				noteField.setError(AppController.getInstance()
						.getResources().getString(R.string.error_note));
				error = true;
			}
			if ((quantityField.getText().toString().trim().equals("."))) {
				quantityField.setError(AppController.getInstance()
						.getResources().getString(R.string.error_quantity));
				error = true;
			}
			/*itemname*/
			if ((itemNameField.getText().length() > 0) && !(itemNameField.getText()
					.toString().equals("."))) {
				tempItem.setItemname(itemNameField.getText().toString());
			} else {
				itemNameField.setError(getResources().getString(R.string.error_item_name));
				itemNameField.requestFocus();
				error = true;
			}

			// An empty price is stored as 0 and "." is an error; any other text goes through
			// Double.parseDouble as typed.
			if ((priceField.getText().length() > 0) && !(priceField.getText().toString().
					equals("."))) {
				tempItem.setItemprice(Double.parseDouble(priceField.getText().toString()));
			} else if ((priceField.getText().toString().equals("."))) {
				priceField.setError(AppController.getInstance()
						.getResources().getString(R.string.error_price));
				error = true;
			} else {
				tempItem.setItemprice(0);
			}

			// Same rule as price: empty gives 0 and "." is an error.
			if ((quantityField.getText().length() > 0) && !(quantityField.getText().toString().
					equals("."))) {
				tempItem.setItemquantity(Double.parseDouble(quantityField.getText().toString()));
			} else if ((quantityField.getText().toString().equals("."))) {
				quantityField.setError(AppController.getInstance()
						.getResources().getString(R.string.error_quantity));
				error = true;
			} else {
				tempItem.setItemquantity(0);
			}

			try {
				// Converts the displayed d/M/yyyy text to the stored form. A parse failure leaves
				// the date unset and does not block the save.
				tempItem.setManufacturedate(Utils.formatDateToSave(manufactureDateField.getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			if ((noteField.getText().length() > 0) && !(noteField.getText().toString().
					equals("."))) {
				tempItem.setItemnote(noteField.getText().toString());
			} else if ((noteField.getText().toString().equals("."))) {
				noteField.setError(AppController.getInstance()
						.getResources().getString(R.string.error_note));
				error = true;
			} else {
				tempItem.setItemnote("");
			}
			tempItem.setItemnote(noteField.getText().toString());
			if (buySwitch.isChecked() == true) {
				tempItem.setItembuy(1);
			} else {
				tempItem.setItembuy(0);
			}

			// Position 0 is the hint, so some reminder option must be chosen. For any other
			// position the reminder view text is stored, including option 1, whose text
			// onItemSelected copied from the expiry date.
			if (reminderSpinner.getSelectedItemPosition() != 0) {
				try {
					tempItem.setReminderdate(Utils.formatDateToSave(reminderDateView.getText().toString()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				AppController.getInstance().showToast(R.string.toast_reminder_date);
				error = true;
			}

			// Empty expiry text is an error; otherwise it is converted like the manufacture date.
			if (expiryDateField.getText().length() > 0) {
				try {
					tempItem.setExpirydate(Utils.formatDateToSave(expiryDateField.getText().toString()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				expiryDateField.setError(getResources().getString(R.string.error_item_expiry_date));
				error = true;
			}

			// Position 0 of categorySpinner is the hint entry inserted by loadSpinners.
			if (categorySpinner.getSelectedItemPosition() == 0) {
				AppController.getInstance()
						.showToast(R.string.error_item_category);
				error = true;
			}

			// Only a form with no error reaches the alarm, the database and the broadcast.
			if (error == false) {
				try {
					// SetAlarm gets the reminder date as displayed, the H:m time text and the item
					// name. A ParseException there is printed and the save goes on.
					myReceiver.SetAlarm(context, reminderDateView.getText().toString(),
							reminderTimeField.getText().toString(),
							itemNameField.getText().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The category id is looked up by the selected display name, so names are what tie
				// the spinner to stored categories.
				tempItem.setCategoryid(BalCategory.getInstance().BalgetCategoryid((String) categorySpinner.getSelectedItem()));
				// Set back to 1 so that leaving after the save does not prompt.
				hasUnsavedChanges = 1;
				// Only the mode "New" inserts and keeps the activity open with a cleared form. Any
				// other mode updates the row for itemId and finishes.
				if (mode.equalsIgnoreCase("New")) {
					BalItem.getInstance().BalinsertItem(tempItem);
					cleardata();
				} else {
					BalItem.getInstance().BalupdateItem(tempItem, itemId);
					finish();
				}
				// Sent after both insert and update, so local receivers of FILTER_EDIT_RECORD
				// learn of the change.
				Intent intent = new Intent("FILTER_EDIT_RECORD");
				intent.setAction("FILTER_EDIT_RECORD");
				intent.putExtra("event_add_edit_item", true);
				LocalBroadcastManager.getInstance(ActivityAddItem.this).sendBroadcast(intent);
			}
		}
	}

	void openTimePicker() {
		// Opens at the current time in 24-hour mode.
		Calendar mCurrentTime = Calendar.getInstance();
		int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
		int minute = mCurrentTime.get(Calendar.MINUTE);
		TimePickerDialog mTimePicker;
		mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
				// No zero padding: 9:05 becomes "9:5" and 14:30 becomes "14:30".
				reminderTimeField.setText(selectedHour + ":" + selectedMinute);
			}
		}, hour, minute, true);//Yes 24 hour time
		mTimePicker.show();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
	                           int position, long id) {
		// Position 1 copies the displayed expiry date into the reminder view unchanged.
		if (position == 1) {
			reminderDateLayout.setVisibility(View.VISIBLE);
			reminderDateView.setText(expiryDateField.getText().toString());
		}
		if (position == 2) {
			// In edit mode this only shows the reminder layout, so restoring the saved option in
			// loadItemData opens no picker. In new mode the picker opens only while
			// reminderPickerShown is 0, set up as in openReminderDatePicker.
			if (mode.equalsIgnoreCase("edit")) {
				reminderPickerShown = 1;
				reminderDateLayout.setVisibility(View.VISIBLE);
			} else if (reminderPickerShown == 0) {
				expiryPickerActive = false;
				pickerTarget = 0;
				reminderDateLayout.setVisibility(View.VISIBLE);
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,
						year, month, day);
				datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
				datePickerDialog.show();
			}
		}
		// Positions 3 to 7 share one pattern: ReminderDateCalclulation takes the expiry text and
		// an offset of 1, 2, 3, 7 or 14. isReminderDateValid checks the result, which is shown as
		// d/M/yyyy with the month made one-based. Any exception is printed and leaves the view
		// unchanged.
		if (position == 3) {
			reminderDateLayout.setVisibility(View.VISIBLE);
			try {
				Calendar tmpDate = reminderDateCalculator.
						ReminderDateCalclulation(expiryDateField.
								getText().toString(), 1);
				if (isReminderDateValid(tmpDate) == true) {
					int day = tmpDate.get(Calendar.DAY_OF_MONTH);
					int month = tmpDate.get(Calendar.MONTH);
					int year = tmpDate.get(Calendar.YEAR);
					reminderDateView.setText(day + "/" + (month + 1) + "/" + year);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (position == 4) {
			reminderDateLayout.setVisibility(View.VISIBLE);
			try {
				Calendar tmpDate = reminderDateCalculator.ReminderDateCalclulation(expiryDateField.getText().toString(), 2);
				if (isReminderDateValid(tmpDate) == true) {
					int day = tmpDate.get(Calendar.DAY_OF_MONTH);
					int month = tmpDate.get(Calendar.MONTH);
					int year = tmpDate.get(Calendar.YEAR);
					reminderDateView.setText(day + "/" + (month + 1) + "/" + year);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (position == 5) {
			reminderDateLayout.setVisibility(View.VISIBLE);
			try {
				Calendar tmpDate = reminderDateCalculator.ReminderDateCalclulation(expiryDateField.getText().toString(), 3);
				if (isReminderDateValid(tmpDate) == true) {
					int day = tmpDate.get(Calendar.DAY_OF_MONTH);
					int month = tmpDate.get(Calendar.MONTH);
					int year = tmpDate.get(Calendar.YEAR);
					reminderDateView.setText(day + "/" + (month + 1) + "/" + year);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (position == 6) {
			reminderDateLayout.setVisibility(View.VISIBLE);
			try {
				Calendar tmpDate = reminderDateCalculator.ReminderDateCalclulation(expiryDateField.getText().toString(), 7);
				if (isReminderDateValid(tmpDate) == true) {
					int day = tmpDate.get(Calendar.DAY_OF_MONTH);
					int month = tmpDate.get(Calendar.MONTH);
					int year = tmpDate.get(Calendar.YEAR);
					reminderDateView.setText(day + "/" + (month + 1) + "/" + year);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (position == 7) {
			reminderDateLayout.setVisibility(View.VISIBLE);
			try {
				Calendar tmpDate = reminderDateCalculator.ReminderDateCalclulation(expiryDateField.getText().toString(), 14);
				if (isReminderDateValid(tmpDate) == true) {
					int day = tmpDate.get(Calendar.DAY_OF_MONTH);
					int month = tmpDate.get(Calendar.MONTH);
					int year = tmpDate.get(Calendar.YEAR);
					reminderDateView.setText(day + "/" + (month + 1) + "/" + year);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Accepts a reminder date only if it is not before the start of today, not after the expiry
	 * date and strictly after the manufacture date, the last two read from the form's text. On
	 * rejection it shows a toast, reopens the reminder spinner with performClick so another option
	 * can be chosen, and returns false.
	 */
	Boolean isReminderDateValid(Calendar rSelectedDate) {
		Calendar tempToday;
		Date startDate = null, endDate = null, today = null;
		int day = todayCalendar.get(Calendar.DAY_OF_MONTH);
		int month = todayCalendar.get(Calendar.MONTH);
		int year = todayCalendar.get(Calendar.YEAR);

		// Formatting today as d/M/yyyy and parsing it back drops the time of day. At 10:30 on
		// 5/3/2024, tempToday becomes 5 March at 00:00, so a reminder at midnight that day is not
		// before it.
		String date = day + "/" + (month + 1) + "/" + year;

		try {
			// The dd/MM/yyyy pattern still reads single-digit fields such as "5/3/2024", because
			// SimpleDateFormat takes numbers of any width here when parsing.
			endDate = new SimpleDateFormat("dd/MM/yyyy").parse(
					String.valueOf(expiryDateField.getText()));
			startDate = new SimpleDateFormat("dd/MM/yyyy").parse(
					String.valueOf(manufactureDateField.getText()));
		} catch (ParseException e) {
			startDate = null;
			e.printStackTrace();
		}

		Calendar eDate = Calendar.getInstance();
		Calendar sDate = Calendar.getInstance();
		eDate.setTime(endDate);
		sDate.setTime(startDate);

		try {
			today = new SimpleDateFormat("dd/MM/yyyy").parse(
					date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tempToday = Calendar.getInstance();
		tempToday.setTime(today);

		// Expiry is inclusive and manufacture exclusive: a date at the same instant as the parsed
		// expiry passes, and one at the same instant as the parsed manufacture date fails.
		if (rSelectedDate.getTimeInMillis() < tempToday.getTimeInMillis()
				|| rSelectedDate.getTimeInMillis() > eDate.getTimeInMillis()
				|| rSelectedDate.getTimeInMillis() <= sDate.getTimeInMillis()) {
			AppController.getInstance().showToast(R.string.toast_item_reminder_date);
			reminderSpinner.performClick();
			return false;
		}
		return true;
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}
