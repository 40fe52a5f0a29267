package com.norvanex.app.app_xnyw.utils;

import android.content.Context;
import android.text.TextUtils;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.UploadBean;
import com.norvanex.app.app_xnyw.http.RxManager;
import com.norvanex.app.app_xnyw.http.RxSchedulers;
import com.norvanex.app.app_xnyw.http.RxSubscriber;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads a local file to the attachment service and reports the stored file to a listener.
 */
public class UploadManage {

    /**
     * Called on the main thread with the server's record of the file, or with the error code and
     * message ("-1" when the file cannot be read or the request fails).
     */
    public interface UploadListener {
        void onUploadSuccess(UploadBean uploadBean);

        void onUploadError(String code, String msg);
    }

    /**
     * Sends the file as the multipart part "file" with the form fields of uploadAttachment:
     * fileType (the extension), source (the context id), userId, memo (the file name) and isSign.
     * The request is registered with rxManager, so it is cancelled with the page.
     */
    public static void uploadFile(RxManager rxManager, Context context, String filePath, String fileType,
                                  String source, String userId, String memo, String isSign,
                                  final UploadListener listener) {
        // A null, empty or directory path is reported at once on the calling thread, before any
        // request.
        File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            if (listener != null) {
                listener.onUploadError("-1", "文件不存在");
            }
            return;
        }
        String name = file.getName();
        // The extension is added only to a name without a dot. For example "photo" with "jpg"
        // gives "photo.jpg", and "a.png" stays as it is. memo still carries the caller's value.
        if (!TextUtils.isEmpty(fileType) && !name.contains(".")) {
            name = name + "." + fileType;
        }
        // Sent as octet-stream whatever the file type; the file is read when the request is
        // written.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", name, fileBody);
        App.api.uploadAttachment(part, text(fileType), text(source), text(userId), text(memo), text(isSign))
                .compose(RxSchedulers.<BaseBean<UploadBean>>applySchedulers())
                .subscribe(new RxSubscriber<BaseBean<UploadBean>>(context, rxManager, false) {
                    @Override
                    protected void onSuccess(BaseBean<UploadBean> bean) {
                        if (listener == null) {
                            return;
                        }
                        // A reply without data counts as an error and carries the server's code
                        // and message.
                        if (bean.data != null) {
                            listener.onUploadSuccess(bean.data);
                        } else {
                            listener.onUploadError(bean.code, bean.message);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        if (listener != null) {
                            listener.onUploadError(code, msg);
                        }
                    }
                });
    }

    private static RequestBody text(String value) {
        // A null field goes as an empty text part, so all five form parts are always sent.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }
}
