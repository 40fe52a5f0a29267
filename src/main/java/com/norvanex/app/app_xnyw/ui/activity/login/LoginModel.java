/*
 * Builds the login screen's network requests: an auth-code request signed with a hash of selected
 * phone digits, a combined register-and-login call, and a user-info fetch. Each one is composed
 * with RxSchedulers.applySchedulers before it is handed to the presenter.
 */
package com.norvanex.app.app_xnyw.ui.activity.login;

import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.TokenBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.http.RxSchedulers;
import com.lib.core.utils.MD5Util;

import io.reactivex.Flowable;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LoginModel implements LoginContract.Model {

    @Override
    public Flowable<BaseBean> requestAuthCode(String phone) {
        //取手机号第2、3、5、7、11位, 转成大写MD5作为校验串
        StringBuilder confusionCode = new StringBuilder();
        // These are one-based positions, so phone must have at least 11 characters or charAt
        // throws. For 12345678901 the picked characters are 2, 3, 5, 7 and 1, giving 23571. That
        // string is MD5-hashed as UTF-8 and upper-cased.
        int[] numbers = new int[]{2, 3, 5, 7, 11};
        for (int number : numbers) {
            confusionCode.append(phone.charAt(number - 1));
        }
        String confusionMd5 = MD5Util.md5(confusionCode.toString(), StandardCharsets.UTF_8.name()).toUpperCase();
        return App.api.checkCaptcha(phone, "", confusionMd5,
                null, "", "", "").compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Flowable<BaseBean<TokenBean>> loginByAuthCode(String phone, String authCode) {
        Map<String, Object> postData = new HashMap<>();
        postData.put("phone", phone);
        postData.put("auth_code", authCode);
        postData.put("reg_source", "");
        return App.api.registerAndLogin(postData).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Flowable<BaseBean<UserInfoBean>> getUserInfo() {
        return App.api.getUserInfo().compose(RxSchedulers.applySchedulers());
    }

}
