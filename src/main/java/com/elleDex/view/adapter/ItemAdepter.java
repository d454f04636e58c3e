/*
 * Adapter that shows each item with its name, note, formatted expiry date, a color bar and a donut
 * counting days to or since expiry. Today and the expiry date are both reduced to local midnight
 * by parsing "yyyy-MM-dd" text, so their difference is whole days. That difference picks the bar
 * color and the donut's number, label and fill. Tapping a row opens ActivityAddItem with the
 * item's id and the adapter's delete flag.
 */
package com.elleDex.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elleDex.R;
import com.elleDex.modal.BeanItem;
import com.elleDex.util.Utils;
import com.elleDex.view.activity.ActivityAddItem;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ItemAdepter extends RecyclerView.Adapter<ItemAdepter.ItemHolder>
{
    Activity activity;
    public ArrayList<BeanItem> itemArrayList;
    LayoutInflater inflater;
    /**
     * Passed on unchanged, as a string, in the "delete" extra of the edit intent.
     */
    int deleteFlag = 0;

    public ItemAdepter(Activity activity, ArrayList<BeanItem> itemArrayList, int deleteFlag)
    {
        this.activity = activity;
        this.itemArrayList = itemArrayList;
        inflater = activity.getLayoutInflater();
        this.deleteFlag = deleteFlag;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View v = inflater.inflate(R.layout.activity_item, null);
        return new ItemHolder(v);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int i)
    {
        itemHolder.nameText.setText(itemArrayList.get(i).getItemname());
        Date dateCon = Calendar.getInstance().getTime();
        SimpleDateFormat dateDashDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting today and parsing it back drops the time of day, so the date below holds
        // local midnight.
        String convertedDate = dateDashDateFormat.format(dateCon);

        Calendar calendarCurruntDate =  Calendar.getInstance();
        try
        {
            calendarCurruntDate.setTime(dateDashDateFormat.parse(convertedDate));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        Calendar calendarExpiryDate =  Calendar.getInstance();
        try
        {
            // Expects the stored "yyyy-MM-dd" form. If parsing fails, the calendar keeps the
            // current moment, which falls after today's midnight and within two days, so such a
            // row shows as expiring soon with 0 days left.
            calendarExpiryDate.setTime(dateDashDateFormat.parse(itemArrayList.get(i).getExpirydate()));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        Calendar calendarSoonDate =  Calendar.getInstance();
        try
        {
            calendarSoonDate.setTime(dateDashDateFormat.parse(convertedDate));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // Adding to DAY_OF_WEEK moves the date forward by days. soon is midnight two days after
        // today.
        calendarSoonDate.add(Calendar.DAY_OF_WEEK, 2);
        long soon = calendarSoonDate.getTimeInMillis();
        long expiryDate = calendarExpiryDate.getTimeInMillis();
        long today = calendarCurruntDate.getTimeInMillis();
        long date = expiryDate - today;
        // Truncates toward zero. For example, an expiry three days after today gives 259200000 ms,
        // which is 3, and one two days before today gives -2.
        int daysLeft = (int)TimeUnit.DAYS.convert(date, TimeUnit.MILLISECONDS);
        // On or before today counts as expired. The next two days count as soon, e.g. tomorrow.
        // Anything later, such as three days ahead, gets the normal color.
        if(expiryDate <= today)
            itemHolder.colorBar.setBackgroundColor(ContextCompat.getColor(activity,R.color.color_expired));
        else if(expiryDate > today && expiryDate <= soon)
            itemHolder.colorBar.setBackgroundColor(ContextCompat.getColor(activity,R.color.color_expire_soon));
        else
            itemHolder.colorBar.setBackgroundColor(ContextCompat.getColor(activity,R.color.color_other_items));

        itemHolder.progressCircle.setFinishedStrokeColor(ContextCompat.getColor(activity,R.color.colorPrimary));
        itemHolder.progressCircle.setUnfinishedStrokeColor(ContextCompat.getColor(activity,R.color.primary_light));

        try {
            // If the display format throws, the label is not set, so a recycled row can keep the
            // previous item's date text.
            itemHolder.expiryText.setText("Exp.Date "+ Utils.fromatDateToDisplay(itemArrayList.get(i).getExpirydate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        itemHolder.noteText.setText(itemArrayList.get(i).getItemnote());

        // For past expiry the donut shows the day count without its sign, e.g. -2 shows "2", with
        // the "days ago" label and a full circle.
        if(daysLeft < 0)
        {
            int ago = Math.abs(daysLeft);
            itemHolder.progressCircle.setText(""+ago);
            itemHolder.daysLabel.setText(activity.getResources().getString(R.string.hint_circle_days_ago));
            itemHolder.progressCircle.setProgress(100);
        }
        else
        {
            itemHolder.progressCircle.setText(""+daysLeft);
            itemHolder.daysLabel.setText(activity.getResources().getString(R.string.hint_circle_days_left));
            // The circle fills as expiry nears: 30 days left gives 70, and 0 days gives 100; 100
            // days or more give an empty circle.
            itemHolder.progressCircle.setProgress(Math.max(0, 100-daysLeft));
        }
        itemHolder.progressCircle.setTextSize(75);
        itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ActivityAddItem.class);
                // ActivityAddItem reads these fixed string extras: key "true" set to "edit", and
                // "focus" set to "false".
                intent.putExtra("true", "edit");
                intent.putExtra("itemid",itemArrayList.get(i).getItemid());
                intent.putExtra("focus", "false");
                intent.putExtra("delete", String.valueOf(deleteFlag));
                activity.startActivity(intent);
                // Runs right after starting the activity, not after the edit returns, so it
                // rebinds the row with the data it has now.
                notifyItemChanged(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemArrayList.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; every view is looked up once here and
     * reused on each bind.
     */
    static class ItemHolder extends RecyclerView.ViewHolder
    {
        TextView nameText, expiryText, noteText, daysLabel;
        LinearLayout itemLayout, colorBar;
        DonutProgress progressCircle;
        public ItemHolder(View itemView) {
            super(itemView);
            progressCircle = itemView.findViewById(R.id.donut_progress);
            nameText = itemView.findViewById(R.id.activity_item_tvitem_name);
            expiryText = itemView.findViewById(R.id.activity_item_tvitem_expity_date);
            noteText = itemView.findViewById(R.id.activity_item_tvitem_note);
            itemLayout = itemView.findViewById(R.id.item);
            colorBar = (LinearLayout)itemView.findViewById(R.id.activity_item_color);
            daysLabel = (TextView)itemView.findViewById(R.id.demotext);

        }
    }
}
