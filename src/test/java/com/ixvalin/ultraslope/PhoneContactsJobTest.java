/*
 * Checks that the device-contacts screen lists an address-book entry whose number belongs to a
 * registered user and leaves out one that matches nobody. A stub ContentProvider, registered under
 * the contacts authority, answers every query with the same two Phone rows, so the app reads this
 * table in place of a real address book. The test signs Ann in and goes Contacts tab → add-contact
 * screen → mobile contacts, granting READ_CONTACTS just before the last tap, then waits for the
 * matched name.
 */
package com.ixvalin.ultraslope;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ixvalin.ultraslope.ui.home.MobileContactActivity;
import com.ixvalin.ultraslope.ui.home.MyAddContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import static org.robolectric.Shadows.shadowOf;

/** Phone contacts that are users of the app show as such on Phone contacts. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsJobTest {
    @Test
    public void phoneContactsThatAreUsersShow() {
        Friends ann = new Friends("Ann");
        Friends bob = new Friends("Bob");
        AddressBook book = new AddressBook();
        // Bob's number is stored with a space after its third character (e.g. "5550001" becomes
        // "555 0001"), so the row matches only if the app's lookup copes with that formatting.
        book.rows.addRow(new Object[]{"Bobby", bob.phone.substring(0, 3) + " " + bob.phone.substring(3)});
        // A number held by no user; the last step checks that its name never appears.
        book.rows.addRow(new Object[]{"Nobody", "+1 555 0100"});
        // Registered before sign-in so the provider is already in place when the contacts screen
        // queries it.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, book);
        AppDriver app = ann.signIn().tap("tab_contacts");
        Friends.tapShown(app, "iv_right");
        app.waitFor(MyAddContactActivity.class, 5000);
        // Granted after the add-contact screen is up and before the mobile-contacts tap, so that
        // screen finds the permission already held.
        shadowOf(app.app()).grantPermissions("android.permission.READ_CONTACTS");
        app.tap("layout_mobile_contact");
        app.waitFor(MobileContactActivity.class, 5000);
        Friends.waitText(app, "Bob", 15000);
        // A short 100 ms wait is enough because the list has already loaded by the time Bob's name
        // shows.
        Friends.waitNoText(app, "Nobody", 100);
    }

    /** The phone's address book: the Phone rows (display name, number) of the contacts provider. */
    static class AddressBook extends ContentProvider {
        /**
         * One cursor serves every query whatever the uri, projection or selection, so the rows the
         * test adds are exactly what the app reads.
         */
        final MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER});

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return rows; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
