/*
 * Lets a user send any file to the server. chooseFileAction opens the system content picker.
 * onActivityResult accepts only this screen's request code with RESULT_OK, and then uploadRequest
 * reads the whole file into memory and Base64-encodes it. It locks the button and posts the file
 * with Volley, together with the phone number from the starting intent and a file name. Every
 * outcome, including a file that cannot be read, ends in an OK dialog that leaves the screen open.
 */
package com.rendania.thetravellerslounge;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class UploadFile extends AppCompatActivity {

    /**
     * Request code that ties the picker's result in onActivityResult back to chooseFileAction.
     */
    private static final int PICK_FILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_file);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        TextView title = (TextView) findViewById(R.id.contact_us_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Variane Script.ttf");
        title.setTypeface(typeface);
    }

    public void chooseFileAction(View v){
        //The system picker lets the user choose any file
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, PICK_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a different request code is ignored, so data is only touched when it
        // holds a result.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK) {
            try {
                // Opening or reading failures land here before the controls are locked, so the
                // button stays usable.
                uploadRequest(data.getData());
            } catch (IOException e) {
                showMessage("The file could not be read.");
            }
        }
    }

    public void uploadRequest(final Uri uri) throws IOException {
        //Reading the picked file through the ContentResolver
        InputStream in = getContentResolver().openInputStream(uri);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            // Copies 8 KB at a time until read returns -1 at the end of the stream. The finally
            // block closes the stream even if a read throws.
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
        } finally {
            in.close();
        }
        // NO_WRAP gives one line with no newlines, so the whole file goes as one form value. For
        // example, 3 bytes become 4 characters and 7 bytes become 12.
        final String file = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);

        // Locked only after the file was read, so a read failure never leaves the button disabled.
        enableControls(false);

        //The url to which the file should be posted to.
        final String UPLOAD_URL = "https://visa-desk.example/app_scripts/upload_file.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UPLOAD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        enableControls(true);
                        // Only the exact trimmed reply "upload_success" counts; any other body
                        // shows the failure message.
                        if (response.trim().equals("upload_success"))
                            showMessage("Your file has been uploaded successfully.");
                        else
                            showMessage("The file could not be uploaded.");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        enableControls(true);
                        showMessage("Internet Connectivity Problem! Please check your Internet Connection");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Read from the starting intent at send time; Login passes it as the "phone_num"
                // extra.
                params.put("KEY_CONTACT_NO", getIntent().getStringExtra("phone_num"));
                // The last segment of the picked URI, so a file URI ending in /docs/visa.pdf sends
                // visa.pdf.
                params.put("KEY_FILE_NAME", uri.getLastPathSegment());
                params.put("KEY_FILE", file);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);
    }

    /**
     * This form has no text field, so only the button and the spinner change.
     */
    public void enableControls(boolean state){
        findViewById(R.id.upload_btn).setEnabled(state);
        findViewById(R.id.progressBar).setVisibility(state ? View.INVISIBLE : View.VISIBLE);
    }

    private void showMessage(String message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UploadFile.this);
        // A null listener means OK only dismisses the dialog.
        alertDialogBuilder.setPositiveButton("OK", null);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.create().show();
    }
}
