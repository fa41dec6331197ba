/*
 * Checks that the settings helpers start the app-details screen and the location settings screen
 * and return true, and that they return false when no activity can handle the intent.
 */
package com.velrimex.app.core.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsUtilsTest {

    @Test
    public void returnsTrueWhenASettingsScreenStartedAndFalseWhenNoneExists() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        assertTrue(SettingsUtils.openPermissionSettings(activity));
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The app-details screen is aimed at this app through a package: data URI.
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());

        assertTrue(SettingsUtils.openLocationSettings(activity));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadow.getNextStartedActivity().getAction());

        // With activity checking on, Robolectric throws ActivityNotFoundException for intents that
        // no registered activity resolves; the helper is expected to return false here instead of
        // throwing.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(SettingsUtils.openLocationSettings(activity));
    }
}
