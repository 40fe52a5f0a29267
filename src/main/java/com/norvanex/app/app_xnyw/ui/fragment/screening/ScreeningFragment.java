/*
 * Lets the user pick a DLNA renderer on the local network and send one media URL to it. Bundle
 * extras or setUrl supply the URL and its name; initView rejects a bad URL, then wires the list
 * and buttons and starts the DLNA manager. Once the manager reports onConnected, initPlayer builds
 * the player and a registry listener that refills the device list. Tapping a device connects the
 * player, and a successful connect starts the cast. Cast and stop results are posted to the main
 * thread and forwarded to an optional OnCallBack, and onDestroy tears the player and manager down.
 */
package com.norvanex.app.app_xnyw.ui.fragment.screening;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvanex.app.app_xnyw.R;
import com.norvanex.app.app_xnyw.base.App;
import com.norvanex.app.app_xnyw.base.BaseFragment;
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

public class ScreeningFragment extends BaseFragment<ScreeningPresenter, ScreeningModel> implements ScreeningContract.View {
    private static final String LOG_TAG = "ScreeningFragment";
    /**
     * Bound to the main looper, so the delayed button resets, the exit after a bad URL and every
     * cast or stop result run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DevicesAdapter adapter;
    private DLNARegistryListener registryListener;
    /**
     * Set only after a successful connect.
     */
    private DeviceInfo selectedDevice;
    /**
     * Null until the DLNA manager reports onConnected; initPlayer builds a new one each time that
     * fires.
     */
    private DLNAPlayer player;

    /**
     * Media address and display name, read from the fragment arguments under the keys url and
     * name, or replaced later through setUrl.
     */
    private String url;
    private String mediaName;
    /**
     * Optional host listener; every use is null-checked, so casting still works when none is set.
     */
    private OnCallBack callBack;

    @BindView(R.id.m_title)
    TitleHeaderBar mTitle;
    @BindView(R.id.m_refresh)
    ImageButton mRefresh;
    @BindView(R.id.m_device_list)
    ListView mDeviceListView;

    @Override
    protected void getBundleExtras(Bundle extras) {
        url = extras.getString("url");
        mediaName = extras.getString("name");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_screening;
    }

    @Override
    public void initPresenter() {
        mPresenter.attach(this, mModel);
    }

