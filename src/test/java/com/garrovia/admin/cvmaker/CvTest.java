/*
 * Robolectric tests for the five template screens, all reading preferences seeded before each
 * test. fillPreferences stores every key with its own name as the value, so a template that shows
 * the fields in order yields exactly KEYS. open builds a template and drains the main looper, and
 * tap presses a button on the newest dialog and drains it again. The save tests check the
 * Pictures/Handcare folder, the paths passed to the media scanner and the latest toast.
 */
package com.garrovia.admin.cvmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CvTest {
    /**
     * Same keys in the same order as the entry names of MainActivity's FIELDS.
     */
    private static final String[] KEYS = {"fullname", "city", "adresse", "telephone", "email", "sft1", "sft2",
            "sft3", "lang1", "lang2", "lang3", "profexp1", "profexp2", "school1", "school2", "year1", "year2",
            "year3", "year4", "year5", "year6", "year7", "year8"};

    @Before
    public void fillPreferences() {
        SharedPreferences.Editor editor =
                RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Activity.MODE_PRIVATE).edit();
        for (String key : KEYS) {
            editor.putString(key, key);
        }
        // commit writes synchronously, so the values are in place before any test opens a
        // template.
        editor.commit();
    }

    private static <T extends AppCompatActivity> T open(Class<T> template) {
        // setup takes the activity through create, start and resume and makes it visible.
        T cv = Robolectric.buildActivity(template).setup().get();
        // Runs whatever the screen posted during setup, so a dialog it shows is ready for tap.
        shadowOf(Looper.getMainLooper()).idle();
        return cv;
    }

    private static void tap(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every template shows each saved field in its own TextView, in form order. */
    @Test
    public void everyTemplateShowsTheSavedFields() {
        // lists[t] must be the container view of templates[t]; the two arrays stay aligned by
        // index.
        int[] lists = {R.id.lin1, R.id.lin2, R.id.lin3, R.id.lin4, R.id.lin5};
        Class<?>[] templates = {Cv1.class, CV2.class, Cv3.class, Cv4.class, Cv5.class};
        for (int t = 0; t < templates.length; t++) {
            ViewGroup list = open(templates[t].asSubclass(AppCompatActivity.class)).findViewById(lists[t]);
            String[] shown = new String[KEYS.length];
            for (int i = 0; i < KEYS.length; i++) {
                // Child 0 is skipped, so field i is expected at child i + 1: fullname at child 1,
                // year8 at child 23.
                shown[i] = ((TextView) list.getChildAt(i + 1)).getText().toString();
            }
            assertArrayEquals(templates[t].getSimpleName(), KEYS, shown);
        }
    }

    /** Yes writes the whole scrolled CV as a PNG to the gallery; No writes nothing. */
    @Test
    public void yesSavesTheWholeCvToTheGalleryAndNoDoesNot() {
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Handcare");
        open(Cv1.class);
        tap(DialogInterface.BUTTON_NEGATIVE);
        // Passes when the folder is missing or empty.
        assertFalse(saved.exists() && saved.list().length > 0);

        // The folder is still empty after the No tap, so exactly one file afterwards means one Yes
        // wrote one file.
        Cv3 cv = open(Cv3.class);
        tap(DialogInterface.BUTTON_POSITIVE);
        File[] files = saved.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("\\d+\\.jpg"));
        Bitmap png = BitmapFactory.decodeFile(files[0].getPath());
        ViewGroup content = cv.findViewById(R.id.lin3);
        // The image matching the full size of the content view, checked to be taller than the
        // scroll view scr2, shows that the off-screen part was captured too, not just what is
        // visible.
        assertEquals(content.getWidth(), png.getWidth());
        assertEquals(content.getHeight(), png.getHeight());
        assertTrue(content.getHeight() > cv.findViewById(R.id.scr2).getHeight());
        // The written file must be the first path handed to the media scanner.
        assertEquals(files[0].getAbsolutePath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals("CV is saved in gallery", ShadowToast.getTextOfLatestToast());
    }

    /** A write that fails is neither scanned nor reported as saved. */
    @Test
    public void aFailedSaveIsNotReportedAsSaved() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file named Handcare blocks creating the folder of that name, so writing into it
        // fails.
        assertTrue(new File(pictures, "Handcare").createNewFile());
        open(Cv5.class);
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        assertEquals("CV could not be saved", ShadowToast.getTextOfLatestToast());
    }

    /** Back on a CV screen finishes it. */
    @Test
    public void backFinishesTheCvScreen() {
        CV2 cv = open(CV2.class);
        cv.onBackPressed();
        assertTrue(cv.isFinishing());
    }
}
