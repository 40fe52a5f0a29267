/*
 * Tests ScanActivity's two result paths: a code delivered to the scan kit's RemoteView, and a
 * gallery picture that the activity decodes itself. Gallery is a content provider registered under
 * the media authority. It serves a temporary PNG drawn by pick with ZXing, so the activity's Uri
 * lookup finds a real file. result() keeps the clock running until the activity finishes and
 * returns its scanResult extra. Gallery's static fields are shared across tests, so a test that
 * changes column restores it in a finally block.
 */
package com.norvanex.app.app_xnyw.ui.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ScanActivityTest {

    /** The gallery: every picture Uri reads as the file in {@link #path}, in the column {@link #column}. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. pick sets the path
         * before each pick.
         */
        static String path;
        /**
         * _data is the MediaStore file-path column. Changing the name removes the path from the
         * cursor.
         */
        static String column = "_data";

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the Uri, projection and selection, and always returns one row holding path. Any
         * picture Uri therefore resolves to the same file.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{column});
            c.addRow(new Object[]{path});
            return c;
        }
        /**
         * Reports every Uri as PNG. The insert, delete and update methods below change nothing.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    private ScanActivity scan;

    private ScanActivity start() throws Exception {
        // The scan line runs forever: frames come only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
        // Started from the application context, which needs NEW_TASK. AppDriver.next then takes it
        // as the next started activity.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        scan = (ScanActivity) AppDriver.next();
        return scan;
    }

    private RemoteView camera() {
        // The camera's RemoteView is the first child the activity puts into the wrapper.
        return (RemoteView) ((FrameLayout) scan.findViewById(R.id.m_remote_wrapper)).getChildAt(0);
    }

    /**
     * Each poll advances the clock 20 ms, so the beep and the server reply can finish. The result
     * code must be RESULT_OK.
     */
    private String result() throws Exception {
        // The sound plays, then the server answers; frames come only as the clock runs on.
        assertTrue(AppDriver.await(() -> {
            AppDriver.idle(20);
            return scan.isFinishing();
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        return shadowOf(scan).getResultIntent().getStringExtra("scanResult");
    }

    /** Picks a picture from the gallery: a QR code of the text, or a blank white one for null. */
    private void pick(String text) throws Exception {
        // Encodes "x" when text is null, because encode needs some content, but then paints every
        // pixel white, so the picture holds no code.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        BitMatrix m = new QRCodeWriter().encode(text == null ? "x" : text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set bits of the QR matrix become black (0) pixels. Everything else is white.
                image.setRGB(x, y, text != null && m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("picked", ".png");
        ImageIO.write(image, "png", file);
        Gallery.path = file.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        scan.findViewById(R.id.m_scan_bitmap).performClick();
        // The tap must start an ACTION_PICK for result. The test answers it with a content Uri
        // whose final number does not matter, since Gallery ignores the Uri.
        Intent picking = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picking.getAction());
        shadowOf(scan).receiveResult(picking, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    @Test
    public void aCodeFromTheCameraReturnsTheScanSettingsPage() throws Exception {
        start();
        // A card code from the camera is turned, through the server, into the URL of its settings
        // page.
        assertTrue(camera().deliver(new HmsScan[]{new HmsScan("XNYW-CARD-A17", HmsScan.QRCODE_SCAN_TYPE)}));
        assertEquals("https://app.example/app-xnyw-h5/card?code=A17", result());
    }

    @Test
    public void aGalleryPictureIsDecodedAndATextWithoutSettingReturnsItself() throws Exception {
        start();
        pick("hello scan");
        // A decoded text with no setting on the server comes back unchanged.
        assertEquals("hello scan", result());
    }

    @Test
    public void noCodeShowsTheErrorPanelWhichRetriesScanningOnTap() throws Exception {
        start();
        pick(null);
        View error = scan.findViewById(R.id.m_scan_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("未发现二维码", ((TextView) scan.findViewById(R.id.m_scan_error_tip)).getText().toString());
        // While the error panel shows, an empty delivery is refused. After the tap resumes
        // scanning, a result with empty text brings the panel back.
        assertFalse(camera().deliver(new HmsScan[0]));
        error.performClick();
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertTrue(camera().deliver(new HmsScan[]{new HmsScan("", 0)}));
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void aPictureFromAProviderWithoutPathsIsIgnored() throws Exception {
        start();
        // The cursor now lacks _data, so the picked picture gives no file path and the activity
        // stays open. The finally block restores the column for the tests after this one.
        Gallery.column = "_display_name";
        try {
            pick("hello scan");
        } finally {
            Gallery.column = "_data";
        }
        assertFalse(scan.isFinishing());
        // The camera still returns a result after the ignored pick.
        assertTrue(camera().deliver(new HmsScan[]{new HmsScan("XNYW-CARD-A17", HmsScan.QRCODE_SCAN_TYPE)}));
        assertEquals("https://app.example/app-xnyw-h5/card?code=A17", result());
    }
}
