/*
 * Runs a full-screen camera barcode scanner through HMS Scan Kit's RemoteView, also decodes images
 * picked from the gallery, and hands a result back to the calling activity. Both sources end in
 * handleScanResult, which pauses scanning and either shows the error panel or plays a success
 * sound. When the sound finishes, the decoded text goes to the presenter's fetchScanSetting. The
 * presenter answers through onScanSettingLoaded, which returns the server's goto_url if it is
 * non-empty and otherwise the raw text, or through showError. The RemoteView is built in initView
 * and receives every lifecycle callback, so it must exist before those forwards run.
 */
package com.norvanex.app.app_xnyw.ui.activity.scan;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.dialog.utils.StatusBarUtils;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.norvanex.app.app_xnyw.R;
import com.lib.core.utils.ToastUtil;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.norvanex.app.app_xnyw.bean.ScanSettingBean;

public class ScanActivity extends BaseActivity<ScanPresenter, ScanModel> implements ScanContract.View {


    /**
     * Camera preview that decodes frames; it is built in initView and driven by the lifecycle
     * forwards and by the pause and resume helpers.
     */
    private RemoteView remoteView;
    /**
     * Bundle received in handleIntentExtras and later passed to remoteView.onCreate; if initView
     * runs first, onCreate gets null.
     */
    private Bundle extras;
    private static final String TAG = "ScanActivity";

    @BindView(R.id.m_back)
    ImageView mBack;
    @BindView(R.id.m_scan_line)
    ImageView mScanLine;
    @BindView(R.id.m_scan_bitmap)
    ImageView mScanBitmap;
    @BindView(R.id.m_scan_error)
    RelativeLayout mScanError;

    @BindView(R.id.m_remote_wrapper)
    FrameLayout mRemoteWrapper;
    @BindView(R.id.m_root_view)
    RelativeLayout mRootView;
    @BindView(R.id.m_scan_rect)
    RelativeLayout mScanRect;
    @BindView(R.id.m_scan_error_tip)
    TextView mScanErrorTip;

    /**
     * Created on the first successful scan, reused after that, and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * First decoded item, set only when the success sound completes; onScanSettingLoaded reads its
     * text and returns the whole object as an extra.
     */
    private HmsScan scanResult;

    @Override
    protected void handleIntentExtras(Bundle extras) {
        this.extras = extras;

    }

    @Override
    public void initData() {
        presenter.attach(this, model);
    }

    @Override
    public void initView() {
        // Uses the status bar height as the back button's top margin so the button sits below the
        // bar; a height of 0 or less leaves the layout margin unchanged.
        int statusBarHeight = StatusBarUtils.getHeight(this);
        if (statusBarHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBack.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            mBack.setLayoutParams(layoutParams);
        }

        //1. get screen metrics
        DisplayMetrics dm = getResources().getDisplayMetrics();
//2. get screen preview rect
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Bounding box covers the whole screen, e.g. 1080x2340 pixels gives Rect(0, 0, 1080,
        // 2340), so codes are accepted anywhere in the preview and not only inside the drawn scan
        // frame.
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = width;
        rect.bottom = height;
//3. Initialize the RemoteView instance, and set calling back for scanning result.
        remoteView = new RemoteView.Builder().setContext(this).setFormat(HmsScan.ALL_SCAN_TYPE).setBoundingBox(rect).build();
        // RemoteView needs onCreate before the lifecycle forwards below; ALL_SCAN_TYPE accepts
        // every supported barcode format.
        remoteView.onCreate(extras);
// set scan result callback
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                ScanActivity.this.handleScanResult(result);
            }
        });
