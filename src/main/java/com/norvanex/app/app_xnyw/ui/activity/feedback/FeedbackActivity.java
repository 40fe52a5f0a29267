/*
 * Feedback screen that collects a text description and up to MAX_PHOTOS picked images, then
 * submits them through the presenter. Adding a photo first checks storage permission, then offers
 * camera or gallery, and the results are appended to the photos list shared with PhotoAdapter. On
 * submit every photo is uploaded at once, and a shared counter hands the content and all requests
 * to the presenter when the last answer arrives. The submitting flag and the disabled button block
 * repeat submits until stopLoading resets them.
 */
package com.norvanex.app.app_xnyw.ui.activity.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseActivity;
import com.norvanex.app.app_xnyw.bean.UploadBean;
import com.norvanex.app.app_xnyw.bean.UploadRequestBean;
import com.norvanex.app.app_xnyw.utils.UploadManage;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;
import com.norvanex.app.app_xnyw.widget.dialog.SelectPictureDialog;
import com.lib.core.dialog.LoadingDialog;
import com.lib.core.utils.OnItemClickListener;
import com.lib.core.utils.PermissionUtils;
import com.lib.core.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈: a description (with its length counter) and up to three photos. The photos are uploaded
 * one by one through UploadManage, then the description and the uploaded URLs go to the presenter.
 */
public class FeedbackActivity extends BaseActivity<FeedbackPresenter, FeedbackModel> implements FeedbackContract.View {

    /**
     * Longest description accepted; the counter shows "length/200".
     */
    private static final int MAX_LENGTH = 200;
    /**
     * PhotoAdapter shows at most three cells, so at most three photos are kept.
     */
    private static final int MAX_PHOTOS = 3;
    /**
     * These request codes tell the gallery, camera and permission results apart in the result
     * callbacks.
     */
    private static final int REQUEST_GALLERY = 188;
    private static final int REQUEST_CAMERA = 909;
    private static final int REQUEST_STORAGE = 1003;

    TitleHeaderBar mTitle;
    EditText etFeedback;
    TextView tvLimit;
    LinearLayout mLinear;
    RecyclerView mPhotoView;
    Button btnAffirm;
    ScrollView mScrollView;

