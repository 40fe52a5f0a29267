/*
 * Full-screen dialog that finds DLNA renderers on the network, lets the user pick one and casts
 * the URL given to setUrl to it. Setup runs in setUiBeforShow: the URL is checked, the list and
 * listeners are wired, and the DLNA service is started. Once the service connects, a player is
 * built and a registry listener refills the list whenever devices change. Tapping a row asks the
 * player to connect, and a successful connection records the device and starts playback. Hiding
 * reports the recorded device to the callback, while dismissing also tears down the shared
 * DLNAManager.
 */
package com.norvanex.app.app_xnyw.ui.fragment.screening;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.widget.TitleHeaderBar;
import com.lib.core.utils.ToastUtil;
import com.lib.screening.DLNAManager;
import com.lib.screening.DLNAPlayer;
import com.lib.screening.bean.DeviceInfo;
import com.lib.screening.bean.MediaInfo;
import com.lib.screening.listener.DLNAControlCallback;
import com.lib.screening.listener.DLNADeviceConnectListener;
import com.lib.screening.listener.DLNARegistryListener;
import com.lib.screening.listener.DLNAStateCallback;

import java.util.List;

import org.fourthline.cling.model.action.ActionInvocation;

/**
 * 扫描
 */
public class ScreeningDialog extends BaseDialog<ScreeningDialog> {

    private TitleHeaderBar titleBar;
    private ImageButton refreshButton;
    private ListView deviceList;
    private Context context;

    private DevicesAdapter adapter;
    private DLNAPlayer player;
    /**
     * Set only when a connection succeeds; it stays null if none did, and that null is what hide
     * passes on.
     */
    private DeviceInfo selectedDevice;
    private DLNARegistryListener registryListener;

    private OnCallBack callback;

    /**
     * Created with the dialog, so posted work runs on that thread's looper; used for the delayed
     * dismiss and for device-list updates.
     */
    private final Handler handler = new Handler();
    private String resourceUrl;
    private String title;
    private static final String TAG = "ScreeningDialog";

    public ScreeningDialog(Context context) {
        super(context, false);
        this.context = context;
    }

    /**
     * The resource to cast; set before the dialog shows.
     */
    public void setUrl(String url) {
        resourceUrl = url;
    }

    public void setCallBack(OnCallBack callBack) {
        this.callback = callBack;
    }

