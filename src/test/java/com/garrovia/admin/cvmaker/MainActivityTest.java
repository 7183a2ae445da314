/*
 * Drives MainActivity under Robolectric through its form, photo pick and create button. open
 * passes the template number as the "id" extra. pickPhoto clicks the photo button, checks the pick
 * intent and feeds back a result with the given code and uri. The tests then click create and
 * inspect "MyPref" and the intent that was started. The pick result has to be delivered before the
 * create click, or it cannot reach the template intent.
 */
package com.garrovia.admin.cvmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity open(String id) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", id)).setup().get();
    }

    private void pickPhoto(MainActivity form, int resultCode, Uri picked) {
        form.findViewById(R.id.addphoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // 1 is MainActivity's GALLERY_REQUEST; any other code would make onActivityResult ignore
        // the result.
        assertEquals(1, pick.requestCode);
        // Delivers the result to onActivityResult as if the picker had returned it.
        shadowOf(form).receiveResult(pick.intent, resultCode, new Intent().setData(picked));
    }

    /** The typed fields land in "MyPref" and the chosen template opens with the photo. */
    @Test
    public void createCvSavesFieldsAndOpensChosenTemplateWithPhoto() {
        // "4" selects TEMPLATES[3], which is Cv4.
        MainActivity form = open("4");
        ((EditText) form.findViewById(R.id.fullname)).setText("Ada Lovelace");
        ((EditText) form.findViewById(R.id.telephone)).setText("0123");
        ((EditText) form.findViewById(R.id.year8)).setText("1843");
        Uri photo = Uri.parse("content://media/external/images/media/7");
        pickPhoto(form, Activity.RESULT_OK, photo);
        form.findViewById(R.id.createcv).performClick();

        SharedPreferences pref = form.getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
        assertEquals("Ada Lovelace", pref.getString("fullname", null));
        assertEquals("0123", pref.getString("telephone", null));
        assertEquals("1843", pref.getString("year8", null));
        // An untouched field is saved as an empty string. With the null default, a missing key
        // would return null and fail here.
        assertEquals("", pref.getString("city", null));
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(Cv4.class.getName(), started.getComponent().getClassName());
        assertEquals(photo.toString(), started.getStringExtra("path"));
    }

    /** A cancelled pick keeps no photo, and with no photo the template gets no extras at all. */
    @Test
    public void cancelledPickStartsTemplateWithoutExtras() {
        MainActivity form = open("2");
        // The uri is supplied but ignored, because the result code is RESULT_CANCELED.
        pickPhoto(form, Activity.RESULT_CANCELED, Uri.parse("content://media/external/images/media/8"));
        form.findViewById(R.id.createcv).performClick();

        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(CV2.class.getName(), started.getComponent().getClassName());
        // "path" is the only extra MainActivity ever adds, so no photo means getExtras returns
        // null.
        assertNull(started.getExtras());
    }
}
