/*
 * Tests what one work's detail screen does, under Robolectric against a local server on port
 * 18080. Each test logs in when it needs to, opens VideoDetailActivity by work id through
 * detail(), and waits for the work name so the data has arrived. It then taps an action and checks
 * the toast, dialog, started activity or refreshed text that follows. The server field is shared:
 * tests that need the network down stop it and later start a new instance on the same port. Coin
 * balances are always read from the vote screen through voteScreen, so spending and recharging are
 * checked in the same place.
 */
package com.torlatec.suyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService;
import com.torlatec.suyu.ui.activity.AttentionActivity;
import com.torlatec.suyu.ui.activity.CheckPlayerActivity;
import com.torlatec.suyu.ui.activity.JudgesScoreActivity;
import com.torlatec.suyu.ui.activity.LoginActivity;
import com.torlatec.suyu.ui.activity.VideoDetailActivity;
import com.torlatec.suyu.ui.activity.VoteSupportActivity;
import com.torlatec.suyu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;

/**
 * What a user does with one work from its detail screen: reward, share, download, vote (and the
 * short-of-coins recharge), judge scoring, and the commenter's and the author's pages.
 */
public class WorkActionsTest extends AppTestSupport {

    @Test
    public void rewardCoins() {
        // A logged-in user is needed, because the logged-out test shows that reward opens login
        // instead of the dialog.
        logIn(USER_PHONE, USER_PASSWORD);
        VideoDetailActivity detail = detail(2, "月光");
        tap(detail.findViewById(R.id.ll_videoDetail_dashang));
        Dialog reward = ShadowDialog.getLatestDialog();
        tap(reward.findViewById(R.id.tv_reward_sure));
        // Confirming with an empty amount only shows a prompt toast and sends nothing.
        assertEquals("请输入小鱼币", lastToast());
        ((TextView) reward.findViewById(R.id.et_transfer_bi)).setText("10");
        tap(reward.findViewById(R.id.tv_reward_sure));
        waitForToast("打赏成功");
        // The balance is read back from the vote screen. After a reward of 10 it must show 90.
        voteScreen(detail, "我的小鱼币：90");
    }

