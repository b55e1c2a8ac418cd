/*
 * Clicks TestActivity's action button under Robolectric and reads the captured log. It checks that
 * six backup sets are reported valid at INFO level, none at ERROR, and that one completion message
 * follows under the activity's own tag.
 */
package com.welvotor.killersudoku;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private static List<String> logs(String tag, int level) {
        // Matches the exact level and keeps messages in logged order, so the list comparison also
        // checks that sets are reported 1 to 6.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.type == level)
                .map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void buttonChecksEveryBackupSet() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.findViewById(R.id.action_mb).performClick();

        assertEquals(List.of("Set 1 is a valid solution.", "Set 2 is a valid solution.", "Set 3 is a valid solution.",
                "Set 4 is a valid solution.", "Set 5 is a valid solution.", "Set 6 is a valid solution."), logs("BackupSet", Log.INFO));
        // An empty list proves no set was logged as invalid.
        assertEquals(List.of(), logs("BackupSet", Log.ERROR));
        assertEquals(List.of("Set checking Completed."), logs("TestActivity", Log.INFO));
    }
}
