/*
 * Checks what the sound menu's save actions leave behind. That means the mp3 copied into the
 * ringtones directory, its media store row and flags, the default ringtone or a contact's custom
 * ringtone, the provider's is_saved flag and the toast. It also checks single and bulk delete and
 * the information screen. Test providers registered for the MediaStore and contacts authorities
 * receive the app's writes, and the helpers file, media and saved read the results back. A fresh
 * Home is built before every test, after those providers are in place.
 */
package com.solteno.funnysb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivera.android.activity.ChooseContactActivity;
import com.mivera.android.activity.InformationActivity;
import com.mivera.android.util.SystemUtils;
import com.solteno.funnysb.RingtoneProviderMetaData.RingtoneTableMetaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveSoundTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Home home;

    @Before
    public void setUp() {
        // Both providers are registered before Home is built, so the screen's first queries
        // already reach them.
        Robolectric.setupContentProvider(FakeProvider.Media.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(FakeProvider.Contacts.class, ContactsContract.AUTHORITY);
        home = new Home();
    }

    private static File file(int id) {
        // The expected copy of a sound is Funny_Ringtone_<id>.mp3 in the ringtones directory, for
        // example Funny_Ringtone_5.mp3 for sound 5.
        return new File(SystemUtils.getRingtonesDirectory(false), "Funny_Ringtone_" + id + ".mp3");
    }

    /** The media store rows of the sound's file: title, artist, ringtone, notification and alarm flags. */
    private String media(int id) {
        // Media rows are matched by the file's absolute path in _data.
        final Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "title", "artist", "is_ringtone", "is_notification", "is_alarm" }, "_data=?",
                new String[] { file(id).getAbsolutePath() }, null);
        final StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            // Each row becomes title|artist| followed by the ringtone, notification and alarm
            // flags with no separator and a closing semicolon. A ringtone-only entry reads 100;,
            // and no entry at all gives an empty string.
            rows.append(c.getString(0)).append('|').append(c.getString(1)).append('|').append(c.getInt(2))
                    .append(c.getInt(3)).append(c.getInt(4)).append(';');
        }
        c.close();
        return rows.toString();
    }

    private int saved(int id) {
        // The is_saved flag reads 1 after a save and 0 after a delete.
        final Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(RingtoneTableMetaData.CONTENT_URI, id),
                new String[] { "is_saved" }, null, null, null);
        c.moveToFirst();
        final int saved = c.getInt(0);
        c.close();
        return saved;
    }

    private void confirm(String title, String message) {
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // The positive button is pressed, then the main looper is idled so work posted by the
        // confirmation runs before the caller's assertions.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringtoneItemSavesTheSoundAndMakesItTheDefaultRingtone() throws Exception {
        home.choose(1, "Ringtone");

        // The copy must be as long as the byte count the raw resource reports available, so the
        // whole sound was written.
        assertEquals(app.getResources().openRawResource(R.raw.sb1).available(), file(1).length());
        assertEquals("Funny Ringtone #1|Funny Ringtones|100;", media(1));
        // The default ringtone URI set by the app resolves back to a media row whose _data is the
        // saved file.
        final Cursor ringtone = app.getContentResolver().query(
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE), null, null, null, null);
        assertTrue(ringtone.moveToFirst());
        assertEquals(file(1).getAbsolutePath(), ringtone.getString(ringtone.getColumnIndex("_data")));
        ringtone.close();
        assertEquals(1, saved(1));
        assertEquals("Funny Ringtone #1 is now your ringtone.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingAgainReplacesTheFileAndItsEntryWithTheNewType() {
        home.choose(2, "Ringtone");
        home.choose(2, "Alarm");

        // Exactly one row remains, with only the alarm flag (001), so saving sound 2 again
        // replaced its ringtone entry instead of adding a second.
        assertEquals("Funny Ringtone #2|Funny Ringtones|001;", media(2));
        assertTrue(file(2).exists());
        assertEquals("Funny Ringtone #2 is now your alarm sound.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownMediaTypeIsReported() {
        // Type 99 matches none of ringtone, notification or alarm, so saveSound returns false and
        // the toast says the sound was saved without a type.
        assertFalse(home.fragment.saveSound(7, R.raw.sb7, 99));
        assertEquals("Funny Ringtone #7 was saved, but not as a ringtone, notification or alarm.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactRingtoneIsAssignedToThePickedContact() {
        final ContentValues contact = new ContentValues();
        contact.put("display_name", "Zoe");
        // Zoe is inserted before Adam, yet the chooser lists Adam first, so its list is not in
        // insertion order.
        final Uri zoe = app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
        contact.put("display_name", "Adam");
        app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);

        home.choose(3, "Contact ringtone");
        final ShadowActivity.IntentForResult pick = shadowOf(home.activity).getNextStartedActivityForResult();
        assertEquals(ChooseContactActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The media row exists before any contact is picked: the sound is saved as a ringtone
        // first, and its URI travels as the pick intent's data.
        assertEquals(Intent.ACTION_EDIT, pick.intent.getAction());
        assertEquals("Funny Ringtone #3|Funny Ringtones|100;", media(3));

        final ChooseContactActivity chooser = Robolectric.buildActivity(ChooseContactActivity.class, pick.intent).setup().get();
        final ListView list = (ListView) chooser.findViewById(R.id.listview);
        assertEquals("Adam", ((Cursor) list.getItemAtPosition(0)).getString(1));
        // Position 1 is Zoe, the contact whose URI was kept above.
        shadowOf(list).performItemClick(1);

        final Cursor c = app.getContentResolver().query(zoe, new String[] { "custom_ringtone" }, null, null, null);
        c.moveToFirst();
        // The contact's custom_ringtone holds the same URI the pick intent carried.
        assertEquals(pick.intent.getData().toString(), c.getString(0));
        c.close();
        assertEquals("The sound is now the ringtone of Zoe.", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void contactRingtoneThatCannotBeSavedShowsTheError() throws Exception {
        // A directory that can't be removed stands where the sound's file would be written.
        assertTrue(new File(file(4), "in-the-way").mkdirs());

        home.choose(4, "Contact ringtone");

        assertEquals(app.getString(R.string.error_assign_contact), ShadowToast.getTextOfLatestToast());
        // When the save fails, the contact chooser is never launched.
        assertNull(shadowOf(home.activity).getNextStartedActivityForResult());
    }

    @Test
    public void deleteRemovesTheSavedSoundAfterConfirmation() {
        home.choose(5, "Ringtone");
        // The test waits until the menu of sound 5 lists Delete before choosing it.
        Home.waitFor(() -> Home.titles(home.openMenu(5)).contains("Delete"));
        home.choose(5, "Delete");
        confirm(app.getString(R.string.dialog_title_delete), app.getString(R.string.confirmation_delete));

        assertFalse(file(5).exists());
        // One delete clears the file, its media row and the is_saved flag together.
        assertEquals("", media(5));
        assertEquals(0, saved(5));
        assertEquals("Funny Ringtone #5 was deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAllFromTheOptionsMenuRemovesEverySavedSound() {
        home.choose(1, "Ringtone");
        home.choose(2, "Notification");
        final ContentValues other = new ContentValues();
        other.put("_data", "/sdcard/other.mp3");
        other.put("artist", "Someone else");
        // A row for another file from another artist must survive the bulk delete.
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, other);

        shadowOf(home.activity).clickMenuItem(R.id.delete_all_menu_item);
        confirm(app.getString(R.string.dialog_title_delete_all), "Delete every sound saved by Funny Ringtones from your phone?");

        assertEquals("", media(1) + media(2));
        assertFalse(file(1).exists() || file(2).exists());
        assertEquals(0, saved(1) + saved(2));
        final Cursor rest = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // Of the three media rows (sound 1, sound 2 and the other file) only the other file's row
        // is left.
        assertEquals(1, rest.getCount());
        rest.close();
        assertEquals(app.getString(R.string.ringtone_deleted_all), ShadowToast.getTextOfLatestToast());

        // A restart of the screen requeries every cursor it still manages: none may be closed.
        for (Cursor managed : shadowOf(home.activity).getManagedCursors()) {
            assertFalse(managed.isClosed());
        }
    }

    @Test
    public void informationShowsTheSoundsDetails() {
        home.choose(1, "Information");
        final Intent intent = shadowOf(home.activity).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), intent.getComponent().getClassName());

        final InformationActivity info = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        // The image is checked by drawable id through Home.drawableId, since an ImageView's
        // picture cannot be compared directly.
        assertEquals(R.drawable.sb1, Home.drawableId((ImageView) info.findViewById(R.id.sound_image)));
        assertEquals("Name: Rubber Duck", ((TextView) info.findViewById(R.id.name)).getText().toString());
        assertEquals("Submitted by: Ben T.", ((TextView) info.findViewById(R.id.submitted_by)).getText().toString());
        assertEquals("License: Attribution 3.0", ((TextView) info.findViewById(R.id.license)).getText().toString());
        assertEquals("Uploaded on: 2012-02-08", ((TextView) info.findViewById(R.id.uploaded_on)).getText().toString());
    }
}
