/*
 * Shows a CV template filled from the "MyPref" shared preferences, with an optional photo whose
 * URI string comes in the "path" extra, and opens a download dialog on creation. A yes answer
 * reaches onYesClicked, which calls saveBitMap. saveBitMap has getBitmapFromView render the whole
 * scroll content into a bitmap, stores it as a new file in the "Handcare" folder under public
 * Pictures, and passes the path to scanGallery so the media scanner can list it. Views are found
 * by id, so onCreate's setContentView must run before any save.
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

public class Cv5 extends AppCompatActivity  implements downloaddialog.ExampleDialogListener  {
    private SharedPreferences pref;
    /**
     * Each view is bound in onCreate to an id ending in cv5 and shows one preferences key.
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
        setContentView(R.layout.activity_cv5);
        fullname = (TextView) findViewById(R.id.fullnamecv5);
        city = (TextView) findViewById(R.id.citycv5);
        adresse = (TextView) findViewById(R.id.adressecv5);
        tel = (TextView) findViewById(R.id.telcv5);
        mail = (TextView) findViewById(R.id.emailcv5);
        sft1 = (TextView) findViewById(R.id.sft1cv5);
        sft2 = (TextView) findViewById(R.id.sft2cv5);
        sft3 = (TextView) findViewById(R.id.sft3cv5);
        lang1 = (TextView) findViewById(R.id.lang1cv5);
        lang2 = (TextView) findViewById(R.id.lang2cv5);
        lang3 = (TextView) findViewById(R.id.lang3cv5);
        profxp1 = (TextView) findViewById(R.id.profexp1cv5);
        profxp2 = (TextView) findViewById(R.id.profexp2cv5);
        school1 = (TextView) findViewById(R.id.school1cv5);
        school2 = (TextView) findViewById(R.id.school2cv5);
        Year1 = (TextView) findViewById(R.id.year1cv5);
        Year2 = (TextView) findViewById(R.id.year2cv5);
        Year3 = (TextView) findViewById(R.id.year3cv5);
        Year4 = (TextView) findViewById(R.id.year4cv5);
        Year5 = (TextView) findViewById(R.id.year5cv5);
        Year6 = (TextView) findViewById(R.id.year6cv5);
        Year7 = (TextView) findViewById(R.id.year7cv5);
        Year8 = (TextView) findViewById(R.id.year8cv5);
        // A missing key yields "" from getString, leaving that view blank. Cv4 reads the same file
        // and keys, so both templates render the same entries.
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

        // Shown on each onCreate, including after a configuration change recreates the activity,
        // unless the fragment manager restored the one still showing.
        if (getSupportFragmentManager().findFragmentByTag("example dialog") == null) {
            openDialog();
        }

        images=(ImageView) findViewById(R.id.imgcv5);
        // Any extras bundle enters this branch, where the "path" string is parsed as the photo's
        // URI; without extras the layout's own image stays.
        if(getIntent().getExtras() != null)
        {
            imageUri = Uri.parse(getIntent().getStringExtra("path"));
            images.setImageURI(imageUri);
        }


    }
    @Override
    public void onBackPressed() {
        // The ad SDK's back-press hook runs before super.onBackPressed, whose default handling
        // finishes the activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }
    /**
     * This tag is what onCreate's findFragmentByTag looks for; if the two differ, a restored
     * dialog goes unnoticed and a second one opens.
     */
    public void openDialog(){
        downloaddialog dialog = new downloaddialog();
        dialog.show(getSupportFragmentManager(),"example dialog");
    }


    @Override
    public void onYesClicked(){

        Context context = getApplicationContext();
        linearLayout = (LinearLayout)findViewById(R.id.lin5);
        scr=(ScrollView) findViewById(R.id.scr4);

        // saveBitMap returns null for either failure, and this null check selects both the log
        // message and the toast text.
        File file = saveBitMap(context, scr);
        if(file != null) {
            Log.i("TAG","Drawing saved to the gallery!");
        }else{
            Log.i("TAG","Oops! Image could not be saved.");
        }

        Toast.makeText(Cv5.this, file != null ? "CV is saved in gallery" : "CV could not be saved", Toast.LENGTH_LONG).show();
    }
    /**
     * null means the folder could not be created or the image could not be written. Any other
     * outcome returns the written file.
     */
    private File saveBitMap(Context context, View drawView){
        // The rendered view is fetched again by id, so the capture always comes from R.id.scr4.
        scr=(ScrollView) findViewById(R.id.scr4);
        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Handcare");
        if (!pictureFileDir.exists()) {
            // mkdirs creates any missing parents; when it returns false the method returns null
            // before a bitmap is made.
            boolean isDirectoryCreated = pictureFileDir.mkdirs();
            if(!isDirectoryCreated) {
                Log.i("ATG","Can't create directory to save the image");
                return null;
            }
        }
        // The file is named by the millisecond clock: a save at 12345 ms writes
        // Pictures/Handcare/12345.jpg, so each save adds a file rather than replacing one.
        String filename = pictureFileDir.getPath() +File.separator+ System.currentTimeMillis()+".jpg";
        File pictureFile = new File(filename);
        // The scroll view's first child holds the whole content, so its size, not the visible
        // window, sizes the bitmap; a 720 by 2000 child needs 720 × 2000 × 4 = 5,760,000 bytes.
        // Height comes first to match getBitmapFromView's parameter order.
        Bitmap bitmap= getBitmapFromView(scr,scr.getChildAt(0).getHeight(),scr.getChildAt(0).getWidth());
        try{
            pictureFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            try {
                // A false return from compress is raised as an IOException so it ends in the same
                // catch and null result; PNG is lossless, so the quality value 100 has no effect.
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
     * The new ARGB_8888 bitmap starts transparent, so the background drawable, or white when there
     * is none, is painted first and the view is painted over it.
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
     * Null MIME types let the scanner infer the type; with an empty listener and exceptions only
     * printed, a scan problem never alters saveBitMap's result.
     */
    private void scanGallery(Context cntx, String path) {
        try {
            MediaScannerConnection.scanFile(cntx, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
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