    @Override
    protected void initView() {
        // With an invalid URL the list stays unwired and discovery never starts; isUrlValid has
        // already scheduled the exit.
        if (!isUrlValid()) return;
        setupAdapter();
        setupListeners();
        startDiscovery();
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg);
    }

    /**
     * Hides this fragment instead of removing it, so its player and manager stay alive, then tells
     * the host; returning true consumes the back press.
     */
    @Override
    public boolean onBackPressedSupport() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(this);
        transaction.commit();
        if (callBack != null) {
            callBack.onBackPressed();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // player is still null if the manager never connected, hence the check; the registry
        // listener is unregistered before the manager is destroyed.
        if (player != null) {
            player.destroy();
        }
        DLNAManager.getInstance().unregisterListener(registryListener);
        DLNAManager.getInstance().destroy();
        super.onDestroy();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private boolean isUrlValid() {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            showToast("资源URL错误");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity may be gone by the time the delay ends, so it is checked before
                    // backing out.
                    if (_mActivity != null) _mActivity.onBackPressed();
                }
            }, 2000);
            return false;
        } else {
            return true;
        }
    }

    private void setupAdapter() {
        adapter = new DevicesAdapter(getContext());
        mDeviceListView.setAdapter(adapter);
    }


    private void setupListeners() {
        //返回键
        mTitle.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        //刷新
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button spins and stays disabled for 20000 ms, i.e. 20 seconds, to block
                // repeat searches; the reset sits in a try in case the views were released by
                // then.
                Animation refreshingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeatly_600);
                mRefresh.setEnabled(false);
                mRefresh.startAnimation(refreshingAnimation);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mRefresh.setEnabled(true);
                            mRefresh.clearAnimation();
                        }
                        catch (Exception e) {
                            e.printStackTrace(System.err);
                        }
                    }
                }, 20000);
                // Found devices arrive through the registry listener, not from this call.
                DLNAManager.getInstance().searchDevices();
            }
        });
        //选择设备
        mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceInfo deviceInfo = adapter.getItem(position);
                if (deviceInfo == null) return;
                // Connecting is asynchronous; casting starts only from onConnect with a success
                // code.
                player.connect(deviceInfo);
                String deviceName = deviceInfo.getDevice().getDetails().getFriendlyName();
                Log.d(LOG_TAG, String.format("已选中: %s", deviceName));
                // Clears every visible row's label before marking the tapped row; in the reverse
                // order the new mark would be wiped at once.
                clearDeviceStatus();
                ((TextView) view.findViewById(R.id.m_screening_device_status)).setText("(投屏中)");
            }
        });
    }

    private void startDiscovery() {
        // First discovery shows the same 20-second spinner as a manual refresh.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeatly_600);
        mRefresh.setEnabled(false);
        mRefresh.startAnimation(animation);
        Log.d(LOG_TAG, "开始刷新动画");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mRefresh.setEnabled(true);
                    mRefresh.clearAnimation();
                }
                catch (Exception e) {
                    e.printStackTrace(System.err);
                }
            }
        }, 20000);
        DLNAManager.setDebugMode(true);
        // The player and the device listener exist only after onConnected calls initPlayer, so
        // device taps and casting depend on this callback.
        DLNAManager.getInstance().init(App.getInstance(), new DLNAStateCallback() {
            @Override
            public void onConnected() {
                Log.d(LOG_TAG, "DLNAManager ,onConnected");
                initPlayer();
            }

            @Override
            public void onDisconnected() {
                Log.d(LOG_TAG, "DLNAManager ,onDisconnected");
            }
        });
    }

    private void initPlayer() {
        player = new DLNAPlayer(App.getInstance());
        player.setConnectListener(new DLNADeviceConnectListener() {
            @Override
            public void onConnect(DeviceInfo device, int errCode) {
                // Only the success code is acted on; any other code leaves selectedDevice
                // unchanged and starts nothing.
                if (errCode == DLNADeviceConnectListener.CONNECT_INFO_CONNECT_SUCCESS) {
                    selectedDevice = device;
                    Log.d(LOG_TAG, "设备连接成功");
                    startCast();
                }
            }

            @Override
            public void onDisconnect(DeviceInfo device, int errCode, int retryCount) {
                // A disconnect only shows a toast; selectedDevice and the row labels are left as
                // they are.
                showToast("设备已断开");
            }
        });
        registryListener = new DLNARegistryListener() {
            @Override
            public void onDeviceChanged(List<DeviceInfo> devicesList) {
                for (int i = 0; i < devicesList.size(); i++) {
                    Log.d(LOG_TAG, devicesList.get(i).toString());
                }
                Log.d(LOG_TAG, "onDeviceChanged: " + devicesList.size());
                // The adapter is refilled wholesale from the list passed in, so a device absent
                // from it disappears from the screen.
                adapter.clear();
                adapter.addAll(devicesList);
                adapter.notifyDataSetChanged();
            }
        };
        DLNAManager.getInstance().registerListener(registryListener);
    }

    private void clearDeviceStatus() {
        try {
            // Only the child views currently attached, the visible rows, are cleared.
            int childCount = mDeviceListView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = mDeviceListView.getChildAt(i);
                ((TextView) view.findViewById(R.id.m_screening_device_status)).setText("");
            }
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Builds the media description from url and mediaName and asks the player to play it on the
     * connected device; the connect listener calls it after a successful connect.
     */
    public void startCast() {
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setMediaType(2);
        // With an empty url the media info carries only its type.
        if (!TextUtils.isEmpty(url)) {
            mediaInfo.setMediaName(mediaName);
            // The id is the URL bytes in Base64 with NO_WRAP, so even a long URL gives one line
            // with no breaks; getBytes uses the platform default charset.
            mediaInfo.setMediaId(Base64.encodeToString(url.getBytes(), Base64.NO_WRAP));
            mediaInfo.setUri(url);
        }
        player.setDataSource(mediaInfo);
        player.start(new DLNAControlCallback() {
            @Override
            public void onSuccess(@Nullable ActionInvocation actionInvocation) {
                // Posted to the main handler so the toast and callback run on the UI thread
                // whatever thread the library calls back on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("投屏成功");
                        Log.d(LOG_TAG, "投屏成功");
                        if (callBack != null) {
                            callBack.onCastSuccess();
                        }
                    }
                });
            }

            @Override
            public void onReceived(@Nullable ActionInvocation actionInvocation, @Nullable Object... parameter) {
                // onReceived is handled exactly like onSuccess: same toast, same onCastSuccess.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("投屏成功");
                        Log.d(LOG_TAG, "投屏成功");
                        if (callBack != null) {
                            callBack.onCastSuccess();
                        }
                    }
                });
            }

            @Override
            public void onFailure(@Nullable ActionInvocation actionInvocation, int errorCode, @Nullable final String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("投屏失败");
                        Log.d(LOG_TAG, "投屏失败：" + errorMsg);
                        if (callBack != null) {
                            callBack.onCastFailure();
                        }
                    }
                });


            }
        });
    }

    /**
     * Does nothing before the manager has connected (no player yet).
     */
    public void stopCast() {
        if (player == null) return;
        player.stop(new DLNAControlCallback() {
            @Override
            public void onReceived(@Nullable ActionInvocation actionInvocation, @Nullable Object... parameter) {

            }

            @Override
            public void onSuccess(@Nullable ActionInvocation actionInvocation) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both outcomes clear the visible status labels, so no row stays marked
                        // once a stop has been attempted.
                        clearDeviceStatus();
                        showToast("已关闭投屏");
                        Log.d(LOG_TAG, "已关闭投屏");
                    }
                });

            }

            @Override
            public void onFailure(@Nullable ActionInvocation actionInvocation, int errorCode, @Nullable final String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        clearDeviceStatus();
                        showToast("关闭投屏失败: " + errorMsg);
                        Log.d(LOG_TAG, "关闭投屏失败");
                    }
                });

            }
        });
    }


    /**
     * Replaces any earlier listener; null turns all host notifications off.
     */
    public void setCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Host hooks for a started cast, a failed cast and the fragment hiding itself on back.
     */
    public interface OnCallBack {
        void onCastSuccess();

        void onCastFailure();

        void onBackPressed();
    }


}
