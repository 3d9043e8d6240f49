/*
 * Drives the app's shell screens under Robolectric by building activities, tapping views, and then
 * checking toasts, dialogs, fragments and the intents each screen started. Most tests open
 * MainActivity through openMain and find its tab fragments through the fragment helper. The shared
 * consent flag in SharedUtils is set before every test and decides whether main shows the
 * agreement dialog. Timed behaviour is driven by advancing the main looper clock with
 * idleMainLooper. Started intents are read one at a time from a queue, so assertions must read
 * them in the order the screen started them.
 */
package com.torlatec.suyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorverex.yashiji.common.Constants;
import com.torlatec.suyu.dialog.UserAgreementDialog;
import com.torlatec.suyu.ui.activity.CollectionActivity;
import com.torlatec.suyu.ui.activity.FlashActivity;
import com.torlatec.suyu.ui.activity.LoginActivity;
import com.torlatec.suyu.ui.activity.WebActivity;
import com.torlatec.suyu.ui.fragment.EventReportFragment;
import com.torlatec.suyu.ui.fragment.HomeFragment;
import com.torlatec.suyu.utils.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's shell: splash ad, bottom tabs, privacy consent, web pages, version check, contact us
 * and the circle feed.
 */
public class ShellTest extends AppTestSupport {

    /**
     * The live tab's toast is compared character for character, so any change to the app's wording
     * fails bottomTabsSwitchAndBackTwiceExits.
     */
    private static final String LIVE_TOAST = "亲，本功能只对评委老师评选时进行直播，参赛选手只有前100名方可开通直播...";

    /** Consent was given on an earlier start, except where a test clears it. */
    @Before
    public void consentGiven() {
        // The privacy test shows that main opens the agreement dialog only while this flag is
        // false, so setting it true keeps the dialog out of other tests.
        SharedUtils.setFirstLoad(true);
    }

