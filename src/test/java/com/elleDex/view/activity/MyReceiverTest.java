/*
 * Checks the reminder alarm path. Saving the add-item form is expected to schedule one RTC_WAKEUP
 * alarm at the item's reminder date and time. Firing that alarm's PendingIntent is then expected
 * to reach MyReceiver and post an expired notification. A second test calls MyReceiver's one-time
 * timer and cancel methods directly.
 */
package com.elleDex.view.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Looper;

import com.elleDex.AppFixture;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyReceiverTest extends AppFixture {

    /**
     * Both tests read scheduled alarms through this shadow of the application's AlarmManager.
     */
    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void savedItemRemindsAtItsDateAndTime() throws Exception {
        ActivityAddItem form = ActivityAddItemTest.filled();
        form.reminderTimeField.setText("12:30");
        // An empty name must keep the form from saving, so no alarm is scheduled.
        form.itemNameField.setText("");
        form.addItemButton.performClick();
        assertEquals(0, alarms().getScheduledAlarms().size());
        form.itemNameField.setText("Milk");
        form.addItemButton.performClick();
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger time is expected to be local 12:30 on the date six days ahead, which is the
        // date the form filled by ActivityAddItemTest.filled is expected to hold.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day(6, "yyyy-MM-dd") + " 12:30").getTime(),
                alarm.triggerAtTime);

        // the host's notification sound, which MyReceiver plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(form, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // Registering media info of 500 ms with no preparation delay lets ShadowMediaPlayer accept
        // that URI as a data source; send then fires the alarm's PendingIntent.
        alarm.operation.send();
        // Idling runs the broadcast and anything it posts to the main looper before notifications
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // The title is expected to be the item name followed by " Expired".
        assertEquals("Milk Expired", posted.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void oneTimeTimerIsSetAndCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();
        new MyReceiver().setOnetimeTimer(app);
        assertEquals(1, alarms().getScheduledAlarms().size());
        // Only a lower bound is checked: the alarm must not be set to fire before the call was
        // made.
        assertEquals(true, alarms().getNextScheduledAlarm().triggerAtTime >= before);
        new MyReceiver().CancelAlarm(app);
        assertEquals(0, alarms().getScheduledAlarms().size());
    }
}
