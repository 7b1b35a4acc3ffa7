/*
 * Drives the account screens under Robolectric against AppServer. Helpers open a screen, type into
 * its fields and click its button, and each test then checks the toast, whether the screen
 * finished, and what UserStorage holds. Checks made on the device show their toast at once and are
 * asserted directly. Server replies arrive from worker threads, so their toasts and the screen
 * closing are awaited with waitFor. Tests needing an account create it with login(PHONE), and
 * those needing a password give it abc123 through the reset screen.
 */
package com.example.funrunpassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.view.MainActivity;
import com.example.funrunpassenger.view.mine.ChangePasswordActivity;
import com.example.funrunpassenger.view.mine.ForgetPasswordActivity;
import com.example.funrunpassenger.view.mine.LoginActivity;
import com.example.funrunpassenger.view.mine.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import de.greenrobot.event.EventBus;

public class AccountTest extends AppTest {
    private static final String PHONE = "13800000002";
    /**
     * Holds the last UserBean that EventBus delivered; it is set only after a test registers this
     * instance.
     */
    private UserBean posted;

    /**
     * EventBus finds this method by its name and parameter type and calls it on the main thread
     * for each posted UserBean.
     */
    public void onEventMainThread(UserBean user) {
        posted = user;
    }

    /**
     * setup() runs create, start and resume, so the screen's views and click listeners are ready.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static TextView view(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void type(Activity a, int id, String text) {
        view(a, id).setText(text);
    }

    /**
     * Callers pass either the success text or the error text they expect from the get-code reply.
     */
    private void getCode(Activity a, String toast) {
        type(a, R.id.et_phone_number, PHONE);
        view(a, R.id.tv_get_auth_code).performClick();
        waitForToast(toast);
    }

    private ForgetPasswordActivity reset(String password, String confirm) {
        ForgetPasswordActivity a = open(ForgetPasswordActivity.class);
        getCode(a, "验证码已发送");
        // Read only after the sent toast has appeared, when the server has issued the code.
        type(a, R.id.et_auth_code, server.codeFor(PHONE));
        type(a, R.id.et_password, password);
        type(a, R.id.et_enter_password, confirm);
        view(a, R.id.tv_enter).performClick();
        return a;
    }

    private LoginActivity passwordLogin(String password) {
        LoginActivity a = open(LoginActivity.class);
        type(a, R.id.et_phone_number, PHONE);
        type(a, R.id.et_password, password);
        view(a, R.id.tv_login).performClick();
        return a;
    }

    private RegisterActivity register(String code) {
        RegisterActivity a = open(RegisterActivity.class);
        getCode(a, "验证码已发送");
        // A null code means the right one; any other string is typed as given, so a test can send
        // a wrong code.
        type(a, R.id.et_auth_code, code == null ? server.codeFor(PHONE) : code);
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        view(a, R.id.tv_sign_up).performClick();
        return a;
    }

    private ChangePasswordActivity changePassword(String old, String password) {
        ChangePasswordActivity a = open(ChangePasswordActivity.class);
        type(a, R.id.et_old_pw, old);
        type(a, R.id.et_password, password);
        type(a, R.id.et_enter_password, password);
        view(a, R.id.tv_enter).performClick();
        return a;
    }

    // A code by SMS, a countdown, then registerLogin: user saved, the drawer shows the name, page closes.
    @Test
    public void registerByCode() {
        // Opened before registering, so its drawer exists when the new user is saved.
        MainActivity main = open(MainActivity.class);
        RegisterActivity a = register(null);
        TextView getCode = view(a, R.id.tv_get_auth_code);
        // The button shows 60 as soon as the countdown begins.
        assertEquals("60", getCode.getText().toString());
        waitFor(a::isFinishing);
        assertEquals(PHONE, UserStorage.loadUser(app).getMobile());
        assertEquals("小乘用户", view(main, R.id.tv_name).getText().toString());
        // Moves the paused main looper 62 seconds ahead, past the end of the countdown.
        idleFor(62000);
        assertEquals("重新发送", getCode.getText().toString());
    }

