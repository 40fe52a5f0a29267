/*
 * Drives the feedback screens against the local server. The picture helper writes a 40x30 PNG into
 * the cache dir and returns its file URI, so picked photos are real files. The first test picks
 * three photos from the gallery and submits. The last log entry on the server must then hold the
 * description and three uploaded file paths. The dealer test expects a dealer title on the
 * personal tab and a QR code screen. The last test checks that empty text is refused, and that a
 * photo whose file has gone is not uploaded.
 */
package com.norvanex.app.app_xnyw.ui.activity.feedback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.ui.fragment.personal.PersonalFragment;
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
public class FeedbackActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /**
     * Package-visible so other tests can make picture files; quality 100 means nothing for
     * lossless PNG.
     */
    static Uri picture(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void feedbackWithThreePhotosIsUploadedAndSent() throws Exception {
        AppDriver.login("13800000021");
        PersonalFragment personal = PersonalFragmentTest.openPersonalTab();
        personal.getView().findViewById(R.id.m_feedback).performClick();
        FeedbackActivity feedback = (FeedbackActivity) AppDriver.next();

        feedback.etFeedback.setText("课程视频打不开");
        // "课程视频打不开" is 7 characters, so the counter reads 7 of 200.
        assertEquals("7/200", feedback.tvLimit.getText().toString());

        // Storage permission is granted before the photo slot is clicked; the idle lets the grant
        // take effect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.idle(10);
        feedback.mPhotoView.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_gallery).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivity();
        // The gallery intent must allow multiple selection, which the three-item ClipData below
        // relies on.
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The first item comes from newRawUri with an empty label and the other two are added,
        // which imitates a multi-select result.
        ClipData clip = ClipData.newRawUri("", picture(feedback, "a.png"));
        clip.addItem(new ClipData.Item(picture(feedback, "b.png")));
        clip.addItem(new ClipData.Item(picture(feedback, "c.png")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, picked);
        AppDriver.idle(10);
        // Three picks give three adapter items, whereas one photo in the last test gives two.
        assertEquals(3, feedback.mPhotoView.getAdapter().getItemCount());

        // Log size taken before submitting, so the entry at this index is the one the submission
        // produced.
        int logs = AppDriver.server.logs().size();
        feedback.btnAffirm.performClick();
        assertTrue(AppDriver.await(feedback::isFinishing));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        String log = AppDriver.server.logs().get(logs);
        assertTrue(log, log.contains("feed_back") && log.contains("问题描述：课程视频打不开"));
        // Counts "/files/" by splitting: "x/files/a y/files/b z/files/c" splits into 4 parts,
        // which means 3 uploaded files.
        assertEquals(log, 3, log.split("/files/").length - 1);
    }

    @Test
    public void dealerUserGetsTheDealerQrCodeAndText() throws Exception {
        AppDriver.login("13800000001");
        PersonalFragment personal = PersonalFragmentTest.openPersonalTab();
        View item = personal.getView().findViewById(R.id.m_feedback);
        // The title changes only after the dealer user's info has loaded, so it is awaited.
        assertTrue(AppDriver.await(() -> personal.getString(R.string.feedback_dealer)
                .equals(((com.norvanex.app.app_xnyw.widget.PersonItemView) item).getTitle())));
        item.performClick();
        DealerFeedbackActivity dealer = (DealerFeedbackActivity) AppDriver.next();
        assertTrue(AppDriver.await(() -> dealer.mCustomContent.getText().toString().startsWith("扫码添加专属班主任")));
        assertTrue(AppDriver.await(() -> dealer.mCustomQrcode.getDrawable() != null));
    }

    @Test
    public void emptyTextIsNotSentAndAFailedUploadIsSkipped() throws Exception {
        // Built directly with no login, so the screen is used as it stands on its own.
        FeedbackActivity feedback = org.robolectric.Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        int logs = AppDriver.server.logs().size();
        feedback.btnAffirm.performClick();
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        // The empty-text check shows a toast and leaves the button usable.
        assertTrue(feedback.btnAffirm.isEnabled());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.idle(10);
        feedback.mPhotoView.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_camera).performClick();
        Intent camera = shadowOf(feedback).getNextStartedActivity();
        // The camera result carries its photo as a Bitmap in the "data" extra, not as a file URI.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, shot);
        AppDriver.idle(10);
        // After the camera photo there are two items, and child 1 is the slot clicked next for the
        // gallery.
        assertEquals(2, feedback.mPhotoView.getAdapter().getItemCount());
        feedback.mPhotoView.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_gallery).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivity();
        Uri gone = picture(feedback, "gone.png");
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(gone));
        // The file is deleted after the result is delivered but before submitting, so its upload
        // cannot succeed.
        new File(gone.getPath()).delete();

        feedback.etFeedback.setText("闪退");
        AppDriver.idle(10);
        feedback.btnAffirm.performClick();
        assertTrue(AppDriver.await(feedback::isFinishing));
        String log = AppDriver.server.logs().get(logs);
        // Only the camera photo's URL reaches the feedback request; the failed upload is left out
        // rather than stopping the submission.
        assertEquals(log, 1, log.split("/files/").length - 1);
    }
}
