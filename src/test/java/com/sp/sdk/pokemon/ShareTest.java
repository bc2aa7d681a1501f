/*
 * Tests for Share, whose static methods start ACTION_SEND intents wrapped in a chooser from
 * MainActivity.mainActivity. They return true once a chooser is started and false when there is no
 * activity. The chooser helper unwraps each started intent in the order Share produced them.
 */
package com.sp.sdk.pokemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Share only parses this URI, so no file needs to exist for these tests.
     */
    static final String IMAGE = "content://com.sp.sdk.pokemon.fileprovider/files/shot.jpg";

    /** Returns the ACTION_SEND intent inside the chooser that was started with the given title. */
    static Intent chooser(ShadowActivity activity, String title) {
        // getNextStartedActivity consumes the intent, so each chooser check must follow its own
        // Share call.
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The typed getParcelableExtra needs API 33 or later in the Robolectric runtime.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void sharesThroughTheChooser() {
        ShadowActivity activity = shadowOf(MainActivityTest.launch());

        assertTrue(Share.ShareText("hello"));
        Intent text = chooser(activity, "分享");
        assertEquals("text/plain", text.getType());
        assertEquals("hello", text.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(Share.ShareImage(IMAGE));
        Intent image = chooser(activity, "分享");
        assertEquals("image/jpeg", image.getType());
        assertEquals(Uri.parse(IMAGE), image.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

        assertTrue(Share.ShareImageAndText("join me", IMAGE));
        Intent both = chooser(activity, "邀请好友");
        assertEquals("image/*", both.getType());
        assertEquals(Uri.parse(IMAGE), both.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        assertEquals("join me", both.getStringExtra("sms_body"));
        assertEquals("join me", both.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noActivitySharesNothing() {
        // Clearing the static activity leaves Share nothing to start from, so all three calls are
        // expected to return false.
        MainActivity.mainActivity = null;

        assertFalse(Share.ShareText("hello"));
        assertFalse(Share.ShareImage(IMAGE));
        assertFalse(Share.ShareImageAndText("join me", IMAGE));
    }
}
