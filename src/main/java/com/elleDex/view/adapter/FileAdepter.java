/*
 * Adapter that lists backup file names as numbered rows. Tapping a row asks for confirmation
 * through the activity's import dialog. On yes, it passes that file name to
 * TBLItem.importDatabase. Only a true result shows the "imported" toast. It also sends the same
 * local "FILTER_EDIT_RECORD" broadcast that DialogAddCategory sends, so listeners reload their
 * data.
 */
package com.elleDex.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elleDex.AppController;
import com.elleDex.R;
import com.elleDex.callback.OnAlertYesButtonClick;
import com.elleDex.dal.TBLItem;
import com.elleDex.modal.BeanFIle;
import com.elleDex.view.activity.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;

public class FileAdepter extends RecyclerView.Adapter<FileAdepter.FileHolder>
{
    BaseActivity activity;
    ArrayList<BeanFIle> files;
    LayoutInflater inflater;
    int position;
    TBLItem itemTable;

    public FileAdepter(BaseActivity activity, ArrayList<BeanFIle> files, Context context)
    {
        this.activity = activity;
        this.files = files;
        inflater = activity.getLayoutInflater();
        // The shared TBLItem instance performs every import started from this list.
        itemTable = TBLItem.getInstance();
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View v = inflater.inflate(R.layout.activity_dialog_filename, null);
        return new FileHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder fileHolder, int i)
    {
        // Row labels are 1-based, e.g. index 0 shows "1. " before the file name.
        position = i + 1;
        fileHolder.nameText.setText(position + ". "+ files.get(i).getFilename());
        fileHolder.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Read when the row is tapped and kept final so the dialog callback can use it
                // after onClick returns.
                final String filename = files.get(i).getFilename();
                activity.showImportDialog(new OnAlertYesButtonClick() {
                    @Override
                    public void onYesButtonClick()
                    {
                        // A backup that is gone or can't be read imports nothing, so neither
                        // the "imported" toast nor the refresh broadcast below runs.
                        try
                        {
                            if (!itemTable.importDatabase(filename))
                            {
                                return;
                            }
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            return;
                        }
                        AppController.getInstance().showToast(R.string.toast_imported);
                        Intent intent = new Intent("FILTER_EDIT_RECORD");
                        intent.setAction("FILTER_EDIT_RECORD");
                        // Listeners check this true extra along with the action to know that
                        // stored records changed.
                        intent.putExtra("event_add_edit_item",true);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }

                    @Override
                    public void onNoButtonClick()
                    {

                    }
                });
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return files.size();
    }

    class FileHolder extends RecyclerView.ViewHolder
    {
        TextView nameText;
        LinearLayout nameLayout;

        public FileHolder(View itemView)
        {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.activity_dialog_filname_tvname);
            nameLayout = (LinearLayout) itemView.findViewById(R.id.activity_dialog_filname_llname);
        }
    }
}
