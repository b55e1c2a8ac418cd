/*
 * Checks that the contact form starts no mail app while subject or message is empty: send is
 * pressed with both empty, with only a subject, and with only a message, and no activity is
 * started after any of them.
 */
package com.welvotor.easythingslib;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Test
    public void theFormWithAnEmptyFieldStartsNoMail() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        TextView subject = contact.findViewById(R.id.email_subject);
        TextView message = contact.findViewById(R.id.email_message);
        View send = contact.findViewById(R.id.submit_feedback);
        send.performClick();
        subject.setText("Hello");
        send.performClick();
        // Clearing the subject leaves only the message filled.
        subject.setText("");
        message.setText("A fine game");
        send.performClick();
        assertNull(shadowOf(contact).getNextStartedActivity());
    }
}
