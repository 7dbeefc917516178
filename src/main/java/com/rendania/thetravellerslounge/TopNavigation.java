/*
 * Shows the home screen: a ViewPager of three drawables that moves to a new page every three
 * seconds, menu tiles that open other activities, and a dialog of social links. pageSwitcher posts
 * a self-rescheduling Runnable on a main-thread Handler, which steps through pages using the
 * static currentPage counter. onResume resets that counter and onDestroy cancels every pending
 * post. PicturesAdapter is an inner class that reads the activity's mResources to build each page.
 */
package com.rendania.thetravellerslounge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

public class TopNavigation extends AppCompatActivity {

    ViewPager mViewPager;
    /**
     * Drawables shown by the pager, in page order; the array's length is the page count.
     */
    int[] mResources = {
            R.drawable.logo_white_bg,
            R.drawable.pager2,
            R.drawable.pager3
    };
    Timer timer;
    /**
     * Static, so every instance of this activity shares the index and it outlives the activity's
     * recreation; the auto-advance both reads and writes it.
     */
    static int currentPage = 0;
    int page = 1;
    /**
     * Created with the activity on the main thread, so it is bound to the main looper and the
     * runnables it posts may touch views.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_navigation_new);
        TextView about_us_title = (TextView) findViewById(R.id.textView);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Variane Script.ttf");
        about_us_title.setTypeface(custom_font);
        PicturesAdapter mAdapter = new PicturesAdapter(this);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mAdapter);
        // Starts the first delayed post; this runs once for each onCreate.
        pageSwitcher();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The next scheduled tick jumps back to the first page instead of continuing from where
        // the pager was.
        currentPage = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending post; without this the runnable would keep
        // rescheduling itself and driving the pager after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public void pageSwitcher() {
        final Runnable Update = new Runnable() {
            public void run() {
                // Traced from 0: it shows page 0 and moves to 1, shows 1 and moves to 2, then
                // shows 2 and moves to 3, which the reset below turns back into 0. So pages cycle
                // 0, 1, 2 at three seconds each, and this test holds on every tick.
                if (currentPage <= 3){
                    mViewPager.setCurrentItem(currentPage, true);
                    // Reposting itself keeps the loop going until onDestroy clears the handler.
                    handler.postDelayed(this, 3000);
                    currentPage++;
                }
                if(currentPage>2){
                    currentPage = 0;
                }
            }
        };
        //applying 3 seconds delay before invoking the runnable code
        handler.postDelayed(Update, 3000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_top_navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Each menu tile has three clickable ids, for its container, image and text, that all map to
     * the same destination; the three Countries entries differ only in the init_activity extra, 0,
     * 1 or 2.
     */
    public void buttonActions(final View v) {

        final Intent myIntent;
        switch (v.getId()) {
            case R.id.menu1:
            case R.id.menu1_img:
            case R.id.menu1_txt:
                myIntent = new Intent(getApplicationContext(), StudyAbroad.class);
                break;
            case R.id.menu2:
            case R.id.menu2_img:
            case R.id.menu2_txt:
                myIntent = new Intent(getApplicationContext(), Countries.class);
                myIntent.putExtra("init_activity", 0);
                break;
            case R.id.menu3:
            case R.id.menu3_img:
            case R.id.menu3_txt:
                myIntent = new Intent(getApplicationContext(), Countries.class);
                myIntent.putExtra("init_activity", 1);
                break;
            case R.id.menu4:
            case R.id.menu4_img:
            case R.id.menu4_txt: {
                myIntent = new Intent(getApplicationContext(), Login.class);
                break;
            }
            case R.id.menu5:
            case R.id.menu5_img:
            case R.id.menu5_txt:
                myIntent = new Intent(getApplicationContext(), Countries.class);
                myIntent.putExtra("init_activity", 2);
                break;
            case R.id.menu6:
            case R.id.menu6_img:
            case R.id.menu6_txt:
                myIntent = new Intent(getApplicationContext(), ContactUs.class);
                break;
            case R.id.menu7:
            case R.id.menu7_img:
            case R.id.menu7_txt:
                myIntent = new Intent(getApplicationContext(), AboutUs.class);
                break;
            case R.id.menu8:
            case R.id.menu8_img:
            case R.id.menu8_txt:
                myIntent = new Intent(getApplicationContext(), ReachUs.class);
                break;
            default:
                myIntent = null;
                break;
        }
        startActivity(myIntent);
    }

    /**
     * Builds a fresh two-button dialog on each call; each button opens its profile URL with
     * ACTION_VIEW, so the system picks the app or browser.
     */
    public void socialDialog(View v) {
        final AlertDialog alertDialog;
        AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setPositiveButton("Instagram",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_lounge"));
                        startActivity(intent);
                    }
                });
        alertDialogBuilder.setNegativeButton("Facebook", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example-lounge-page"));
                startActivity(intent);
            }
        });

        alertDialogBuilder
                .setMessage("Follow us on: ");
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * An inner, non-static class, so it can read the activity's mResources.
     */
    class PicturesAdapter extends PagerAdapter {
        Context context;
        LayoutInflater mLayoutInflater;
        Timer timer;

        public PicturesAdapter(Context context) {
            this.context = context;
            // The inflater is fetched once here and reused for every page.
            mLayoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            return mResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // attachToRoot is false because the view is added to the container explicitly below.
            View itemView = mLayoutInflater.inflate(R.layout.pager_layout, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.pager_img);
            imageView.setImageResource(mResources[position]);
            // the first page (logo) keeps its own scale type
            if (position != 0) {
                // Pages other than the first are stretched to fill the image view, ignoring aspect
                // ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast needs pager_layout's root view to be a LinearLayout; it removes the same
            // view that instantiateItem added.
            container.removeView((LinearLayout) object);
        }
    }

}
