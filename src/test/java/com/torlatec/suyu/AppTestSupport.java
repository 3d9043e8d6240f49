package com.torlatec.suyu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorverex.yashiji.common.Constants;
import com.dorverex.yashiji.common.adapter.CommonAdapter;
import com.torlatec.suyu.ui.activity.LoginActivity;
import com.torlatec.suyu.utils.SharedUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * Runs each test against a fresh stand-in server on the port that the app's settings name, and
 * drives the app's screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /** Seeded accounts of stubs/server/data.json. */
    protected static final String USER_PHONE = "13800000001";
    protected static final String USER_PASSWORD = "123456";
    protected static final String JUDGE_PHONE = "13800000003";
    protected static final String JUDGE_PASSWORD = "123456";

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Statics outlive a test in Robolectric's sandbox: start each test logged out, with no
        // subscribers left from the screens of the test before.
        Constants.authorization = "";
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = StandInServer.start(18080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper and the network threads run until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Lets pending work settle: the network answers in flight are handled on the main looper. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <A extends Activity> A open(Class<A> type) {
        return open(type, new Intent());
    }

    protected static <A extends Activity> A open(Class<A> type, Intent intent) {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity that {@code from} last started. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A openNext(Activity from, Class<A> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " but got " + next,
                next != null && type.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A tap; time moves on first so that the screens' double-tap guards let it through. */
    protected static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("view not clickable: " + view, view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in on the password screen, as a user does. */
    protected static void logIn(String phone, String password) {
        SharedUtils.setFirstLoad(true);
        SharedUtils.setFirstLoginLoad(true);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_login_account, phone);
        type(login, R.id.et_login_password, password);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_select)).setChecked(true);
        tap(login.findViewById(R.id.tv_login_login));
        waitUntil(SharedUtils::getLoginStatus);
    }

    /** Region: the row's option picker dialog, first province and its first city, then 完成. */
    protected static void pickRegion(Activity activity, int row) {
        tap(activity.findViewById(row));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        tap(picker.findViewById(R.id.tv_finish));
        assertFalse(picker.isShowing());
    }

    /** Birth year: the 21st entry of the row's year list; returns that year. */
    protected static int pickYear(Activity activity, int row) {
        tap(activity.findViewById(row));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(20);
        return Calendar.getInstance().get(Calendar.YEAR) - 20;
    }

    protected static RecyclerView listOf(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.xRecyclerview);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A user scroll to the end of the list. */
    protected static void loadMore(RecyclerView list) {
        settle();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Rows the list's own adapter holds (a small screen lays out only the first ones). */
    protected static int rowCount(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.Adapter<?> a = list.getChildViewHolder(list.getChildAt(i)).getBindingAdapter();
            if (a instanceof CommonAdapter) {
                return a.getItemCount();
            }
        }
        return 0;
    }

    /** Texts of the view {@code id} in the laid-out rows, top to bottom. */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row holding the view. */
    protected static View rowOf(View view) {
        assertNotNull(view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
