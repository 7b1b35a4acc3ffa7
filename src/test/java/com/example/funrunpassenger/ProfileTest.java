/*
 * Checks the personal data screen, the edit screen it opens and the avatar change, opening each
 * activity directly with open and feeding results from the picker, the cropper and the sex wheel
 * back with receiveResult. A user is logged in and altered in UserStorage first; after an edit,
 * the data screen still open behind the editor is checked again to show that the change reached it
 * without reopening. External storage is marked mounted where the avatar must be saved and left
 * unmarked to reach the missing-card toast.
 */
package com.example.funrunpassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.view.MainActivity;
import com.example.funrunpassenger.view.mine.EditDataActivity;
import com.example.funrunpassenger.view.mine.PersionDataActivity;
import com.example.funrunpassenger.view.mine.SexWheelViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Year;

public class ProfileTest extends AppTest {
    /**
     * Builds the activity, runs it through setup and returns it.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The resource id the shown drawable was created from, so a sex icon can be compared with
     * R.mipmap ids.
     */
    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens the editor the way a user would, from the data screen's toolbar button, so that p is
     * the activity that starts it.
     */
    private static EditDataActivity edit(PersionDataActivity p) {
        p.findViewById(R.id.toolbar_rightbutton).performClick();
        return open(EditDataActivity.class, nextStarted(p));
    }

    // The drawer opens the saved user's data: name, age, sex icon, signature; edit opens EditDataActivity.
    @Test
    public void seePersonalData() {
        UserBean user = login("13800000003");
        user.setName("张三");
        user.setSex(2);
        user.setBirthday("1990-5-1");
        user.setPerson_sign("你好");
        UserStorage.saveUser(app, user);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_persion_data).performClick();
        PersionDataActivity p = open(PersionDataActivity.class, nextStarted(main));
        assertEquals("张三", text(p, R.id.tv_name));
        // Age is the current year minus the birth year, with the month and day ignored.
        assertEquals(Year.now().getValue() - 1990 + "岁", text(p, R.id.tv_years));
        assertEquals(R.mipmap.icon_women, icon(p, R.id.iv_sex));
        assertEquals("你好", text(p, R.id.tv_signature));
        p.findViewById(R.id.toolbar_rightbutton).performClick();
        assertEquals(EditDataActivity.class.getName(), nextStarted(p).getComponent().getClassName());
    }

    // Date picker, sex wheel, name and signature sent: user saved, posted (data page redrawn), closed.
    @Test
    public void editPersonalData() {
        login("13800000003");
        PersionDataActivity p = open(PersionDataActivity.class, null);
        // With no sex saved the icon is hidden, and with no birthday the age reads 0岁.
        assertEquals(View.INVISIBLE, p.findViewById(R.id.iv_sex).getVisibility());
        assertEquals("0岁", text(p, R.id.tv_years));
        EditDataActivity e = edit(p);
        assertEquals("小乘用户", text(e, R.id.et_name));
        e.findViewById(R.id.tv_years).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May and the saved birthday reads 1990-5-1.
        date.updateDate(1990, 4, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        e.findViewById(R.id.tv_sex).performClick();
        Intent pick = nextStarted(e);
        SexWheelViewActivity sex = open(SexWheelViewActivity.class, pick);
        // Confirming the wheel untouched yields sex 1 below, shown with the men icon.
        sex.findViewById(R.id.tv_enter).performClick();
        // Robolectric does not deliver results between activities, so the wheel's result is handed
        // to the editor by hand.
        shadowOf(e).receiveResult(pick, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        ((TextView) e.findViewById(R.id.et_name)).setText("李四");
        ((TextView) e.findViewById(R.id.et_signature)).setText("你好");
        e.findViewById(R.id.toolbar_rightbutton).performClick();
        waitFor(e::isFinishing);
        assertEquals("资料修改成功", toast());
        UserBean saved = UserStorage.loadUser(app);
        assertEquals("1990-5-1", saved.getBirthday());
        assertEquals(1, saved.getSex());
        // p was never reopened, so these values prove the saved user reached the data screen
        // already on show.
        assertEquals("李四", text(p, R.id.tv_name));
        assertEquals(Year.now().getValue() - 1990 + "岁", text(p, R.id.tv_years));
        assertEquals(R.mipmap.icon_men, icon(p, R.id.iv_sex));
        assertEquals("你好", text(p, R.id.tv_signature));
    }

    /**
     * Walks the avatar flow: the head dialog, a gallery pick, then a crop whose size by size
     * bitmap comes back in the data extra. Returns the head dialog so that callers can check it
     * closed.
     */
    private static Dialog pickAndCrop(EditDataActivity e, int size) {
        e.findViewById(R.id.ll_change_head).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_select_new).performClick();
        Intent pick = nextStarted(e);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = nextStarted(e);
        assertEquals(photo, crop.getData());
        Bitmap cropped = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        shadowOf(e).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        return dialog;
    }

    // The width of the avatar shown, inside Glide's cross-fade from the placeholder and its squaring wrapper.
    private static int shownWidth(Activity a) {
        Drawable shown = ((ImageView) a.findViewById(R.id.iv_head)).getDrawable();
        // Glide may wrap the image in a TransitionDrawable fading from the placeholder; layer 1 is
        // the loaded image, and getCurrent unwraps its holder.
        return (shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown).getCurrent().getIntrinsicWidth();
    }

    // Head dialog, a photo picked and cropped, upload_avatar: the url saved, shown and posted; a second change shows.
    @Test
    public void changeAvatar() {
        login("13800000003");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersionDataActivity p = open(PersionDataActivity.class, null);
        EditDataActivity e = edit(p);
        Dialog dialog = pickAndCrop(e, 40);
        waitForToast("头像修改成功");
        assertFalse(dialog.isShowing());
        // Width 40 on both screens shows that the editor and the data screen both show the new
        // image.
        waitFor(() -> shownWidth(e) == 40 && shownWidth(p) == 40);
        // A 30 pixel crop tells the second image apart from the first.
        pickAndCrop(e, 30);
        waitFor(() -> shownWidth(e) == 30 && shownWidth(p) == 30);
        // A newly opened data screen reads the saved url and must show the second image.
        PersionDataActivity reopened = open(PersionDataActivity.class, null);
        waitFor(() -> shownWidth(reopened) == 30);
    }

    /**
     * Storage unmarked: no upload; stale auth: the save is refused; storage mounted: the upload is
     * refused; server stopped: the network toast, and the head dialog closes.
     */
    @Test
    public void editRefusals() {
        UserBean user = login("13800000003");
        user.setAuth("stale");
        UserStorage.saveUser(app, user);
        EditDataActivity e = open(EditDataActivity.class, null);
        pickAndCrop(e, 40);
        // Storage has not been marked mounted in this test, so the cropped image cannot be stored.
        assertEquals("未找到存储卡", toast());
        e.findViewById(R.id.toolbar_rightbutton).performClick();
        waitForToast("登录已失效，请重新登录");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pickAndCrop(e, 40);
        waitForToast("头像修改失败");
        server.stop();
        Dialog dialog = pickAndCrop(e, 40);
        waitForToast("网络连接失败，请检查网络");
        assertFalse(dialog.isShowing());
    }
}