    /**
     * Shared with PhotoAdapter, whose delete button removes from this same list.
     */
    private final List<LocalMedia> photos = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    /**
     * True from the start of a submit until stopLoading, so repeated taps send nothing extra.
     */
    private boolean submitting;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
    }

    @Override
    public void initView() {
        // Runs here because BaseActivity creates the presenter and model before it calls initView.
        presenter.attach(this, model);
        mTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The LengthFilter caps input at MAX_LENGTH, so the counter never goes past 200/200.
        etFeedback.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showLength(s.length());
            }
        });
        // Sets the counter once at start, since the watcher fires only on later edits; an empty
        // field shows 0/200.
        showLength(etFeedback.length());

        mPhotoView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPhotoView.setNestedScrollingEnabled(false);
        photoAdapter = new PhotoAdapter(this, photos);
        photoAdapter.setOnItemClickListener(new OnItemClickListener<LocalMedia>() {
            @Override
            public void onItemClick(View view, int position, LocalMedia media) {
                // Only the add cell (no media) opens the picker; photo cells are removed with
                // their own delete button.
                if (media == null && photos.size() < MAX_PHOTOS) {
                    checkStoragePermission();
                }
            }
        });
        mPhotoView.setAdapter(photoAdapter);
    }

    @Override
    public void initData() {
    }

    private void showLength(int length) {
        // Example: 37 characters shows "37/200".
        tvLimit.setText(length + "/" + MAX_LENGTH);
    }

    public void onViewClicked(View view) {
        // Only the confirm button is handled; any other id does nothing.
        if (view.getId() == R.id.btnAffirm) {
            submit();
        }
    }

    private void submit() {
        if (submitting) {
            return;
        }
        // Trimmed, so whitespace-only text counts as empty and is rejected before any loading or
        // upload starts.
        final String content = etFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入问题描述");
            return;
        }
        submitting = true;
        btnAffirm.setEnabled(false);
        LoadingDialog.show(this, getString(R.string.loading), false);

        // One request per photo, built now in list order, so later changes to photos do not affect
        // this submit.
        final List<UploadRequestBean> requests = new ArrayList<>();
        for (LocalMedia media : photos) {
            requests.add(new UploadRequestBean(media.getPath()));
        }
        if (requests.isEmpty()) {
            // With no photos the feedback is submitted at once with an empty list.
            presenter.submitFeedback(content, requests);
            return;
        }
        // Each upload reports back on the main thread; the feedback is sent once every photo has
        // answered. Failed uploads stay isSuccess == false and the presenter skips them.
        final int[] pending = {requests.size()};
        // All uploads start together, and their answers may arrive in any order.
        for (final UploadRequestBean request : requests) {
            UploadManage.uploadFile(rxManager, this, request.path, extensionOf(request.path),
                    "app-xnyw-feedback", App.getInstance().getAppUserId(), "小牛App反馈", "false",
                    new UploadManage.UploadListener() {
                        @Override
                        public void onUploadSuccess(UploadBean uploadBean) {
                            request.isSuccess = true;
                            // Uses path, or signUrl when path is empty.
                            request.url = !TextUtils.isEmpty(uploadBean.path) ? uploadBean.path : uploadBean.signUrl;
                            onUploaded();
                        }

                        @Override
                        public void onUploadError(String code, String msg) {
                            onUploaded();
                        }

                        private void onUploaded() {
                            // Example: three photos start the count at 3, and the third answer,
                            // success or error, brings it to 0 and sends the one submit.
                            pending[0]--;
                            if (pending[0] == 0 && presenter != null) {
                                presenter.submitFeedback(content, requests);
                            }
                        }
                    });
        }
    }

    private static String extensionOf(String path) {
        // Takes the text after the last dot, lowercased, and falls back to jpg. Examples:
        // "/a/b.PNG" gives "png", while "/a.b/c" gives "jpg" because a slash follows the dot;
        // "/a/b." and null also give "jpg".
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1 || path.indexOf('/', dot) >= 0) {
            return "jpg";
        }
        return path.substring(dot + 1).toLowerCase();
    }

    private void checkStoragePermission() {
        PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onGranted() {
                showPictureDialog();
            }

            @Override
            public void onDenied(String... deniedArray) {
                // A denial and never-ask-again both request the permission, and the answer comes
                // back to onRequestPermissionsResult under REQUEST_STORAGE.
                PermissionUtils.requestPermission(FeedbackActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE);
            }

            @Override
            public void onNeverAskAgain(String... neverAskAgainArray) {
                PermissionUtils.requestPermission(FeedbackActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the storage request; a grant opens the picture dialog, the same as in
        // checkStoragePermission.
        if (requestCode == REQUEST_STORAGE) {
            PermissionUtils.handlePermissionResult(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onGranted() {
                    showPictureDialog();
                }

                @Override
                public void onDenied(String... deniedArray) {
                    PermissionUtils.showPermissionTip(context, "请在权限管理中开启存储权限", 150L);
                }

                @Override
                public void onNeverAskAgain(String... neverAskAgainArray) {
                    PermissionUtils.showPermissionTip(context, "请在权限管理中开启存储权限", 150L);
                }
            });
        }
    }

    private void showPictureDialog() {
        SelectPictureDialog dialog = new SelectPictureDialog(this);
        dialog.setOnCallBack(new SelectPictureDialog.OnCallBack() {
            @Override
            public void onCamera() {
                // With compression off, the picked file's own path is what gets uploaded.
                PictureSelector.create(FeedbackActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .compress(false)
                        .forResult(REQUEST_CAMERA);
            }

            @Override
            public void onGallery() {
                // Only as many as still fit; several at once when more than one fits.
                int left = MAX_PHOTOS - photos.size();
                // left is at least 1 here, since the dialog opens only while photos.size() <
                // MAX_PHOTOS. Example: one photo kept gives left 2 and selection mode 2; two kept
                // gives left 1 and mode 1.
                PictureSelector.create(FeedbackActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(left)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(left > 1 ? 2 : 1)
                        .previewImage(true)
                        .isCamera(false)
                        .compress(false)
                        .isGif(false)
                        .forResult(REQUEST_GALLERY);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_GALLERY || requestCode == REQUEST_CAMERA) {
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                // Checked per item, so the list never grows past MAX_PHOTOS whatever the picker
                // returns.
                if (photos.size() >= MAX_PHOTOS) {
                    break;
                }
                photos.add(media);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubmitSuccess() {
        showToast("提交成功，感谢您的反馈");
        // Closes the screen only after the presenter reports success.
        finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void stopLoading() {
        // Resets the submit guard and re-enables the button so another submit can run.
        hideLoading();
        submitting = false;
        if (btnAffirm != null) {
            btnAffirm.setEnabled(true);
        }
    }
}
