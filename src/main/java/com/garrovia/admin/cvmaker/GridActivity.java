/*
 * Presents five CV template previews, each blurred through a BlurImageView, on a layout with a
 * light green background. Tapping any of the five template buttons starts MainActivity with a
 * string "id" extra naming that template. The whole setup happens in onCreate, and the click
 * listeners are the only code that runs later.
 */
package com.garrovia.admin.cvmaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jgabrielfreitas.core.BlurImageView;

public class GridActivity extends AppCompatActivity {
    /**
     * cv1 to cv5 are the template buttons; onCreate ties each one to the "id" value it sends to
     * MainActivity.
     */
    ImageButton cv1, cv2, cv3, cv4, cv5;
    private LinearLayout lin;
    private ImageButton imleft, imright;
    private int nbr = 0;
    private HorizontalScrollView hz;
    private RelativeLayout rel1, rel2, rel3, rel4, rel5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        cv1 = (ImageButton) findViewById(R.id.cv1);
        cv2 = (ImageButton) findViewById(R.id.cv2);
        cv3 = (ImageButton) findViewById(R.id.cv3);
        cv4 = (ImageButton) findViewById(R.id.cv4);
        cv5 = (ImageButton) findViewById(R.id.cv5);
        lin = (LinearLayout) findViewById(R.id.gridlin);

        BlurImageView bluimg1 = (BlurImageView) findViewById(R.id.blur1);
        BlurImageView bluimg2 = (BlurImageView) findViewById(R.id.blur2);
        BlurImageView bluimg3 = (BlurImageView) findViewById(R.id.blur3);
        BlurImageView bluimg4 = (BlurImageView) findViewById(R.id.blur4);
        BlurImageView bluimg5 = (BlurImageView) findViewById(R.id.blur5);




        rel1 = (RelativeLayout) findViewById(R.id.relat1);
        rel2 = (RelativeLayout) findViewById(R.id.relat2);
        rel3 = (RelativeLayout) findViewById(R.id.relat3);
        rel4 = (RelativeLayout) findViewById(R.id.relat4);
        rel5 = (RelativeLayout) findViewById(R.id.relat5);


        // Every preview gets the same setBlur value of 2, so all five look equally blurred.
        bluimg1.setBlur(2);
        bluimg2.setBlur(2);
        bluimg3.setBlur(2);
        bluimg4.setBlur(2);
        bluimg5.setBlur(2);


        hz = (HorizontalScrollView) findViewById(R.id.horizview);


        // getResources().getColor resolves the lightergreen color resource to an ARGB int before
        // it is set as the layout's background.
        lin.setBackgroundColor(getResources().getColor(R.color.lightergreen));
        cv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Templates map to the strings "1" to "5" under "id", one per button, all sent to
                // MainActivity. They are put as Strings, so the receiver must read them with
                // getStringExtra; getIntExtra would return its default value instead.
                Intent i=new Intent(GridActivity.this, MainActivity.class);
                i.putExtra("id", "1");
                startActivity(i);
            }
        });
        cv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(GridActivity.this, MainActivity.class);
                i.putExtra("id", "2");
                startActivity(i);
            }
        });
        cv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(GridActivity.this, MainActivity.class);
                i.putExtra("id", "3");
                startActivity(i);
            }
        });
        cv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(GridActivity.this, MainActivity.class);
                i.putExtra("id", "4");
                startActivity(i);
            }
        });
        cv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(GridActivity.this, MainActivity.class);
                i.putExtra("id", "5");
                startActivity(i);
            }
        });


    }



}
