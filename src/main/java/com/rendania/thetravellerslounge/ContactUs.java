/*
 * Collects a name and mobile number from a contact form and posts them to a server script as form
 * fields. The tap handler first runs validate. Only if that passes are the fields locked, a
 * progress bar shown and a Volley POST queued. Both callbacks unlock the fields and hide the bar,
 * then show a dialog whose OK button opens TopNavigation and closes this screen.
 */
package com.rendania.thetravellerslounge;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        init();
    }

    /**
     * Sets the toolbar as the action bar with an up arrow and an empty title, then loads asset
     * fonts into the two body texts and the heading. It must run after setContentView, because
     * every lookup here needs the inflated views.
     */
    public void init(){

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        TextView contact_us_txt = (TextView) findViewById(R.id.contact_us_txt);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Barkentina.otf");
        contact_us_txt.setTypeface(custom_font);

        contact_us_txt = (TextView) findViewById(R.id.contact_alternate);
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/Barkentina.otf");
        contact_us_txt.setTypeface(custom_font);

        TextView title = (TextView) findViewById(R.id.contact_us_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Variane Script.ttf");
        title.setTypeface(typeface);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contact_us, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tap handler for the submit button; the View argument is not read. The name and phone are
     * read before validation and captured as final strings, so getParams sends exactly what was on
     * screen at the tap.
     */
    public void submitAction(View view){
        //The url to which the form should be posted to.
        final String URL = "https://www.visa-desk.example/app_scripts/contact_us.php";

        //Getting the name and phone from the forms
        final String fullName = ((EditText)findViewById(R.id.full_name_edit)).getText().toString();
        final String phone = ((EditText)findViewById(R.id.phone_edit)).getText().toString();

        // validate reads the same two fields again and may change their hints and focus. Nothing
        // is sent when it returns false.
        if(validate() == true){
            //Disabling EditTexts until we get a response
            findViewById(R.id.full_name_edit).setEnabled(false);
            // Locking both fields stops edits while the request is in flight; both callbacks below
            // undo this.
            findViewById(R.id.phone_edit).setEnabled(false);

            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);


            //Creating a StringRequest object to send request and get response.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        // Volley delivers this on the main thread, so it can touch views directly.
                        // The response body is never read, so any successful reply counts as
                        // submitted.
                        @Override
                        public void onResponse(String response) {
                            //Re-enabling fields once response is done
                            findViewById(R.id.full_name_edit).setEnabled(true);
                            findViewById(R.id.phone_edit).setEnabled(true);

                            //Hiding the progress bar
                            findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ContactUs.this);

                            // OK starts TopNavigation and finishes this activity, so back does not
                            // return to the sent form.
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getApplicationContext(), TopNavigation.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                            alertDialogBuilder.setMessage("Your response has been " +
                                    "submitted. Our representative will get" +
                                    " back to you shortly!");

                            // Not cancelable, so back cannot dismiss it and OK is the only way
                            // out.
                            alertDialogBuilder.setCancelable(false);

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    },
                    new Response.ErrorListener() {
                        // Runs on any Volley failure, such as no connection, a timeout or an error
                        // status, and shows the same message in every case.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //Re-enabling fields once response is done
                            findViewById(R.id.full_name_edit).setEnabled(true);
                            findViewById(R.id.phone_edit).setEnabled(true);

                            //Hiding the progress bar
                            findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ContactUs.this);

                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getApplicationContext(), TopNavigation.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                            alertDialogBuilder.setMessage("Internet Connectivity Problem!"+
                                    " Please check your Internet Connection");

                            // This dialog stays cancelable, so dismissing it with back leaves the
                            // user on the form with the fields re-enabled to try again.
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    }
            ) {
                //Form fields sent in the POST body
                @Override
                protected Map<String, String> getParams() {
                    //Creating parameters. Map is similar to HashTable but allows null values.
                    Map<String, String> params = new HashMap<>();

                    //Adding parameters. A key and a value.
                    params.put("fullname", fullName);
                    // "fullname" and "phone" are the field names sent in the POST body. Volley
                    // calls getParams when it builds that body.
                    params.put("phone", phone);

                    //returning parameters
                    return params;
                }
            };

            //Request queue for managing VolleyRequests
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            /*Clears the request cache*/
            requestQueue.getCache().clear();

            //Adds the request/s to the queue.
            requestQueue.add(stringRequest);
        }


    }

    /**
     * Checks the name, then whether a phone is present, then the phone format, and stops at the
     * first failure. The failing field's TextInputLayout hint becomes the message and the field
     * takes focus. It returns true only when all three checks pass.
     */
    public boolean validate(){
        boolean checkOutput = true;

        //Getting the name and phone from the forms
        final String fullName = ((EditText)findViewById(R.id.full_name_edit)).getText().toString();
        final String phone = ((EditText)findViewById(R.id.phone_edit)).getText().toString();

        // Only an exact empty string fails here. A name of spaces passes, since nothing is
        // trimmed.
        if(fullName.equals("")) {
            ((TextInputLayout)findViewById(R.id.name_layout)).setHint("Please enter your full name");
            findViewById(R.id.full_name_edit).requestFocus();
            checkOutput = false;
        }else if(phone.equals("")){
            ((TextInputLayout)findViewById(R.id.phone_layout)).setHint("Please enter your mobile number");
            findViewById(R.id.phone_edit).requestFocus();
            checkOutput = false;
        }else {

            // Accepts exactly ten digits whose first digit is 7, 8 or 9. For example, 9876543210
            // passes, while 6123456789 (wrong first digit) and 987654321 (nine digits) fail.
            // Because ^ and $ anchor both ends, find acts as a full match.
            String patternString = "^[7-9][0-9]{9}$";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(phone);

            if (!matcher.find()) {
                ((TextInputLayout)findViewById(R.id.phone_layout)).setHint("Please enter a valid mobile number");
                findViewById(R.id.phone_edit).requestFocus();
                checkOutput = false;
            }
        }
        return checkOutput;
    }


}
