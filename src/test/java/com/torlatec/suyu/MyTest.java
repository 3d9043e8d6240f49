/*
 * Robolectric tests for the My tab of the main screen and the screens it opens: profile edit,
 * wallet with recharge and transfer, entries, scored works, collections and likes, all against the
 * server started as StandInServer. myTab opens the main screen on that tab and, when a login is
 * stored, waits until the logout row shows, which signals that the profile arrived. fromMy logs in
 * first and then opens the screen a row starts. rowCount takes the adapter count less one footer
 * row, and row settles the list before asserting that the holder at a position is laid out. Dialog
 * input is typed straight into the newest showing dialog.
 */
package com.torlatec.suyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlatec.suyu.ui.activity.CollectionActivity;
import com.torlatec.suyu.ui.activity.FabulousActivity;
import com.torlatec.suyu.ui.activity.LoginActivity;
import com.torlatec.suyu.ui.activity.MyEntriesActivity;
import com.torlatec.suyu.ui.activity.MyScoringWorkActivity;
import com.torlatec.suyu.ui.activity.MyWalletActivity;
import com.torlatec.suyu.ui.activity.PersonalDataUpdateActivity;
import com.torlatec.suyu.utils.SharedUtils;
import com.torlatec.suyu.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StandInServer;

/**
 * The My tab: profile header, profile edit, wallet (recharge, transfer) and the user's work lists.
 */
public class MyTest extends AppTestSupport {
    /**
     * The judge account, used to open the scored-works list.
     */
    private static final String JUDGE = JUDGE_PHONE;
    /**
     * Another user's phone, used as the transfer target and as the number that is already taken in
     * the profile check.
     */
    private static final String RECEIVER = "13800000002";

    /** Opens the main screen and selects the My tab; with a login, waits for the profile. */
    private static MainActivity myTab() {
        MainActivity main = open(MainActivity.class);
        tap(main.findViewById(R.id.ll_main_my));
        // When logged in, the logout row becomes visible once the profile loads, so it serves as
        // the signal to wait on.
        if (SharedUtils.getLoginStatus()) {
            waitUntil(() -> main.findViewById(R.id.ll_my_loginOut).getVisibility() == View.VISIBLE);
        } else {
            // Logged out there is no profile to wait for, so pending work is just run.
            settle();
        }
        return main;
    }

    /** Logs in, taps a My row and opens the screen it starts. */
    private static <A extends Activity> A fromMy(String phone, int row, Class<A> type) {
        logIn(phone, USER_PASSWORD);
        MainActivity main = myTab();
        tap(main.findViewById(row));
        return openNext(main, type);
    }


    private static String textOf(Activity a, int id) {
        return textOf(a.getWindow().getDecorView(), id);
    }

    private static int rowCount(Activity a) {
        // A null adapter counts as 0 rows; for example, an adapter count of 5 means 4 app rows and
        // the footer.
        RecyclerView list = a.findViewById(R.id.xRecyclerview);
        // the stand-in XRecyclerView adds one footer row after the app's rows
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 1;
    }

