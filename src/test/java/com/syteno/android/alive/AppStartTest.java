package com.syteno.android.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ViewFlipper;

import com.syteno.android.alive.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void loggedOutStartShowsWelcomeFirstPage() {
        Activity shown = AppRun.launch();

        assertEquals(WelcomeActivity.class, shown.getClass());
        ViewFlipper pages = shown.findViewById(R.id.welcome_entry_view_flipper);
        assertEquals(0, pages.getDisplayedChild());
        List<String> texts = AppRun.visibleTexts(shown);
        assertTrue(texts.toString(), texts.contains(shown.getString(R.string.welcome_continue_with_facebook)));
        assertTrue(texts.toString(), texts.contains(shown.getString(R.string.welcome_sign_up_or_log_in)));
    }
}
