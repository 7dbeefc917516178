/*
 * End-to-end Robolectric tests of the network forms against a VisaDeskServer, created before each
 * test and stopped after it. A static URL handler sends the app's https requests to it over plain
 * http, so the real Volley requests reach it. await idles the main looper until a reply's effect
 * shows. The helpers fill forms, expect hints and answer dialogs. register chains sign-up and code
 * entry so later tests start from an existing account.
 */
package com.rendania.thetravellerslounge;

import static android.os.Looper.getMainLooper;
import static com.rendania.thetravellerslounge.ScreensTest.nextStarted;
import static com.rendania.thetravellerslounge.ScreensTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import example.VisaDeskServer;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerFormsTest {
    /**
     * Must equal the sign-up dialog's message character for character, including the double space.
     */
    static final String CODE_SENT = "We have sent a 6 digit number to your email id. Please check your email for the same."
            + " The mail would take around 5 minutes to be delivered to you.  Please check the spam folder as well.";
    static final String PROBLEM = "Internet Connectivity Problem! Please check your Internet Connection";
    /**
     * Static so the URL handler, installed once in the static block, reaches whichever server the
     * current test created.
     */
    static VisaDeskServer server;

    static {
        // The app's https URLs reach the stand-in on this machine (TLS is not played here)
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", "127.0.0.1", server.port(), url.getFile()).openConnection();
            }
        });
    }

    @Before
    public void startServer() throws Exception {
        // A new server for each test; assertions read only this instance's outbox, uploads and
        // requests.
        server = new VisaDeskServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls every 20 ms for up to 10 seconds and idles the main looper each round. Volley hands
     * replies to the main thread, and they run only when the looper is idled. Past the deadline
     * the test fails with "timed out".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
        }
    }

    // Waits for the dialog, checks its message and presses OK
    static void answerDialog(String message) throws InterruptedException {
        // The latest dialog must also be showing, so a reply that has not arrived yet keeps the
        // wait going.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the OK listener, which may start an activity and finish the screen.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * ids and texts are paired by index, so texts needs at least as many entries as ids.
     */
    static void fill(Activity activity, int[] ids, String... texts) {
        for (int f = 0; f < ids.length; f++)
            ((EditText) activity.findViewById(ids[f])).setText(texts[f]);
    }

    static String hint(Activity activity, int id) {
        CharSequence hint = ((EditText) activity.findViewById(id)).getHint();
        // A missing hint becomes null, so the equals check in expectHints fails and the wait
        // continues.
        return hint == null ? null : hint.toString();
    }

    // Fills the valid form, breaks one field (case: field index, value, hint), submits and waits for that field's hint
    static void expectHints(Activity form, int[] fields, String[] valid, int button, Object[][] cases) throws Exception {
        for (Object[] c : cases) {
            // Refilling every field first means each case breaks exactly one field. The wait
            // covers hints set on the device and hints set from a server reply.
            fill(form, fields, valid);
            int field = fields[(int) c[0]];
            fill(form, new int[] {field}, (String) c[1]);
            form.findViewById(button).performClick();
            await(() -> c[2].equals(hint(form, field)));
        }
    }

    /**
     * Sign-up fields in this order: name, email, phone, password, confirmation. The sample values
     * below follow the same order.
     */
    static final int[] SIGN_UP = {R.id.name_edit, R.id.email_edit, R.id.phone_edit, R.id.password_edit, R.id.password_edit2};
    static final String[] ASHA = {"Asha", "asha@example.com", "9876543210", "secret12", "secret12"};
    static final int[] LOGIN = {R.id.mobile_number_edit, R.id.password_edit};

    /**
     * Returns the first six-digit run in the newest mail to that address, and fails if that mail
     * has none.
     */
    String mailedCode(String email) {
        List<String> mails = server.outbox.get(email);
        Matcher code = Pattern.compile("\\d{6}").matcher(mails.get(mails.size() - 1));
        assertTrue(code.find());
        return code.group();
    }

    // Signs up and enters the mailed code, as a user does
    void register() throws Exception {
        SignUpActivity signUp = start(SignUpActivity.class);
        fill(signUp, SIGN_UP, ASHA);
        signUp.findViewById(R.id.signup_btn).performClick();
        answerDialog(CODE_SENT);
        // The intent queued by sign-up carries the code and the account fields, so starting from
        // it copies the real hand-off.
        SignupVerifyCode verify = start(SignupVerifyCode.class, nextStarted());
        fill(verify, new int[] {R.id.code_edit}, mailedCode(ASHA[1]));
        verify.findViewById(R.id.verify_btn).performClick();
        // Leaves the Login intent queued; each caller consumes or checks it.
        answerDialog("Your account has been created. Please login to continue.");
    }

    @Test
    public void contactUsValidatesThenReachesTheServerAndGoesHome() throws Exception {
        ContactUs contact = start(ContactUs.class);
        int[] fields = {R.id.full_name_edit, R.id.phone_edit};
        expectHints(contact, fields, new String[] {"Asha Rao", "9876543210"}, R.id.submit_btn, new Object[][] {
                {0, "", "Please enter your full name"}, {1, "", "Please enter your mobile number"},
                {1, "12345", "Please enter a valid mobile number"}});
        assertTrue(server.contactRequests.isEmpty());
        fill(contact, fields, "Asha Rao", "9876543210");
        contact.findViewById(R.id.submit_btn).performClick();
        // Checked right after the click, before the looper is idled, so the reply cannot have
        // unlocked the form yet.
        assertFalse(contact.findViewById(R.id.full_name_edit).isEnabled());
        assertEquals(View.VISIBLE, contact.findViewById(R.id.progressBar).getVisibility());
        answerDialog("Your response has been submitted. Our representative will get back to you shortly!");
        assertEquals(List.of(Map.of("fullname", "Asha Rao", "phone", "9876543210")), server.contactRequests);
        assertEquals(TopNavigation.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(contact.isFinishing());
    }

    @Test
    public void signUpValidatesThenMailsTheCode() throws Exception {
        SignUpActivity signUp = start(SignUpActivity.class);
        // "5876543210" fails only on its first digit, "secret" is under eight characters, and
        // "secret21" differs from the password.
        expectHints(signUp, SIGN_UP, ASHA, R.id.signup_btn, new Object[][] {{0, "", "Please enter your full name"},
                {1, "", "Please enter your email address"}, {1, "asha@", "Please enter a valid email address"},
                {2, "", "Please enter your mobile number"}, {2, "5876543210", "Please enter a valid mobile number"},
                {3, "secret", "Password must be of minimum 8 characters"}, {4, "secret21", "Passwords do not match"}});
        // An empty outbox shows that none of the failing cases sent a code.
        assertTrue(server.outbox.isEmpty());

        fill(signUp, SIGN_UP, ASHA);
        signUp.findViewById(R.id.signup_btn).performClick();
        answerDialog(CODE_SENT);
        Intent verify = nextStarted();
        assertEquals(SignupVerifyCode.class.getName(), verify.getComponent().getClassName());
        assertEquals(mailedCode(ASHA[1]), verify.getStringExtra("code"));
        // Compares the four extras at once, as one space-joined string in the order email, phone,
        // name, password.
        assertEquals(String.join(" ", ASHA[1], ASHA[2], ASHA[0], ASHA[3]), String.join(" ", verify.getStringExtra("email"),
                verify.getStringExtra("phone"), verify.getStringExtra("name"), verify.getStringExtra("password")));
    }

    @Test
    public void theMailedCodeRegistersTheAccountAndOpensLogin() throws Exception {
        SignupVerifyCode wrong = start(SignupVerifyCode.class,
                new Intent(RuntimeEnvironment.getApplication(), SignupVerifyCode.class).putExtra("code", "123456"));
        // The valid value is empty because each case overwrites the only field. "654321" fails
        // only because the intent expects 123456.
        expectHints(wrong, new int[] {R.id.code_edit}, new String[] {""}, R.id.verify_btn, new Object[][] {
                {0, "", "Please enter the 6 digit code"}, {0, "654321", "Invalid code"}});

        register();
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());

        // A second account may reuse neither the email, even in different letter case, nor the
        // phone number.
        expectHints(start(SignUpActivity.class), SIGN_UP, new String[] {"Ravi", "ravi@example.com", "9123456789", "secret12", "secret12"},
                R.id.signup_btn, new Object[][] {{1, "ASHA@example.com", "Email id already registered"},
                {2, ASHA[2], "Phone number already registered"}});
    }

    @Test
    public void loginChecksTheAccountAndOpensUploadFile() throws Exception {
        register();
        // Discards the Login intent so the later nextStarted reads the upload screen.
        nextStarted(); // the Login that registration opened
        Login login = start(Login.class);
        // A short number or password is caught on the device. "8876543210" is well formed but
        // unknown to the server, and "secret13" is the wrong password.
        expectHints(login, LOGIN, new String[] {ASHA[2], ASHA[3]}, R.id.button2, new Object[][] {
                {0, "", "Please enter your mobile number"}, {0, "98765", "Please enter a valid mobile number"},
                {1, "short", "Password must be of minimum 8 characters"}, {0, "8876543210", "Phone number not registered"},
                {1, "secret13", "Invalid password"}});
        fill(login, LOGIN, ASHA[2], ASHA[3]);
        login.findViewById(R.id.button2).performClick();
        await(login::isFinishing);
        Intent upload = nextStarted();
        assertEquals(UploadFile.class.getName(), upload.getComponent().getClassName());
        assertEquals(ASHA[2], upload.getStringExtra("phone_num"));
    }

    @Test
    public void forgotPasswordMailsThePassword() throws Exception {
        register();
        ForgotPassword forgot = start(ForgotPassword.class);
        expectHints(forgot, new int[] {R.id.mobile_number_edit}, new String[] {ASHA[2]}, R.id.button2, new Object[][] {
                {0, "", "Please enter your mobile number"}, {0, "12345", "Please enter a valid mobile number"},
                {0, "8876543210", "Phone number not registered"}});
        fill(forgot, new int[] {R.id.mobile_number_edit}, ASHA[2]);
        forgot.findViewById(R.id.button2).performClick();
        answerDialog("Your password has been sent to your registered email id.");
        // Index 1, because the first mail to this address is the sign-up code.
        assertEquals("Your password is secret12", server.outbox.get(ASHA[1]).get(1));
        assertTrue(forgot.isFinishing());
    }

    // Picks the file in the upload screen, as the system picker answers
    static void pick(UploadFile upload, File file) {
        // The click must start a content-picker intent for a result. receiveResult then hands back
        // a file URI as the picker would, which runs onActivityResult.
        upload.findViewById(R.id.upload_btn).performClick();
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void uploadSendsThePickedFile() throws Exception {
        File file = File.createTempFile("passport", ".pdf");
        // Includes 0 and 255, so the check shows that raw bytes survive the Base64 round trip.
        byte[] bytes = {0, 1, 2, (byte) 255, 'p', 'd', 'f'};
        Files.write(file.toPath(), bytes);
        pick(start(UploadFile.class, new Intent(RuntimeEnvironment.getApplication(), UploadFile.class).putExtra("phone_num", ASHA[2])), file);
        answerDialog("Your file has been uploaded successfully.");
        // The server stores the upload under the phone number, a slash and the file name, which is
        // the URI's last segment.
        assertArrayEquals(bytes, server.uploads.get(ASHA[2] + "/" + file.getName()));
    }

    @Test
    public void anUnreachableServerGivesTheConnectivityDialog() throws Exception {
        server.stop();
        // Each entry holds an activity, its field ids, valid values and the submit button. The
        // verify screen gets 123456 as both the expected code and the typed value, so it passes
        // its local check and reaches the network.
        Object[][] forms = {
                {start(ContactUs.class), new int[] {R.id.full_name_edit, R.id.phone_edit}, new String[] {"Asha Rao", ASHA[2]}, R.id.submit_btn},
                {start(SignUpActivity.class), SIGN_UP, ASHA, R.id.signup_btn},
                {start(Login.class), LOGIN, new String[] {ASHA[2], ASHA[3]}, R.id.button2},
                {start(ForgotPassword.class), new int[] {R.id.mobile_number_edit}, new String[] {ASHA[2]}, R.id.button2},
                {start(SignupVerifyCode.class, new Intent(RuntimeEnvironment.getApplication(), SignupVerifyCode.class)
                        .putExtra("code", "123456")), new int[] {R.id.code_edit}, new String[] {"123456"}, R.id.verify_btn}};
        for (Object[] form : forms) {
            fill((Activity) form[0], (int[]) form[1], (String[]) form[2]);
            ((Activity) form[0]).findViewById((int) form[3]).performClick();
            answerDialog(PROBLEM);
            // The error callback must unlock the form, and the dialog's OK must open
            // TopNavigation.
            assertTrue(((Activity) form[0]).findViewById((int) form[3]).isEnabled());
            assertEquals(TopNavigation.class.getName(), nextStarted().getComponent().getClassName());
        }
        // Checked outside the loop because the upload screen's error dialog opens no screen.
        pick(start(UploadFile.class), File.createTempFile("passport", ".pdf"));
        answerDialog(PROBLEM);
    }
}