    @Override
    public View onCreateView() {
        // Scale factors of 1 ask the base dialog for the full screen width and height.
        widthScale(1f);
        heightScale(1f);
        View view = View.inflate(context, R.layout.dialog_screening, null);
        titleBar = view.findViewById(R.id.m_title);
        refreshButton = view.findViewById(R.id.m_refresh);
        deviceList = view.findViewById(R.id.m_device_list);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // On a bad URL nothing is wired and no scan starts; checkUrl has already scheduled the
        // dismiss.
        if (!checkUrl())
            return;
        setupAdapter();
        bindListeners();
        startScan();
        /* 状态栏适配 */
        ImmersionBar.with((Activity) context, this).init();
        DisplayMetrics metric = new DisplayMetrics();
        // 获取屏幕宽高，设置dialog全屏
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        getWindow().setLayout(metric.widthPixels, metric.heightPixels);
        getWindow().setBackgroundDrawableResource(R.color.white);
        // 设置屏幕不可点击外部取消dialog
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void hide() {
        // The callback runs after every hide, the back button included, with the last connected
        // device or null.
        super.hide();
        if (callback != null)
            callback.onDeviceSelected(selectedDevice);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unlike hide, dismiss also shuts down the shared DLNA manager and undoes the status-bar
        // setup made in setUiBeforShow.
        DLNAManager.getInstance().destroy();
        ImmersionBar.destroy((Activity) context, this);
    }

    /**
     * 判断url地址是否正确
     *
     * @return url是否有效
     */
    private boolean checkUrl() {
        if (TextUtils.isEmpty(resourceUrl) || !resourceUrl.startsWith("http")) {
            ToastUtil.showShortToast("资源URL错误");
            // The dismiss is deferred by 2000 ms rather than done at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 2000);
            return false;
        }
        return true;
    }

    /**
     * 默认适配器加载
     */
    private void setupAdapter() {
        adapter = new DevicesAdapter(getContext());
        deviceList.setAdapter(adapter);
    }

    /**
     * 初始化监听器
     */
    private void bindListeners() {
        // 返回监听
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only hides the dialog, which reports the selection; the DLNA teardown in
                // dismiss does not run here.
                ScreeningDialog.this.hide();
            }
        });

        // 刷新监听器
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeatly_600);
                // The button stays disabled and spinning until onDeviceChanged delivers the next
                // list and enables it again.
                refreshButton.setEnabled(false);
                refreshButton.startAnimation(anim);
                DLNAManager.getInstance().refreshDevices();
            }
        });

        // 设备列表监听
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceInfo deviceInfo = adapter.getItem(position);
                if (deviceInfo == null)
                    return;
                // This only starts the connection; the result arrives in the connect listener set
                // in initPlayer, which starts casting on success.
                player.connect(deviceInfo);

                String friendlyName = deviceInfo.getDevice().getDetails().getFriendlyName();
                Log.d(TAG, String.format("已选中: %s", friendlyName));

                // The tapped row is marked as casting at once, before the connection result is
                // known, and every other visible row's status is blanked.
                final int count = deviceList.getChildCount();
                // Only rows currently on screen are cleared.
                for (int i = 0; i < count; i++) {
                    View row = deviceList.getChildAt(i);
                    ((TextView) row.findViewById(R.id.m_screening_device_status)).setText("");
                }
                TextView status = view.findViewById(R.id.m_screening_device_status);
                status.setText("(投屏中)");
            }
        });
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        // Same spinner state as a manual refresh; the first device-list update stops it.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeatly_600);
        refreshButton.setEnabled(false);
        refreshButton.startAnimation(anim);
        Log.d(TAG, "开始刷新动画");
        // 连接DLNA服务
        DLNAManager.getInstance().init(context, new DLNAStateCallback() {
            // The player and the registry listener are created only here, after the DLNA service
            // reports it is connected.
            @Override
            public void onConnected() {
                Log.d(TAG, "DLNAManager ,onConnected");
                // 初始化播放器
                initPlayer();
            }

            @Override
            public void onDisconnected() {
                Log.d(TAG, "DLNAManager ,onDisconnected");
            }
        });
    }

    private void initPlayer() {
        player = new DLNAPlayer(context);
        // 设备连接回调
        player.setConnectListener(new DLNADeviceConnectListener() {
            // Other result codes are ignored, so a failed connection keeps the previous selection
            // and shows no message.
            @Override
            public void onConnect(DeviceInfo deviceInfo, int result) {
                // 100000 表示连接成功
                if (result == DLNADeviceConnectListener.CONNECT_INFO_CONNECT_SUCCESS) {
                    selectedDevice = deviceInfo;
                    ToastUtil.showShortToast("连接设备成功");
                    startCasting();
                }
            }

            @Override
            public void onDisconnect(DeviceInfo deviceInfo, int result, int code) {
                ToastUtil.showShortToast("设备已断开");
            }
        });

        // 监听设备列表变化
        registryListener = new DLNARegistryListener() {
            @Override
            public void onDeviceChanged(final List<DeviceInfo> deviceInfos) {
                // The adapter and button are touched only inside the posted runnable, on the
                // handler's thread, whatever thread reports the change.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (int i = 0; i < deviceInfos.size(); i++)
                                Log.d(TAG, deviceInfos.get(i).toString());
                            Log.d(TAG, "onDeviceChanged: " + deviceInfos.size());
                            // Each update replaces the whole list, so a device missing from the
                            // new list disappears from the view.
                            adapter.clear();
                            adapter.addAll(deviceInfos);
                            adapter.notifyDataSetChanged();

                            // 停止刷新动画
                            refreshButton.setEnabled(true);
                            // Ends the spinner started by startScan or by a refresh tap.
                            refreshButton.clearAnimation();
                        } catch (Exception e) {
                            // Any exception while updating the list is printed and dropped so it
                            // cannot escape the posted runnable.
                            e.printStackTrace(System.err);
                        }
                    }
                });
            }
        };
        DLNAManager.getInstance().registerListener(registryListener);
    }

    /**
     * 开始投屏
     */
    public void startCasting() {
        // Casts resourceUrl; the media id is that url Base64 encoded without line breaks.
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setMediaType(2);
        String url = resourceUrl;
        // With an empty URL only the media type is set; name, id and uri stay unset.
        if (!TextUtils.isEmpty(url)) {
            mediaInfo.setMediaName(title);
            mediaInfo.setMediaId(Base64.encodeToString(url.getBytes(), Base64.NO_WRAP));
            mediaInfo.setUri(url);
        }
        // The data source is set before start is called.
        player.setDataSource(mediaInfo);
        player.start(new DLNAControlCallback() {
            @Override
            public void onSuccess(@Nullable ActionInvocation action) {
                ToastUtil.showShortToast("投屏成功");
            }

            // onReceived reports success the same way as onSuccess.
            @Override
            public void onReceived(@Nullable ActionInvocation action, @Nullable Object... args) {
                ToastUtil.showShortToast("投屏成功");
            }

            @Override
            public void onFailure(@Nullable ActionInvocation action, int errorCode, @Nullable String errorMsg) {
                ToastUtil.showShortToast("投屏失败");
            }
        });
    }


    /**
     * Receives, when the dialog hides, the device whose connection last succeeded, or null if none
     * did.
     */
    public interface OnCallBack {
        void onDeviceSelected(DeviceInfo device);
    }
}
