/*
 * Drives the remote-consultation screens end to end against the running backend and checks each
 * result both on screen and in the backend's store. Tests sign in, open the consultation list, the
 * new-consultation form or a chat, then poll until the app's adapters match what the store holds.
 * Photo and document sends pass through a picker activity. `open` pauses the chat and brings up
 * that picker, the picker answers, and `back` hands its result to the chat before `sentFile`
 * checks the upload. Store reads lock on the store, because the server changes it from its own
 * threads.
 */
package com.dalledor.pasturemanagementsystem;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalledor.pasturemanagementsystem.Model.ChatData;
import com.dalledor.pasturemanagementsystem.Model.InterrogationData;
import com.dalledor.pasturemanagementsystem.View.Activity.ContactExpertsActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.ProblemFeedbackActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.RemoteInterrogationActivity;
import com.google.android.material.tabs.TabLayout;
import com.huantansheng.easyphotos.EasyPhotosActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import droidninja.filepicker.FilePickerActivity;
import pasturebackend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30 my consultations, J31 a new consultation, J32 the chat, J33 sending a photo or a document. */
public class ConsultationTest extends AppTestBase {
    private static final String PHONE = "13800138000";
    /**
     * Set only by `openChat`; `open` and `back` pause, restart and feed results to this
     * controller, and `closeChat` tears it down.
     */
    private ActivityController<ContactExpertsActivity> chat;
    /**
     * The picker activity most recently brought up by `open`; `back` expects it to have finished
     * itself.
     */
    private ActivityController<? extends Activity> picker;

    /**
     * Ends the chat's lifecycle after each test that opened one; tests that never call `openChat`
     * leave the field null and skip this.
     */
    @After
    public void closeChat() {
        if (chat != null) {
            chat.pause().stop().destroy();
        }
    }

