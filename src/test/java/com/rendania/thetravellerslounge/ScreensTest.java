/*
 * Robolectric tests that drive the screens in-process, without any server. Each test builds
 * activities through start, clicks their views, and reads the intents the app launched through
 * nextStarted. The tests cover the home pager's 3-second rotation, the menu and follow-us targets,
 * and the three Countries modes. They also check the info texts, each screen's up parent and the
 * Login links.
 */
package com.rendania.thetravellerslounge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs the activity through create, start and resume with the given intent and returns the
     * live instance.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Uses a plain explicit intent with no extras.
     */
    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Removes and returns one started intent not yet read, or null when none is left. Each call
     * consumes the intent it returns.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads a TextView's text as a String so assertEquals can compare it.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTitleAndMovesThePicturesEvery3Seconds() {
        // The controller is kept so the test can destroy the activity later.
        ActivityController<TopNavigation> controller = Robolectric.buildActivity(TopNavigation.class).setup();
        TopNavigation home = controller.get();
        assertEquals("The Travellers Lounge", text(home, R.id.textView));
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        List<Integer> pages = new ArrayList<>();
        // Samples the page after each of four 3-second steps of the main looper. The expected 0,
        // 1, 2, 0 shows the three pages wrapping back to the first.
        for (int k = 0; k < 4; k++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            pages.add(pager.getCurrentItem());
        }
        assertEquals(Arrays.asList(0, 1, 2, 0), pages);
        // Leaving the screen stops the pictures
        controller.destroy();
        // If the timer survived destroy, another 3 seconds would move page 0 to 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void homeMenuOpensEachScreen() {
        TopNavigation home = start(TopNavigation.class);
        Class<?>[] screens = {StudyAbroad.class, Countries.class, Countries.class, Login.class,
                Countries.class, ContactUs.class, AboutUs.class, ReachUs.class};
        // The init_activity extra expected for each menu item. -1 means the extra is absent, since
        // -1 is also the default read below. Items 2, 3 and 5 all open Countries, in modes 0, 1
        // and 2.
        int[] modes = {-1, 0, 1, -1, 2, -1, -1, -1};
        for (int m = 0; m < screens.length; m++) {
            for (String part : new String[] {"", "_img", "_txt"}) {
                // Each item has three clickable views, menuN, menuN_img and menuN_txt, resolved by
                // name at run time. For example, m = 1 with "_img" finds menu2_img, which must
                // open Countries in mode 0.
                int id = home.getResources().getIdentifier("menu" + (m + 1) + part, "id", home.getPackageName());
                home.findViewById(id).performClick();
                Intent next = nextStarted();
                assertEquals(screens[m].getName(), next.getComponent().getClassName());
                assertEquals(modes[m], next.getIntExtra("init_activity", -1));
            }
        }
    }

    @Test
    public void followUsOpensInstagramOrFacebook() {
        TopNavigation home = start(TopNavigation.class);
        String[] links = {"https://www.instagram.com/example_lounge", "https://www.facebook.com/example-lounge-page"};
        // The positive button goes with the first link and the negative button with the second.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        for (int b = 0; b < links.length; b++) {
            home.findViewById(R.id.follow_us).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Follow us on: ", shadowOf(dialog).getMessage());
            dialog.getButton(buttons[b]).performClick();
            // The dialog's button handler posts its work, so the looper is idled before the
            // started intent is read.
            shadowOf(getMainLooper()).idle();
            Intent next = nextStarted();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals(links[b], next.getDataString());
        }
    }

    /**
     * Starts Countries in the given mode, checks its title and visits every pager page. It maps
     * each page description to the drawable id its image was created from. Neighbouring pages are
     * also pager children, so keying by text lets repeats overwrite. Apply Now must be invisible
     * in mode 2 and visible otherwise, and tapping the first one must open ContactUs.
     */
    private Map<String, Integer> pages(int mode, String title) {
        Countries countries = start(Countries.class,
                new Intent(RuntimeEnvironment.getApplication(), Countries.class).putExtra("init_activity", mode));
        assertEquals(title, text(countries, R.id.textView));
        ViewPager pager = (ViewPager) countries.findViewById(R.id.pager_countries);
        Map<String, Integer> pages = new HashMap<>();
        for (int p = 0; p < pager.getAdapter().getCount(); p++) {
            // false jumps without animation. Idling lets the pager create and lay out the pages
            // around the new position.
            pager.setCurrentItem(p, false);
            shadowOf(getMainLooper()).idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                ImageView image = (ImageView) page.findViewById(R.id.country_img);
                pages.put(((TextView) page.findViewById(R.id.countries_description_txt)).getText().toString(),
                        shadowOf(image.getDrawable()).getCreatedFromResId());
                assertEquals(mode == 2 ? View.INVISIBLE : View.VISIBLE, page.findViewById(R.id.applynow).getVisibility());
            }
        }
        pager.getChildAt(0).findViewById(R.id.applynow).performClick();
        assertEquals(ContactUs.class.getName(), nextStarted().getComponent().getClassName());
        return pages;
    }

    /**
     * Builds the map that pages should return, pairing each string resource's text with the
     * picture at the same index.
     */
    private Map<String, Integer> expected(int[] texts, int[] pictures) {
        Map<String, Integer> pages = new HashMap<>();
        for (int p = 0; p < texts.length; p++)
            pages.put(RuntimeEnvironment.getApplication().getString(texts[p]), pictures[p]);
        return pages;
    }

    @Test
    public void countriesShowTheirPagesAndApplyNowOpensContactUs() {
        int[] countries = {R.drawable.australia, R.drawable.canada, R.drawable.newzealand, R.drawable.singapore, R.drawable.usa};
        // Modes 0 and 1 share the five country pictures but use visa texts and description texts
        // respectively. Mode 2 shows three gallery pages.
        assertEquals(expected(new int[] {R.string.visa_australia, R.string.visa_canada, R.string.visa_newzealand,
                R.string.visa_singapore, R.string.visa_usa}, countries), pages(0, "Study Visa Requirements"));
        assertEquals(expected(new int[] {R.string.australia_description, R.string.canada_description,
                R.string.newzealand_decription, R.string.singapore_description, R.string.usa_description}, countries),
                pages(1, "Countries"));
        assertEquals(expected(new int[] {R.string.the_location, R.string.our_office, R.string.the_staff},
                new int[] {R.drawable.axis, R.drawable.office, R.drawable.staff}), pages(2, "Pictures Gallery"));
    }

    @Test
    public void infoScreensShowTheirTextsAndUpGoesToTheParent() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.study_abroad_text), text(start(StudyAbroad.class), R.id.info_txt));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.about_us_text), text(start(AboutUs.class), R.id.info_txt));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.reach_us_text), text(start(ReachUs.class), R.id.info_txt));

        // Pairs of a screen and the parent that its up navigation must name.
        Class<?>[][] screens = {{StudyAbroad.class, TopNavigation.class}, {Countries.class, TopNavigation.class},
                {AboutUs.class, TopNavigation.class}, {ReachUs.class, TopNavigation.class}, {ContactUs.class, TopNavigation.class},
                {Login.class, TopNavigation.class}, {SignUpActivity.class, Login.class}, {ForgotPassword.class, Login.class},
                {UploadFile.class, Login.class}, {SignupVerifyCode.class, SignUpActivity.class}};
        for (Class<?>[] screen : screens) {
            Activity activity = start(screen[0].asSubclass(Activity.class));
            // Up is handled (the framework navigates up to the parent activity that it names)
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
            assertEquals(screen[1].getName(), activity.getParentActivityIntent().getComponent().getClassName());
        }
    }

    @Test
    public void signUpHasItsMenuAndLoginLinksToForgotPasswordAndSignUp() {
        SignUpActivity signUp = start(SignUpActivity.class);
        // Runs the posted main-thread work before the toolbar's menu is read.
        shadowOf(getMainLooper()).idle();
        // A framework Toolbar, unlike the support Toolbar the other screens use.
        android.widget.Toolbar toolbar = (android.widget.Toolbar) signUp.findViewById(R.id.toolbar);
        assertTrue(signUp.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_settings)));

        Login login = start(Login.class);
        // Each click is checked before the next, so nextStarted returns that click's intent.
        login.findViewById(R.id.forgot_pass_txt).performClick();
        assertEquals(ForgotPassword.class.getName(), nextStarted().getComponent().getClassName());
        login.findViewById(R.id.sign_up_txt).performClick();
        assertEquals(SignUpActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
