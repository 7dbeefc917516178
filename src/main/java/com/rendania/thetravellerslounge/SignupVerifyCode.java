/*
 * Final step of sign-up. The screen is started with an intent holding the expected code and the
 * new account's name, email, phone and password. verifyAction compares the typed code with that
 * extra on the device, and only on a match posts the four account fields with Volley. Either
 * callback re-enables the controls and shows a dialog. Its OK opens Login after any reply, or
 * TopNavigation after a network error, and then finishes this screen.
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

public class SignupVerifyCode extends AppCompatActivity {

    private static final String SIGNUP = "https://signup.example/scripts/signup.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_verify_code);
        TextView title=(TextView)findViewById(R.id.contact_us_title);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Variane Script.ttf");
        title.setTypeface(custom_font);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
    }

    public void verifyAction(View v){
        // Kept final so getParams can read the extras later, when Volley builds the body.
        final Intent intent = getIntent();
        EditText codeEdit=(EditText)findViewById(R.id.code_edit);
        TextInputLayout til=(TextInputLayout)findViewById(R.id.input_layout_code);
        if(codeEdit.getText().toString().equals("")){
            til.setHint("Please enter the 6 digit code");
            codeEdit.requestFocus();
            return;
        }
        // Exact string match against the "code" extra, so " 123456" or "12345" fail. A missing
        // extra is null, in which case every input gets "Invalid code".
        if(!codeEdit.getText().toString().equals(intent.getStringExtra("code"))){
            til.setHint("Invalid code");
            codeEdit.requestFocus();
            return;
        }
        // Controls stay locked until one of the callbacks runs.
        switchEnable(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SIGNUP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        switchEnable(true);
                        showDialog("Your account has been created. Please login to continue.", Login.class);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        switchEnable(true);
                        showDialog("Internet Connectivity Problem! Please check your Internet Connection", TopNavigation.class);
                    }
                }) {
            //adding parameters to the request
            @Override
            protected Map<String, String> getParams() {
                // Each value comes straight from the starting intent's extras under the server's
                // KEY_ names.
                Map<String, String> params = new HashMap<>();
                params.put("KEY_NAME", intent.getStringExtra("name"));
                params.put("KEY_EMAIL", intent.getStringExtra("email"));
                params.put("KEY_PHONE", intent.getStringExtra("phone"));
                params.put("KEY_PASSWORD", intent.getStringExtra("password"));
                return params;
            }
        };

        //adding the request to volley
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);
    }

    //Shows the message; OK opens next and closes this screen
    private void showDialog(String message, final Class<?> next){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SignupVerifyCode.this);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Built from the application context with the given class. This screen
                        // then finishes, so Back does not return to it.
                        startActivity(new Intent(getApplicationContext(), next));
                        finish();
                    }
                });
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.create().show();
    }

    /**
     * false disables the code field and the verify button and shows the spinner; true reverses it.
     */
    public void switchEnable(boolean status){
        findViewById(R.id.code_edit).setEnabled(status);
        findViewById(R.id.verify_btn).setEnabled(status);
        findViewById(R.id.progressBar).setVisibility(status ? View.INVISIBLE : View.VISIBLE);
    }
}
