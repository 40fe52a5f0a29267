/*
 * Shows and edits a child's profile: avatar, name, sex, birthday and grade, plus read-only id and
 * phone rows. initView first draws the user info cached in App, then asks the presenter to load
 * fresh data, which comes back through showUserInfo. Sex, birthday and avatar edits update the
 * row, write the change into App's cached UserInfoBean and pass that bean to saveUserInfo. The
 * avatar goes through a permission check, a picture dialog, a PictureSelector crop and an upload
 * first. Request codes 188, 909, 2001 and 1003 link onActivityResult and
 * onRequestPermissionsResult back to the calls that started them.
 */
package com.norvanex.app.app_xnyw.ui.fragment.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseFragment;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.bean.UploadBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.enums.GradeEnum;
import com.norvanex.app.app_xnyw.enums.SemesterEnum;
import com.norvanex.app.app_xnyw.enums.SexEnum;
import com.norvanex.app.app_xnyw.ui.activity.grade.SelectGradeActivity;
import com.norvanex.app.app_xnyw.utils.UploadManage;
import com.norvanex.app.app_xnyw.widget.UserInfoItemView;
import com.norvanex.app.app_xnyw.widget.dialog.SelectPictureDialog;
import com.norvanex.app.app_xnyw.widget.dialog.UserSexDialog;
import com.lib.core.utils.FormatUtil;
import com.lib.core.utils.JsonUtils;
import com.lib.core.utils.PermissionUtils;
import com.lib.core.utils.TimeUtil;
import com.lib.core.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @描述：孩子信息
 */
public class UserInfoFragment extends BaseFragment<UserInfoPresenter, UserInfoModel> implements UserInfoContract.View {

    /**
     * UserInfoFragment_ViewBinding fills in these views from fragment_user_info, and its unbind
     * sets them back to null.
     */
    @BindView(R.id.m_container)
    LinearLayout mContainer;
    @BindView(R.id.m_user_avatar)
    UserInfoItemView mUserAvatar;
    @BindView(R.id.m_child_name)
    UserInfoItemView mChildName;
    @BindView(R.id.m_child_sex)
    UserInfoItemView mChildSex;
    @BindView(R.id.m_child_birthday)
    UserInfoItemView mChildBirthday;
    @BindView(R.id.m_child_grade)
    UserInfoItemView mChildGrade;
    @BindView(R.id.m_user_id)
    UserInfoItemView mUserId;
    @BindView(R.id.m_user_phone)
    UserInfoItemView mUserPhone;
    @BindView(R.id.m_user_wechat)
    UserInfoItemView mUserWeChat;

    /**
     * Holds the latest PictureSelector result; onActivityResult replaces it, and uploadAvatar
     * reads only the crop path of its first item.
     */
    private List<LocalMedia> selectedMedias = new ArrayList<>();

