/*
 * Presents the third CV template filled from the shared "MyPref" preferences plus an optional
 * photo, and exports it as an image on request. onCreate binds 23 text views, copies one stored
 * string into each, and opens the download dialog unless the fragment manager restored one. It
 * also shows the photo URI given in the intent. Confirming the dialog runs onYesClicked.
 * saveBitMap then renders the scr2 scroll view via getBitmapFromView, writes it to the public
 * Pictures folder and passes it to the media scanner. Back presses reach the StartApp ad SDK
 * before default handling.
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

public class Cv3 extends AppCompatActivity implements downloaddialog.ExampleDialogListener {
    /**
     * Every view displays one preference string read in onCreate. Keys follow the field names
     * except tel ("telephone"), mail ("email") and profxp1/profxp2 ("profexp1"/"profexp2").
     */
    private TextView fullname,city,adresse,tel,mail,sft1,sft2,sft3,lang1,lang2,lang3,profxp1,profxp2,school1,school2,
            Year1,Year2,Year3,Year4,Year5,Year6,Year7,Year8;
    private ScrollView scr;
    private LinearLayout linearLayout;
    private SharedPreferences pref;
    private Uri imageUri;
    private ImageView images;
    private static final int GALLERY_REQUEST=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv3);

        //get reference
        fullname = (TextView) findViewById(R.id.fullnamecv3);
        city = (TextView) findViewById(R.id.citycv3);
        adresse = (TextView) findViewById(R.id.adressecv3);
        tel = (TextView) findViewById(R.id.telcv3);
        mail = (TextView) findViewById(R.id.emailcv3);
        sft1 =(TextView) findViewById(R.id.sft1cv3);
        sft2 = (TextView) findViewById(R.id.sft2cv3);
        sft3  = (TextView)findViewById(R.id.sft3cv3);
        lang1 = (TextView)findViewById(R.id.lang1cv3);
        lang2 = (TextView)findViewById(R.id.lang2cv3);
        lang3 = (TextView)findViewById(R.id.lang3cv3);
        profxp1 = (TextView)findViewById(R.id.profexp1cv3);
        profxp2 = (TextView)findViewById(R.id.profexp2cv3);
        school1 = (TextView)findViewById(R.id.school1cv3);
        school2 = (TextView)findViewById(R.id.school2cv3);
        Year1 = (TextView)findViewById(R.id.year1cv3);
        Year2 = (TextView)findViewById(R.id.year2cv3);
        Year3 = (TextView)findViewById(R.id.year3cv3);
        Year4 = (TextView)findViewById(R.id.year4cv3);
        Year5 = (TextView)findViewById(R.id.year5cv3);
        Year6 = (TextView)findViewById(R.id.year6cv3);
        Year7 = (TextView)findViewById(R.id.year7cv3);
        Year8 = (TextView)findViewById(R.id.year8cv3);

//affichage des values
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);

        // A missing key gives "", so unfilled fields appear empty. The same "MyPref" file feeds
        // every CV activity, so the content is identical across templates.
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

        // Shown on each creation unless the fragment manager restored it. Confirming it calls
        // onYesClicked.
        if (getSupportFragmentManager().findFragmentByTag("example dialog") == null) {
            openDialog();
        }

        //recuperation de l'image
        images=(ImageView)findViewById(R.id.imgcv3);
        Bundle extras=getIntent().getExtras();

        // Absent extras leave the image view as inflated. When present, the "path" string extra is
        // parsed as a Uri and displayed.
        if(extras!=null){

            String data = getIntent().getStringExtra("path");
            imageUri= Uri.parse(data);
            images.setImageURI(imageUri);


        }


    }
    @Override
    public void onBackPressed() {
        // The StartApp SDK is given the back press first, then super applies the default back
        // handling.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();

    }

    /**
     * The tag must equal the one searched for in onCreate, or a dialog restored after recreation
     * would be shown again.
     */
    public void openDialog(){
        downloaddialog dialog = new downloaddialog();
        dialog.show(getSupportFragmentManager(),"example dialog");
    }

    /**
     * Listener callback from the dialog. A null file, from a failed folder or write, is logged and
     * toasted as a failure.
     */
    public void onYesClicked() {
        Context mContext = getApplicationContext();
        linearLayout = (LinearLayout) findViewById(R.id.lin3);
        scr = findViewById(R.id.scr2);
        File file = saveBitMap(mContext,scr  );
        if (file != null) {
            Log.i("TAG", "Drawing saved to the gallery!");
        } else {
            Log.i("TAG", "Oops! Image could not be saved.");
        }
        // One toast reports success or failure. A non-null file means the folder was ready and the
        // image was fully written.
        Toast.makeText(this, file != null ? "CV is saved in gallery" : "CV could not be saved", Toast.LENGTH_LONG).show();
    }

    /**
     * Function to convert view to bitmap
     *
     * @param mContext The mContext under which the activity runs
     * @param drawView The view ti be shared
     * @return The filepath of the image that had been stored later in the gallery
     */
    private File saveBitMap(Context mContext, View drawView){
        // The drawn view is scr2, fetched here by id, whatever view is passed in.
        scr = findViewById(R.id.scr2);
        // Files land in a "Handcare" subfolder of the shared Pictures directory. An existing
        // folder is reused, and only a failed mkdirs returns null.
        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Handcare");
        if (!pictureFileDir.exists()) {
            boolean isDirectoryCreated = pictureFileDir.mkdirs();
            if (!isDirectoryCreated) {
                Log.i("ATG", "Can't create directory to save the image");
                return null;
            }
        }
        // The file name is the current millisecond count; for example, 123456 yields
        // Handcare/123456.jpg. Exports in different milliseconds never collide.
        String filename = pictureFileDir.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
        File pictureFile = new File(filename);
        // The dimensions come from the scroll view's only child, so the whole CV height is
        // captured, not only the visible area. Height is passed before width. A 1080 by 3000 child
        // uses 1080 × 3000 × 4 = 12,960,000 bytes in ARGB_8888.
        Bitmap bitmap = getBitmapFromView(scr, scr.getChildAt(0).getHeight(), scr.getChildAt(0).getWidth());        try {
            pictureFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            try {
                // Turning a false result into an IOException sends it down the same null return as
                // a failed open or write. PNG is lossless, so quality 100 is ignored.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream)) {
                    throw new IOException("The image could not be written");
                }
                oStream.flush();
            } finally {
                // Closing in finally frees the stream even when compress fails or throws.
                oStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
            return null;
        }
        // This is reached only after a complete write. The scan lets gallery apps list the new file.
        scanGallery(mContext, pictureFile.getAbsolutePath());
        return pictureFile;
    }
    /**
     * Draws the view's background, or white when there is none, so transparent regions come out
     * white instead of clear. createBitmap refuses a zero width or height, so the view must be
     * laid out first.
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
    /**
     * Used to scan the gallery
     *
     * @param context The Context under which the activity runs
     * @param path The path of the file to be scanned
     */
    private void scanGallery(Context context, String path) {
        try {
            // The scan is asynchronous, and the empty callback discards its outcome. An exception
            // from starting it is printed and swallowed, so the saved file is still returned.
            MediaScannerConnection.scanFile(context, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
