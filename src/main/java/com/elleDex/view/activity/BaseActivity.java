package com.elleDex.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.elleDex.R;
import com.elleDex.bal.BalItem;
import com.elleDex.callback.OnAlertYesButtonClick;
import com.elleDex.dal.TBLItem;
import com.elleDex.modal.BeanItem;
import com.elleDex.view.adapter.ItemAdepter;

import java.util.ArrayList;

/**
 * Base of the app's screens: the confirm dialogs and the list swipes they share.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract void initVariables();

    public abstract void bindWidgetEvents();

    public void showDeleteDialog(OnAlertYesButtonClick onAlertYesButtonClick) {
        showConfirmDialog(R.string.alert_delete_message, onAlertYesButtonClick);
    }

    public void showImportDialog(OnAlertYesButtonClick onAlertYesButtonClick) {
        showConfirmDialog(R.string.alert_import_message, onAlertYesButtonClick);
    }

    void showConfirmDialog(int messageId, final OnAlertYesButtonClick onAlertYesButtonClick) {
        new AlertDialog.Builder(this)
                .setMessage(getString(messageId))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onAlertYesButtonClick.onYesButtonClick();
                    }
                })
                .setNegativeButton(getString(R.string.alert_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onAlertYesButtonClick.onNoButtonClick();
                    }
                })
                .show();
    }

    /**
     * A swiped item moves to the deleted list. The screens swap in a new adapter on each reload
     * and search, so the one the list shows now is used, not the first one passed here.
     */
    public void swipe(final RecyclerView recyclerView, ItemAdepter adapter, ArrayList<BeanItem> items, final TextView emptyText) {
        new ItemTouchHelper(new SwipeCallback() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                ItemAdepter shown = (ItemAdepter) recyclerView.getAdapter();
                BalItem.getInstance().BalcheckdeletedItem(shown.itemArrayList.get(position).getItemid(), 1);
                removeItem(recyclerView, shown, position, emptyText);
            }
        }).attachToRecyclerView(recyclerView);
    }

    /**
     * On the deleted list a swiped item is removed for good once the delete is confirmed; no puts
     * the row back.
     */
    public void swipeDelete(final RecyclerView recyclerView, ItemAdepter adapter, ArrayList<BeanItem> items, final TextView emptyText) {
        new ItemTouchHelper(new SwipeCallback() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                final int position = viewHolder.getAdapterPosition();
                final ItemAdepter shown = (ItemAdepter) recyclerView.getAdapter();
                showDeleteDialog(new OnAlertYesButtonClick() {
                    @Override
                    public void onYesButtonClick() {
                        TBLItem.getInstance().DaldeleteItem(shown.itemArrayList.get(position).getItemid());
                        removeItem(recyclerView, shown, position, emptyText);
                    }

                    @Override
                    public void onNoButtonClick() {
                        shown.notifyItemChanged(position);
                    }
                });
            }
        }).attachToRecyclerView(recyclerView);
    }

    /**
     * Rows swipe left or right and are not moved.
     */
    abstract static class SwipeCallback extends ItemTouchHelper.SimpleCallback {
        SwipeCallback() {
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }
    }

    /**
     * The row leaves the list at once; FILTER_EDIT_RECORD then reloads every list screen, this one
     * included, so the rows and the full list behind a search match the database again.
     */
    void removeItem(RecyclerView recyclerView, ItemAdepter shown, int position, TextView emptyText) {
        shown.itemArrayList.remove(position);
        shown.notifyItemRemoved(position);
        if (shown.itemArrayList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        Intent intent = new Intent("FILTER_EDIT_RECORD");
        intent.putExtra("event_add_edit_item", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
