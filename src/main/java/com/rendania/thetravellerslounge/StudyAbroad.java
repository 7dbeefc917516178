/*
 * Shows the fixed Study Abroad page on the shared info layout, the page the home menu's first item
 * opens. The heading is drawn in a script font, and the body comes from study_abroad_text.
 */
package com.rendania.thetravellerslounge;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

public class StudyAbroad extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The empty action-bar title leaves the heading TextView as the only visible title.
        getSupportActionBar().setTitle("");

        TextView title = (TextView) findViewById(R.id.contact_us_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Variane Script.ttf");
        title.setTypeface(typeface);
        title.setText("Study Abroad");

        ((TextView) findViewById(R.id.info_txt)).setText(R.string.study_abroad_text);
    }
}
