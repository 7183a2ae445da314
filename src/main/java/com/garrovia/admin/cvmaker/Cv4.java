/*
 * Shows one CV template filled from the "MyPref" shared preferences, plus an optional photo whose
 * URI string arrives in the "path" intent extra, and opens a download dialog. When that dialog
 * answers yes through onYesClicked, saveBitMap has getBitmapFromView paint the scroll view's full
 * content into a bitmap. It then writes the bitmap to a new file in a "Handcare" folder under the
 * public Pictures directory and hands the path to scanGallery for the media scanner. onCreate must
 * have set the layout first, because the save path finds its views by id.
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

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Cv4 extends AppCompatActivity implements downloaddialog.ExampleDialogListener  {
    private SharedPreferences pref;
    /**
     * Bound once in onCreate to the ids ending in cv4; each view shows one preferences key.
     */
    private TextView fullname, city, adresse, tel, mail, sft1, sft2, sft3;
    private TextView lang1, lang2, lang3, profxp1, profxp2, school1, school2;
    private TextView Year1, Year2, Year3, Year4, Year5, Year6, Year7, Year8;
    private ImageView images;
    private Uri imageUri;
    private static final int GALLERY_REQUEST = 1;
    private LinearLayout linearLayout;
    private ScrollView scr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv4);
        fullname = (TextView) findViewById(R.id.fullnamecv4);
        city = (TextView) findViewById(R.id.citycv4);
        adresse = (TextView) findViewById(R.id.adressecv4);
        tel = (TextView) findViewById(R.id.telcv4);
        mail = (TextView) findViewById(R.id.emailcv4);
        sft1 = (TextView) findViewById(R.id.sft1cv4);
        sft2 = (TextView) findViewById(R.id.sft2cv4);
        sft3 = (TextView) findViewById(R.id.sft3cv4);
        lang1 = (TextView) findViewById(R.id.lang1cv4);
        lang2 = (TextView) findViewById(R.id.lang2cv4);
        lang3 = (TextView) findViewById(R.id.lang3cv4);
        profxp1 = (TextView) findViewById(R.id.profexp1cv4);
        profxp2 = (TextView) findViewById(R.id.profexp2cv4);
        school1 = (TextView) findViewById(R.id.school1cv4);
        school2 = (TextView) findViewById(R.id.school2cv4);
        Year1 = (TextView) findViewById(R.id.year1cv4);
        Year2 = (TextView) findViewById(R.id.year2cv4);
        Year3 = (TextView) findViewById(R.id.year3cv4);
        Year4 = (TextView) findViewById(R.id.year4cv4);
        Year5 = (TextView) findViewById(R.id.year5cv4);
        Year6 = (TextView) findViewById(R.id.year6cv4);
        Year7 = (TextView) findViewById(R.id.year7cv4);
        Year8 = (TextView) findViewById(R.id.year8cv4);
        // getString falls back to "" for a missing key, so an unfilled entry shows blank text. Cv5
        // reads the same file and keys, so both templates show the same data.
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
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

        // Runs on every onCreate, so a recreated activity (for example after rotation) shows the
        // dialog again, unless the fragment manager restored the one still showing.
        if (getSupportFragmentManager().findFragmentByTag("example dialog") == null) {
            openDialog();
        }

        images=(ImageView) findViewById(R.id.imgcv4);
        // Any extras bundle takes this branch and the photo's URI string is read from "path"; with
        // no extras the ImageView keeps whatever the layout gives it.
        if(getIntent().getExtras() != null)
        {
            imageUri = Uri.parse(getIntent().getStringExtra("path"));
            images.setImageURI(imageUri);
        }


    }

    @Override
    public void onBackPressed() {
        // The ad SDK's back-press hook runs first, then super.onBackPressed does the default
        // handling, which finishes the activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }
    /**
     * The tag must match the findFragmentByTag lookup in onCreate; with a different tag that check
     * would miss a restored dialog and open a second one.
     */
    public void openDialog(){
        downloaddialog dialog = new downloaddialog();
        dialog.show(getSupportFragmentManager(),"example dialog");
    }


    @Override
    public void onYesClicked(){

        Context context = getApplicationContext();
        linearLayout = (LinearLayout)findViewById(R.id.lin4);
        scr=(ScrollView) findViewById(R.id.scr3);

        // Both failure cases of saveBitMap come back as null, and the null check here picks both
        // the log line and the toast text.
        File file = saveBitMap(context, scr);
        if(file != null) {
            Log.i("TAG","Drawing saved to the gallery!");
        }else{
            Log.i("TAG","Oops! Image could not be saved.");
        }

        Toast.makeText(Cv4.this, file != null ? "CV is saved in gallery" : "CV could not be saved", Toast.LENGTH_LONG).show();
    }
    /**
     * Returns null when the folder cannot be created or the image cannot be written. Otherwise it
     * returns the written file.
     */
    private File saveBitMap(Context context, View drawView){
        // The view to render is looked up again by id, so the capture always comes from R.id.scr3.
        scr=(ScrollView) findViewById(R.id.scr3);
        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Handcare");
        if (!pictureFileDir.exists()) {
            // mkdirs also creates missing parent folders; a false result ends the save before any
            // bitmap is allocated.
            boolean isDirectoryCreated = pictureFileDir.mkdirs();
            if(!isDirectoryCreated) {
                Log.i("ATG","Can't create directory to save the image");
                return null;
            }
        }
        // The name is the current time in milliseconds, so a save at millisecond 12345 writes
        // Pictures/Handcare/12345.jpg, and a later save gets a new file instead of overwriting.
        String filename = pictureFileDir.getPath() +File.separator+ System.currentTimeMillis()+".jpg";
        File pictureFile = new File(filename);
        // A ScrollView's first child holds all of its content, so the child's size sets the bitmap
        // size even past the visible area; a 1080 by 3000 child takes 1080 × 3000 × 4 = 12,960,000
        // bytes. Height is passed before width to match getBitmapFromView's parameters.
        Bitmap bitmap= getBitmapFromView(scr,scr.getChildAt(0).getHeight(),scr.getChildAt(0).getWidth());
        try{
            pictureFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            try {
                // compress signals failure by returning false, so that is turned into an
                // IOException to reach the same catch and null result; PNG is lossless, so the
                // quality value 100 has no effect.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream)) {
                    throw new IOException("The image could not be written");
                }
                oStream.flush();
            } finally {
                oStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG","There was an issue saving the image.");
            return null;
        }
        scanGallery(context,pictureFile.getAbsolutePath());

        return pictureFile;
    }
    /**
     * A new ARGB_8888 bitmap starts fully transparent; the background, or plain white when there
     * is none, is painted before the view so uncovered pixels are not left transparent.
     */
    private Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }
    /**
     * Null MIME types let the scanner infer the type from the file; the listener is empty and
     * exceptions are only printed, so a failed scan never changes what saveBitMap returns.
     */
    private void scanGallery(Context cntx, String path) {
        try {
            MediaScannerConnection.scanFile(cntx, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