    @Override
    public void initPresenter() {
        // Hands this view and the model to the presenter, so later presenter calls can reach both.
        mPresenter.attach(this, mModel);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void initView() {
        // Drawing the cached info first fills the rows before the network result arrives;
        // showUserInfo reads bean fields without a null check, so the cached bean must exist here.
        showUserInfo(App.getInstance().getUserInfo());
        mPresenter.loadUserInfo();
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void showUserInfo(UserInfoBean bean) {
        loadAvatar(bean.avatar);
        // The second argument of parse is the fallback, so a missing or unknown grade shows as PRE
        // and a missing semester as UP.
        GradeEnum grade = GradeEnum.parse(bean.grade, GradeEnum.PRE);
        SemesterEnum semester = SemesterEnum.parse(bean.semester, SemesterEnum.UP);
        String gradeDesc;
        // PRE shows its name alone; any other grade gets the first character of the semester name
        // appended with no space, so a grade named X with semester name YZ shows XY.
        if (grade == GradeEnum.PRE) {
            gradeDesc = grade.getName();
        } else {
            gradeDesc = grade.getName() + TextUtils.substring(semester.getName(), 0, 1);
        }
        // This parse has no fallback, so an unknown sex yields null and the row shows the
        // placeholder instead.
        SexEnum sex = SexEnum.parse(bean.sex);
        String birthday = FormatUtil.toStringOrDefault(bean.birthday, "待完善");
        // Keeps at most 10 characters, the length of yyyy-MM-dd, so a 19-character value with a
        // time part is cut to its date; shorter strings such as the placeholder stay whole.
        birthday = TextUtils.substring(birthday, 0, Math.min(birthday.length(), 10));
        mChildName.setContent(bean.name);
        mChildSex.setContent(sex == null ? "待完善" : sex.getName());
        mChildBirthday.setContent(birthday);
        mChildGrade.setContent(gradeDesc);

        mUserId.setContent(bean.userId);
        mUserPhone.setContent(bean.phone);
    }

    @Override
    public void onUpdateSuccess() {
        showToast("更新成功");
    }

    @Override
    public void onCourseUpdated(CourseBean bean) {
        // Only an empty string is posted under this tag; the course bean itself is not forwarded
        // to subscribers.
        mRxManager.post("rxManager_SyncCourseUpdate", "");
    }

    /**
     * Receives the clicks wired in UserInfoFragment_ViewBinding; the title acts as back
     * navigation, and the avatar goes through the storage permission check before any picture
     * dialog.
     */
    @OnClick({R.id.m_title, R.id.m_user_avatar, R.id.m_child_name, R.id.m_child_sex, R.id.m_child_birthday, R.id.m_child_grade})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_title:
                _mActivity.onBackPressed();
                break;
            case R.id.m_user_avatar:
                checkStoragePermission();
                break;
            case R.id.m_child_name:
                final UserInfoNameFragment fragment = new UserInfoNameFragment();
                // The callback only updates the displayed name; this class neither changes the
                // cached bean nor saves for a name edit.
                fragment.setCallBack(new UserInfoNameFragment.OnCallBack() {
                    @Override
                    public void onNameChanged(String userName) {
                        mChildName.setContent(userName);
                    }
                });
                start(fragment);
                break;
            case R.id.m_child_sex:
                showSexDialog();
                break;
            case R.id.m_child_birthday:
                showBirthdayPicker();
                break;
            case R.id.m_child_grade:
                // onActivityResult matches 2001, rereads grade and semester from App, and calls
                // refreshGrade.
                startActivityForResult(SelectGradeActivity.class, 2001);
                break;
        }
    }