// 4.Set the layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The camera preview fills mRemoteWrapper at full width and height.
        mRemoteWrapper.addView(remoteView, params);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scan_line);
        mScanLine.setAnimation(animation);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mScanBitmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImageFromGallery();
            }
        });

        // Tapping the error panel hides it and restarts the camera.
        mScanError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryScan();
            }
        });
    }

    private void pickImageFromGallery() {
        // Opens the system image picker; 5004 is the request code that onActivityResult matches to
        // find the picked image.
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickImageIntent, 5004);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data is ignored, and the scanner stays in whatever state it
        // was in.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 5004:
                // A path that cannot be resolved, whether null or empty, returns without any
                // feedback.
                String path = getImagePath(this, data);

                if (TextUtils.isEmpty(path)) {
                    return;
                }
                // The picked file is compressed into a bitmap and decoded in photo mode; the
                // result, even if null or empty, goes through the same handleScanResult as camera
                // frames, so a picture with no code shows the error panel.
                Bitmap bitmap = ScanUtil.compressBitmap(this, path);
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                        .setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).setPhotoMode(true).create();
                // Call the decodeWithBitmap method for parsing of an object
                HmsScan[] res = ScanUtil.decodeWithBitmap(this, bitmap, options);
                handleScanResult(res);
                break;
        }
    }

    @Override
    public void stopLoading() {
        // The presenter calls this after each request completes, before the success or error
        // callback.
        hideLoading();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showShortToast(message);
    }


    /**
     * Forwards the lifecycle event to the scan view.
     */
    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    /**
     * Forwards the lifecycle event to the scan view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }

    /**
     * Forwards the lifecycle event to the scan view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    /**
     * Forwards the lifecycle event to the scan view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
        // mediaPlayer exists only if a scan has succeeded, so the null check skips release
        // otherwise.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Forwards the lifecycle event to the scan view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }


    private void handleScanResult(HmsScan[] result) {
        // Pauses the camera and hides the scan frame before any checks; a null or empty array, a
        // null first entry or empty text counts as no code and shows the fixed not-found message.
        pauseScanning();
        if (result == null || result.length == 0 || result[0] == null
                || TextUtils.isEmpty(result[0].getOriginalValue())) {
            showError("未发现二维码");
            return;
        }
        // Later steps use only result[0]; any further entries are ignored.
        playSuccessAndReport(result);
    }

    private void playSuccessAndReport(final HmsScan[] result) {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.scan_success);
        }
        // The completion listener is replaced on each call, so it captures the latest result
        // array; the server request waits until the sound has finished playing.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                scanResult = result[0];
                String originalValue = result[0].getOriginalValue();
                Log.d(TAG, "originalValue = " + originalValue);
                presenter.fetchScanSetting(originalValue);
            }
        });
        mediaPlayer.start();
    }

    @Override
    public void onScanSettingLoaded(ScanSettingBean scanSettingBean) {
        // Falls back to the raw decoded text, and a non-empty goto_url replaces it; e.g. scan text
        // ABC with goto_url X returns X, while an empty or missing goto_url returns ABC.
        String result = scanResult.getOriginalValue();
        if (scanSettingBean != null && !TextUtils.isEmpty(scanSettingBean.gotoUrl)) {
            result = scanSettingBean.gotoUrl;
        }
        Log.d(TAG, "gotoUrl = " + result);

        Intent intent = new Intent();
        // The caller gets both the chosen string and the full HmsScan object, then the screen is
        // left through onBackPressed.
        intent.putExtra("scanResult", result);
        intent.putExtra("hmsScanResult", scanResult);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * showError and handleScanResult both call this, so it can run twice in a row.
     */
    public void pauseScanning() {
        remoteView.onPause();
        mScanRect.setVisibility(View.INVISIBLE);
    }

    /**
     * Counterpart of pauseScanning; only retryScan calls it.
     */
    public void resumeScanning() {
        remoteView.onResume();
        mScanRect.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {

        pauseScanning();
        mScanErrorTip.setText(error);
        mScanError.setVisibility(View.VISIBLE);
    }

    public void retryScan() {
        resumeScanning();
        mScanError.setVisibility(View.INVISIBLE);
    }

    /**
     * Resolves the file path of an image picked from the gallery.
     */
    private static String getImagePath(Context context, Intent intent) {
        // Returns null when the URI's authority or scheme is not one handled here, and the caller
        // then drops the pick.
        String imagePath = null;
        Uri uri = intent.getData();
        // From KitKat the picker may return document URIs, which need resolving per provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // A media document id has the form type:number, and the part after the colon
                    // becomes the _ID selection on external images, e.g. image:42 gives _id=42.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // A download document id is parsed as a number and appended to the public
                    // downloads content URI.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    imagePath = getDataColumn(context, contentUri, null);
                } else {
                    Log.i(TAG, "getImagePath  uri.getAuthority():" + uri.getAuthority());
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // A plain content URI is queried directly for its data column.
                imagePath = getDataColumn(context, uri, null);
            } else {
                Log.i(TAG, "getImagePath  uri.getScheme():" + uri.getScheme());
            }
        } else {
            // Before KitKat the picker URI is queried directly.
            imagePath = getDataColumn(context, uri, null);
        }

        return imagePath;
    }

    /**
     * Reads the _data column of the first row the query returns.
     */
    private static String getDataColumn(Context context, Uri uri, String selection) {
        String path = null;
        // Queries all columns, with no projection, and reads only the first row.
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Returns null when the _data column is absent (index -1).
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = columnIndex < 0 ? null : cursor.getString(columnIndex);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }
}
