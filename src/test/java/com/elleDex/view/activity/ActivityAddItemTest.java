/*
 * Drives ActivityAddItem under Robolectric. It covers saving a new item, validation, viewing then
 * editing a stored item, date pickers, reminder presets, leaving by back press and adding a
 * category from the form. Helpers open a blank form with the dashboard's add extras, set spinners
 * and idle the main looper so their selection listeners run, and pick dates in the last
 * DatePickerDialog shown. Saved results are read back through BalItem, and TBLItem's cursor gives
 * the row count.
 */
package com.elleDex.view.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.elleDex.AppFixture;
import com.elleDex.R;
import com.elleDex.bal.BalItem;
import com.elleDex.dal.TBLItem;
import com.elleDex.modal.BeanItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityAddItemTest extends AppFixture {

    static ActivityAddItem openNew() {
        // The same extras the dashboard's add entry sends, so the form opens blank.
        Intent intent = new Intent().putExtra("true", "New").putExtra("focus", "true").putExtra("delete", "0");
        return Robolectric.buildActivity(ActivityAddItem.class, intent).setup().get();
    }

    static void select(android.widget.Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling lets the selection listener posted to the main looper run before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityAddItem filled() {
        // Saved first, so the category spinner has an entry at position 1; position 0 is refused
        // on save.
        saveCategory("Food");
        ActivityAddItem form = openNew();
        form.itemNameField.setText("Milk");
        form.priceField.setText("12.5");
        form.quantityField.setText("2");
        form.noteField.setText("fresh");
        form.buySwitch.setChecked(true);
        select(form.categorySpinner, 1);
        // Reminder position 3 means one day before expiry, as reminderOptionsCountBackFromExpiry
        // shows.
        select(form.reminderSpinner, 3);
        return form;
    }

    /** Picks the day the given number of days from today in the date picker shown last. */
    static void pick(int offset) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, offset);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The date is set and then the positive button is clicked, so the form's date listener
        // runs as it would for a user's pick.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int rows() {
        // Counts the rows in the cursor from Dalcheckcatagory; the refusal test expects zero.
        return TBLItem.getInstance().Dalcheckcatagory().getCount();
    }

    @Test
    public void savesNewItemAndClearsForm() {
        final boolean[] broadcast = {false};
        ActivityAddItem form = filled();
        // Registered after the form is built but before the click, so it catches the
        // FILTER_EDIT_RECORD sent on save.
        LocalBroadcastManager.getInstance(form).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast[0] = intent.getBooleanExtra("event_add_edit_item", false);
            }
        }, new IntentFilter("FILTER_EDIT_RECORD"));
        form.addItemButton.performClick();
        // Idling delivers the local broadcast before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        BeanItem saved = BalItem.getInstance().Balgetitembyid(1);
        assertEquals("Milk", saved.getItemname());
        assertEquals(12.5, saved.getItemprice(), 0);
        assertEquals(2, saved.getItemquantity(), 0);
        assertEquals("fresh", saved.getItemnote());
        assertEquals(1, saved.getItembuy());
        assertEquals(1, saved.getCategoryid());
        // The form's default expiry is 7 days out and position 3 is one day before it, so the
        // reminder is day 6; the default manufacture date is yesterday.
        assertEquals(day(7, "yyyy-MM-dd"), saved.getExpirydate());
        assertEquals(day(6, "yyyy-MM-dd"), saved.getReminderdate());
        assertEquals(day(-1, "yyyy-MM-dd"), saved.getManufacturedate());
        assertEquals(form.getString(R.string.toast_item_added), ShadowToast.getTextOfLatestToast());
        // After a save the form resets: the name is empty and the category spinner is back at its
        // prompt.
        assertEquals("", form.itemNameField.getText().toString());
        assertEquals(0, form.categorySpinner.getSelectedItemPosition());
        assertTrue(broadcast[0]);
    }

    @Test
    public void refusesInvalidFieldsAndSavesNothing() {
        // Each of the four fields in turn gets "." on a fresh form; each must show an error and
        // leave the table empty.
        for (int field = 0; field < 4; field++) {
            ActivityAddItem form = filled();
            EditText[] fields = {form.itemNameField, form.noteField, form.priceField, form.quantityField};
            fields[field].setText(".");
            form.addItemButton.performClick();
            assertNotNull(fields[field].getError());
            assertEquals(0, rows());
        }
        ActivityAddItem form = filled();
        form.itemNameField.setText("");
        form.addItemButton.performClick();
        // An empty name gets its own message rather than a generic error.
        assertEquals(form.getString(R.string.error_item_name), form.itemNameField.getError().toString());

        form = filled();
        select(form.categorySpinner, 0);
        form.addItemButton.performClick();
        // Leaving the category on its prompt is refused with a toast instead of a field error.
        assertEquals(form.getString(R.string.error_item_category), ShadowToast.getTextOfLatestToast());

        form = filled();
        select(form.reminderSpinner, 0);
        form.addItemButton.performClick();
        assertEquals(form.getString(R.string.toast_reminder_date), ShadowToast.getTextOfLatestToast());
        // None of the refused saves wrote a row.
        assertEquals(0, rows());
    }

    @Test
    public void asksForCategoryWhenNoneExists() {
        ActivityAddItem form = openNew();
        // With no category stored, opening the form asks for one first.
        assertEquals(form.getString(R.string.toast_categoty_add_category), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewsThenEditsAndUpdatesItem() {
        saveCategory("Food");
        saveItem("Milk", 5, 0);
        BeanItem stored = BalItem.getInstance().Balgetitembyid(1);
        // Position 2 with its own date is stored, so the edit form must show that custom reminder
        // row.
        stored.setItemreminderdateposition(2);
        stored.setReminderdate(day(3, "yyyy-MM-dd"));
        BalItem.getInstance().BalupdateItem(stored, 1);
        // Opened from the dashboard, so the intent the form gets is the one a row tap really
        // sends.
        ActivityDashboard dashboard = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) dashboard.findViewById(R.id.rcv_content_activity_dashboard_item_list))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityAddItem form = Robolectric.buildActivity(ActivityAddItem.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        assertEquals("Milk", form.itemNameField.getText().toString());
        assertEquals(day(5, "dd/MM/yyyy"), form.expiryDateField.getText().toString());
        // saveItem puts manufacture 30 days before expiry: 5 - 30 = -25. Dates are shown as
        // dd/MM/yyyy but stored as yyyy-MM-dd.
        assertEquals(day(-25, "dd/MM/yyyy"), form.manufactureDateField.getText().toString());
        assertEquals(View.VISIBLE, form.reminderDateLayout.getVisibility());
        assertEquals(day(3, "dd/MM/yyyy"), form.reminderDateView.getText().toString());
        // A stored item opens read-only; the first click on the add button unlocks editing instead
        // of saving.
        assertFalse(form.itemNameField.isEnabled());
        form.addItemButton.performClick();
        assertTrue(form.itemNameField.isEnabled());
        // With reminder position 2 the reminder view opens a date picker.
        form.reminderDateView.performClick();
        pick(4);
        form.itemNameField.setText("Oat milk");
        form.addItemButton.performClick();
        BeanItem updated = BalItem.getInstance().Balgetitembyid(1);
        assertEquals("Oat milk", updated.getItemname());
        // The unchanged manufacture date is written back in the storage format.
        assertEquals(day(-25, "yyyy-MM-dd"), updated.getManufacturedate());
        assertEquals(day(4, "yyyy-MM-dd"), updated.getReminderdate());
        // A successful update closes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void pickedDatesLandInTheirOwnFields() {
        ActivityAddItem form = openNew();
        form.expiryDateField.performClick();
        pick(10);
        form.manufactureDateField.performClick();
        pick(-3);
        // Picked dates appear as d/M/yyyy without zero padding, unlike the dd/MM/yyyy used when a
        // stored item is loaded.
        assertEquals(day(10, "d/M/yyyy"), form.expiryDateField.getText().toString());
        assertEquals(day(-3, "d/M/yyyy"), form.manufactureDateField.getText().toString());
        select(form.reminderSpinner, 2);
        pick(3);
        assertEquals(day(3, "d/M/yyyy"), form.reminderDateView.getText().toString());
    }

    @Test
    public void reminderOptionsCountBackFromExpiry() {
        ActivityAddItem form = openNew();
        // Positions 3 to 6 mean 1, 2, 3 and 7 days before the default expiry 7 days out; position
        // 6 therefore gives today.
        int[] daysBefore = {1, 2, 3, 7};
        for (int i = 0; i < daysBefore.length; i++) {
            select(form.reminderSpinner, 3 + i);
            assertEquals(day(7 - daysBefore[i], "d/M/yyyy"), form.reminderDateView.getText().toString());
        }
        select(form.reminderSpinner, 1);
        // Position 1 copies the expiry date itself.
        assertEquals(form.expiryDateField.getText().toString(), form.reminderDateView.getText().toString());
    }

    @Test
    public void refusesReminderOutsideTodayToExpiryOrByManufacture() {
        ActivityAddItem form = openNew();
        // Position 7 is refused with a toast and leaves the reminder empty.
        select(form.reminderSpinner, 7);
        assertEquals(form.getString(R.string.toast_item_reminder_date), ShadowToast.getTextOfLatestToast());
        assertEquals("", form.reminderDateView.getText().toString());
        java.util.Calendar late = java.util.Calendar.getInstance();
        late.add(java.util.Calendar.DATE, 8);
        // Called directly with day 8, one day past the default expiry on day 7, so the date is not
        // taken.
        form.onDateSet(new android.widget.DatePicker(form), late.get(java.util.Calendar.YEAR), late.get(java.util.Calendar.MONTH), late.get(java.util.Calendar.DAY_OF_MONTH));
        assertEquals("", form.reminderDateView.getText().toString());
        // With manufacture on day 6, position 3 also gives day 6, which is not after manufacture,
        // so the date is refused.
        form.manufactureDateField.setText(day(6, "dd/MM/yyyy"));
        select(form.reminderSpinner, 3);
        assertEquals("", form.reminderDateView.getText().toString());
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() {
        saveItem("Milk", 5, 0);
        // "edit" with an itemid opens the stored item instead of a blank form.
        Intent intent = new Intent().putExtra("true", "edit").putExtra("itemid", 1)
                .putExtra("focus", "true").putExtra("delete", "0");
        ActivityAddItem form = Robolectric.buildActivity(ActivityAddItem.class, intent).setup().get();
        // Each back press shows the confirm dialog: no keeps the form open, and yes on the second
        // press finishes it.
        form.onBackPressed();
        answer(false);
        assertFalse(form.isFinishing());
        form.onBackPressed();
        answer(true);
        assertTrue(form.isFinishing());
    }

    @Test
    public void addedCategoryIsSelected() {
        saveCategory("Food");
        ActivityAddItem form = openNew();
        // The add icon opens the add-category dialog over the form.
        form.addImageView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_category_et_category_name)).setText("Snacks");
        dialog.findViewById(R.id.add_category_btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The category just added becomes the spinner's selection.
        assertEquals("Snacks", form.categorySpinner.getSelectedItem());
    }
}
