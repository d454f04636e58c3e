/*
 * Drives ActivityCategoryList: listing, adding, renaming and deleting categories, refusing bad
 * names, the empty state and the reload on FILTER_EDIT_RECORD. Helpers open the screen and idle
 * the looper, fill and submit the last add-category dialog, read a row's name text, and choose a
 * popup entry by calling its click listener.
 */
package com.elleDex.view.activity;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elleDex.AppFixture;
import com.elleDex.R;
import com.elleDex.bal.BalCategory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ActivityCategoryListTest extends AppFixture {

    static ActivityCategoryList open() {
        ActivityCategoryList activity = Robolectric.buildActivity(ActivityCategoryList.class).setup().get();
        // Idling runs posted work, such as the add dialog that an empty list opens.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Dialog enter(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.add_category_et_category_name);
        field.requestFocus();
        field.setText(name);
        dialog.findViewById(R.id.add_category_btn_add).performClick();
        // Idling lets the list reload after the add before anything reads the rows.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static String row(ActivityCategoryList activity, int position) {
        return ((TextView) activity.categoryRecyclerView.findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.activity_category_tvcategoryname)).getText().toString();
    }

    static void popup(ActivityCategoryList activity, int position, int option) {
        activity.categoryRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the menu's own item instead of clicking a shown
        // popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(option));
    }

    @Test
    public void listsAndAddsCategories() {
        saveCategory("Food");
        ActivityCategoryList activity = open();
        // Rows are numbered from 1 in front of the name.
        assertEquals("1. Food", row(activity, 0));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.dashboard_menu_add));
        enter("Drinks");
        assertEquals(activity.getString(R.string.toast_category_inserted), ShadowToast.getTextOfLatestToast());
        assertEquals("2. Drinks", row(activity, 1));
        activity.onBackPressed();
        // The screen's declared parent is the dashboard.
        assertEquals(ActivityDashboard.class.getName(), android.support.v4.app.NavUtils.getParentActivityName(activity));
    }

    @Test
    public void refusesEmptyDotAndExistingNames() {
        saveCategory("Food");
        ActivityCategoryList activity = open();
        // An empty name and "." are each refused with an error on the field.
        for (String name : new String[]{"", "."}) {
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.dashboard_menu_add));
            Dialog dialog = enter(name);
            assertNotNull(((EditText) dialog.findViewById(R.id.add_category_et_category_name)).getError());
        }
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.dashboard_menu_add));
        // "fOOD" matches the stored "Food" regardless of case, so it is refused with a toast and
        // the count stays 1.
        enter("fOOD");
        assertEquals(activity.getString(R.string.toast_category_exixsts), ShadowToast.getTextOfLatestToast());
        assertEquals(1, BalCategory.getInstance().BalselectAllCategory().size());
    }

    @Test
    public void editRenamesCategory() {
        saveCategory("Food");
        ActivityCategoryList activity = open();
        popup(activity, 0, R.id.menu_opton_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The edit dialog opens prefilled with the current name.
        assertEquals("Food", ((EditText) dialog.findViewById(R.id.add_category_et_category_name)).getText().toString());
        enter("Groceries");
        assertEquals("Groceries", BalCategory.getInstance().BalselectAllCategory().get(0).getCategoryname());
        // The rename shows in the stored data and in the list row.
        assertEquals("1. Groceries", row(activity, 0));
    }

    @Test
    public void deleteAsksAndKeepsCategoriesInUse() {
        saveCategory("Food");
        saveCategory("Drinks");
        // saveItem files items under category 1, so Food is in use.
        saveItem("Milk", 3, 0);
        ActivityCategoryList activity = open();
        popup(activity, 0, R.id.menu_option_delete);
        // Deleting Food with yes only shows the toast; Food is kept because an item uses it.
        answer(true);
        assertEquals(activity.getString(R.string.toast_item_delete), ShadowToast.getTextOfLatestToast());
        popup(activity, 1, R.id.menu_option_delete);
        // No on Drinks keeps both categories.
        answer(false);
        assertEquals(2, BalCategory.getInstance().BalselectAllCategory().size());
        popup(activity, 1, R.id.menu_option_delete);
        // Yes on the unused Drinks removes it, leaving only Food.
        answer(true);
        assertEquals("Food", BalCategory.getInstance().BalselectAllCategory().get(0).getCategoryname());
        assertEquals(1, BalCategory.getInstance().BalselectAllCategory().size());
    }

    @Test
    public void emptyListOpensAddDialogThenShowsTheNewCategory() {
        ActivityCategoryList activity = open();
        // With no categories, the empty text shows and the add dialog is open.
        assertEquals(View.VISIBLE, activity.noCategoryText.getVisibility());
        enter("Food");
        // After the first add, the list appears and the empty text hides.
        assertEquals(View.VISIBLE, activity.categoryRecyclerView.getVisibility());
        assertEquals(View.GONE, activity.noCategoryText.getVisibility());
    }

    @Test
    public void resumingAgainReloadsOncePerBroadcast() {
        org.robolectric.android.controller.ActivityController<ActivityCategoryList> controller =
                Robolectric.buildActivity(ActivityCategoryList.class).setup();
        // Two more resume passes follow the first; if each registered another receiver, a single
        // broadcast would open several add dialogs.
        controller.pause().stop().restart().start().resume();
        controller.pause().resume();
        android.content.Intent edit = new android.content.Intent("FILTER_EDIT_RECORD");
        edit.putExtra("event_add_edit_item", true);
        android.support.v4.content.LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(edit);
        shadowOf(Looper.getMainLooper()).idle();
        int addDialogs = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs owned by this activity are counted, so dialogs left over from other
            // screens are excluded.
            if (dialog instanceof DialogAddCategory && ((DialogAddCategory) dialog).activity == controller.get()) {
                addDialogs++;
            }
        }
        // one when the empty list opens, one for the broadcast's reload
        assertEquals(2, addDialogs);
    }
}
