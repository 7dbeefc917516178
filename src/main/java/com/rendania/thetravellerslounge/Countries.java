/*
 * Hosts a swipeable pager and sets its heading from the "init_activity" intent extra, which also
 * decides what each page shows. The activity stores itself in a static field so the page fragments
 * can read that mode through getInstance.
 */
package com.rendania.thetravellerslounge;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

public class Countries extends AppCompatActivity {

    DemoCollectionPagerAdapter mDemoCollectionPagerAdapter;
    ViewPager mViewPager;
    static Countries countriesInstance;
    public int initActivity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countries);
        // A missing extra gives 20, which matches no branch below, so the heading keeps its layout
        // text.
        initActivity = getIntent().getIntExtra("init_activity",20);
        // Assigned before the pager gets its adapter, since the pages it builds read this
        // instance.
        countriesInstance = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        // ViewPager and its adapters use support library
        // fragments, so use getSupportFragmentManager.
        mDemoCollectionPagerAdapter =
                new DemoCollectionPagerAdapter(
                        getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager_countries);
        mViewPager.setAdapter(mDemoCollectionPagerAdapter);

        TextView title = (TextView) findViewById(R.id.textView);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Variane Script.ttf");
        title.setTypeface(typeface);
        // Only modes 0 and 2 rename the heading; mode 1 keeps the layout text.
        if(initActivity == 0){
            title.setText("Study Visa Requirements");
        }
        else if(initActivity == 2){
            title.setText("Pictures Gallery");
        }
    }

    public static Countries getInstance(){
        return countriesInstance;
    }

    public int getInitActivity(){
        return initActivity;
    }

}
