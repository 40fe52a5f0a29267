/*
 * Loads the agreement list and shows the entry named by the given title. The response's data is
 * turned back into JSON, its "value" string is parsed as a list of AgreementBean, and the first
 * entry whose name equals the title without 《 and 》 goes to the view.
 */
package com.norvanex.app.app_xnyw.ui.fragment.agreement;

import com.google.gson.JsonObject;
import com.norvanex.app.app_xnyw.bean.AgreementBean;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.http.RxSubscriber;
import com.lib.core.utils.JsonUtils;
import com.lib.core.utils.LogUtils;

import java.util.List;

public class AgreementPresenter extends AgreementContract.Presenter {
    public void loadAgreement (String title){
        model.loadAgreement().subscribe(new RxSubscriber<BaseBean>(context, rxManager, false) {
            @Override
            protected void onSuccess(BaseBean response) {
                try {
                    if (response.data!=null){
                        // The brackets are dropped before matching, so "《X》" becomes "X"; the
                        // stripped name is also what the view shows as its title.
                        String name = title.replace("《","").replace("》","");
                        List<AgreementBean> list = JsonUtils.fromJsonToList(JsonUtils.fromJson(JsonUtils.toJson(response.data),JsonObject.class).getAsJsonPrimitive("value").getAsString(),AgreementBean.class);
                        AgreementBean agreementBean=null;
                        for (AgreementBean b:list){
                            if (name.equals(b.name)){
                                agreementBean=b;
                                break;
                            }
                        }
                        // When no entry matches, the name is still shown, with a fixed placeholder
                        // body.
                        if (agreementBean!=null){
                            view.showAgreement(name, agreementBean.content);
                        }else {
                            view.showAgreement(name,"暂无协议内容");
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a missing value key or malformed JSON, is only logged;
                    // the view is left as it was.
                    e.printStackTrace();
                    LogUtils.logDebug("展示用户协议错误", e);
                }
            }

            @Override
            protected void onFailure(String errorCode, String errorMsg) {

            }
        });

    }

}