    /** The ad from screenDetail counts down; the label skips to main once, the image opens its link. */
    @Test
    public void splashShowsAdAndSkipsOrOpensItsLink() {
        // The ad image and the countdown come back asynchronously, so the test polls until both
        // the label and the drawable are in place before it reads the seconds.
        FlashActivity splash = open(FlashActivity.class);
        TextView label = splash.findViewById(R.id.tv_falsh_time);
        ImageView image = splash.findViewById(R.id.iv_flash);
        waitUntil(() -> label.getVisibility() == View.VISIBLE && image.getDrawable() != null);
        // The label reads like "5S", so removing the S gives the seconds left, for example 5.
        int left = Integer.parseInt(label.getText().toString().replace("S", ""));
        assertTrue(left >= 4);
        // This moves the looper clock on two seconds, and the countdown drops one per second, so a
        // label that read "5S" must now read "3S".
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals((left - 2) + "S", label.getText().toString());

        tap(label);
        assertStarted(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        // Six seconds covers whatever is left of the countdown. A null next intent proves the skip
        // cancelled the timed launch, so main was not started a second time.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull("the timed launch still ran after the skip", shadowOf(splash).getNextStartedActivity());

        // A new splash instance has its own queue of started intents, so the earlier skip does not
        // leak into these checks.
        FlashActivity second = open(FlashActivity.class);
        ImageView ad = second.findViewById(R.id.iv_flash);
        waitUntil(() -> ad.getDrawable() != null);
        tap(ad);
        // Tapping the ad starts two activities in order: WebActivity with the ad page URL, then
        // main. The reads here follow that order.
        Intent web = shadowOf(second).getNextStartedActivity();
        assertStarted(WebActivity.class, web);
        assertEquals(Constants.BASE_URL + "page/ad.html", web.getStringExtra("url"));
        assertStarted(MainActivity.class, shadowOf(second).getNextStartedActivity());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    /** Leaving the splash with back during the countdown opens no main screen later. */
    @Test
    public void splashLeftWithBackOpensNothingLater() {
        // The controller is built directly instead of through open, so the test can drive pause,
        // stop and destroy itself.
        ActivityController<FlashActivity> controller = Robolectric.buildActivity(FlashActivity.class).setup();
        FlashActivity splash = controller.get();
        TextView label = splash.findViewById(R.id.tv_falsh_time);
        waitUntil(() -> label.getVisibility() == View.VISIBLE);
        // A full key press, down then up, is sent.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());
        // The activity is taken through the end of its lifecycle before the clock moves. A
        // countdown that was still pending would then fire after destroy and show up as a started
        // intent.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull("main opened after the splash was left", shadowOf(splash).getNextStartedActivity());
    }

    /** Tabs show their fragments, the live tab only toasts, back twice within 2 s exits. */
    @Test
    public void bottomTabsSwitchAndBackTwiceExits() throws InterruptedException {
        MainActivity main = openMain().get();
        HomeFragment home = fragment(main, HomeFragment.class);
        assertTrue(home.isVisible());

        // The tabs hide and show fragments instead of replacing them, so home stays in the
        // fragment manager and reports isHidden.
        tap(main.findViewById(R.id.ll_main_eventReport));
        EventReportFragment circle = fragment(main, EventReportFragment.class);
        assertTrue(circle.isVisible());
        assertTrue(home.isHidden());

        tap(main.findViewById(R.id.ll_main_zhibo));
        assertEquals(LIVE_TOAST, lastToast());
        assertTrue("the live tab must not leave the current tab", circle.isVisible());

        // pressBack sends only ACTION_DOWN and then runs the looper, so the first press shows the
        // exit-hint toast.
        pressBack(main);
        assertEquals("再按一次退出应用程序", lastToast());
        Thread.sleep(2100); // the exit window is timed with System.currentTimeMillis (wall time here)
        pressBack(main);
        // Once the two-second window has passed, this press only starts a new window. The third
        // press then falls inside it and finishes the activity.
        assertFalse("a second press after 2 s must only warn again", main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    /** The bottom bar of a sub-screen opens MainActivity on the tapped tab. */
    @Test
    public void subScreenBottomBarOpensMainOnThatTab() {
        // Main is opened first so the tab intent can be delivered to a running instance through
        // newIntent instead of building a second one.
        ActivityController<MainActivity> controller = openMain();
        CollectionActivity collection = open(CollectionActivity.class);
        tap(collection.findViewById(R.id.ll_main_eventReport));
        Intent next = shadowOf(collection).getNextStartedActivity();
        assertStarted(MainActivity.class, next);
        // Tapping the circle tab puts 3 in the "tab" extra. The default of -1 shows up if the
        // extra is missing.
        assertEquals(3, next.getIntExtra("tab", -1));

        // The intent from the sub-screen goes to the running main's onNewIntent, and that must
        // switch the visible tab to the circle fragment.
        controller.newIntent(next);
        settle();
        assertTrue(fragment(controller.get(), EventReportFragment.class).isVisible());
        assertTrue(fragment(controller.get(), HomeFragment.class).isHidden());
    }

    /** The consent dialog shows on first start; agreeing or opening its link stops it for good. */
    @Test
    public void privacyConsentShowsUntilAccepted() {
        // Clearing the flag sends main down its first-start path and shows the agreement dialog.
        SharedUtils.setFirstLoad(false);
        openMain();
        // getLatestDialog returns the most recently created dialog. That is why the dialog
        // identity check below proves whether a new one was made.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof UserAgreementDialog && first.isShowing());
        tap(first.findViewById(R.id.tv_agreement));
        assertFalse(first.isShowing());
        // Agreeing sets the flag to true, so the next start skips the dialog.
        assertTrue(SharedUtils.isFirstLoad());
        openMain();
        // The latest dialog is still the old one, so reopening main created no dialog.
        assertEquals(first, ShadowDialog.getLatestDialog());

        // The flag is cleared again to test the second way out, the policy link, on a fresh
        // dialog.
        SharedUtils.setFirstLoad(false);
        MainActivity main = openMain().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != first && dialog.isShowing());
        TextView text = dialog.findViewById(R.id.tv_userAgreement);
        Spanned spanned = (Spanned) text.getText();
        // The first clickable span in the agreement text is expected to cover exactly the privacy
        // policy title.
        ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
        assertEquals("《隐私政策》", spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
        // The span's onClick is called directly. It must both dismiss the dialog and record
        // consent, and the two checks that follow test each effect.
        link.onClick(text);
        assertFalse(dialog.isShowing());
        assertTrue(SharedUtils.isFirstLoad());
        // openNext builds the WebActivity that main started, so its WebView and title can be
        // inspected.
        WebActivity web = openNext(main, WebActivity.class);
        assertEquals(Constants.HTML_BASE_URL + "suyu/privacy.html", loadedUrl(web));
        assertEquals("隐私政策及用户协议", textOf(web.getWindow().getDecorView(), R.id.tv_basetitle));
    }

    /** The login screen's privacy link opens the page with its title. */
    @Test
    public void webPageLoadsUrlAndShowsTitle() {
        SharedUtils.setFirstLoginLoad(true);
        LoginActivity login = open(LoginActivity.class);
        tap(login.findViewById(R.id.tv_login_agreement));
        WebActivity web = openNext(login, WebActivity.class);
        assertEquals(Constants.HTML_BASE_URL + "suyu/privacy.html", loadedUrl(web));
        assertEquals("用户隐私政策", textOf(web.getWindow().getDecorView(), R.id.tv_basetitle));
        assertEquals(View.VISIBLE, web.findViewById(R.id.rl_base_title).getVisibility());
    }

    /** The server's last version equals this build's, so My says it is up to date. */
    @Test
    public void versionCheckSaysUpToDate() {
        MainActivity main = openMain().get();
        tap(main.findViewById(R.id.ll_main_my));
        settle();
        // The My tab's views are laid out only after the looper runs, so the version row is tapped
        // after settle.
        tap(main.findViewById(R.id.ll_my_version));
        // The version check goes to the server, so the toast is polled for rather than read at
        // once.
        waitForToast("当前已是最新版本");
    }

    /** Contact us needs a login, then confirms and opens the dialer on the service number. */
    @Test
    public void contactUsDialsServiceNumber() {
        MainActivity main = openMain().get();
        tap(main.findViewById(R.id.ll_main_my));
        settle();
        tap(main.findViewById(R.id.ll_my_about));
        // Without a login, contact us opens the login screen instead of the dialog.
        assertStarted(LoginActivity.class, shadowOf(main).getNextStartedActivity());

        logIn(USER_PHONE, USER_PASSWORD);
        settle();
        // Any intent started during login is discarded, so the next read returns the dialer
        // intent.
        shadowOf(main).getNextStartedActivity();
        tap(main.findViewById(R.id.ll_my_about));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("拨打电话 13000000000？", textOf(dialog.getWindow().getDecorView(), R.id.tv_content1));
        // The right button confirms the call. It must start ACTION_DIAL with a tel URI and close
        // the dialog.
        tap(dialog.findViewById(R.id.tv_dialog_right));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());
        assertFalse(dialog.isShowing());
    }

    /** The 小鱼圈 tab lists the circle posts by name. */
    @Test
    public void circleFeedListsPosts() {
        MainActivity main = openMain().get();
        tap(main.findViewById(R.id.ll_main_eventReport));
        View page = fragment(main, EventReportFragment.class).getView();
        assertEquals("小鱼圈", textOf(page, R.id.tv_basetitle));
        RecyclerView list = page.findViewById(R.id.xRecyclerview);
        List<String> names = new ArrayList<>();
        // Each poll rebuilds the list of names from the rows bound so far. It clears the list
        // first so repeated polls do not pile up duplicates, and it skips rows that have no title
        // view. The wait ends at exactly three names.
        waitUntil(() -> {
            names.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_circleList_title);
                if (name != null) {
                    names.add(name.getText().toString());
                }
            }
            return names.size() == 3;
        });
        assertEquals(List.of("小鱼圈公告", "报名须知", "评委介绍"), names);
    }

    /** Opens the main screen as the splash does. */
    private static ActivityController<MainActivity> openMain() {
        // An explicit component intent is used, the form the splash uses to start main.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup runs create, start, resume and makes the activity visible. settle then lets queued
        // work such as network callbacks finish before the caller looks.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return controller;
    }

    /**
     * Returns the first fragment of the given type in main's support fragment manager. If none is
     * there it throws an AssertionError naming the type, so the test fails with a readable
     * message.
     */
    private static <F extends Fragment> F fragment(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void assertStarted(Class<? extends Activity> type, Intent intent) {
        // The null check comes first and short-circuits, so a missing intent fails with this
        // message instead of throwing NullPointerException on getComponent.
        assertTrue("expected " + type.getSimpleName() + " but got " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
    }

    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Running the looper lets any handlers the back press posted, such as the toast, run
        // before the test reads them.
        ShadowLooper.idleMainLooper();
    }

    private static String loadedUrl(WebActivity web) {
        // The WebView shadow records the last URL the activity asked it to load. It returns null
        // if nothing was loaded.
        return shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl();
    }
}
