/*
 * Receives alarm broadcasts. For each one it plays the default notification sound and posts an
 * expiry notification for the item named in the "itemname" extra. Tapping the notification opens
 * ActivityDashboard. SetAlarm schedules such a broadcast at a parsed date and time. CancelAlarm
 * and setOnetimeTimer build their own broadcasts to this receiver with request code 0.
 */
package com.elleDex.view.activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.elleDex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class MyReceiver extends BroadcastReceiver
{
    /**
     * Set from the incoming intent at the start of each onReceive and used only within that call.
     */
    String itemName = "";
    public static final String ONE_TIME = "onetime";
    @Override
    public void onReceive(Context context, Intent intent)
    {
        itemName = intent.getStringExtra("itemname");
        try
        {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.app_logo)
                    .setContentTitle("Item Expired")
                    .setContentText("you need to remove "+itemName);
            Intent resultIntent = new Intent(context, ActivityDashboard.class);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            // These setters replace the title, text and icon given to the builder above. The
            // posted notification shows the item name followed by " Expired" and the platform
            // alert icon.
            mBuilder.setContentTitle(itemName+ " Expired");
            mBuilder.setContentText("you need to remove "+itemName);
            mBuilder.setSmallIcon(android.R.drawable.alert_dark_frame);
            mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is random in 0 to 99, so separate expiries usually add new notifications;
            // when two ids collide, the later one replaces the earlier.
            mNotificationManager.notify(new Random().nextInt(100), mBuilder.build());
        }
        catch (Exception e)
        {
            // A failure in either the sound or the notification is printed and swallowed, so the
            // broadcast still completes.
            e.printStackTrace();
        }
    }

    public void SetAlarm(Context context, String date, String time, String itemname) throws ParseException {
        // "HH" is the 24-hour field that the time picker writes. The date part must be
        // day/month/four-digit year.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // Text that does not fit the pattern throws ParseException to the caller, and no alarm is
        // set.
        Date myalarmdate = format.parse(date + " " + time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(myalarmdate);
        AlarmManager alarmManager =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MyReceiver.class);
        intent.putExtra("itemname", itemname);
        // The request code comes from the current time cast to int, so each call makes a distinct
        // PendingIntent and does not replace alarms set earlier.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP wakes the device at that wall-clock time. On newer platform versions set()
        // lets the system deliver somewhat later.
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }

    public void CancelAlarm(Context context)
    {
        // Matches only a PendingIntent with request code 0 for this receiver, since extras are
        // ignored when intents are compared. It cancels the one from setOnetimeTimer, not the
        // time-coded ones from SetAlarm.
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, MyReceiver.class), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(intent);
    }

    public void setOnetimeTimer(Context context)
    {
        AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, MyReceiver.class);
        i.putExtra(ONE_TIME, Boolean.TRUE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        // The trigger time is now, so the broadcast arrives right away, and its intent has no
        // "itemname" extra.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pi);
    }
}