    private static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.xRecyclerview);
        // settle runs a layout pass first; without it a row that was just added would have no
        // holder and the assert would fail.
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " shown", holder);
        return holder.itemView;
    }

    private static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Asserting that the dialog is showing keeps a view of a dialog that has already closed
        // from being used.
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    private static void typeIn(int id, String text) {
        ((TextView) dialogView(id)).setText(text);
    }

    @Test
    public void myHeaderShowsCoinsAndNickAfterLogin() {
        logIn(USER_PHONE, USER_PASSWORD);
        MainActivity main = myTab();
        // The header shows the coin balance, nickname and description from the profile.
        assertEquals("我的小鱼币：100", textOf(main, R.id.tv_my_xiaoyubi));
        assertEquals("小明", textOf(main, R.id.tv_my_nickName));
        assertEquals("热爱唱歌的大学生", textOf(main, R.id.tv_my_userDesc));
    }

    @Test
    public void loggedOutMyTabShowsLoginPromptAndGatesRows() {
        MainActivity main = myTab();
        assertEquals("注册/登录", textOf(main, R.id.tv_my_nickName));
        // Logged out, the header shows a login prompt and zero coins, and the logout row is gone.
        assertEquals("我的小鱼币：0", textOf(main, R.id.tv_my_xiaoyubi));
        assertEquals(View.GONE, main.findViewById(R.id.ll_my_loginOut).getVisibility());
        // Each of these four rows must open LoginActivity instead of its own screen.
        for (int id : new int[]{R.id.ll_my_qianbao, R.id.ll_my_personalDataUpdate, R.id.ll_my_myEntries,
                R.id.ll_my_shoucang}) {
            tap(main.findViewById(id));
            openNext(main, LoginActivity.class);
        }
    }

    @Test
    public void editProfileChangesNickInMyHeader() {
        logIn(USER_PHONE, USER_PASSWORD);
        MainActivity main = myTab();
        tap(main.findViewById(R.id.ll_my_personalDataUpdate));
        PersonalDataUpdateActivity edit = openNext(main, PersonalDataUpdateActivity.class);
        // The edit form fills from the profile, so the nickname is awaited before the fields are
        // read.
        waitUntil(() -> textOf(edit, R.id.et_personalData_nickName).equals("小明"));
        assertEquals("13800000001", textOf(edit, R.id.et_personalData_phone));
        // The birth year is shown with 年 after it.
        assertEquals("1998年", textOf(edit, R.id.tv_personalData_year));
        type(edit, R.id.et_personalData_nickName, "小明同学");
        tap(edit.findViewById(R.id.tv_personalData_commitUpdate));
        waitForToast("修改成功");
        // A successful save finishes the edit screen, and the header picks up the new nickname.
        assertTrue(edit.isFinishing());
        waitUntil(() -> textOf(main, R.id.tv_my_nickName).equals("小明同学"));
    }

    @Test
    public void editProfileChecksFields() {
        PersonalDataUpdateActivity edit = fromMy(USER_PHONE, R.id.ll_my_personalDataUpdate,
                PersonalDataUpdateActivity.class);
        waitUntil(() -> textOf(edit, R.id.et_personalData_phone).equals(USER_PHONE));
        int[] fields = {R.id.et_personalData_nickName, R.id.et_personalData_userDesc, R.id.et_personalData_phone};
        String[] toasts = {"请输入姓名", "请输入简单自我介绍", "请输入手机号码"};
        // For each field: clear it, submit, expect its toast, then restore the value so the next
        // round fails only on its own field.
        for (int i = 0; i < fields.length; i++) {
            String kept = textOf(edit, fields[i]);
            type(edit, fields[i], "");
            tap(edit.findViewById(R.id.tv_personalData_commitUpdate));
            assertEquals(toasts[i], lastToast());
            type(edit, fields[i], kept);
        }
        // a phone that another user has: the server's message, the screen stays
        type(edit, R.id.et_personalData_phone, RECEIVER);
        // The server rejects a phone number another user holds; its message is shown and the
        // screen stays open.
        tap(edit.findViewById(R.id.tv_personalData_commitUpdate));
        waitForToast("该手机号已被其他用户使用");
        assertFalse(edit.isFinishing());
    }

    @Test
    public void walletShowsCoins() {
        MyWalletActivity wallet = fromMy(USER_PHONE, R.id.ll_my_qianbao, MyWalletActivity.class);
        assertEquals("100", textOf(wallet, R.id.tv_myWallet_coinNum));
    }

    @Test
    public void rechargeIsCancelledByAlipayAndWeChat() {
        MyWalletActivity wallet = fromMy(USER_PHONE, R.id.ll_my_qianbao, MyWalletActivity.class);
        tap(wallet.findViewById(R.id.tv_myWallet_recharge));
        // Paying with an empty amount is stopped by a toast before any payment starts.
        tap(dialogView(R.id.tv_voteSupport_pay));
        assertEquals("请输入充值金额", lastToast());
        typeIn(R.id.et_judgesScore_number, "50");
        // Alipay is chosen, and its cancelled payment leaves the balance at 100.
        tap(dialogView(R.id.ll_voteSupport_alipay));
        tap(dialogView(R.id.tv_voteSupport_pay));
        waitForToast("支付取消");
        assertEquals("100", textOf(wallet, R.id.tv_myWallet_coinNum));

        // Toasts are cleared so the second cancel toast can't be the first one.
        ShadowToast.reset();
        tap(wallet.findViewById(R.id.tv_myWallet_recharge));
        tap(dialogView(R.id.ll_voteSupport_wxpay));
        typeIn(R.id.et_judgesScore_number, "30");
        tap(dialogView(R.id.tv_voteSupport_pay));
        // The pay result comes back through WXPayEntryActivity; peek does not consume the intent,
        // so openNext can still take it.
        waitUntil(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        WXPayEntryActivity payEntry = openNext(wallet, WXPayEntryActivity.class);
        assertEquals("支付取消", lastToast());
        // The pay entry screen shows the cancel toast and finishes itself, and the balance stays
        // unchanged.
        assertTrue(payEntry.isFinishing());
        assertEquals("100", textOf(wallet, R.id.tv_myWallet_coinNum));
    }

    @Test
    public void transferMovesCoinsToReceiver() {
        logIn(USER_PHONE, USER_PASSWORD);
        MainActivity main = myTab();
        tap(main.findViewById(R.id.ll_my_qianbao));
        MyWalletActivity wallet = openNext(main, MyWalletActivity.class);
        tap(wallet.findViewById(R.id.tv_myWallet_transfer));
        typeIn(R.id.et_transfer_phone, RECEIVER);
        typeIn(R.id.et_transfer_bi, "10");
        // 100 coins less the 10 sent leaves 90, both in the wallet and in the main screen's
        // header.
        tap(dialogView(R.id.tv_transfer_sure));
        waitForToast("转赠成功");
        waitUntil(() -> textOf(wallet, R.id.tv_myWallet_coinNum).equals("90"));
        waitUntil(() -> textOf(main, R.id.tv_my_xiaoyubi).equals("我的小鱼币：90"));

        // the receiver logs in on the same phone
        tap(main.findViewById(R.id.ll_my_loginOut));
        // tv_dialog_right confirms the logout dialog.
        tap(dialogView(R.id.tv_dialog_right));
        logIn(RECEIVER, USER_PASSWORD);
        waitUntil(() -> textOf(main, R.id.tv_my_nickName).equals("小红"));
        // The receiver's balance of 60 includes the 10 just sent.
        waitUntil(() -> textOf(main, R.id.tv_my_xiaoyubi).equals("我的小鱼币：60"));
    }

    @Test
    public void transferChecksInputAndCoins() {
        MyWalletActivity wallet = fromMy(USER_PHONE, R.id.ll_my_qianbao, MyWalletActivity.class);
        tap(wallet.findViewById(R.id.tv_myWallet_transfer));
        // The checks run in order: first the phone, then the amount, each with its own toast.
        tap(dialogView(R.id.tv_transfer_sure));
        assertEquals("请输入转赠手机号", lastToast());
        typeIn(R.id.et_transfer_phone, RECEIVER);
        tap(dialogView(R.id.tv_transfer_sure));
        assertEquals("请输入转赠小鱼币", lastToast());
        // more than the balance: the server's 10001 answer is shown, nothing moves
        typeIn(R.id.et_transfer_bi, "500");
        tap(dialogView(R.id.tv_transfer_sure));
        // The server's error message is shown and the balance stays at 100.
        waitForToast("小鱼币余额不足");
        settle();
        assertEquals("100", textOf(wallet, R.id.tv_myWallet_coinNum));
    }

    @Test
    public void myEntriesShowReviewStates() {
        MyEntriesActivity entries = fromMy(USER_PHONE, R.id.ll_my_myEntries, MyEntriesActivity.class);
        // This user has four entries, and the names and states below are listed in row order.
        waitUntil(() -> rowCount(entries) == 4);
        String[] names = {"未通过作品", "新作品", "街舞秀", "青春的歌"};
        String[] states = {"未通过", "审核中", "已通过", "已通过"};
        for (int i = 0; i < 4; i++) {
            View row = row(entries, i);
            assertEquals(names[i], textOf(row, R.id.tv_home_workName));
            assertEquals(states[i], textOf(row, R.id.tv_home_workStatus));
        }
    }

    @Test
    public void deleteUnscoredEntry() {
        MyEntriesActivity entries = fromMy(USER_PHONE, R.id.ll_my_myEntries, MyEntriesActivity.class);
        waitUntil(() -> rowCount(entries) == 4);
        // the scored work has no delete icon
        assertEquals(View.GONE, row(entries, 3).findViewById(R.id.iv_myEntries_delete).getVisibility());
        // The first tap shows a confirm icon in the same row, and the second tap on it deletes;
        // row() is called again each time to get the current view.
        tap(row(entries, 0).findViewById(R.id.iv_myEntries_delete));
        tap(row(entries, 0).findViewById(R.id.iv_myEntries_deteles));
        waitForToast("删除成功");
        waitUntil(() -> rowCount(entries) == 3);
        // After the delete the former second row moves to the top.
        assertEquals("新作品", textOf(row(entries, 0), R.id.tv_home_workName));
    }

    @Test
    public void judgeSeesScoredWorks() {
        // The judge's list holds the one work they scored, with the score shown on it.
        MyScoringWorkActivity scored = fromMy(JUDGE, R.id.ll_my_scoringWork, MyScoringWorkActivity.class);
        waitUntil(() -> rowCount(scored) == 1);
        assertEquals("青春的歌", textOf(row(scored, 0), R.id.tv_home_workName));
        assertEquals("打分：88", textOf(row(scored, 0), R.id.tv_videoDetail_sortNumber));
    }

    @Test
    public void myCollectionsList() {
        CollectionActivity list = fromMy(USER_PHONE, R.id.ll_my_shoucang, CollectionActivity.class);
        waitUntil(() -> rowCount(list) == 1);
        assertEquals("齐舞", textOf(row(list, 0), R.id.tv_homeMatch_matchListName));
    }

    /** Turning the phone rebuilds the collections and likes screens with one list each, not two. */
    @Test
    public void collectionsAndLikesKeepOneListOnRotation() {
        logIn(USER_PHONE, USER_PASSWORD);
        // For each screen: build it, wait for its one row, recreate it, wait again, and require a
        // single fragment, so the restored list is not joined by a second one.
        for (Class<? extends FragmentActivity> type
                : List.of(CollectionActivity.class, FabulousActivity.class)) {
            ActivityController<? extends FragmentActivity> screen
                    = Robolectric.buildActivity(type).setup();
            waitUntil(() -> rowCount(screen.get()) == 1);
            screen.recreate();
            waitUntil(() -> rowCount(screen.get()) == 1);
            assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        }
    }

    @Test
    public void uncollectFromListByLongPress() {
        CollectionActivity list = fromMy(USER_PHONE, R.id.ll_my_shoucang, CollectionActivity.class);
        waitUntil(() -> rowCount(list) == 1);
        View row = row(list, 0);
        // performLongClick returns true only if a listener handled the press; here that press
        // reveals the uncollect button.
        assertTrue(row.performLongClick());
        View unCollect = row.findViewById(R.id.ll_matchList_unCollection);
        assertEquals(View.VISIBLE, unCollect.getVisibility());
        // Uncollecting shows a toast and removes the row, leaving the list empty.
        tap(unCollect);
        waitForToast("取消收藏");
        waitUntil(() -> rowCount(list) == 0);
    }

    @Test
    public void myLikesList() {
        // This user's likes list holds the one work liked in the server's data.
        FabulousActivity list = fromMy(USER_PHONE, R.id.ll_my_dianzan, FabulousActivity.class);
        waitUntil(() -> rowCount(list) == 1);
        assertEquals("月光", textOf(row(list, 0), R.id.tv_homeMatch_matchListName));
    }

    @Test
    public void walletOpensWhenTheProfileDidNotLoad() throws Exception {
        logIn(USER_PHONE, USER_PASSWORD);
        MainActivity main = open(MainActivity.class);
        // the profile request fails: the header falls back, the wallet row still opens the wallet
        server.stop();
        tap(main.findViewById(R.id.ll_main_my));
        // The header is awaited until it is shown, even though its profile did not load.
        waitUntil(() -> main.findViewById(R.id.tv_my_xiaoyubi).isShown());
        // The server is started again before the wallet opens, so only the failed profile load is
        // tested.
        server = StandInServer.start(18080);
        tap(main.findViewById(R.id.ll_my_qianbao));
        MyWalletActivity wallet = openNext(main, MyWalletActivity.class);
        // The wallet opens with an empty coin count, since no count was loaded.
        assertEquals("", textOf(wallet, R.id.tv_myWallet_coinNum));
    }
}
