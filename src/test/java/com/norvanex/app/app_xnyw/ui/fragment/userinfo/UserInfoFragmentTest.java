/*
 * Walks the profile screen reached from the personal tab's avatar. Each field is changed through
 * its own UI (name sub-fragment, sex dialog, date picker, gallery pick and upload, grade activity)
 * and then checked twice: in the row's tvContent text and in the server's user info fetched
 * through App.api. The steps run in order within one test, with short looper idles between them so
 * each earlier fragment or dialog settles before the next click. The static helpers are
 * package-visible so other tests can reuse them.
 */
package com.norvanex.app.app_xnyw.ui.fragment.userinfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.ui.activity.grade.SelectGradeActivity;
import com.norvanex.app.app_xnyw.ui.activity.userinfo.UserInfoActivity;
import com.norvanex.app.app_xnyw.ui.fragment.personal.PersonalFragmentTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    static String content(View item) {
        // Reads the value text of a profile row.
        return ((TextView) item.findViewById(R.id.tvContent)).getText().toString();
    }

    static UserInfoBean onServer() {
        // Blocks on a new request, so the checks see the saved server state rather than the app's
        // cached user info.
        return App.api.getUserInfo().blockingFirst().data;
    }

    /** The first view of the type (and text, if given) in a tree. */
    static <V extends View> V find(View root, Class<V> type, String text) {
        // Pre-order and depth-first: the root is tested before its children, so the outermost
        // match wins. A text filter casts the view to TextView, so pass text only with TextView or
        // a subtype.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in the tree matches.
        return null;
    }

    /** Logged in, from the personal tab's avatar to the profile. */
    static UserInfoFragment openProfile(String phone) throws Exception {
        AppDriver.login(phone);
        // The shared personal-tab helper does the launch and the tab switch.
        View personal = PersonalFragmentTest.openPersonalTab().getView();
        // The avatar is clicked only after the app holds user info.
        assertTrue(AppDriver.await(() -> App.getInstance().getUserInfo() != null));
        personal.findViewById(R.id.m_avatar).performClick();
        FragmentActivity activity = (FragmentActivity) AppDriver.next();
        assertEquals(UserInfoActivity.class, activity.getClass());
        // The profile fragment sits in the activity's m_root_view container.
        return (UserInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.m_root_view);
    }

    @Test
    public void profileLoadsAndSavesEachField() throws Exception {
        UserInfoFragment info = openProfile("13800000012");
        FragmentActivity activity = info.getActivity();
        // The default name for 13800000012 ends in the same four digits, 0012.
        assertTrue(AppDriver.await(() -> "学员0012".equals(content(info.mChildName))));
        assertEquals("13800000012", content(info.mUserPhone));
        assertEquals("一年级上", content(info.mChildGrade));

        // name
        info.mChildName.performClick();
        // A short idle lets the name fragment's transaction commit before it is looked up, by its
        // class name as tag.
        AppDriver.idle(10);
        UserInfoNameFragment name = (UserInfoNameFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UserInfoNameFragment.class.getName());
        name.mNameInput.setText("小明");
        name.btnConfirm.performClick();
        assertTrue(AppDriver.await(() -> "小明".equals(content(info.mChildName))));
        // The success toast shows once the server has accepted the name.
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", onServer().name);

        // sex
        AppDriver.idle(10);
        info.mChildSex.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_boy).performClick();
        assertEquals("男", content(info.mChildSex));
        // The row changes at once, but the server update completes later, so the server check
        // waits.
        assertTrue(AppDriver.await(() -> onServer().sex == 1));

        // birthday, none set yet
        App.getInstance().getUserInfo().birthday = null;
        AppDriver.idle(10);
        info.mChildBirthday.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        DatePicker date = find(root, DatePicker.class, null);
        // The default year when no birthday is set: 2010.
        assertEquals(2010, date.getYear());
        // Months are zero-based: 4 is May, so the row reads 2015-05-03.
        date.updateDate(2015, 4, 3);
        find(root, TextView.class, "确定").performClick();
        assertEquals("2015-05-03", content(info.mChildBirthday));
        assertTrue(AppDriver.await(() -> "2015-05-03".equals(onServer().birthday)));

        // avatar: the gallery's picture is cut, uploaded, saved
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing toasts means the success toast below can only come from the avatar upload, not
        // from the earlier name save.
        ShadowToast.reset();
        AppDriver.idle(10);
        info.mUserAvatar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_gallery).performClick();
        // The gallery choice starts a content picker.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(activity.getCacheDir(), "me.png");
        // The image is 320×240 and all red, so any sampled pixel of the shown avatar stays red
        // whatever scaling or cutting is applied.
        Bitmap red = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the file back as the picker's result.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // After the upload and save, the server's avatar URL points under /files/.
        assertTrue(AppDriver.await(() -> onServer().avatar.contains("/files/")));
        assertTrue(AppDriver.await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast())));
        ImageView shown = info.mUserAvatar.findViewById(R.id.iv_avatar);
        // Pixel (100, 100) lies inside the picture.
        assertTrue(AppDriver.await(() -> ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(100, 100) == Color.RED));

        // grade
        AppDriver.idle(10);
        info.mChildGrade.performClick();
        // Peeked, not taken, so next() can still start the grade activity; the intent is kept to
        // deliver its result later.
        Intent gradeIntent = shadowOf(activity).peekNextStartedActivity();
        Activity grade = AppDriver.next();
        assertEquals(SelectGradeActivity.class, grade.getClass());
        ViewGroup options = grade.findViewById(R.id.gv_primary_grades);
        AppDriver.idle(10);
        // The sixth tile (index 5): the server stores grade 3 and the row reads 三年级 下.
        options.getChildAt(5).performClick();
        assertTrue(AppDriver.await(grade::isFinishing));
        assertEquals(3, onServer().grade);
        // The grade screen's result code is delivered to the profile activity by hand, with no
        // data intent.
        shadowOf(activity).receiveResult(gradeIntent, shadowOf(grade).getResultCode(), null);
        assertEquals("三年级 下", content(info.mChildGrade));
        // The course bean then reloads with preview course 107.
        assertTrue(AppDriver.await(() -> Integer.valueOf(107).equals(App.getInstance().getCourseBean().previewCourseId)));
    }
}