    @Test
    public void j30MyConsultationsInServiceAndAll() {
        RemoteInterrogationActivity screen = fromManagement(R.id.rl_remote_interrogation, RemoteInterrogationActivity.class);

        // Rows with `handleState` "1" are the ones the first tab lists, newest first, as `mine`
        // sorts them.
        List<Store.Consultation> inService = mine("1");
        BaseQuickAdapter<InterrogationData, ?> rows = rows(screen, 0);
        waitUntil(() -> ids(rows.getData()).equals(ids(inService)));
        assertEquals("服务时间：" + inService.get(0).createTime, row(screen, 0, 0, R.id.tv_service_time).getText().toString());
        assertEquals("服务中", row(screen, 0, 0, R.id.tv_interrogation_state).getText().toString());

        ((TabLayout) screen.findViewById(R.id.tl_interrogation_tab)).getTabAt(1).view.performClick();
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("f1") != null);
        List<Store.Consultation> all = mine(null);
        BaseQuickAdapter<InterrogationData, ?> allRows = rows(screen, 1);
        waitUntil(() -> ids(allRows.getData()).equals(ids(all)));
        // Position of the first consultation whose `handleState` is not "1", found by id in the
        // same newest-first order the list uses.
        int closed = ids(all).indexOf(all.stream().filter(c -> !"1".equals(c.handleState)).findFirst().get().telemedicineId);
        ((RecyclerView) page(screen, 1).findViewById(R.id.rv_interrogation_list)).scrollToPosition(closed);
        assertEquals("已完结", row(screen, 1, closed, R.id.tv_interrogation_state).getText().toString());
        assertEquals("#FFD4D4D4", badge(row(screen, 1, closed, R.id.tv_interrogation_state)));
        // Both badge colours are read from each label's GradientDrawable fill, so the two states
        // must be told apart by colour as well as by text.
        assertEquals("#FF45B8ED", badge(row(screen, 0, 0, R.id.tv_interrogation_state)));
        ((SmartRefreshLayout) page(screen, 1).findViewById(R.id.srl_interrogation_list)).autoLoadMore();
        waitUntil(() -> shows(screen, "已加载完全部"));
    }

    @Test
    public void consultationListsKeepTheirKindWhenTheScreenIsRecreated() {
        signIn(PHONE, "123456");
        ActivityController<RemoteInterrogationActivity> controller = Robolectric.buildActivity(RemoteInterrogationActivity.class).setup();
        waitUntil(() -> !rows(controller.get(), 0).getData().isEmpty());
        // After recreation the pager's fragments are rebuilt, so the wait below needs page 0 to
        // exist again. It then checks that the first tab still holds only the in-service rows
        // rather than all of them.
        controller.recreate();
        List<Store.Consultation> inService = mine("1");
        waitUntil(() -> page(controller.get(), 0) != null && ids(rows(controller.get(), 0).getData()).equals(ids(inService)));
    }

    @Test
    public void j31NewConsultationIsStoredAndListed() {
        RemoteInterrogationActivity screen = consultations();
        int before = mine(null).size();
        screen.findViewById(R.id.btn_contact_experts).performClick();
        ProblemFeedbackActivity form = next(screen, ProblemFeedbackActivity.class);
        // Choosing this type tile is what later makes the stored `consultationType` "2" and the
        // row's symptom text "发情".
        form.findViewById(R.id.ll_heat_problem).performClick();
        String remark = "QS003连续三天采食量下降，反刍次数减少，体温正常，精神尚可，这种情况是否与发情有关？需要做哪些检查？请专家尽快给出建议。";
        ((EditText) form.findViewById(R.id.et_problem_description)).setText(remark);
        form.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> shows(form, "提交成功!"));
        // The success dialog's confirm button is what closes the form.
        findText(form, "确定").performClick();
        assertTrue(form.isFinishing());

        assertEquals(before + 1, mine(null).size());
        // `mine` sorts newest first, so index 0 is the consultation just created.
        Store.Consultation added = mine(null).get(0);
        assertEquals("2", added.consultationType);
        assertEquals(remark, added.remark);
        assertEquals("1", added.handleState);

        SmartRefreshLayout srl = page(screen, 0).findViewById(R.id.srl_interrogation_list);
        // The open list does not pick up the new consultation by itself; a refresh reloads it.
        srl.autoRefresh();
        BaseQuickAdapter<InterrogationData, ?> rows = rows(screen, 0);
        waitUntil(() -> !rows.getData().isEmpty() && rows.getData().get(0).getTelemedicineId().equals(added.telemedicineId));
        // Waiting for the refresh to settle keeps the rows from being rebound while they are read
        // below.
        waitUntil(() -> srl.getState() == RefreshState.None);
        // The details text keeps the first 60 characters of the remark, followed by the details
        // link text.
        assertEquals(remark.substring(0, 60) + "...查看详情", row(screen, 0, 0, R.id.tv_details).getText().toString());
        assertEquals("发情", row(screen, 0, 0, R.id.tv_symptom).getText().toString());
    }

    @Test
    public void j31WithoutATypeOrADescriptionNothingIsSent() {
        RemoteInterrogationActivity screen = consultations();
        int before = mine(null).size();
        screen.findViewById(R.id.btn_contact_experts).performClick();
        ProblemFeedbackActivity form = next(screen, ProblemFeedbackActivity.class);
        ((EditText) form.findViewById(R.id.et_problem_description)).setText("犊牛咳嗽");
        form.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> shows(form, "请选择类型"));

        // Now a type but an empty description, which must give the describe-the-problem message.
        form.findViewById(R.id.ll_consult_problem).performClick();
        ((EditText) form.findViewById(R.id.et_problem_description)).setText("");
        form.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> shows(form, "请输入问题描述"));
        // Neither refused attempt may reach the store, and the form stays open.
        assertEquals(before, mine(null).size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void j32ChatShowsTheMessagesAndSendsText() {
        ContactExpertsActivity talk = openChat();
        String id = talk.getIntent().getStringExtra("telemedicineId");
        BaseQuickAdapter<ChatData, ?> messages = adapter(talk.findViewById(R.id.rv_chat_list));
        List<Store.Message> stored = messagesOf(id);
        waitUntil(() -> messages.getData().size() == stored.size());
        // A message with `displayPosition` "1" and `messageType` "1"; `openChat` chose this
        // consultation because it has one.
        Store.Message expert = stored.stream().filter(m -> "1".equals(m.displayPosition) && "1".equals(m.messageType)).findFirst().get();
        waitUntil(() -> shows(talk, expert.message));

        EditText input = talk.findViewById(R.id.et_input_text);
        // Tapping send while the input is empty must send nothing; the checks on the last stored
        // message below would fail if it had.
        talk.findViewById(R.id.iv_msg_send).performClick();
        input.setText("已做CMT检测，结果为强阳性。");
        talk.findViewById(R.id.iv_msg_send).performClick();
        // One more message than stored before: the text sent after the empty tap.
        waitUntil(() -> messages.getData().size() == stored.size() + 1);
        Store.Message sent = last(id);
        assertEquals("已做CMT检测，结果为强阳性。", sent.message);
        assertEquals("1", sent.messageType);
        assertEquals("2", sent.displayPosition);
        // The input is cleared once the message is sent.
        assertEquals("", input.getText().toString());
        waitUntil(() -> shows(talk, sent.message));
    }

    @Test
    public void j33PhotoFromTheAlbumIsUploadedAndShownInTheChat() throws Exception {
        ContactExpertsActivity talk = openChat();
        String id = talk.getIntent().getStringExtra("telemedicineId");
        int before = messagesOf(id).size();
        ShadowActivity.IntentForResult started = choosePicker(talk, R.id.iv_import_pic, "从相册选择");
        // The album entry starts its picker with request code 1, which the chat must receive back
        // in `back`.
        assertEquals(1, started.requestCode);
        Activity album = open(started, EasyPhotosActivity.class);
        // The photo picker in turn asks the system for content; answering that intent with a file
        // Uri plays the user's choice.
        Intent system = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        byte[] photo = Files.readAllBytes(Paths.get("src/main/res/mipmap/icon_default_cow_head.png"));
        shadowOf(album).receiveResult(system, Activity.RESULT_OK, new Intent().setData(file("photo.png", photo)));
        // By now the picker has finished itself with its result, and `back` delivers that result
        // to the chat.
        back(started);

        // Photos are stored with `messageType` "2".
        assertEquals("2", sentFile(talk, id, before, photo).messageType);
    }

    @Test
    public void documentAndCameraPhotoAreSentTooAndACancelledPickSendsNothing() throws Exception {
        ContactExpertsActivity talk = openChat();
        String id = talk.getIntent().getStringExtra("telemedicineId");
        int before = messagesOf(id).size();
        ShadowActivity.IntentForResult started = choosePicker(talk, R.id.iv_import_file, null);
        // The document picker is started with request code 100 and no menu entry.
        assertEquals(100, started.requestCode);
        Activity files = open(started, FilePickerActivity.class);
        byte[] doc = Files.readAllBytes(Paths.get("README.md"));
        shadowOf(files).receiveResult(shadowOf(files).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(file("说明.md", doc)));
        back(started);
        Store.Message sent = sentFile(talk, id, before, doc);
        assertEquals("3", sent.messageType);
        // File size is stored in kilobytes rounded up: a 1500-byte file gives (1500 + 1023) / 1024
        // = 2.
        assertEquals(String.valueOf((doc.length + 1023) / 1024), sent.fileSize);
        waitUntil(() -> shows(talk, sent.message) && shows(talk, sent.fileSize + "k"));

        started = choosePicker(talk, R.id.iv_import_pic, "拍照选择");
        Activity camera = open(started, EasyPhotosActivity.class);
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told to write to a content Uri with this authority.
        assertEquals("com.dalledor.Zhifufriend", output.getAuthority());
        byte[] shot = Files.readAllBytes(Paths.get("src/main/res/mipmap/icon_female.png"));
        // The shot is written to the cache-dir file named by the output Uri's last segment, as a
        // camera would, before the result comes back with no data.
        Files.write(new File(camera.getCacheDir(), output.getLastPathSegment()).toPath(), shot);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        back(started);
        // before + 1, because the document above was already sent.
        assertEquals("2", sentFile(talk, id, before + 1, shot).messageType);

        started = choosePicker(talk, R.id.iv_import_file, null);
        Activity cancelled = open(started, FilePickerActivity.class);
        // Cancelling the document picker must leave the chat's message count where it was.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        back(started);
        // Only the document and the camera photo were added.
        assertEquals(before + 2, messagesOf(id).size());
    }

    /** The chat goes to the background and the picker it started comes up, as on a device. */
    private <T extends Activity> T open(ShadowActivity.IntentForResult started, Class<T> type) {
        // The chat must have started exactly the expected picker class.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // The chat stops before the picker is built, the order the activities follow on a device.
        chat.pause().stop();
        ActivityController<T> controller = Robolectric.buildActivity(type, started.intent).setup();
        // Kept so that `back` can check and destroy this picker.
        picker = controller;
        return controller.get();
    }

    /** The picker has answered and finished: the chat gets its result and comes back. */
    private void back(ShadowActivity.IntentForResult started) {
        Activity done = picker.get();
        // The picker must have finished itself; its result code and data are then read from its
        // shadow.
        assertTrue(done.isFinishing());
        picker.pause().stop().destroy();
        // The result goes back under the intent the chat started with, so its request code
        // matches.
        shadowOf(chat.get()).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        chat.restart().resume();
    }

    /** The upload is stored and served, and the chat shows the message with its URL. */
    private Store.Message sentFile(ContactExpertsActivity talk, String id, int before, byte[] content) throws IOException {
        BaseQuickAdapter<ChatData, ?> messages = adapter(talk.findViewById(R.id.rv_chat_list));
        // Index `before` in the adapter is the newly sent message.
        waitUntil(() -> messages.getData().size() == before + 1);
        Store.Message sent = last(id);
        assertEquals(sent.message, messages.getData().get(before).getMessage());
        assertEquals("2", sent.displayPosition);
        // The stored message text is the file's URL; its last path segment is the key under which
        // the backend kept the uploaded bytes.
        assertArrayEquals(content, server.store.files.get(sent.message.substring(sent.message.lastIndexOf('/') + 1)));
        // Fetching the URL over HTTP must return the same bytes the picker chose.
        try (InputStream in = new URL(sent.message).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }
        return sent;
    }

    /** Opens the send dialog, taps the tile (and the menu entry) and returns the picker the chat started. */
    private static ShadowActivity.IntentForResult choosePicker(ContactExpertsActivity talk, int tile, String menu) {
        talk.findViewById(R.id.iv_send_file).performClick();
        // The tile appears only once the send dialog is shown.
        waitUntil(() -> talk.findViewById(tile) != null && talk.findViewById(tile).isShown());
        talk.findViewById(tile).performClick();
        if (menu != null) {
            waitUntil(() -> shows(talk, menu));
            View item = findText(talk, menu);
            // Climbs from the menu text to the view that is a direct child of the list, so that
            // the tap hits a list row.
            while (!(item.getParent() instanceof AdapterView)) {
                item = (View) item.getParent();
            }
            View row = item;
            long[] tapped = {0};
            waitUntil(() -> {
                // Taps again at most every 300 ms of uptime until the chat has started an
                // activity, so a tap the list ignores is retried.
                if (shadowOf(talk).peekNextStartedActivity() == null && SystemClock.uptimeMillis() - tapped[0] > 300) {
                    tapped[0] = tap((View) row.getParent(), row);
                }
                return shadowOf(talk).peekNextStartedActivity() != null;
            });
        }
        // With no menu, the tile itself starts the picker; this wait covers that case too.
        waitUntil(() -> shadowOf(talk).peekNextStartedActivity() != null);
        // startActivityForResult is recorded in both started-activity queues. Popping the plain
        // one keeps the two queues in step, so later peeks see only later starts.
        shadowOf(talk).getNextStartedActivity();
        return shadowOf(talk).getNextStartedActivityForResult();
    }

    /** A finger's tap on a row of the list; returns when it was. */
    private static long tap(View list, View row) {
        // Returned as the time of the tap, which `choosePicker` uses to space its retries.
        long t = SystemClock.uptimeMillis();
        // The row's centre in the list's coordinates, since getLeft and getTop are relative to the
        // parent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, the same point, so the list treats it as a
        // click rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return t;
    }

    /** A real file in the app's storage, as a file Uri. */
    private static Uri file(String name, byte[] content) throws IOException {
        // The file is written under the app's files directory, so the picker gets a file Uri whose
        // bytes `sentFile` can compare later.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), content);
        return Uri.fromFile(file);
    }

    /** Opens, from the in-service list, the chat of a consultation the expert has answered. */
    private ContactExpertsActivity openChat() {
        RemoteInterrogationActivity screen = consultations();
        List<Store.Consultation> inService = mine("1");
        // Picks the first in-service consultation that has a message with `displayPosition` "1"
        // and `messageType` "1", and finds its list position by id.
        int position = ids(inService).indexOf(inService.stream().filter(c -> messagesOf(c.telemedicineId).stream()
                .anyMatch(m -> "1".equals(m.displayPosition) && "1".equals(m.messageType))).findFirst().get().telemedicineId);
        BaseQuickAdapter<InterrogationData, ?> rows = rows(screen, 0);
        // The row count must match before the position found above can be scrolled to.
        waitUntil(() -> rows.getData().size() == inService.size());
        ((RecyclerView) page(screen, 0).findViewById(R.id.rv_interrogation_list)).scrollToPosition(position);
        TextView details = row(screen, 0, position, R.id.tv_details);
        ((Spanned) details.getText()).getSpans(0, details.length(), ClickableSpan.class)[0].onClick(details);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactExpertsActivity.class.getName(), intent.getComponent().getClassName());
        // The chat is opened for the chosen consultation's id.
        assertEquals(inService.get(position).telemedicineId, intent.getStringExtra("telemedicineId"));
        // Stored in the field so the picker helpers and `closeChat` can drive this chat.
        chat = Robolectric.buildActivity(ContactExpertsActivity.class, intent).setup();
        return chat.get();
    }

    private static RemoteInterrogationActivity consultations() {
        signIn(PHONE, "123456");
        return Robolectric.buildActivity(RemoteInterrogationActivity.class).setup().get();
    }

    private static BaseQuickAdapter<InterrogationData, ?> rows(FragmentActivity screen, int tab) {
        // The fragment for a tab exists only once the pager has created it.
        waitUntil(() -> page(screen, tab) != null);
        return adapter(page(screen, tab).findViewById(R.id.rv_interrogation_list));
    }

    private static TextView row(FragmentActivity screen, int tab, int position, int id) {
        RecyclerView rv = page(screen, tab).findViewById(R.id.rv_interrogation_list);
        // Waits until the RecyclerView has bound the row; rows off screen have no view holder
        // until scrolled to.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static List<Store.Consultation> mine(String handleState) {
        // Locked on the store because the server changes these lists from its own threads.
        synchronized (server.store) {
            // A null `handleState` selects every consultation of this user; the sort puts the
            // latest `createTime` first by string comparison.
            return server.store.consultations.stream().filter(c -> c.username.equals(PHONE) && (handleState == null || handleState.equals(c.handleState)))
                    .sorted((a, b) -> b.createTime.compareTo(a.createTime)).collect(Collectors.toList());
        }
    }

    private static List<Store.Message> messagesOf(String id) {
        synchronized (server.store) {
            return server.store.messages.stream().filter(m -> m.telemedicineId.equals(id)).collect(Collectors.toList());
        }
    }

    private static Store.Message last(String id) {
        // Messages are kept in the order they were stored, so the last one is the latest sent.
        List<Store.Message> all = messagesOf(id);
        return all.get(all.size() - 1);
    }

    private static List<String> ids(List<?> rows) {
        // Accepts either app rows or stored consultations, so the two lists can be compared by id
        // in order.
        return rows.stream().map(r -> r instanceof InterrogationData ? ((InterrogationData) r).getTelemedicineId()
                : ((Store.Consultation) r).telemedicineId).collect(Collectors.toList());
    }
}
