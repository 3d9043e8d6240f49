/*
 * Robolectric tests, run on a fixed 360 by 760 dp screen, for the sign-up tab of the main screen,
 * the sign-up form and a work's detail page, each talking to the server started as StandInServer.
 * Small helpers open the sign-up tab on one of its three match pages, open a work's detail and
 * wait for its name, find a laid-out row by its text, and compare an ImageView's drawable with a
 * resource. Another helper clears toasts before tapping, so the toast awaited is the new one. The
 * form tests feed picked files back through Robolectric's activity-result shadow rather than the
 * real picker, then wait for the loading view to hide. Tests that stop the server start it again
 * before they end.
 */
package com.torlatec.suyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.torlatec.suyu.ui.activity.LoginActivity;
import com.torlatec.suyu.ui.activity.MyEntriesActivity;
import com.torlatec.suyu.ui.activity.VideoDetailActivity;
import com.torlatec.suyu.ui.activity.WantCompeteActivity;
import com.torlatec.suyu.utils.SharedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;

/** Matches (我要报名, 我要参赛) and a work's detail page: comment, follow, like, collect. */
@Config(qualifiers = "w360dp-h760dp")
public class MatchTest extends AppTestSupport {
    /** 小红: follows, likes and collects nothing; work 1 (青春的歌) is 小明's. */
    private static final String RED_PHONE = "13800000002";
    /** 小新: a new player whose profile has no head picture and no sex yet. */
    private static final String NEW_PHONE = "13800000005";

    /** Main screen on the 我要报名 tab, with its match tabs loaded; returns the page of tab {@code i}. */
    private static View signUpPage(MainActivity main, int i) {
        tap(main.findViewById(R.id.ll_main_woyaobaoming));
        SlidingTabLayout tabs = main.findViewById(R.id.stl_home);
        // The match tabs come from the server, so the three tabs are awaited before one is tapped.
        waitUntil(() -> tabs.getTabCount() == 3);
        // The tap goes to the title's parent, the clickable tab view, which moves the pager to
        // page i.
        tap((View) tabs.getTitleView(i).getParent());
        ViewPager pager = main.findViewById(R.id.vp_home);
        assertEquals(i, pager.getCurrentItem());
        // The page's view is reached through the adapter's getItem for the same index the pager
        // shows.
        View page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        // The layout already reads "赛事名称：": wait for the match name after it.
        waitUntil(() -> textOf(page, R.id.tv_cate_saishimingcheng).length() > "赛事名称：".length());
        return page;
    }

    private static VideoDetailActivity work(int id) {
        VideoDetailActivity detail = open(VideoDetailActivity.class, new Intent().putExtra("videoDetailId", id));
        // The work name starts empty, so any text there means the detail has arrived.
        waitUntil(() -> !textOf(detail, R.id.tv_videoDetail_workName).isEmpty());
        return detail;
    }

    private static String textOf(Activity activity, int id) {
        return textOf(activity.getWindow().getDecorView(), id);
    }

    /** The laid-out list row whose view {@code id} reads {@code text}, or null. */
    private static View row(ViewGroup list, int id, String text) {
        // Only children that are laid out are searched, so a row scrolled off screen gives null,
        // just as a missing row does.
        for (int k = 0; k < list.getChildCount(); k++) {
            TextView view = list.getChildAt(k).findViewById(id);
            // contentEquals compares the characters, so a styled or non-String CharSequence still
            // matches.
            if (view != null && text.contentEquals(view.getText())) {
                return list.getChildAt(k);
            }
        }
        return null;
    }

    private static boolean shows(ImageView view, int res) {
        // Each getDrawable call returns a new Drawable, but drawables loaded from one resource
        // usually share a ConstantState, so equal states identify the same image.
        return view.getDrawable().getConstantState()
                .equals(view.getContext().getDrawable(res).getConstantState());
    }

    private static void tapAndToast(Activity activity, int id, String toast) {
        // Clearing toasts first makes sure waitForToast cannot match a toast shown before this
        // tap.
        ShadowToast.reset();
        tap(activity.findViewById(id));
        waitForToast(toast);
    }

