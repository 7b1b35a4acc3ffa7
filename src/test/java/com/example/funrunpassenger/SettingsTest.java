/*
 * Robolectric tests of the settings screen, the feedback form, and the main screen's drawer and
 * back key. They drive real activities through clicks and read views, toasts, dialogs and the test
 * server's record. Each test logs in with its own mobile number. Several tests wait on the main
 * looper with idleFor and waitFor, because location fixes, camera changes and replies arrive as
 * posted tasks. backCollapsesPanel is shared by the drawer test and the recreation test, and needs
 * a main screen that is logged in and located.
 */
package com.example.funrunpassenger;

import static com.example.funrunpassenger.PayTest.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.util.Validator;
import com.example.funrunpassenger.view.MainActivity;
import com.example.funrunpassenger.view.mine.FeedbackActivity;
import com.example.funrunpassenger.view.mine.RegisterActivity;
import com.example.funrunpassenger.view.mine.SettingActivity;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.Collections;

public class SettingsTest extends AppTest {
    // Version name; feedback opens FeedbackActivity; log out asks, clears the user, unbinds the alias, the drawer shows "请登录".
    @Test
    public void settingsAndLogOut() {
        // MainActivity is set up after login, and the push alias must equal the stored mobile as
        // soon as setup returns.
        UserBean user = login("13900000021");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(user.getMobile(), PushManager.getInstance().getAlias());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0", text(setting, R.id.tv_version));
        setting.findViewById(R.id.tv_feedback).performClick();
        // nextStarted gives the intent the click started; only its target class is checked.
        assertEquals(FeedbackActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
        setting.findViewById(R.id.tv_log_out).performClick();
        // Logging out waits for this dialog: nothing is cleared until its positive button is
        // pressed.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出登录吗？", shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted after the confirm, so the stored user, the alias and the drawer
        // name are read only after logout completes.
        idleFor(0);
        assertFalse(Validator.isLoggedIn(UserStorage.loadUser(app)));
        assertNull(PushManager.getInstance().getAlias());
        // The MainActivity built before logging out updates its drawer name without being
        // recreated.
        assertEquals("请登录", text(main, R.id.tv_name));
        assertTrue(setting.isFinishing());
    }

    // Empty: toast; text: sent, success toast, close.
    @Test
    public void feedbackSent() {
        login("13900000022");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View send = feedback.findViewById(R.id.tv_commit);
        // An empty field sends nothing, which is why the server's list later holds the one text
        // only.
        send.performClick();
        assertEquals("请输入您的建议", toast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("座椅很干净");
        send.performClick();
        // Finishing and the success toast follow the server reply, so the test waits on
        // isFinishing before reading the toast.
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功，谢谢您的建议", toast());
        assertEquals(Collections.singletonList("座椅很干净"), server.feedbacks());
    }

    // Logged out, gated entries open RegisterActivity; tickets: not_open; back collapses the price panel, else two presses leave.
    @Test
    public void drawerAndBackKey() {
        // The location is set before MainActivity starts so that the main screen can later fill
        // its start field.
        setLocation(30.2592, 120.1651);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While logged out, each of these five drawer entries must open RegisterActivity instead
        // of its own screen; nextStarted is read after every click, so each intent is checked
        // separately.
        for (int id : new int[]{R.id.ll_persion_data, R.id.iv_head, R.id.ll_my_journey, R.id.ll_message, R.id.ll_setting}) {
            main.findViewById(id).performClick();
            assertEquals(RegisterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        }
        main.findViewById(R.id.ll_ticket).performClick();
        assertEquals("该功能暂未开放", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Login reaches the running main activity as the user posted on EventBus, not through
        // recreation.
        EventBus.getDefault().post(login("13900000023"));
        // The fix and the address arrive as posted tasks, so the looper is advanced and then the
        // start field is awaited.
        idleFor(300);
        waitFor(() -> !text(main, R.id.tv_where_start).isEmpty());
        backCollapsesPanel(main);
        // The panel is already collapsed here, so this is the first press on the plain screen: it
        // only shows the exit toast, and the second press finishes the activity.
        back(main);
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    // Recreated (a rotation), the main screen works on the pages that the pager shows: back still collapses the price panel.
    @Test
    public void recreatedMainUsesShownPages() {
        login("13900000024");
        // located returns a controller for a main screen placed at the given point; recreate()
        // rebuilds that screen as a rotation would.
        MainActivity main = RidingTest.located(this, 30.2592, 120.1651).recreate().get();
        idleFor(300);
        // The recreated screen must locate again and fill the start field with the expected
        // address.
        waitFor(() -> text(main, R.id.tv_where_start).contains("东坡路7号"));
        backCollapsesPanel(main);
    }

    // With an end picked the price panel is out; back collapses it.
    private static void backCollapsesPanel(MainActivity main) {
        // Picking an end place by name is what brings out the price panel.
        RidingTest.pickEnd(main, "西溪");
        View panel = main.findViewById(R.id.ll_input_price);
        waitFor(panel::isShown);
        back(main);
        // Advances the looper 400 ms so the collapse has finished before visibility is checked.
        idleFor(400);
        assertFalse(panel.isShown());
    }
}
