package com.jp.knowledge.my;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.activity.ContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;

import java.util.Arrays;

/** The phone contacts screen: contacts in letter order, and the side bar of their letters. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void contactsAreSortedAndTheSideBarJumpsToALetter() {
        Object[][] rows = new Object[17][];
        rows[0] = new Object[]{"张海", "13900000001"};
        for (int i = 1; i < 16; i++) {
            rows[i] = new Object[]{"黄" + i, "13900000002"};
        }
        rows[16] = new Object[]{"安海", "13900000003"};
        RoboCursor phones = new RoboCursor() {
            @Override
            public void setQuery(Uri uri, String[] projection, String selection, String[] args, String order) {
                moveToPosition(-1);
            }
        };
        phones.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        phones.setResults(rows);
        shadowOf(app().getContentResolver()).setCursor(Phone.CONTENT_URI, phones);

        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class,
                new Intent().putExtra("transfer_integer_contacts_type", 0)).setup().get();
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.contacts_rv);
        assertNotNull(findText(list.getChildAt(0), "安海"));
        assertEquals("A", touchLetter(contacts, true));
        assertEquals("Z", touchLetter(contacts, false));
        waitForText(list, "张海");

        ((EditText) contacts.findViewById(R.id.contacts_edit_search)).setText("海");
        assertEquals("A", touchLetter(contacts, true));
    }

    /** Touches the side bar's first or last letter and returns the letter its bubble shows. */
    private static String touchLetter(ContactsActivity contacts, boolean first) {
        View bar = contacts.findViewById(R.id.contacts_sbv);
        float y = first ? 1 : bar.getHeight() - 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        String letter = ((TextView) ((ViewGroup) contacts.findViewById(R.id.contacts_btv)).getChildAt(0)).getText().toString();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        return letter;
    }
}
