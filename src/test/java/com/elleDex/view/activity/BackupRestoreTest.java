/*
 * Exercises the dashboard's backup and restore menu entries against files in the external storage
 * folder "Expiry Backup". A backup is expected to copy the database into a dated file and post a
 * notification naming its path. Restore opens a dialog listing the backups; picking a row and
 * confirming is expected to replace the data and refresh the dashboard list. The tests also cover
 * an empty folder and a directory posing as a backup.
 */
package com.elleDex.view.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elleDex.AppFixture;
import com.elleDex.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackupRestoreTest extends AppFixture {

    /**
     * Returns the backup folder's files, or an empty array when listFiles gives null, as it does
     * while the folder does not exist.
     */
    static File[] backups() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "Expiry Backup").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void backUpCopiesDatabaseAndNotifies() {
        saveItem("Milk", 3, 0);
        ActivityDashboard activity = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.dashboard_menu_backup));
        assertEquals(1, backups().length);
        File backup = backups()[0];
        // The name must be ExpiryReminder_, then today's date as dd-MM-yyyy with its hyphens
        // escaped for the regex, an underscore, two two-digit groups joined by a hyphen, and .db.
        assertTrue(backup.getName(), backup.getName().matches("ExpiryReminder_"
                + day(0, "dd-MM-yyyy").replace("-", "\\-") + "_\\d\\d-\\d\\d\\.db"));
        assertTrue(backup.length() > 0);
        Notification posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Database Exported", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(backup.getPath(), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void restoreReplacesDatabaseAndReloadsLists() {
        saveItem("Milk", 3, 0);
        ActivityDashboard activity = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.dashboard_menu_backup));
        // Rice is saved after the backup, so a restore that worked leaves only Milk listed.
        saveItem("Rice", 3, 0);
        RecyclerView list = activity.findViewById(R.id.rcv_content_activity_dashboard_item_list);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.dashboard_menu_restore));
        // Idling the main looper lets the file dialog's RecyclerView lay out rows before row 0 is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog files = ShadowDialog.getLatestDialog();
        RecyclerView rows = files.findViewById(R.id.activity_dialog_filname_rvname);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Confirms the restore prompt; the toast and the Milk-only list are what show the backup
        // replaced the current data.
        answer(true);
        assertEquals(activity.getString(R.string.toast_imported), ShadowToast.getTextOfLatestToast());
        assertEquals("Milk", names(list));
    }

    @Test
    public void restoreWithNoBackupsSaysNoRecords() {
        ActivityDashboard activity = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.dashboard_menu_restore));
        Dialog files = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, files.findViewById(R.id.activity_dialog_filname_list_tv_norecords).getVisibility());
    }

    @Test
    public void unreadableBackupIsNotReportedImported() {
        saveItem("Milk", 3, 0);
        // mkdirs creates the backup folder and a directory with a .db name inside it, which the
        // restore list is expected to offer as row 0. The directory cannot be opened as a database
        // file, so no imported toast is expected and Milk stays listed.
        new File(Environment.getExternalStorageDirectory(), "Expiry Backup/ExpiryReminder_broken.db").mkdirs();
        ActivityDashboard activity = Robolectric.buildActivity(ActivityDashboard.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.dashboard_menu_restore));
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.activity_dialog_filname_rvname);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        answer(true);
        assertNotEquals(activity.getString(R.string.toast_imported), ShadowToast.getTextOfLatestToast());
        assertEquals("Milk", names((RecyclerView) activity.findViewById(R.id.rcv_content_activity_dashboard_item_list)));
    }
}
