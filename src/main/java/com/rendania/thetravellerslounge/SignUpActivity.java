/*
 * Collects a new user's name, email, mobile number and password and checks them locally, then
 * POSTs only the email and phone to a signup script with Volley. signupAction drives the flow:
 * validateInputs must pass first, switchEnable(false) locks the form while the request is in
 * flight, and both Volley callbacks call switchEnable(true) before acting on the outcome. A reply
 * of error_email or error_phone marks the matching field. Any other reply is treated as a
 * verification code and, once the user confirms a dialog, is handed with all form values to
 * SignupVerifyCode. Any Volley error sends the user to TopNavigation instead.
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
import java.util.regex.Pattern;

public class SignUpActivity extends AppCompatActivity {

    /**
     * Endpoint for the signup POST; its reply body is the only signal of success or of which field
     * is already taken.
     */
    private static final String SIGNUP_MAILER = "https://signup.example/scripts/signup_mailer.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        TextView contactUs=(TextView)findViewById(R.id.contact_us_title);
        // createFromAsset throws when the asset cannot be found, so this path must match the font
        // file in assets exactly, space included.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Variane Script.ttf");
        contactUs.setTypeface(custom_font);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // getSupportActionBar() is non-null here only because setSupportActionBar was called just
        // above; the blank title leaves just the Up arrow on the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sign_up, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true consumes the settings item without doing anything; every other item,
            // Home/Up included, goes to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when any field fails validation; otherwise sends one request per call, so the
     * form is disabled first to block a second submit until a callback re-enables it.
     */
    public void signupAction(View v){
        if(validateInputs()){
            switchEnable(false);
            final EditText emailEdit=(EditText)findViewById(R.id.email_edit);
            final EditText mobileNumber=(EditText)findViewById(R.id.phone_edit);
            final EditText fullname=(EditText)findViewById(R.id.name_edit);
            final EditText password=(EditText)findViewById(R.id.password_edit);
            // Volley delivers both listeners on the main thread, so they can update views
            // directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, SIGNUP_MAILER,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            // Re-enabling comes first so the form is usable again whatever the
                            // reply turns out to be.
                            switchEnable(true);
                            // Replies are compared after trim() so surrounding whitespace or a
                            // trailing newline from the script does not hide an error token.
                            if (response.trim().equals("error_email")) {
                                TextInputLayout til = (TextInputLayout) findViewById(R.id.input_layout_email);
                                til.setHint("Email id already registered");
                                emailEdit.requestFocus();
                            }
                            else if (response.trim().equals("error_phone")) {
                                // The hint is replaced rather than an error being set; nothing in
                                // this class restores the original hint text.
                                TextInputLayout til = (TextInputLayout) findViewById(R.id.input_layout_phone);
                                til.setHint("Phone number already registered");
                                mobileNumber.requestFocus();
                            }
                            else {
                                // Any reply other than the two error tokens counts as success, and
                                // the trimmed reply itself becomes the code passed on; for
                                // example, a body of " 123456\n" is forwarded as "123456".
                                final AlertDialog alertDialog;
                                AlertDialog.Builder alertDialogBuilder;
                                alertDialogBuilder = new AlertDialog.Builder(SignUpActivity.this);
                                alertDialogBuilder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Name and password were not part of the POST; they
                                                // reach the next screen only through these extras,
                                                // which read the field values at the moment OK is
                                                // pressed.
                                                Intent myIntent = new Intent(getApplicationContext(), SignupVerifyCode.class);
                                                myIntent.putExtra("code",response.trim());
                                                myIntent.putExtra("email",emailEdit.getText().toString());
                                                myIntent.putExtra("phone",mobileNumber.getText().toString());
                                                myIntent.putExtra("name",fullname.getText().toString());
                                                myIntent.putExtra("password",password.getText().toString());
                                                startActivity(myIntent);
                                                // finish() drops the sign-up screen, so Back from
                                                // the verification screen does not return to it.
                                                finish();
                                            }
                                        });

                                alertDialogBuilder
                                        .setMessage("We have sent a 6 digit number to your email id. Please check your email for the same. The mail would take around 5 minutes to be delivered to you.  Please check the spam folder as well.");
                                alertDialog = alertDialogBuilder.create();
                                alertDialog.show();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every VolleyError lands here, whether a timeout, no connection or an
                            // HTTP error status, and each gets the same connectivity message.
                            switchEnable(true);
                            final AlertDialog alertDialog;
                            AlertDialog.Builder alertDialogBuilder;
                            alertDialogBuilder = new AlertDialog.Builder(SignUpActivity.this);
                            alertDialogBuilder.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Confirming leaves sign-up entirely: it opens
                                            // TopNavigation and finishes this activity.
                                            Intent myIntent = new Intent(getApplicationContext(), TopNavigation.class);
                                            startActivity(myIntent);
                                            finish();
                                        }
                                    });

                            alertDialogBuilder
                                    .setMessage("Internet Connectivity Problem! Please check your Internet Connection");
                            alertDialog = alertDialogBuilder.create();
                            alertDialog.show();

                        }
                    }) {
                //adding parameters to the request
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this while building the POST body and form-encodes the map;
                    // only email and phone are sent.
                    Map<String, String> params = new HashMap<>();
                    params.put("KEY_EMAIL", emailEdit.getText().toString());
                    params.put("KEY_PHONE", mobileNumber.getText().toString());
                    return params;
                }
            };


            //adding the request to volley
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.getCache().clear();
            // The queue is newly built on every submit; add() returns at once, and the result
            // arrives later in one of the listeners above.
            requestQueue.add(stringRequest);

        }
    }
    /**
     * Checks the fields top to bottom and stops at the first failure, showing the message in that
     * field's hint and focusing it; it returns true only when every check passes.
     */
    public boolean validateInputs(){
        boolean toReturn=false;
        EditText fullname=(EditText)findViewById(R.id.name_edit);
        EditText emailEdit=(EditText)findViewById(R.id.email_edit);
        EditText mobileNumber=(EditText)findViewById(R.id.phone_edit);
        EditText password=(EditText)findViewById(R.id.password_edit);
        EditText passwordRetype=(EditText)findViewById(R.id.password_edit2);

        // Empty means exactly zero characters, so a name made only of spaces passes.
        if(fullname.getText().toString().equals("")){
            TextInputLayout til=(TextInputLayout)findViewById(R.id.input_layout_name);
            til.setHint("Please enter your full name");
            fullname.requestFocus();
        }
        else if(emailEdit.getText().toString().equals("")) {
            TextInputLayout til = (TextInputLayout) findViewById(R.id.input_layout_email);
            til.setHint("Please enter your email address");
            emailEdit.requestFocus();
        }
        else if(!Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE).matcher(emailEdit.getText().toString()).find()){
            TextInputLayout til=(TextInputLayout)findViewById(R.id.input_layout_email);
            til.setHint("Please enter a valid email address");
            emailEdit.requestFocus();
        }
        else if(mobileNumber.getText().toString().equals("")){
            TextInputLayout til=(TextInputLayout)findViewById(R.id.input_layout_phone);
            til.setHint("Please enter your mobile number");
            mobileNumber.requestFocus();
        }
        else if(!Pattern.compile("^[7-9][0-9]{9}$").matcher(mobileNumber.getText().toString()).find()){
            TextInputLayout til=(TextInputLayout)findViewById(R.id.input_layout_phone);
            til.setHint("Please enter a valid mobile number");
            mobileNumber.requestFocus();
        }
        else if(password.getText().toString().length()<8){
            TextInputLayout til=(TextInputLayout)findViewById(R.id.input_layout_password);
            til.setHint("Password must be of minimum 8 characters");
            password.requestFocus();
        }
        else if(!passwordRetype.getText().toString().equals(password.getText().toString())){
            TextInputLayout til=(TextInputLayout)findViewById(R.id.input_layout_password2);
            til.setHint("Passwords do not match");
            passwordRetype.requestFocus();
        }
        else{
            toReturn=true;
        }
        return toReturn;
    }
    /**
     * true re-enables all five fields and the button and hides the spinner, and false does the
     * reverse; INVISIBLE keeps the progress bar's space in the layout so nothing shifts.
     */
    public void switchEnable(boolean status){
        EditText fullname=(EditText)findViewById(R.id.name_edit);
        EditText emailEdit=(EditText)findViewById(R.id.email_edit);
        EditText mobileNumber=(EditText)findViewById(R.id.phone_edit);
        EditText password=(EditText)findViewById(R.id.password_edit);
        EditText passwordRetype=(EditText)findViewById(R.id.password_edit2);
        Button submitButton=(Button)findViewById(R.id.signup_btn);
        ProgressBar progressBar=(ProgressBar)findViewById(R.id.progressBar);
        fullname.setEnabled(status);
        emailEdit.setEnabled(status);
        mobileNumber.setEnabled(status);
        password.setEnabled(status);
        passwordRetype.setEnabled(status);
        submitButton.setEnabled(status);
        if(status){
            progressBar.setVisibility(View.INVISIBLE);
        }
        else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