    @Test
    public void registerRefusals() {
        RegisterActivity a = open(RegisterActivity.class);
        // Seven digits fail the device-side format check, so the toast is asserted without
        // waiting.
        type(a, R.id.et_phone_number, "1380000");
        view(a, R.id.tv_get_auth_code).performClick();
        assertEquals("手机号码格式不正确", toast());
        getCode(a, "验证码已发送");
        view(a, R.id.tv_get_auth_code).performClick();
        assertEquals("请稍后再发送", toast());
        // The agreement box is still unticked on this screen.
        view(a, R.id.tv_sign_up).performClick();
        assertEquals("请先阅读并同意用户协议", toast());
        // A fresh screen with the box ticked but a wrong code gets the server's refusal.
        register("000000");
        waitForToast("验证码错误");
    }

    @Test
    public void noServerNetError() {
        server.stop();
        RegisterActivity a = open(RegisterActivity.class);
        getCode(a, "网络连接失败，请检查网络");
        // After the failed request, the button goes straight to its retry text instead of counting
        // down.
        assertEquals("重新发送", view(a, R.id.tv_get_auth_code).getText().toString());
    }

    // Phone and password log in: the user saved and posted; register and forget open their screens.
    @Test
    public void loginByPassword() {
        login(PHONE);
        waitFor(reset("abc123", "abc123")::isFinishing);
        // Registered only now, so posted holds the user that the password login publishes, whose
        // auth must match the saved one.
        EventBus.getDefault().register(this);
        LoginActivity a = passwordLogin("abc123");
        waitFor(a::isFinishing);
        assertEquals(posted.getAuth(), UserStorage.loadUser(app).getAuth());
        a = open(LoginActivity.class);
        a.findViewById(R.id.toolbar_rightbutton).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        view(a, R.id.tv_forget).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void loginRefusals() {
        open(LoginActivity.class);
        assertNull(toast());
        // An empty password is refused on the device. abc123 then reaches the server, which has no
        // such account, since login() was never called in this test.
        passwordLogin("");
        assertEquals("密码不能为空", toast());
        passwordLogin("abc123");
        waitForToast("手机号或密码错误");
    }

    // A reset code, the new password set: success toast, close; the new password then logs in.
    @Test
    public void resetForgottenPassword() {
        login(PHONE);
        ForgetPasswordActivity a = reset("abc123", "abc123");
        waitForToast("密码修改成功");
        assertTrue(a.isFinishing());
        waitFor(passwordLogin("abc123")::isFinishing);
    }

    @Test
    public void resetRefusals() {
        ForgetPasswordActivity unknown = open(ForgetPasswordActivity.class);
        getCode(unknown, "该手机号未注册");
        // No countdown started for an unregistered number, so the button stays clickable.
        assertTrue(view(unknown, R.id.tv_get_auth_code).isClickable());
        login(PHONE);
        // A confirmation of equal length but different text gives the mismatch toast.
        reset("abc123", "abc124");
        assertEquals("前后密码不一致", toast());
        // When the lengths differ, the length toast is shown rather than the mismatch one.
        reset("abc123", "abc1234");
        assertEquals("密码长度不一致", toast());
    }

    // Old and new password sent: success toast, close; the new password then logs in.
    @Test
    public void changePassword() {
        login(PHONE);
        waitFor(reset("abc123", "abc123")::isFinishing);
        waitFor(changePassword("abc123", "xyz789")::isFinishing);
        assertEquals("密码修改成功", toast());
        waitFor(passwordLogin("xyz789")::isFinishing);
    }

    @Test
    public void changePasswordRefusals() {
        login(PHONE);
        changePassword("", "xyz789");
        assertEquals("请填写完整信息", toast());
        // This account never got abc123, so the server rejects it as the old password.
        changePassword("abc123", "xyz789");
        waitForToast("原密码错误");
    }
}
