/*
 * Drives the VIP purchase flow through the app's own screens. Tests that use openPayment log in a
 * new phone number, wrap App.api in a recording proxy, open the main activity's personal tab and
 * click the renew bar to get a PaymentDialog. The proxy writes each ServerAPI request and each
 * Flowable reply into calls and replies, so assertions can count requests by prefix and read back
 * the server's order id or WeChat pay fields. Two tests build their subject directly: a
 * PaymentDialog fed a fetched pay setting, and WXPayEntryActivity started with hand-built WeChat
 * intents. Alipay outcomes come from the static PayTask.nextResultStatus, set before a click.
 */
package com.norvanex.app.app_xnyw.ui.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lib.core.view.TabFragmentHost;
import com.norvanex.app.app_xnyw.AppDriver;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.CreateVipCardOrderBean;
import com.norvanex.app.app_xnyw.bean.PaySettingBean;
import com.norvanex.app.app_xnyw.http.ServerAPI;
import com.norvanex.app.app_xnyw.widget.dialog.PaymentDialog;
import com.norvanex.app.app_xnyw.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.reactivex.Flowable;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying VIP from the personal centre (tab 4) against the stand-in server, whose orders stay unpaid. */
@RunWith(RobolectricTestRunner.class)
public class VipPaymentTest {

