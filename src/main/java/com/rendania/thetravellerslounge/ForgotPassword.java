/*
 * Asks the server to mail a user's password, keyed by mobile number. sendPasswordAction first runs
 * validateInputs, then locks the form, shows the spinner and posts the number with Volley. Both
 * callbacks run on the main thread and unlock the form before acting. A trimmed reply of
 * "error_mob" becomes the field's hint, and any other reply shows a dialog whose OK finishes the
 * screen. A network error shows a dialog whose OK opens TopNavigation and then finishes.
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
import java.util.regex.Pattern;

public class ForgotPassword extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        TextView title = (TextView) findViewById(R.id.contact_us_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Variane Script.ttf");
        title.setTypeface(typeface);
    }

    /**
     * Toggles the form around a request: false disables the number field and the send button and
     * shows the spinner, and true reverses it. INVISIBLE rather than GONE keeps the layout from
     * shifting.
     */
    public void enableControls(boolean state){
        findViewById(R.id.mobile_number_edit).setEnabled(state);
        findViewById(R.id.button2).setEnabled(state);
        findViewById(R.id.progressBar2).setVisibility(state ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Reports a problem by replacing the TextInputLayout hint, focusing the field and returning
     * false. The pattern needs exactly ten digits, the first being 7, 8 or 9: "9876543210" passes,
     * while "5876543210" and "12345" get the invalid-number hint.
     */
    public boolean validateInputs(){
        final EditText mobileNumber = (EditText)findViewById(R.id.mobile_number_edit);
        TextInputLayout til = (TextInputLayout)findViewById(R.id.input_layout_phone);

        // Empty input is tested first so it gets its own message instead of failing the pattern.
        if(mobileNumber.getText().toString().equals("")){
            til.setHint("Please enter your mobile number");
        } else if(!Pattern.compile("^[7-9][0-9]{9}$").matcher(mobileNumber.getText().toString()).find()){
            til.setHint("Please enter a valid mobile number");
        } else {
            return true;
        }
        mobileNumber.requestFocus();
        return false;
    }

    public void sendPasswordAction(View v){
        if(!validateInputs())
            return;
        // Final so the listener and getParams can read the field when the request runs.
        final EditText mobileNumber = (EditText)findViewById(R.id.mobile_number_edit);
        enableControls(false);

        //The url to which the form should be posted to.
        final String FORGOT_URL = "https://visa-desk.example/app_scripts/forgot_password.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, FORGOT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        enableControls(true);

                        // Trimming lets a reply with trailing whitespace or a newline still match.
                        if (response.trim().equals("error_mob")) {
                            ((TextInputLayout)findViewById(R.id.input_layout_phone)).setHint("Phone number not registered");
                            mobileNumber.requestFocus();
                        } else {
                            //Back to Login once the user has read the message
                            showDialog("Your password has been sent to your registered email id.", null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        enableControls(true);
                        showDialog("Internet Connectivity Problem! Please check your Internet Connection",
                                new Intent(getApplicationContext(), TopNavigation.class));
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("KEY_CONTACT_NO", mobileNumber.getText().toString());
                return params;
            }
        };

        // Each submission creates its own queue. add returns at once, and the reply arrives later
        // through the listeners above.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);
    }

    //Shows the message; OK opens next (if any) and closes this screen
    private void showDialog(String message, final Intent next){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ForgotPassword.this);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A null next only finishes, which returns to the screen underneath.
                if (next != null)
                    startActivity(next);
                finish();
            }
        });
        alertDialogBuilder.setMessage(message);
        // Not cancelable, so OK is the only way out, and OK always finishes the screen.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create().show();
    }
}
