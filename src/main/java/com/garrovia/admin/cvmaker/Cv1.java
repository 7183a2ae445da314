/*
 * Displays the first CV template, filled from the shared "MyPref" preferences and an optional
 * photo, and lets the user export it as an image. onCreate binds 23 text views, copies one stored
 * string into each, and opens the download dialog unless one was restored. It also shows the photo
 * whose URI came in the intent. The dialog's confirm calls onYesClicked. saveBitMap then draws the
 * scr0 scroll view with getBitmapFromView, writes it under the public Pictures folder and asks the
 * media scanner to index it. Two helpers report the external storage state.
 */
package com.garrovia.admin.cvmaker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Cv1 extends AppCompatActivity implements downloaddialog.ExampleDialogListener {

/**
 * Each view holds one preference string read in onCreate. Keys mostly follow the field name,
 * except tel ("telephone"), mail ("email") and profxp1/profxp2 ("profexp1"/"profexp2").
 */
private TextView fullname,city,adresse,tel,mail,sft1,sft2,sft3,lang1,lang2,lang3,profxp1,profxp2,school1,school2,
        Year1,Year2,Year3,Year4,Year5,Year6,Year7,Year8;
private LinearLayout linearLayout;
    private ScrollView scr;
private SharedPreferences pref;
private Uri imageUri;
private ImageView images;
    private static final int GALLERY_REQUEST=1;
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv1);


    //get reference
    fullname = (TextView) findViewById(R.id.fnc1);
    city = (TextView) findViewById(R.id.citycv1);
    adresse = (TextView) findViewById(R.id.adressecv1);
    tel = (TextView) findViewById(R.id.telcv1);
    mail = (TextView) findViewById(R.id.emailcv1);
    sft1 =(TextView) findViewById(R.id.sft1cv1);
    sft2 = (TextView) findViewById(R.id.sft2cv1);
    sft3  = (TextView)findViewById(R.id.sft3cv1);
    lang1 = (TextView)findViewById(R.id.lang1cv1);
    lang2 = (TextView)findViewById(R.id.lang2cv1);
    lang3 = (TextView)findViewById(R.id.lang3cv1);
    profxp1 = (TextView)findViewById(R.id.profexp1cv1);
    profxp2 = (TextView)findViewById(R.id.profexp2cv1);
    school1 = (TextView)findViewById(R.id.school1cv1);
    school2 = (TextView)findViewById(R.id.school2cv1);
    Year1 = (TextView)findViewById(R.id.year1cv1);
    Year2 = (TextView)findViewById(R.id.year2cv1);
    Year3 = (TextView)findViewById(R.id.year3cv1);
    Year4 = (TextView)findViewById(R.id.year4cv1);
    Year5 = (TextView)findViewById(R.id.year5cv1);
    Year6 = (TextView)findViewById(R.id.year6cv1);
    Year7 = (TextView)findViewById(R.id.year7cv1);
    Year8 = (TextView)findViewById(R.id.year8cv1);


    //affichage des values
    pref = getSharedPreferences("MyPref", MODE_PRIVATE);

    // An absent key yields "", so fields never filled in show blank. All CV activities read the
    // same "MyPref" file, so the entries match across templates.
    fullname.setText(pref.getString("fullname", ""));
        city.setText(pref.getString("city", ""));
        adresse.setText(pref.getString("adresse", ""));
        tel.setText(pref.getString("telephone", ""));
        mail.setText(pref.getString("email", ""));
        sft1.setText(pref.getString("sft1", ""));
        sft2.setText(pref.getString("sft2", ""));
        sft3.setText(pref.getString("sft3", ""));
        lang1.setText(pref.getString("lang1", ""));
        lang2.setText(pref.getString("lang2", ""));
        lang3.setText(pref.getString("lang3", ""));
        profxp1.setText(pref.getString("profexp1", ""));
        profxp2.setText(pref.getString("profexp2", ""));
        school1.setText(pref.getString("school1", ""));
        school2.setText(pref.getString("school2", ""));
        Year1.setText(pref.getString("year1", ""));
        Year2.setText(pref.getString("year2", ""));
        Year3.setText(pref.getString("year3", ""));
        Year4.setText(pref.getString("year4", ""));
        Year5.setText(pref.getString("year5", ""));
        Year6.setText(pref.getString("year6", ""));
        Year7.setText(pref.getString("year7", ""));
        Year8.setText(pref.getString("year8", ""));

        // Shown on every creation unless the fragment manager restored it. Confirming the dialog
        // calls onYesClicked.
        if (getSupportFragmentManager().findFragmentByTag("example dialog") == null) {
            openDialog();
        }

    //recuperation de l'image
    images=(ImageView)findViewById(R.id.imgcv1);
    Bundle extras=getIntent().getExtras();

    // With no extras the image view keeps what the layout inflated. Otherwise the "path" string
    // extra is parsed as a Uri and shown.
    if(extras!=null){

        String data = getIntent().getStringExtra("path");
        imageUri= Uri.parse(data);
        images.setImageURI(imageUri);


    }

    }


    /**
     * This tag has to match the one checked in onCreate; otherwise a dialog restored after
     * recreation would appear twice.
     */
    public void openDialog(){
        downloaddialog dialog = new downloaddialog();
        dialog.show(getSupportFragmentManager(),"example dialog");
    }

    /**
     * Dialog listener callback. A null file, from a failed folder or write, logs and toasts as a
     * failure.
     */
    public void onYesClicked() {
        Context mContext = getApplicationContext();
        linearLayout = (LinearLayout) findViewById(R.id.lin1);
        scr = findViewById(R.id.scr0);
        File file = saveBitMap(mContext,scr  );
        if (file != null) {
            Log.i("TAG", "Drawing saved to the gallery!");
        } else {
            Log.i("TAG", "Oops! Image could not be saved.");
        }
        // A single toast reports either outcome. A non-null file means the folder was available
        // and the image was written in full.
        Toast.makeText(this, file != null ? "CV is saved in gallery" : "CV could not be saved", Toast.LENGTH_LONG).show();
    }

    /**
     * Function to convert view to bitmap
     * @param mContext The mContext under which the activity runs
     * @param drawView The view ti be shared
     * @return The filepath of the image that had been stored later in the gallery
     */
    private File saveBitMap(Context mContext, View drawView){

        // The drawn view is always scr0, looked up here by id, regardless of the view argument.
        scr = findViewById(R.id.scr0);
        // Images are stored in a "Handcare" subfolder of the shared Pictures directory. An
        // existing folder is reused, and only a failed mkdirs makes the export return null.
        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Handcare");
        if (!pictureFileDir.exists()) {
            boolean isDirectoryCreated = pictureFileDir.mkdirs();
            if (!isDirectoryCreated) {
                Log.i("ATG", "Can't create directory to save the image");
                return null;
            }
        }
        // Named by the current time in milliseconds; for example, 123456 becomes
        // Handcare/123456.jpg. Exports in different milliseconds therefore never replace each
        // other.
        String filename = pictureFileDir.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
        File pictureFile = new File(filename);
        // The size comes from the scroll view's single child, so the bitmap covers the full CV
        // height rather than the visible part. Height is passed before width. A 1080 by 3000 child
        // takes 1080 × 3000 × 4 = 12,960,000 bytes as ARGB_8888.
        Bitmap bitmap = getBitmapFromView(scr, scr.getChildAt(0).getHeight(), scr.getChildAt(0).getWidth());        try {
            pictureFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            try {
                // A false result becomes an IOException, so it shares the null return of a failed
                // open or write. PNG is lossless, so quality 100 has no effect.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream)) {
                    throw new IOException("The image could not be written");
                }
                oStream.flush();
            } finally {
                // The finally block closes the stream even if compress fails or throws.
                oStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
            return null;
        }
        // This runs only after a complete write. The scan makes the file visible to gallery apps.
        scanGallery(mContext, pictureFile.getAbsolutePath());
        return pictureFile;
    }
    /**
     * Fills the canvas with the view's background, or white if it has none, so transparent parts
     * of the view come out white. createBitmap throws for a zero width or height, so the view must
     * already be laid out.
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }
    private void scanGallery(Context context, String path) {
        try {
            // The scan runs asynchronously, and the empty callback drops its result. Exceptions
            // from starting it are printed and swallowed, so the written file is still returned.
            MediaScannerConnection.scanFile(context, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only in the MEDIA_MOUNTED state; a read-only mount or any other state gives false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        else {
            return false;
        }
    }

    /* Checks if external storage is available to at least read */
    public boolean isExternalStorageReadable() {
        // Accepts both full and read-only mounts, so it is true wherever isExternalStorageWritable
        // is, and also for MEDIA_MOUNTED_READ_ONLY.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ) {
            return true;
        }
        return false;

    }




}