    /** Each ServerAPI call the app makes, as name[args], and "reply name" as each reply comes; the last reply of each. */
    private final List<String> calls = new ArrayList<>();
    /**
     * A concurrent map because doOnNext runs on whatever thread delivers the reply; calls, a plain
     * list, is instead guarded by synchronizing on itself at every read and write.
     */
    private final Map<String, Object> replies = new ConcurrentHashMap<>();
    /**
     * Set by openPayment before renew() or any assertion looks up views in it.
     */
    private Activity main;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once per class, before any login or App.api request.
        AppDriver.startServer();
    }

    /** A new user's personal centre: the renew bar opens the payment dialog. */
    private PaymentDialog openPayment(String phone) throws Exception {
        // Login happens before App.api is wrapped, so its requests are not in calls.
        AppDriver.login(phone);
        final ServerAPI real = App.api;
        // The proxy goes in before the app launches, so requests made by the launched screens and
        // the personal tab are recorded; it wraps whatever App.api held at this point.
        App.api = (ServerAPI) Proxy.newProxyInstance(ServerAPI.class.getClassLoader(), new Class<?>[]{ServerAPI.class},
                (proxy, m, args) -> {
                    synchronized (calls) {
                        // Recorded before the real call, so a request counts even if its reply
                        // never arrives.
                        calls.add(m.getName() + Arrays.toString(args));
                    }
                    // Non-Flowable results pass through unchanged and leave no reply entry.
                    Object r = m.invoke(real, args);
                    return r instanceof Flowable ? ((Flowable<?>) r).doOnNext(x -> {
                        // Only the latest reply per method is kept, so after two orders orderId()
                        // reads the second one.
                        replies.put(m.getName(), x);
                        synchronized (calls) {
                            calls.add("reply " + m.getName());
                        }
                    }) : r;
                });
        // The first-start flag is cleared before launch; tv_skip on the launched screen then leads
        // on to the main activity.
        App.getInstance().setFirstStart(false);
        AppDriver.launch().findViewById(R.id.tv_skip).performClick();
        // next() returns the activity started by the skip click; the tab switch below uses
        // zero-based index 3.
        main = AppDriver.next();
        ((TabFragmentHost) main.findViewById(R.id.mTabHost)).setCurrentTab(3);
        return renew();
    }

    private PaymentDialog renew() throws Exception {
        // Waits until the renew bar exists and is shown, because a click made before then would
        // miss it.
        assertTrue(AppDriver.await(() -> main.findViewById(R.id.m_renew_btn) != null && main.findViewById(R.id.m_renew_btn).isShown()));
        // Clears remembered dialogs so the latest dialog can only be the one this click opens, not
        // one from an earlier renew in the same test.
        ShadowDialog.reset();
        main.findViewById(R.id.m_renew_btn).performClick();
        assertTrue(AppDriver.await(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog));
        return (PaymentDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Prefix match: count("checkOrderStatus") counts entries like checkOrderStatus[12] but not
     * "reply checkOrderStatus", which starts with "reply ".
     */
    private long count(String prefix) {
        synchronized (calls) {
            return calls.stream().filter(c -> c.startsWith(prefix)).count();
        }
    }

    private boolean called(String call) throws Exception {
        // True once exactly one such request is recorded; if a second one lands before the check
        // sees one, the wait fails.
        return AppDriver.await(() -> count(call) == 1);
    }

    private int orderId() {
        // Reads the latest createVipCardOrder reply; before any such reply the map gives null and
        // the .data access throws.
        return ((CreateVipCardOrderBean) ((BaseBean<?>) replies.get("createVipCardOrder")).data).orderId;
    }

    private static View option(PaymentDialog d, int index) {
        // Option rows in display order; when all three are shown, 0 is WeChat, 1 Alipay and 2
        // Huabei.
        return ((ViewGroup) d.findViewById(R.id.m_payment_methods)).getChildAt(index);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** WeChat on the device, as the served OpenSDK checks it: its package, signature and pay entry. */
    private static void installWeChat() throws Exception {
        // Reads the signature constant the OpenSDK itself compares against, so the registered
        // package passes the SDK's signature check.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        // The pay entry class is advertised in WeChat's application metadata, which the SDK
        // consults when it starts a payment.
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        // Once registered with Robolectric's package manager, the package is seen by the app's
        // installed-WeChat check for the rest of this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    @Test
    public void renewShowsTheFirstCardWithItsPaySettings() throws Exception {
        PaymentDialog d = openPayment("13800000901");
        // The pay setting is fetched once, for the first card's price of 299.00.
        assertEquals(1, count("getPaySetting[299.00]"));
        assertEquals("年卡会员", text(d.getWindow().getDecorView(), R.id.m_title));
        assertEquals("¥299.00", text(d.getWindow().getDecorView(), R.id.m_price));
        assertEquals(3, ((ViewGroup) d.findViewById(R.id.m_payment_methods)).getChildCount());
        // Expected order of the three option titles.
        int[] titles = {R.string.wxpay, R.string.alipay, R.string.huabei};
        for (int i = 0; i < 3; i++) {
            assertEquals(main.getString(titles[i]), text(option(d, i), R.id.m_item_payment_option_title));
        }
        // The Huabei row lists its period choices run together.
        assertEquals("3期6期12期", text(option(d, 2), R.id.m_item_payment_option_content));
        ViewGroup rates = d.findViewById(R.id.m_huabei_options);
        assertEquals(3, rates.getChildCount());
        // The per-period amount includes the fee: 101.96 − 2.29 = 99.67, which is 299.00 / 3
        // rounded.
        assertEquals("¥101.96 × 3期", text(rates.getChildAt(0), R.id.m_item_huabei_option_title));
        assertEquals("手续费¥2.29/期", text(rates.getChildAt(0), R.id.m_item_huabei_option_desc));
        // The third rate row is the 12-period plan.
        assertEquals("¥26.79 × 12期", text(rates.getChildAt(2), R.id.m_item_huabei_option_title));
    }

    @Test
    public void paymentDialogLeavesOutDisabledAlipayAndHuabeiBelowItsMinimum() {
        // A bare activity is enough to host the dialog; no login or proxy is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaySettingBean setting = App.api.getPaySetting(new BigDecimal("99.00")).blockingFirst().data;
        // Huabei is on in the server's setting, so its absence below comes from the 99.00 price
        // rather than from the flag.
        assertEquals(1, setting.huabei.enabled);
        // Alipay is switched off locally, after the fetch.
        setting.alipay.enabled = PaySettingBean.DISABLED;
        PaymentDialog d = new PaymentDialog(activity, null, null);
        d.setPrice2(new BigDecimal("99.00"));
        d.setPaySetting(setting);
        d.show();
        // Only WeChat remains: Alipay is disabled and Huabei is dropped for the low price.
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.m_payment_methods)).getChildCount());
        assertEquals(activity.getString(R.string.wxpay), text(option(d, 0), R.id.m_item_payment_option_title));
        // No rate rows either, since Huabei is not offered.
        assertEquals(0, ((ViewGroup) d.findViewById(R.id.m_huabei_options)).getChildCount());
    }

    @Test
    public void choosingAMethodCreatesTheOrderAndAsksForItsPayment() throws Exception {
        PaymentDialog d = openPayment("13800000902");
        // Option 1 is Alipay; clicking it closes the dialog at once.
        option(d, 1).performClick();
        assertFalse(d.isShowing());
        // Waits for the pay request; the order request is checked after it.
        assertTrue(called("payOtherOrder"));
        // The order is for the logged-in user and the year card.
        assertEquals(1, count("createVipCardOrder[" + App.getInstance().getAppUserId() + ", year]"));
        // pay type 3 (Alipay), period 0
        assertEquals(1, count("payOtherOrder[" + orderId() + ", 3, 0]"));
    }

    @Test
    public void weChatGetsThePayReqFromTheServersReplyOrTheUserHearsThereIsNoWeChat() throws Exception {
        // Option 0 is WeChat; with no WeChat on the device, the pay request still goes out and
        // then the toast appears.
        option(openPayment("13800000903"), 0).performClick();
        assertTrue(AppDriver.await(() -> "没有安装微信应用".equals(ShadowToast.getTextOfLatestToast())));
        // Pay type 1, period 0, for the first order.
        assertEquals(1, count("payOtherOrder[" + orderId() + ", 1, 0]"));

        // Installed partway through, so the renew bar is clicked again and a second order is paid.
        installWeChat();
        AppDriver.idle(1000);
        option(renew(), 0).performClick();
        final Intent[] sent = new Intent[1];
        // Drains started activities until one targets WeChat's package; other intents started on
        // the way are dropped.
        assertTrue(AppDriver.await(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName())) {
                sent[0] = i;
            }
            return sent[0] != null;
        }));
        PayReq req = new PayReq();
        // Rebuilds the PayReq the app sent from the intent's extras.
        req.fromBundle(sent[0].getExtras());
        // The server's reply data is a raw map keyed by its JSON names.
        Map<?, ?> reply = (Map<?, ?>) ((BaseBean<?>) replies.get("payOtherOrder")).data;
        // Each PayReq field must equal its reply field, paired in order: appid to appId, partnerid
        // to partnerId, and so on down to sign.
        assertEquals(Arrays.asList(reply.get("appid"), reply.get("partnerid"), reply.get("prepayid"), reply.get("package"),
                        reply.get("noncestr"), reply.get("timestamp"), reply.get("sign")),
                Arrays.asList(req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign));
        assertEquals("Sign=WXPay", req.packageValue);
    }

    /** An answer as WeChat sends it back to the app's entry activity. */
    private static Intent fromWeChat(BaseResp resp) {
        // The response writes its own fields into the extras.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // Content, SDK version and sender package also feed the checksum below, so all three must
        // match what is sent.
        String content = "weixin://sendresp?appid=wx00standin00001";
        return new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    @Test
    public void weChatPayEntryClosesOnAPayResponseOnly() throws Exception {
        installWeChat();
        PayResp pay = new PayResp();
        // Even a cancelled payment answer closes the entry activity.
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(pay)).setup().get().isFinishing());
        SendAuth.Resp auth = new SendAuth.Resp();
        // A login answer that reaches the pay entry leaves it open.
        assertFalse(Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(auth)).setup().get().isFinishing());
    }

    @Test
    public void alipayPaidIsPolledUntilTheServerHasItPaidThenTheUserInfoReloads() throws Exception {
        PaymentDialog d = openPayment("13800000904");
        // A new user has no VIP badge.
        View badge = main.findViewById(R.id.m_vip_badge);
        assertFalse(badge.isShown());
        // The next PayTask answer; with it the app polls the order instead of showing a failure.
        PayTask.nextResultStatus = "9000";
        option(d, 1).performClick();
        // The first poll is for this order.
        assertTrue(called("checkOrderStatus"));
        assertEquals(1, count("checkOrderStatus[" + orderId() + "]"));
        // One more second brings a second poll while the order is unpaid.
        AppDriver.idle(1000);
        assertEquals(2, count("checkOrderStatus"));
        // Both replies must arrive first, so the badge is checked against answered unpaid
        // statuses.
        assertTrue(AppDriver.await(() -> count("reply checkOrderStatus") == 2));
        assertFalse(badge.isShown());

        // Baseline, since the personal tab has already fetched user info by now.
        long users = count("getUserInfo");
        // Marks the order paid on the server; the next poll sees it.
        assertTrue(AppDriver.server.markPaid(String.valueOf(orderId())));
        AppDriver.idle(1000);
        assertTrue(AppDriver.await(badge::isShown));
        // The badge shows the year card's 365 days.
        assertEquals("365天", text(badge, R.id.m_vip_badge_text));
        assertFalse(main.findViewById(R.id.m_renew_content).isShown());
        // Exactly one user-info reload follows the paid status.
        assertEquals(users + 1, count("getUserInfo"));
        // Five more seconds add no poll beyond the third and no further reload, so polling stops
        // once the order is paid.
        AppDriver.idle(5000);
        assertEquals(3, count("checkOrderStatus"));
        assertEquals(users + 1, count("getUserInfo"));
    }

    @Test
    public void anAlipayAnswerOtherThanSuccessShowsNotPaid() throws Exception {
        PaymentDialog d = openPayment("13800000905");
        ((ViewGroup) d.findViewById(R.id.m_huabei_options)).getChildAt(1).performClick();
        assertTrue(AppDriver.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // Huabei: pay type 3 with its 6 periods; the stand-in PayTask answered "6001" (cancelled)
        assertEquals(1, count("payOtherOrder[" + orderId() + ", 3, 6]"));
        AppDriver.idle(3000);
        // A failed answer starts no polling, even after three seconds.
        assertEquals(0, count("checkOrderStatus"));
        assertFalse(main.findViewById(R.id.m_vip_badge).isShown());
        // No queued Alipay status is left for later tests.
        assertNull(PayTask.nextResultStatus);
    }
}