    /**
     * Uses a custom ViewTarget so the loaded drawable reaches UserInfoItemView.setAvatar instead
     * of a plain ImageView.
     */
    private void loadAvatar(String avatar) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.ic_default_avatar);
        Glide.with(this)
                .load(avatar)
                .apply(options)
                .into(new ViewTarget(mUserAvatar) {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        // The target is a raw type, so Glide hands over an Object; the cast relies
                        // on a default Glide load producing a Drawable.
                        setAvatar((Drawable) resource, transition);
                    }

                    public void setAvatar(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mUserAvatar.setAvatar(resource);
                    }
                });
    }

    /**
     * Reached only from the two onGranted callbacks; the camera and gallery choices return their
     * results through onActivityResult with codes 909 and 188.
     */
    private void showPictureDialog() {
        SelectPictureDialog dialog = new SelectPictureDialog(getContext());
        dialog.setOnCallBack(new SelectPictureDialog.OnCallBack() {
            @Override
            public void onCamera() {
                openCamera();
            }

            @Override
            public void onGallery() {
                openGallery();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    private void openGallery() {
        // Exactly one image is picked, because min and max are both 1; cropping is on with a 1:1
        // ratio at 160 by 160, so uploadAvatar uploads the crop path rather than the original.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .compress(false)
                .rotateEnabled(false)
                .glideOverride(160, 160)
                .isGif(false)
                .openClickSound(true)
                .enableCrop(true)
                .cropWH(160, 160)
                .withAspectRatio(1, 1)
                .showCropFrame(true)
                .showCropGrid(true)
                .forResult(188);
    }

    private void openCamera() {
        // Uses the same crop settings as openGallery, so both results go through the same upload
        // path.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .previewImage(true)
                .isCamera(true)
                .compress(false)
                .rotateEnabled(false)
                .glideOverride(160, 160)
                .enableCrop(true)
                .cropWH(160, 160)
                .withAspectRatio(1, 1)
                .showCropFrame(true)
                .showCropGrid(true)
                .forResult(909);
    }

    private void showSexDialog() {
        final UserSexDialog dialog = new UserSexDialog(getContext());
        dialog.setCallBack(new UserSexDialog.OnCallBack() {
            @Override
            public void onSexSelected(SexEnum sex) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A missing cached bean is replaced by a new one, so the sex choice is still
                // stored and saved.
                UserInfoBean userInfoBean = App.getInstance().getUserInfo();
                if (userInfoBean == null) {
                    userInfoBean = new UserInfoBean();
                }
                // The bean stores the enum code, while the row shows the display name.
                userInfoBean.sex = sex.getCode();
                App.getInstance().setUserInfo(userInfoBean);
                mChildSex.setContent(sex.getName());
                mPresenter.saveUserInfo(userInfoBean);
            }
        });
        dialog.show();
    }

    private void showBirthdayPicker() {
        final Calendar selectedDate = Calendar.getInstance();
        // endDate keeps Calendar.getInstance's current time, so the picker range runs from the
        // start set below up to today.
        final Calendar startDate = Calendar.getInstance();
        final Calendar endDate = Calendar.getInstance();
        startDate.set(1970, 0, 1);
        UserInfoBean userInfoBean = App.getInstance().getUserInfo();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // A null cached bean throws NullPointerException here and gets the same fallback as a
        // badly formatted birthday.
        try {
            Date date = sdf.parse(userInfoBean.birthday);
            selectedDate.setTime(date);
        } catch (ParseException | NullPointerException e) {
            // An unparseable or missing birthday opens the picker at 1 January 2010.
            selectedDate.set(2010, 0, 1);
        }

        TimePickerBuilder builder = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // The same formatted string goes to the row, the cached bean and the save.
                String dateStr = TimeUtil.formatDate(date, TimeUtil.datePattern);
                UserInfoFragment.this.mChildBirthday.setContent(dateStr);

                // Unlike the sex dialog, this path does not create a bean, so the cached one must
                // be non-null.
                UserInfoBean userInfoBean = App.getInstance().getUserInfo();
                userInfoBean.birthday = dateStr;
                App.getInstance().setUserInfo(userInfoBean);
                mPresenter.saveUserInfo(userInfoBean);
            }
        });
        // The flags turn on the year, month and day wheels and turn off hour, minute and second;
        // tapping outside does not close the picker.
        builder.setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(false)
                .setTitleColor(App.getResColor(R.color.color_222222))
                .setSubmitColor(App.getResColor(R.color.color_ff7c00))
                .setCancelColor(App.getResColor(R.color.color_222222))
                .setTitleBgColor(App.getResColor(R.color.color_fdfdfd))
                .setBgColor(App.getResColor(R.color.white))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .setLineSpacingMultiplier(2.0f);
        builder.build().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 909 comes from openCamera and 188 from openGallery; both upload the same way.
                case 909:
                    // obtainMultipleResult returns the picked media list; uploadAvatar then uses
                    // only its first entry.
                    selectedMedias = PictureSelector.obtainMultipleResult(data);
                    Log.d("UserInfoFragment", JsonUtils.toJson(selectedMedias));
                    uploadAvatar();
                    break;
                case 188:
                    // 图片选择结果回调
                    selectedMedias = PictureSelector.obtainMultipleResult(data);
                    Log.d("UserInfoFragment", JsonUtils.toJson(selectedMedias));
                    uploadAvatar();
                    break;
                case 2001:
                    // Unlike showUserInfo, this path has no fallbacks. A missing grade leaves the
                    // name out. The semester initial is added after a space when a semester parses
                    // and the grade is not PRE, so a null grade with a semester gives a space
                    // followed by the initial.
                    UserInfoBean userInfo = App.getInstance().getUserInfo();
                    GradeEnum grade = userInfo != null ? GradeEnum.parse(userInfo.grade) : null;
                    SemesterEnum semester = userInfo != null ? SemesterEnum.parse(userInfo.semester) : null;
                    String gradeStr = "";
                    if (grade != null) {
                        gradeStr += grade.getName();
                    }
                    if (semester != null && grade != GradeEnum.PRE) {
                        gradeStr += " ";
                        gradeStr += semester.getName().substring(0, 1);
                    }
                    mChildGrade.setContent(gradeStr);
                    // refreshGrade does nothing in the base presenter, so any effect depends on
                    // the presenter subclass.
                    mPresenter.refreshGrade();
                    break;
            }
        }
    }

    private void uploadAvatar() {
        // An empty result list uploads nothing and shows no message.
        if (selectedMedias.size() > 0) {
            // The cropped file is sent, labelled with a png extension and the fixed context id and
            // file name below.
            String photoPath = selectedMedias.get(0).getCutPath();
            String extStr = "png";
            String contextId = "app-xnyw-avatar";
            String userId = App.getInstance().getAppUserId();
            String fileName = "小牛App头像";
            String deleteflag = "false";
            UploadManage.UploadListener listener = new UploadManage.UploadListener() {
                @Override
                public void onUploadSuccess(UploadBean uploadBean) {
                    Log.d("UserInfoFragment", "uploadBean = " + JsonUtils.toJson(uploadBean));
                    // The image is shown from uploadBean.path but singUrlThumb is stored in the
                    // bean, so the displayed URL and the saved URL may differ.
                    loadAvatar(uploadBean.path);

                    // The cached bean must exist here, because avatar is written without creating
                    // one.
                    UserInfoBean userInfoBean = App.getInstance().getUserInfo();
                    userInfoBean.avatar = uploadBean.singUrlThumb;
                    App.getInstance().setUserInfo(userInfoBean);
                    mPresenter.saveUserInfo(userInfoBean);
                }

                @Override
                public void onUploadError(String code, String msg) {
                    // On failure only the message is shown; the row and the cached bean keep the
                    // old avatar.
                    showToast(msg);
                }
            };
            UploadManage.uploadFile(mRxManager, getContext(), photoPath, extStr, contextId, userId, fileName, deleteflag, listener);
        }
    }

    private void checkStoragePermission() {
        // Both denial and never-ask-again request the permission again with code 1003, which
        // onRequestPermissionsResult handles.
        PermissionUtils.checkPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onGranted() {
                showPictureDialog();
            }

            @Override
            public void onDenied(String... deniedArray) {
                PermissionUtils.requestPermission(UserInfoFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1003);
            }

            @Override
            public void onNeverAskAgain(String... neverAskAgainArray) {
                PermissionUtils.requestPermission(UserInfoFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1003);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After that request, a grant opens the picture dialog and any refusal only shows a
        // settings tip without asking again, so the prompt does not repeat.
        if (requestCode == 1003) {
            PermissionUtils.handlePermissionResult(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onGranted() {
                    showPictureDialog();
                }

                @Override
                public void onDenied(String... deniedArray) {
                    PermissionUtils.showPermissionTip(getContext(), "请在权限管理中开启存储权限", 150L);
                }

                @Override
                public void onNeverAskAgain(String... neverAskAgainArray) {
                    PermissionUtils.showPermissionTip(getContext(), "请在权限管理中开启存储权限", 150L);
                }
            });
        }
    }
}
