/*
 * Saves the CV form's text fields to the "MyPref" preferences and starts the template activity
 * chosen by the "id" extra. onCreate wires up two buttons. The photo button starts a gallery pick,
 * and onActivityResult keeps the returned uri in imageUri. The create button reads imageUri when
 * it builds the template intent, so a photo is passed on only if a successful pick came back
 * before that tap. The "id" extra must parse to a number from 1 to 5 to index TEMPLATES.
 */
package com.garrovia.admin.cvmaker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/**
 * The CV form. Each field's view id is the "MyPref" key the Cv classes read; Create CV saves them
 * and opens the template chosen in GridActivity, with the picked photo's uri as "path".
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Ties the pick result back to this screen in onActivityResult; MainActivityTest expects the
     * value 1.
     */
    private static final int GALLERY_REQUEST = 1;
    /**
     * Each view's resource entry name, for example "year8", becomes its preference key, so
     * renaming a view id changes the key the templates look up.
     */
    private static final int[] FIELDS = {R.id.fullname, R.id.city, R.id.adresse, R.id.telephone, R.id.email,
            R.id.sft1, R.id.sft2, R.id.sft3, R.id.lang1, R.id.lang2, R.id.lang3, R.id.profexp1, R.id.profexp2,
            R.id.school1, R.id.school2, R.id.year1, R.id.year2, R.id.year3, R.id.year4, R.id.year5, R.id.year6,
            R.id.year7, R.id.year8};
    /**
     * The index is the template number minus one: id "4" gives index 3, which is Cv4.
     */
    private static final Class<?>[] TEMPLATES = {Cv1.class, CV2.class, Cv3.class, Cv4.class, Cv5.class};
    private String id;
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        id = getIntent().getStringExtra("id");

        findViewById(R.id.addphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, GALLERY_REQUEST);
            }
        });
        findViewById(R.id.createcv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap overwrites all the keys. apply updates the in-memory values at once,
                // so the template started just after can already read them.
                SharedPreferences.Editor editor = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                for (int field : FIELDS) {
                    String text = ((EditText) findViewById(field)).getText().toString();
                    // getResourceEntryName turns R.id.fullname into "fullname". An empty field is
                    // stored as "" rather than skipped.
                    editor.putString(getResources().getResourceEntryName(field), text);
                }
                editor.apply();
                Intent i = new Intent(MainActivity.this, TEMPLATES[Integer.parseInt(id) - 1]);
                // With no successful pick, no extra is added, so the template intent carries no
                // extras at all.
                if (imageUri != null) {
                    i.putExtra("path", imageUri.toString());
                }
                startActivity(i);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for another request, leaves any earlier uri in place; a
        // later successful pick replaces it.
        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
            imageUri = data.getData();
        }
    }
}