    @Test
    public void browseOpenMatches() {
        SharedUtils.setFirstLoad(true);
        MainActivity main = open(MainActivity.class);
        // Page 1 is the second match's page.
        View page = signUpPage(main, 1);
        assertEquals("街舞挑战赛", ((SlidingTabLayout) main.findViewById(R.id.stl_home)).getTitleView(1).getText());
        // Each detail view holds its label followed by the match's value.
        assertEquals("赛事名称：街舞挑战赛", textOf(page, R.id.tv_cate_saishimingcheng));
        assertEquals("比赛时间：2024-07-01至2024-11-30", textOf(page, R.id.tv_cate_bisaishijian));
        assertEquals("举办城市：上海市", textOf(page, R.id.tv_cate_jubanchengshi));
        View play = page.findViewById(R.id.iv_videoPlaying);
        // Tapping play starts the video in place: both the play icon and the cover image go GONE.
        tap(play);
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_videoBackground).getVisibility());
    }

    @Test
    public void enterMatch() throws Exception {
        // This user's profile has no head picture and no sex, so the form starts without a photo.
        logIn(NEW_PHONE, USER_PASSWORD);
        MainActivity main = open(MainActivity.class);
        tap(signUpPage(main, 0).findViewById(R.id.tv_cate_woyaocansai));
        WantCompeteActivity form = openNext(main, WantCompeteActivity.class);
        assertEquals(1, form.getIntent().getIntExtra("matchId", 0));
        // The form fills phone and nickname from the profile; the phone is polled because the
        // profile loads after the form opens.
        waitUntil(() -> NEW_PHONE.equals(textOf(form, R.id.et_wantCompete_phone)));
        assertEquals("小新", textOf(form, R.id.et_wantCompete_nickName));
        type(form, R.id.et_wantCompete_workName, "我的参赛歌");
        tap(form.findViewById(R.id.ll_wantCompete_girl));
        // Once the sex is chosen, the first failing check is the missing photo.
        commitSays(form, "请先上传个人照片");

        // pick also checks the request code each row starts the picker with, so the photo and the
        // video go to the right rows.
        pick(form, R.id.iv_wantCompete_img, 188, "stubs/server/files/img/head1.png", "image/png");
        pick(form, R.id.iv_wantCompete_picture, 166, "stubs/server/files/video/work1.mp4", "video/mp4");
        // With both uploads done, the submit succeeds.
        commit(form);
        waitForToast("报名成功");
        // The successful submit goes on to the entries screen, where the new work should be
        // listed.
        MyEntriesActivity entries = openNext(form, MyEntriesActivity.class);
        ViewGroup list = entries.findViewById(R.id.xRecyclerview);
        waitUntil(() -> row(list, R.id.tv_home_workName, "我的参赛歌") != null);
        // A new entry starts as 审核中, under review.
        assertEquals("审核中", textOf(row(list, R.id.tv_home_workName, "我的参赛歌"), R.id.tv_home_workStatus));
    }

    /** On the sign-up form, an upload that fails ends the loading text with a message. */
    @Test
    public void failedUploadsEndTheLoadingWithAMessage() throws Exception {
        logIn(NEW_PHONE, USER_PASSWORD);
        WantCompeteActivity form = open(WantCompeteActivity.class, new Intent().putExtra("matchId", 1));
        // settle lets the form finish its own start-up requests before the picker is used.
        settle();
        // A picked video that can no longer be read: its compression and the retry both fail.
        Thread.sleep(800);
        // The sleep above clears the picker's 800 ms guard so this tap opens the chooser;
        // tv_dialog_two is its album option.
        tap(form.findViewById(R.id.iv_wantCompete_picture));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_two));
        // The intent the form started for a result is taken so the fake pick can be sent back
        // against it.
        ShadowActivity.IntentForResult pickVideo = shadowOf(form).getNextStartedActivityForResult();
        LocalMedia gone = new LocalMedia();
        // No file is written at this path before the result is delivered, so the app cannot read
        // the picked video.
        gone.setPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4").getPath());
        gone.setAndroidQToPath(gone.getPath());
        gone.setMimeType("video/mp4");
        ShadowToast.reset();
        shadowOf(form).receiveResult(pickVideo.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(gone))));
        View loading = form.findViewById(R.id.tv_base_data_loading);
        // The loading view must hide even though compression and the retry both fail.
        waitUntil(() -> loading.getVisibility() == View.GONE);
        // Only the presence of a toast is checked, not its text.
        assertNotNull(lastToast());

        // The photo's upload meets a network error.
        server.stop();
        // Clearing toasts makes the toast checked below belong to the photo's upload and not to
        // the video's failure.
        ShadowToast.reset();
        // pick still waits for the loading view to hide, so it returns only if the upload's error
        // path ends the loading.
        pick(form, R.id.iv_wantCompete_img, 188, "stubs/server/files/img/head1.png", "image/png");
        assertNotNull(lastToast());
        // Restarts the server on the same port so it is running again once this test ends.
        server = StandInServer.start(18080);
    }

    @Test
    public void watchWork() {
        VideoDetailActivity detail = work(1);
        assertEquals("青春的歌", textOf(detail, R.id.tv_videoDetail_workName));
        ViewGroup list = detail.findViewById(R.id.xRecyclerview);
        // The comment count and the existing comment row are awaited together, as they may arrive
        // at different times.
        waitUntil(() -> "2".equals(textOf(detail, R.id.tv_videoDetail_commentNum))
                && row(list, R.id.tv_videoDetail_commentContent, "唱得真好！") != null);

        SeekBar bar = detail.findViewById(R.id.progress);
        // Advancing the main looper by 3 s lets playback updates move the seek bar past 0.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(bar.getProgress() > 0);
        ImageView play = detail.findViewById(R.id.iv_videoDetail_play);
        // The first tap pauses: the button turns to the play icon.
        tap(play);
        assertTrue(shows(play, R.mipmap.icon_videodetail_play));
        // The paused progress is recorded and must stay the same after a further 3 s.
        int paused = bar.getProgress();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(paused, bar.getProgress());
        // A second tap resumes: the stop icon returns and progress passes the paused value.
        tap(play);
        assertTrue(shows(play, R.mipmap.icon_videodetail_stop));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(bar.getProgress() > paused);
    }

    /** Network down, so the work's detail does not load: play and a drag of the seek bar wait for it. */
    @Test
    public void playAndSeekWaitForTheDetail() {
        // The server is stopped before the screen opens, so the detail request fails from the
        // start.
        server.stop();
        VideoDetailActivity detail = open(VideoDetailActivity.class, new Intent().putExtra("videoDetailId", 1));
        settle();
        tap(detail.findViewById(R.id.iv_videoDetail_play));
        SeekBar bar = detail.findViewById(R.id.progress);
        long t = SystemClock.uptimeMillis();
        // The drag runs at mid-height, from a quarter to half of the bar's width.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        settle();
        // The test passes only if the tap and the drag raise no exception while the detail is
        // missing, and the name stays empty.
        assertEquals("", textOf(detail, R.id.tv_videoDetail_workName));
        server = StandInServer.start(18080);
    }

    /** The system recreates the main screen (e.g. after a rotation): the sign-up pages keep their matches. */
    @Test
    public void signUpPagesKeepTheirMatchWhenRecreated() {
        SharedUtils.setFirstLoad(true);
        // The controller is kept so recreate() can rebuild the same activity from its saved state.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        signUpPage(main.get(), 1);
        // After recreation the whole pager is searched, because the restored pages are new views.
        main.recreate();
        View pager = main.get().findViewById(R.id.vp_home);
        waitUntil(() -> findText(pager, "赛事名称：街舞挑战赛") != null);
    }

    @Test
    public void comment() {
        // This user follows, likes and collects nothing, so every toggle starts from its off
        // state.
        logIn(RED_PHONE, USER_PASSWORD);
        VideoDetailActivity detail = work(1);
        // The count is awaited at 2 first, so seeing 3 later proves the new comment was added.
        waitUntil(() -> "2".equals(textOf(detail, R.id.tv_videoDetail_commentNum)));
        tap(detail.findViewById(R.id.ll_videoDetail_comment));
        // The comment input is the newest dialog, opened by the tap above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_live_message)).setText("太好听了");
        tap(dialog.findViewById(R.id.iv_live_sendmessage));
        ViewGroup list = detail.findViewById(R.id.xRecyclerview);
        waitUntil(() -> "3".equals(textOf(detail, R.id.tv_videoDetail_commentNum))
                && row(list, R.id.tv_videoDetail_commentContent, "太好听了") != null);
        // The new row carries the commenter's nickname from the logged-in profile.
        assertEquals("小红", textOf(row(list, R.id.tv_videoDetail_commentContent, "太好听了"),
                R.id.tv_videoDetail_nickName));
    }

    @Test
    public void followAndUnfollowAuthor() {
        logIn(RED_PHONE, USER_PASSWORD);
        VideoDetailActivity detail = work(1);
        assertEquals("+关注", textOf(detail, R.id.tv_videoDetail_follow));
        // Each tap toggles, and the label is checked after the toast, that is, once the server has
        // replied.
        tapAndToast(detail, R.id.tv_videoDetail_follow, "关注成功");
        assertEquals("已关注", textOf(detail, R.id.tv_videoDetail_follow));
        tapAndToast(detail, R.id.tv_videoDetail_follow, "取消关注");
        assertEquals("+关注", textOf(detail, R.id.tv_videoDetail_follow));
    }

    @Test
    public void likeAndUnlike() {
        logIn(RED_PHONE, USER_PASSWORD);
        VideoDetailActivity detail = work(1);
        ImageView icon = detail.findViewById(R.id.iv_videoDetail_fabulous);
        // Liking changes both the label and the icon, and unliking restores both.
        tapAndToast(detail, R.id.ll_videoDetail_fabulous, "点赞成功");
        assertEquals("已点赞", textOf(detail, R.id.tv_videoDetail_fabulous));
        assertTrue(shows(icon, R.mipmap.icon_faulous_selecte));
        tapAndToast(detail, R.id.ll_videoDetail_fabulous, "取消点赞");
        assertEquals("点赞", textOf(detail, R.id.tv_videoDetail_fabulous));
        assertTrue(shows(icon, R.mipmap.icon_fabulous_unselect));
    }

    @Test
    public void collectAndUncollect() {
        logIn(RED_PHONE, USER_PASSWORD);
        VideoDetailActivity detail = work(1);
        ImageView icon = detail.findViewById(R.id.iv_videoDetail_collection);
        // Collecting shows the selected icon; uncollecting shows the unselected one.
        tapAndToast(detail, R.id.ll_videoDetail_collection, "收藏成功");
        assertTrue(shows(icon, R.mipmap.icon_selected));
        tapAndToast(detail, R.id.ll_videoDetail_collection, "取消收藏");
        assertTrue(shows(icon, R.mipmap.icon_unselected));
    }

    /** Logged out, every gated action of the detail page opens the login screen and sends nothing. */
    @Test
    public void videoDetailActionsNeedLogin() {
        // No login here, so every gated action should go to the login screen.
        VideoDetailActivity detail = work(1);
        for (int id : new int[]{R.id.ll_videoDetail_comment, R.id.ll_videoDetail_fabulous,
                R.id.ll_videoDetail_collection, R.id.tv_videoDetail_follow, R.id.ll_videoDetail_vote}) {
            tap(detail.findViewById(id));
            // settle lets any delayed start happen; getNextStartedActivity removes the intent it
            // returns, so each round checks only its own tap.
            settle();
            Intent next = shadowOf(detail).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
        // No dialog and no toast across all five taps shows none of them reached its action; the
        // labels remain in their off state.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(lastToast());
        assertEquals("点赞", textOf(detail, R.id.tv_videoDetail_fabulous));
        assertEquals("+关注", textOf(detail, R.id.tv_videoDetail_follow));
    }

    /** Picks a file for the form's photo or video row (从手机相册选择) and waits for its upload. */
    private static void pick(WantCompeteActivity form, int row, int requestCode, String source, String mimeType)
            throws Exception {
        // The picture selector's own double-tap guard (800 ms) follows the wall clock.
        Thread.sleep(800);
        // The row opens a chooser dialog whose tv_dialog_two option starts the picker for a
        // result.
        tap(form.findViewById(row));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_two));
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(requestCode, pick.requestCode);
        // The source file is copied into the app's cache directory under its own name, replacing a
        // copy left by an earlier call, so the app reads a real file path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), new File(source).getName());
        Files.copy(new File(source).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        LocalMedia media = new LocalMedia();
        // The path and the Android Q path both point at the copy, so it is found whichever one the
        // app reads.
        media.setPath(file.getPath());
        media.setAndroidQToPath(file.getPath());
        media.setMimeType(mimeType);
        // putIntentResult packs the one-item media list into the result intent the form receives
        // as if the picker had returned it.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        View loading = form.findViewById(R.id.tv_base_data_loading);
        // The loading view hides once the upload ends, whether it succeeds or fails.
        waitUntil(() -> loading.getVisibility() == View.GONE);
    }

    /** Taps the form's submit button, so that the next toast is the one it shows. */
    private static void commit(WantCompeteActivity form) {
        ShadowToast.reset();
        tap(form.findViewById(R.id.tv_wantCompete_commit));
    }

    private static void commitSays(WantCompeteActivity form, String toast) throws InterruptedException {
        commit(form);
        // lastToast is read without waiting, so each check must show its toast during the tap.
        assertEquals(toast, lastToast());
    }

    /** The sign-up form's input checks, each with its toast; nothing is submitted. */
    @Test
    public void wantCompeteInputChecks() throws Exception {
        // Every form here is for match 1.
        Intent match = new Intent().putExtra("matchId", 1);
        // Logged out, so the form opens with empty fields.
        WantCompeteActivity empty = open(WantCompeteActivity.class, match);
        settle();
        // Each submit fails on the first empty field in the form's check order; filling that field
        // moves the toast on to the next check.
        commitSays(empty, "请输入姓名");
        type(empty, R.id.et_wantCompete_nickName, "小明");
        commitSays(empty, "请选择性别");
        tap(empty.findViewById(R.id.ll_wantCompete_boy));
        commitSays(empty, "请选择城市");
        pickRegion(empty, R.id.ll_wantCompete_region);
        commitSays(empty, "请输入简单自我介绍");
        type(empty, R.id.et_wantCompete_userDesc, "热爱唱歌");
        commitSays(empty, "请选择出生年");
        // pickYear returns the year chosen, which the row shows with 年 after it.
        int year = pickYear(empty, R.id.ll_wantCompete_year);
        assertEquals(year + "年", textOf(empty, R.id.tv_wantCompete_year));
        commitSays(empty, "请输入作品名称");
        type(empty, R.id.et_wantCompete_workName, "我的参赛歌");
        commitSays(empty, "请输入手机号码");
        type(empty, R.id.et_wantCompete_phone, USER_PHONE);
        commitSays(empty, "请先上传个人照片");

        // A profile with a head picture passes the photo check.
        logIn(USER_PHONE, USER_PASSWORD);
        // new Intent(match) copies the extras into a fresh intent for the second form.
        WantCompeteActivity form = open(WantCompeteActivity.class, new Intent(match));
        // After login the profile fills the form, so its phone is awaited.
        waitUntil(() -> USER_PHONE.equals(textOf(form, R.id.et_wantCompete_phone)));
        type(form, R.id.et_wantCompete_workName, "我的参赛歌");
        // This profile has a head picture, so the photo check passes and the next failing check is
        // the missing work video.
        commitSays(form, "请先上传个人作品");
        settle();
        // No activity was started, so the failed submit stayed on the form.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