    @Test
    public void shareToWeChat() {
        VideoDetailActivity detail = detail(2, "月光");
        tap(detail.findViewById(R.id.ll_videoDetail_share));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_wx));
        // The share goes through WXEntryActivity, which reports success with a toast and finishes
        // itself.
        WXEntryActivity wx = openNext(detail, WXEntryActivity.class);
        assertEquals("分享成功", lastToast());
        assertTrue(wx.isFinishing());
    }

    @Test
    public void downloadVideo() {
        // 系统替 FileDownloader 绑定它的下载服务
        Application app = RuntimeEnvironment.getApplication();
        // The download service is built in-process and its binder is registered for its component,
        // so the app's bindService call receives this binder.
        IBinder binder = Robolectric.buildService(SeparateProcessService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SeparateProcessService.class), binder);
        VideoDetailActivity detail = detail(2, "月光");
        // 网络断开：下载失败，进度框关闭并提示；网络恢复后再点一次
        server.stop();
        // This tap is made while the server is down.
        tap(detail.findViewById(R.id.ll_videoDetail_down));
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Robolectric shows no permission prompt, so the grant is recorded in the shadow
        // application and the result callback is called by hand with every permission granted.
        shadowOf(detail.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Each poll moves the clock by 100 ms so delayed messages are delivered, until the failure
        // toast appears.
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "下载失败".equals(lastToast());
        });
        // A failed download must close the progress dialog.
        assertFalse(progress.isShowing());
        // The new server instance is assigned back to the field, so the code that follows uses the
        // running one.
        server = StandInServer.start(18080);
        // The permission is already granted, so the second tap goes straight to the same progress
        // dialog, which shows again.
        tap(detail.findViewById(R.id.ll_videoDetail_down));
        assertTrue(progress.isShowing());
        // FileDownloader 把结果按间隔（延时消息）送到主线程，所以时钟也要走
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "下载成功".equals(lastToast());
        });
        // The file is saved under DCIM/Camera and named after the work id, here 2.
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/work2.mp4");
        assertTrue(saved.length() > 0);
        // The last broadcast must ask the media scanner to index the saved file's URI.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void voteSupport() {
        logIn(USER_PHONE, USER_PASSWORD);
        VideoDetailActivity detail = detail(2, "月光");
        // The balance starts at 100. Voting 5 must leave 95.
        VoteSupportActivity vote = voteScreen(detail, "我的小鱼币：100");
        type(vote, R.id.et_judgesScore_number, "5");
        tap(vote.findViewById(R.id.tv_voteSupport_pay));
        waitForToast("投票成功");
        waitForText(vote, R.id.tv_voteSupport_xiaoyubi, "我的小鱼币：95");
        // 详情页经 DataEvent 刷新观众票数（95 + 5）
        waitUntil(() -> textOf(detail.getWindow().getDecorView(), R.id.tv_videoDetail_sortNumber).contains("观众投票100票"));
    }

    @Test
    public void voteBeyondBalanceOffersRechargeThatCreditsNothingWhenUnpaid() {
        // This second account holds 50 coins, fewer than the vote asks for.
        logIn("13800000002", "123456");
        VideoDetailActivity detail = detail(1, "青春的歌");
        VoteSupportActivity vote = voteScreen(detail, "我的小鱼币：50");
        // 60 is more than the balance of 50, so paying must show the low-balance toast and open
        // the recharge dialog.
        type(vote, R.id.et_judgesScore_number, "60");
        tap(vote.findViewById(R.id.tv_voteSupport_pay));
        waitForToast("余额不足请充值！");
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        tap(pay.findViewById(R.id.ll_voteSupport_alipay));
        ((TextView) pay.findViewById(R.id.et_judgesScore_number)).setText("30");
        tap(pay.findViewById(R.id.tv_voteSupport_pay));
        // The payment ends cancelled, so no coins may be credited.
        waitForToast("支付取消");
        vote.finish();
        // The vote screen is opened fresh and must still show 50, proving the unpaid recharge
        // added nothing.
        voteScreen(detail, "我的小鱼币：50");
    }

    @Test
    public void judgeScoresWork() {
        // Only a judge account gets a visible, enabled scoring entry. The logged-out test checks
        // that it is GONE otherwise.
        logIn(JUDGE_PHONE, JUDGE_PASSWORD);
        VideoDetailActivity detail = detail(2, "月光");
        View score = detail.findViewById(R.id.ll_videoDetail_score);
        assertEquals(View.VISIBLE, score.getVisibility());
        assertTrue(score.isEnabled());
        tap(score);
        JudgesScoreActivity judge = openNext(detail, JudgesScoreActivity.class);
        tap(judge.findViewById(R.id.tv_judgesScore_sureCommit));
        // Submitting without a score shows a prompt and keeps the screen open.
        assertEquals("请输入分数后在提交", lastToast());
        type(judge, R.id.et_judgesScore_number, "90");
        tap(judge.findViewById(R.id.tv_judgesScore_sureCommit));
        waitForToast("评分成功");
        assertTrue(judge.isFinishing());
        // 详情页刷新：评委分变为 90，已评过分的作品不能再评
        waitUntil(() -> textOf(detail.getWindow().getDecorView(), R.id.tv_videoDetail_sortNumber).contains("评委评分90分"));
        // score is the same view reference as before, so this checks that the detail screen
        // disabled it after the refresh.
        assertFalse(score.isEnabled());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // 一部手机的高度，评论列表才有地方显示
    public void commenterProfileFromCommentAvatar() {
        VideoDetailActivity detail = detail(1, "青春的歌");
        // The comment list loads after the detail, so the test waits until a row shows this
        // nickname.
        waitUntil(() -> texts(detail, R.id.tv_videoDetail_nickName).contains("小红"));
        View row = findFirst(detail, R.id.tv_videoDetail_nickName, "小红");
        // The walk climbs from the nickname view to the row whose parent is the RecyclerView, so
        // the avatar found next belongs to this comment and not to another row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.iv_videoDetail_img));
        CheckPlayerActivity player = openNext(detail, CheckPlayerActivity.class);
        waitForText(player, R.id.tv_my_nickName, "小红");
        assertEquals("舞蹈爱好者", textOf(player.getWindow().getDecorView(), R.id.tv_my_userDesc));
        // containsAll ignores order and any other works, so it checks only that these two are
        // listed.
        assertTrue(texts(player, R.id.tv_checkPlayer_workName).containsAll(Arrays.asList("月光", "齐舞")));
    }

    @Test
    public void authorWorksPage() {
        Intent intent = new Intent();
        // The author page takes its title from the nickName extra and loads works for userId.
        intent.putExtra("nickName", "小明");
        intent.putExtra("userId", 1);
        AttentionActivity author = open(AttentionActivity.class, intent);
        waitUntil(() -> !texts(author, R.id.tv_homeMatch_matchListName).isEmpty());
        assertEquals("小明", textOf(author.getWindow().getDecorView(), R.id.tv_basetitle));
        // The works are compared as an ordered list, in view-tree order.
        assertEquals(Arrays.asList("街舞秀", "青春的歌"), texts(author, R.id.tv_homeMatch_matchListName));
    }

    /** Logged out: reward opens the login screen (the other gates are in MatchTest); no scoring entry. */
    @Test
    public void rewardNeedsLoginAndOnlyJudgesSeeScoring() {
        VideoDetailActivity detail = detail(2, "月光");
        assertEquals(View.GONE, detail.findViewById(R.id.ll_videoDetail_score).getVisibility());
        tap(detail.findViewById(R.id.ll_videoDetail_dashang));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // No dialog was created at all, so the reward dialog never opened before the redirect.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Network down, so the work's detail does not load: reward and share wait for it. */
    @Test
    public void rewardAndShareWaitForTheDetail() {
        logIn(USER_PHONE, USER_PASSWORD);
        // Stopping the server before the screen opens means the detail request fails, and the
        // screen never receives its data.
        server.stop();
        VideoDetailActivity detail = open(VideoDetailActivity.class, new Intent().putExtra("videoDetailId", 2));
        settle();
        tap(detail.findViewById(R.id.ll_videoDetail_dashang));
        // Without loaded detail data, neither tap creates a dialog.
        assertNull(ShadowDialog.getLatestDialog());
        tap(detail.findViewById(R.id.ll_videoDetail_share));
        assertNull(ShadowDialog.getLatestDialog());
        // The server is started again so the shared field holds a running instance.
        server = StandInServer.start(18080);
    }

    /** Opens a work's detail screen as the lists do (by id) and waits for it to load. */
    private static VideoDetailActivity detail(int workId, String workName) {
        Intent intent = new Intent();
        intent.putExtra("videoDetailId", workId);
        VideoDetailActivity detail = open(VideoDetailActivity.class, intent);
        // Returning only after the work name shows means callers act on a screen whose detail data
        // has loaded.
        waitForText(detail, R.id.tv_videoDetail_workName, workName);
        return detail;
    }

    /** Taps vote on the detail screen and waits for the vote screen to show this balance. */
    private static VoteSupportActivity voteScreen(VideoDetailActivity detail, String balance) {
        tap(detail.findViewById(R.id.ll_videoDetail_vote));
        VoteSupportActivity vote = openNext(detail, VoteSupportActivity.class);
        // Waiting for this exact balance text is what the recharge test relies on to prove nothing
        // was credited.
        waitForText(vote, R.id.tv_voteSupport_xiaoyubi, balance);
        return vote;
    }

    private static void waitForText(Activity activity, int id, String text) {
        // The condition needs an exact match, so a partial or stale text keeps the wait going.
        waitUntil(() -> text.equals(textOf(activity.getWindow().getDecorView(), id)));
    }

    /** Texts of the shown views with this id, one per list row. */
    private static List<String> texts(Activity activity, int id) {
        // The clock is moved on 100 ms first so pending posts, such as list binding, run before
        // the tree is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        List<String> out = new ArrayList<>();
        for (TextView view : found) {
            out.add(view.getText().toString());
        }
        return out;
    }

    private static TextView findFirst(Activity activity, int id, String text) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        for (TextView view : found) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        // If no view has the text, the AssertionError names the missing text.
        throw new AssertionError("no " + text);
    }

    private static void collect(View view, int id, List<TextView> out) {
        // Only TextViews and their subclasses are collected. A view of another type with the same
        // id is passed over, but its children are still searched.
        if (view.getId() == id && view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            // The walk is depth-first and pre-order, so the results follow the on-screen order of
            // the tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
