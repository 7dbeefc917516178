/*
 * Signs a user in with a mobile number and a password of at least eight characters. The login
 * button's handler runs validateInputs, and only when that passes does loginRequest lock the form
 * via enableControls and post both fields with Volley. The reply is matched as a text code:
 * success opens UploadFile with the number, and the two error codes mark the wrong field. A
 * network failure shows a dialog leading to TopNavigation. Two more handlers open the password
 * reset and sign-up screens.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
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

public class Login extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        init();
    }

    /**
     * Sets up the toolbar with an up arrow and a blank title, and applies asset fonts to three
     * link texts and the heading. It must run after setContentView, since every lookup needs the
     * inflated views.
     */
    public void init() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        TextView contact_us_txt = (TextView) findViewById(R.id.contact_us_txt);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Barkentina.otf");
        contact_us_txt.setTypeface(custom_font);

        contact_us_txt = (TextView) findViewById(R.id.forgot_pass_txt);
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/Barkentina.otf");
        contact_us_txt.setTypeface(custom_font);

        contact_us_txt = (TextView) findViewById(R.id.sign_up_txt);
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/Barkentina.otf");
        contact_us_txt.setTypeface(custom_font);

        TextView title = (TextView) findViewById(R.id.contact_us_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Variane Script.ttf");
        title.setTypeface(typeface);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pass false before a request to lock the number, password and login button and show the
     * progress bar. Pass true from either callback to undo both. The disabled button also blocks a
     * second tap from queuing another request.
     */
    public void enableControls(boolean state){
        final EditText mobileNumber = (EditText)findViewById(R.id.mobile_number_edit);
        final EditText password = (EditText)findViewById(R.id.password_edit);
        final ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar2);
        final Button loginBtn = (Button)findViewById(R.id.button2);
        mobileNumber.setEnabled(state);
        password.setEnabled(state);
        loginBtn.setEnabled(state);
        if(state == true)
            progressBar.setVisibility(View.INVISIBLE);
        else
            progressBar.setVisibility(View.VISIBLE);
    }

    public boolean validateInputs(){
        // Starts false and is set true only in the last branch, so any failed check leaves it
        // false.
        boolean validationResult = false;
        final EditText mobileNumber = (EditText)findViewById(R.id.mobile_number_edit);
        final EditText password = (EditText)findViewById(R.id.password_edit);

        // Checks stop at the first failure, in this order: empty number, number format, then
        // password length. Only the failing field's hint changes, and that field takes focus. For
        // length, "abc1234" (7 chars) fails and "abc12345" (8) passes.
        if(mobileNumber.getText().toString().equals("")){
            ((TextInputLayout)findViewById(R.id.input_layout_phone)).setHint("Please enter your mobile number");
            mobileNumber.requestFocus();
        } else {
            // Ten digits starting with 7, 8 or 9. For example, 9123456789 passes, while 5123456789
            // and 91234 fail.
            String patternString = "^[7-9][0-9]{9}$";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(mobileNumber.getText().toString());

            if(!matcher.find()){
                ((TextInputLayout)findViewById(R.id.input_layout_phone)).setHint("Please enter a valid mobile number");
                mobileNumber.requestFocus();
            } else if(password.getText().toString().length() < 8){
                ((TextInputLayout)findViewById(R.id.input_layout_password)).setHint("Password must be of minimum 8 characters");
                password.requestFocus();
            } else {
                validationResult = true;
            }
        }
        return validationResult;
    }

    /**
     * Click handler for the login button; the View is unused.
     */
    public void loginBtnAction(View v){
        if(validateInputs())
            loginRequest();
    }

    /**
     * Keeps final references to the fields rather than copies of their text, so getParams reads
     * the text when Volley builds the body. enableControls(false) runs first, so the fields cannot
     * change in between.
     */
    public void loginRequest(){
        final EditText mobileNumber = (EditText)findViewById(R.id.mobile_number_edit);
        final EditText password = (EditText)findViewById(R.id.password_edit);

        final ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar2);

        final Button loginBtn = (Button)findViewById(R.id.button2);

        enableControls(false);

        //The url to which the form should be posted to.
        final String LOGIN_URL = "https://visa-desk.example/app_scripts/begin_session.php";

        //Creating a StringRequest object to send request and get response.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, LOGIN_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Controls are unlocked before the reply is examined, so the form is
                        // usable again whatever the outcome.
                        enableControls(true);

                        // Trimming lets a reply with surrounding whitespace or a trailing newline
                        // still match. A reply other than these three codes changes nothing beyond
                        // the unlock.
                        if (response.trim().equals("login_success")) {
                            Intent intent = new Intent(getApplicationContext(), UploadFile.class);
                            // The typed number is passed on under "phone_num" for UploadFile.
                            intent.putExtra("phone_num",mobileNumber.getText().toString());
                            startActivity(intent);
                            finish();
                        } else if (response.trim().equals("error_mob")){
                            ((TextInputLayout)findViewById(R.id.input_layout_phone)).setHint("Phone number not registered");
                            mobileNumber.requestFocus();
                        } else if (response.trim().equals("error_pass")){
                            ((TextInputLayout)findViewById(R.id.input_layout_password)).setHint("Invalid password");
                            password.requestFocus();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure lands here. OK leaves the login screen for
                        // TopNavigation instead of staying to retry.
                        enableControls(true);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Login.this);

                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getApplicationContext(), TopNavigation.class);
                                startActivity(intent);
                                finish();
                            }
                        });

                        alertDialogBuilder.setMessage("Internet Connectivity Problem!"+
                                " Please check your Internet Connection");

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
                params.put("KEY_CONTACT_NO", mobileNumber.getText().toString());
                // KEY_CONTACT_NO and KEY_PASSWORD are the form field names sent in the POST body.
                params.put("KEY_PASSWORD", password.getText().toString());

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

    /**
     * Opens ForgotPassword on top of this screen without finishing it, so back returns here.
     * createAccountAction below does the same for SignUpActivity.
     */
    public void forgotPassAction(View view){
        Intent intent = new Intent(getApplicationContext(), ForgotPassword.class);
        startActivity(intent);
    }

    public void createAccountAction(View view){
        Intent intent = new Intent(getApplicationContext(), SignUpActivity.class);
        startActivity(intent);
    }


}
