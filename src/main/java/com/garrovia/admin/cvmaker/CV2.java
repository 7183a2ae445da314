/*
 * Shows one CV layout filled from the shared "MyPref" preferences plus an optional photo, and
 * offers to export it as an image. onCreate binds 23 text views, copies a stored string into each,
 * and opens the download dialog unless the fragment manager restored one. It also loads the photo
 * URI passed in the intent. Confirming the dialog reaches onYesClicked. saveBitMap then renders
 * the scr1 scroll view through getBitmapFromView, writes it under the public Pictures folder and
 * hands it to the media scanner. The back key goes to the StartApp ad SDK before the default
 * handling.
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

public class CV2 extends AppCompatActivity implements downloaddialog.ExampleDialogListener {
    /**
     * Each view shows one preference string keyed in onCreate. Most keys match the field name, but
     * tel reads "telephone", mail reads "email" and profxp1 reads "profexp1".
     */
    private TextView fullname,city,adresse,tel,mail,sft1,sft2,sft3,lang1,lang2,lang3,profxp1,profxp2,school1,school2,
            Year1,Year2,Year3,Year4,Year5,Year6,Year7,Year8;
    private ScrollView scr;
    private SharedPreferences pref;

    private LinearLayout linearLayout;
    private Uri imageUri;
    private ImageView images;
    private static final int GALLERY_REQUEST=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv2);

        //get reference
        fullname = (TextView) findViewById(R.id.fncv2);
        city = (TextView) findViewById(R.id.citycv2);
        adresse = (TextView) findViewById(R.id.adressecv2);
        tel = (TextView) findViewById(R.id.telcv2);
        mail = (TextView) findViewById(R.id.emailcv2);
        sft1 =(TextView) findViewById(R.id.sft1cv2);
        sft2 = (TextView) findViewById(R.id.sft2cv2);
        sft3  = (TextView)findViewById(R.id.sft3cv2);
        lang1 = (TextView)findViewById(R.id.lang1cv2);
        lang2 = (TextView)findViewById(R.id.lang2cv2);
        lang3 = (TextView)findViewById(R.id.lang3cv2);
        profxp1 = (TextView)findViewById(R.id.profexp1cv2);
        profxp2 = (TextView)findViewById(R.id.profexp2cv2);
        school1 = (TextView)findViewById(R.id.school1cv2);
        school2 = (TextView)findViewById(R.id.school2cv2);
        Year1 = (TextView)findViewById(R.id.year1cv2);
        Year2 = (TextView)findViewById(R.id.year2cv2);
        Year3 = (TextView)findViewById(R.id.year3cv2);
        Year4 = (TextView)findViewById(R.id.year4cv2);
        Year5 = (TextView)findViewById(R.id.year5cv2);
        Year6 = (TextView)findViewById(R.id.year6cv2);
        Year7 = (TextView)findViewById(R.id.year7cv2);
        Year8 = (TextView)findViewById(R.id.year8cv2);

//affichage des values
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);

        // A missing key falls back to "", so an unfilled field shows blank rather than failing.
        // Every CV activity reads the same "MyPref" file, so these entries are the same in each
        // template.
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

        // Shown on every creation unless the fragment manager restored it. The dialog's confirm
        // button arrives in onYesClicked.
        if (getSupportFragmentManager().findFragmentByTag("example dialog") == null) {
            openDialog();
        }


        //recuperation de l'image
        images=(ImageView)findViewById(R.id.imgcv2);
        Bundle extras=getIntent().getExtras();

        // Without extras the image view is left as inflated. With extras, the "path" string extra
        // is parsed as a Uri and displayed.
        if(extras!=null){

            String data = getIntent().getStringExtra("path");
            imageUri= Uri.parse(data);
            images.setImageURI(imageUri);


        }
    }
    @Override
    public void onBackPressed() {
        // The StartApp SDK gets the back press first; super then runs the default back handling.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();

    }

    /**
     * The tag must stay equal to the one looked up in onCreate, or a dialog restored after
     * recreation would be shown a second time.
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
        linearLayout = (LinearLayout) findViewById(R.id.lin2);
        scr = findViewById(R.id.scr1);
        File file = saveBitMap(mContext,scr  );
        if (file != null) {
            Log.i("TAG", "Drawing saved to the gallery!");
        } else {
            Log.i("TAG", "Oops! Image could not be saved.");
        }
        // One toast covers both outcomes. A non-null file means the folder existed or was created
        // and the image was fully written.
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
        // saveBitMap draws the view found here by id, scr1, whatever view is passed in.
        scr = findViewById(R.id.scr1);
        // Output goes to a "Handcare" subfolder of the shared Pictures directory. An existing
        // folder is reused, and only a failed mkdirs ends the export with null.
        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Handcare");
        if (!pictureFileDir.exists()) {
            boolean isDirectoryCreated = pictureFileDir.mkdirs();
            if (!isDirectoryCreated) {
                Log.i("ATG", "Can't create directory to save the image");
                return null;
            }
        }
        // The name is the current time in milliseconds; for example, 123456 gives
        // Handcare/123456.jpg. Exports made in different milliseconds therefore never overwrite
        // each other.
        String filename = pictureFileDir.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
        File pictureFile = new File(filename);
        // Size is taken from the scroll view's one child, so the bitmap spans the whole CV height,
        // not just the visible viewport. Note that the call passes height before width. A 1080 by
        // 3000 child needs 1080 × 3000 × 4 = 12,960,000 bytes in ARGB_8888.
        Bitmap bitmap = getBitmapFromView(scr, scr.getChildAt(0).getHeight(), scr.getChildAt(0).getWidth());        try {
            pictureFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            try {
                // A false return is turned into an IOException, so it ends on the same null path
                // as a failed open or write. PNG is lossless, so the quality of 100 changes
                // nothing.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream)) {
                    throw new IOException("The image could not be written");
                }
                oStream.flush();
            } finally {
                // Closing in finally releases the stream even when compress fails or throws.
                oStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
            return null;
        }
        // This runs only after a complete write. Scanning registers the file so gallery apps list
        // it.
        scanGallery(mContext, pictureFile.getAbsolutePath());
        return pictureFile;
    }
    /**
     * Paints the view's background first, or plain white when it has none, so areas the view
     * leaves transparent come out white instead of clear. createBitmap rejects a zero width or
     * height, so the view must already be laid out.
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
            // The scan is asynchronous and its empty callback ignores the result. Any exception
            // from starting it is printed and swallowed, so saveBitMap still returns the written
            // file.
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
