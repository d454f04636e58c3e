/*
 * Shows a dialog without a title bar that lists file entries read from TBLItem in a one-column
 * RecyclerView. When the list is empty, a "no records" text replaces it. onCreate finds the views,
 * loads the entries into a FileAdepter, binds the exit button and then picks list or empty text.
 * The exit button dismisses the dialog.
 */
package com.elleDex.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elleDex.R;
import com.elleDex.dal.TBLItem;
import com.elleDex.modal.BeanFIle;
import com.elleDex.view.adapter.FileAdepter;

import java.text.ParseException;
import java.util.ArrayList;

public class ActivityDialogFilename extends Dialog implements View.OnClickListener {
    RecyclerView fileList;
    Button exitButton;
    /**
     * The activity that opens the dialog. It is passed to the adapter twice and supplies the
     * context for the layout manager.
     */
    public BaseActivity owner;
    TBLItem itemTable;
    ArrayList<BeanFIle> files;
    TextView emptyText;

    public ActivityDialogFilename(BaseActivity owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects a window feature request once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog_filename_list);
        // init runs first because loadFiles needs itemTable and fileList. updateEmptyView runs
        // last because it reads the files list that loadFiles fills.
        init();
        loadFiles();
        setupListeners();
        updateEmptyView();
    }

    void updateEmptyView() {
        if (files.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            fileList.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            fileList.setVisibility(View.VISIBLE);
        }
    }

    void setupListeners() {
        exitButton.setOnClickListener(this);
    }

    void loadFiles() {
        try {
            files = itemTable.filenamearraylist();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        FileAdepter adapter = new FileAdepter(owner, files, owner);
        fileList.setLayoutManager(new GridLayoutManager(owner.getApplicationContext(), 1));
        fileList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the exit button is given this listener, so every click that arrives here closes the
        // dialog.
        dismiss();
    }

    public void init() {
        exitButton = (Button) findViewById(R.id.activity_dialog_filename_btnexit);
        fileList = (RecyclerView) findViewById(R.id.activity_dialog_filname_rvname);
        itemTable = TBLItem.getInstance();
        emptyText = (TextView) findViewById(R.id.activity_dialog_filname_list_tv_norecords);
    }
}
