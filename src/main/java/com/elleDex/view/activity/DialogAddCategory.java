/*
 * A dialog that adds a new category or renames an existing one, depending on the mode flag passed
 * to the constructor. onCreate binds the views and wires both buttons. In edit mode it then loads
 * the stored name into the field. It sets the window to show the keyboard in both modes. On the
 * add or update button, saveCategory validates the text and asks BalCategory whether the name is
 * taken. It then updates or inserts, sends a local "FILTER_EDIT_RECORD" broadcast and closes. A
 * taken name leaves the dialog open with a toast.
 */
package com.elleDex.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.elleDex.AppController;
import com.elleDex.R;
import com.elleDex.bal.BalCategory;
import com.elleDex.dal.TblCategory;
import com.elleDex.modal.BeanCategory;

public class DialogAddCategory extends Dialog implements View.OnClickListener
{
    public Activity activity;
    Button addButton, exitButton;
    EditText categoryNameField;
    TblCategory categoryTable;
    /**
     * editMode 1 means edit the category with categoryId; any other value means add, and
     * categoryId is then not read.
     */
    int categoryId, editMode = 0;
    int status = 0;
    String categoryName = "";

    public DialogAddCategory(Activity activity, int flag, int categoryId) {
        super(activity);
        this.activity = activity;
        this.categoryId = categoryId;
        this.editMode = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_category);
        bindViews();
        setListeners();
        // Has to follow bindViews, since prefillFields writes into the field and the button that
        // bindViews looks up.
        prefillIfEdit();
        showKeyboard();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.add_category_btn_add:
                saveCategory();
                break;
            case R.id.add_category_btn_exit:
                dismiss();
                break;
        }
    }

    void showKeyboard()
    {
        // The dialog's window shows the keyboard with it. In edit mode this runs twice, once from
        // prefillFields and again from onCreate, and the keyboard still shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    void prefillIfEdit()
    {
        if (editMode == 1)
            prefillFields();
    }

    void prefillFields()
    {
        // Loads the stored name for categoryId through BalCategory so the user edits the current
        // value.
        categoryName = BalCategory.getInstance().BalgetCategoryname(categoryId);
        categoryNameField.setText(categoryName);
        showKeyboard();
        // Puts the cursor after the loaded text, so typing appends to the name rather than
        // inserting at the start.
        categoryNameField.setSelection(categoryNameField.getText().length());
        // The same button saves in both modes; only its label changes to the update text.
        addButton.setText(AppController.getInstance().getString(R.string.hint_btn_update));
    }

    void bindViews() {
        addButton = findViewById(R.id.add_category_btn_add);
        exitButton = findViewById(R.id.add_category_btn_exit);
        categoryNameField = findViewById(R.id.add_category_et_category_name);
        categoryTable = TblCategory.getInstance();
    }

    void setListeners()
    {
        addButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    /**
     * Empty text and text that is exactly "." get the same error and stop. Any other text,
     * including spaces only, is copied into the new BeanCategory. For example, "Dairy" passes and
     * becomes the category name.
     */
    void saveCategory()
    {
        BeanCategory category = new BeanCategory();
        boolean hasError = false;
        if(categoryNameField.getText().length() == 0)
        {
            categoryNameField.setError(AppController.getInstance().getResources().getString(R.string.error_category_add));
            hasError = true;
        }
        else if(categoryNameField.getText().toString().equals("."))
        {
            categoryNameField.setError(AppController.getInstance().getResources().getString(R.string.error_category_add));
            hasError = true;
        }
        else
        {
            category.setCategoryname(categoryNameField.getText().toString());
        }
        if(hasError == false)
        {
            // The check goes ahead only when BalcheckCategoryname returns 0 for the typed text;
            // any other result counts as taken.
            if (isCategoryNameUnique())
            {
                // The same BeanCategory, holding only the name, serves both paths; in edit mode
                // the id to update is passed separately.
                if (editMode == 1)
                    BalCategory.getInstance().BalupdateCategory(category, categoryId);
                else
                    BalCategory.getInstance().BalinsertCatetegory(category);
                // Runs only after a write, so listeners refresh only when something changed.
                broadcastUpdateAndDismiss();
            }
            else
                showCategoryExistsError();
        }
    }

    void broadcastUpdateAndDismiss()
    {
        // Listeners pick the event up by this action and the "event_add_edit_item" extra;
        // FileAdepter sends the same pair after an import.
        Intent intent = new Intent("FILTER_EDIT_RECORD");
        intent.setAction("FILTER_EDIT_RECORD");
        intent.putExtra("event_add_edit_item",true);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        dismiss();
    }

    boolean isCategoryNameUnique()
    {
        return (BalCategory.getInstance().BalcheckCategoryname(categoryNameField.getText().toString()) == 0);
    }

    void showCategoryExistsError()
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before the toast so the message is not covered; the dialog itself
        // stays open for another try.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        AppController.getInstance().showToast(R.string.toast_category_exixsts);
    }
}
