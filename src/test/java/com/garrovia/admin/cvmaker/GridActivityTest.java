/*
 * Checks how the app starts. The launcher intent resolves to GridActivity, and clicking template
 * button cv3 starts MainActivity with "id" set to "3". MainActivity later parses that string to
 * choose Cv3.
 */
package com.garrovia.admin.cvmaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {

    /** The launcher opens the picker, and a template button opens the form with its number. */
    @Test
    public void launcherShowsPickerAndTemplateButtonOpensForm() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry, so this checks the manifest as well as the
        // class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(GridActivity.class.getName(), launch.getComponent().getClassName());

        GridActivity grid = Robolectric.buildActivity(GridActivity.class, launch).setup().get();
        grid.findViewById(R.id.cv3).performClick();

        // Robolectric records started intents instead of launching them, so the next one is the
        // intent from the cv3 click.
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("id"));
    }
}
