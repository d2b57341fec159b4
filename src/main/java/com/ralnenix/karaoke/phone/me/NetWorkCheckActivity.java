/*
 * Runs a network check against a domain the user types, or a fixed default domain when the box is
 * empty. Tapping the check button calls showNetworkInfo, which starts a background ping through
 * startPing and then fills the result labels from build, telephony and DHCP data. startPing
 * refreshes the IP, gateway and DNS fields before the labels read them. getOperatorName fills the
 * country and network code fields as a side effect, so it must run before those labels are set.
 * The ping output goes back to the main thread through handler, which passes it to the current
 * callback only if it belongs to the latest run.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Context;
import android.media.AudioManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseTitleView;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.util.DeviceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 网络诊断
 */
public class NetWorkCheckActivity extends UIBaseActivity {
    /**
     * Set on each showNetworkInfo call; it receives the ping output on the main thread and writes
     * it into connectStatusView.
     */
    private ResultCallback callback;
    /**
     * Thread of the most recent ping; stopPing clears it only when it interrupts a thread that is
     * still alive.
     */
    private Thread pingThread;
    /**
     * Bumped by each startPing; the handler compares a message's arg1 with it so only the newest
     * ping's output is shown. Example: a first tap runs ping 1, a second tap makes this 2, and
     * ping 1's late output, tagged 1, is dropped.
     */
    private int pingRun;
    public String localIp;//获取本地ip地址
    /**
     * Filled by loadNetworkInfo, like localIp and gateway, from the first DNS server in the DHCP
     * info.
     */
    public String localDns;
    public String gateway;//获取网关
    /**
     * This and the three fields below are written by getOperatorName: the two country ISO codes on
     * every call, the mobile country and network codes only while the country code is still empty.
     */
    public String simCountryIso;
    public String networkCountryIso;
    public String mobileCountryCode;//参数
    public String mobileNetworkCode;//参数
    private LinearLayout resultLayout;//检测结果
    private EditText domainInput;//输入域名
    private BaseTitleView titleView;//标题

    private TextView appVersionView;
    private TextView systemVersionView;
    private TextView deviceIdView;
    private TextView networkOperatorView;
    private TextView isoCountryView;
    private TextView mobileCountryView;
    private TextView checkDomainView;
    private TextView hasNetworkView;
    private TextView mobileNetworkView;
    private TextView localDnsView;
    private TextView networkTypeView;
    private TextView networkIpView;
    private TextView gatewayView;
    private TextView remoteDomainView;
    private TextView dnsResultView;
    private TextView connectStatusView;
    private TextView connectResultView;
    private TextView tracerouteView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_network_check);
        resultLayout = (LinearLayout) findViewById(R.id.right_layout);
        domainInput = (EditText) findViewById(R.id.edit_tv);
        Button detectBtn = (Button) findViewById(R.id.check_button);
        detectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box falls back to the fixed default domain, so the check always has a
                // target.
                String domain = domainInput.getText().toString();
                if (TextUtils.isEmpty(domain)) {
                    domain="mob.karaoke.example";
                }
                showNetworkInfo(domain);
            }
        });
        titleView = (BaseTitleView) findViewById(R.id.home_title);
        titleView.setLeftBtn(R.drawable.k40_tongyong_dbbt_fh_wdj);
        titleView.setTitle(getString(R.string.network_check));
        titleView.setBackgroundColor(getResources().getColor(R.color.label_bg0));
        titleView.setRightButtonVisibile(View.INVISIBLE);
        titleView.setListener(new BaseTitleView.IBaseTitleListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        appVersionView = (TextView) findViewById(R.id.app_version);
        systemVersionView = (TextView) findViewById(R.id.system_version);
        deviceIdView = (TextView) findViewById(R.id.device_id);
        networkOperatorView = (TextView) findViewById(R.id.network_operator);
        isoCountryView = (TextView) findViewById(R.id.iso_country_code);
        mobileCountryView = (TextView) findViewById(R.id.mobile_country_code);
        mobileNetworkView = (TextView) findViewById(R.id.mobile_network_code);
        checkDomainView = (TextView) findViewById(R.id.check_domain_name);
        hasNetworkView = (TextView) findViewById(R.id.has_network);
        networkTypeView = (TextView) findViewById(R.id.network_type);
        networkIpView = (TextView) findViewById(R.id.network_ip);
        gatewayView = (TextView) findViewById(R.id.network_gateway);
        localDnsView = (TextView) findViewById(R.id.localnds);
        remoteDomainView = (TextView) findViewById(R.id.remote_network_domain);
        dnsResultView = (TextView) findViewById(R.id.dns_result);
        connectStatusView = (TextView) findViewById(R.id.connect_status);
        connectResultView = (TextView) findViewById(R.id.connect_result);
        tracerouteView = (TextView) findViewById(R.id.traceroute_id);
    }

    /**
     * 开启线程ping域名并显示本机网络信息
     */
    private void showNetworkInfo(String domain) {
        // Starting the ping first also runs loadNetworkInfo, which fills the localIp, gateway and
        // localDns values printed below.
        startPing(this, domain);
        resultLayout.setVisibility(View.VISIBLE);
        appVersionView.setText("应用版本：5.0.1.0");
        systemVersionView.setText("系统版本：" + Build.VERSION.RELEASE);
        deviceIdView.setText("机器ID: " + DeviceUtilsImpl.getInstance(this).getDeviceId());
        // getOperatorName runs before the next three labels and fills networkCountryIso,
        // mobileCountryCode and mobileNetworkCode, which they print; moving this line below them
        // would show old or null values.
        networkOperatorView.setText("运营商：" + getOperatorName(this));
        isoCountryView.setText("ISOCountryCode：" + networkCountryIso);
        mobileCountryView.setText("MobileCountryCode：" + mobileCountryCode);
        mobileNetworkView.setText("MobilNenetworkCode：" + mobileNetworkCode);
        checkDomainView.setText("诊断域名：" + domain + "...");
        hasNetworkView.setText("当前是否联网：" + (DeviceInfo.isNetworkAvailable(this) ? "已联网" : "无"));//打印网络是否可用
        networkTypeView.setText("当前网络类型：" + DeviceInfo.getNetworkType(this));//打印当前网络类型
        networkIpView.setText("当前本机IP：" + localIp);//打印当前本地的ip
        gatewayView.setText("本地网关：" + gateway);
        localDnsView.setText("本地DNS:" + localDns);
        remoteDomainView.setText("远端域名：" + domain);//打印远程地址
        dnsResultView.setText("DNS解析结果：");//打印dns解析

        // Placeholder until the ping output replaces it through callback; if the ping throws, no
        // message is sent and this text stays.
        connectStatusView.setText("connect to host " + domain + "...");
        tracerouteView.setText("");
        // The ping result reaches the callback only through the main-thread handler, and this
        // method also runs on the main thread, so the callback is always assigned before any
        // result can arrive. A result from an earlier run is dropped.
        callback = new ResultCallback() {
            @Override
            public void onResult(String result) {
                connectStatusView.setText(result);
            }
        };
    }

    public void loadNetworkInfo(Context context) {
        // Reads the current DHCP lease from the Wi-Fi service; its three addresses come back as
        // packed ints that intToIp turns into text.
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = manager.getDhcpInfo();

        localIp = intToIp(info.ipAddress);
        gateway = intToIp(info.gateway);
        localDns = intToIp(info.dns1);
    }

    /**
     * Unpacks an IPv4 address stored with its first octet in the low byte, as DhcpInfo gives it.
     * Example: 0x0101A8C0 gives 192.168.1.1. Masking each shifted byte with 0xFF also drops the
     * sign bits that >> brings into the top octet. Zero gives 0.0.0.0.
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    public void startPing(final Context context, String domain) {

        // Refreshes the address fields on the calling thread, before showNetworkInfo reads them.
        loadNetworkInfo(context);
        stopPing();
        // Captured by the thread and sent back as arg1, tagging this run's result.
        final int run = ++pingRun;

        // Four echo requests of 64 data bytes, one second apart; Runtime.exec splits this string
        // on whitespace, so the domain becomes the last argument.
        final String command = "ping -c 4 -s 64 -i 1 " + domain;

        pingThread = new Thread() {
            @Override
            public void run() {
                Process process = null;
                BufferedReader bufferedReader = null;
                BufferedReader bufferedReader2 = null;
                try {
                    process = Runtime.getRuntime().exec(command);
                    bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    bufferedReader2 = new BufferedReader(new InputStreamReader(process.getErrorStream()));

                    String line;
                    String result = "";
                    // Taken from the handler built on the activity's thread, so sendToTarget
                    // delivers the result to handleMessage there.
                    Message message = handler.obtainMessage();
                    // Standard output is read to its end before standard error. Output lines are
                    // kept with newlines, while error lines are appended with no separator.
                    while ((line = bufferedReader.readLine()) != null) {
                        result += line + "\n";
                    }

                    while ((line = bufferedReader2.readLine()) != null) {
                        result += line + "";
                    }
                    message.obj = result;
                    message.what = 1;
                    message.arg1 = run;
                    message.sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The readers are closed and the process destroyed whether the run succeeded
                    // or threw.
                    try {
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }

                        if (bufferedReader2 != null) {
                            bufferedReader2.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (process != null) {
                        process.destroy();
                    }
                }
            }
        };
        pingThread.start();
    }

    /**
     * Only a thread still alive is interrupted. A result from an older thread is still filtered by
     * the pingRun check in handler.
     */
    private void stopPing() {
        if (pingThread != null && pingThread.isAlive()) {
            pingThread.interrupt();
            pingThread = null;
        }
    }

    /**
     * Built during field setup with no looper argument, so it binds to the thread that constructs
     * the activity and runs its callback there. what 1 is the only message kind the ping thread
     * sends.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case 1:
                    // Drops the result when no callback is set yet or when arg1 is from an older
                    // run than pingRun.
                    if (callback != null && message.arg1 == pingRun) {
                        callback.onResult((String) message.obj);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    //获取运营商信息
    public String getOperatorName(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telManager.getSimOperator();
        simCountryIso = telManager.getSimCountryIso();
        networkCountryIso = telManager.getNetworkCountryIso();

        // The codes are read once; later calls keep the first values while the country code stays
        // non-empty.
        if (TextUtils.isEmpty(mobileCountryCode)) {
            String entry = telManager.getNetworkOperator();
            if (!TextUtils.isEmpty(entry)) {
                // The first three characters of the network operator string become the country
                // code, and the next two, when present, the network code.
                mobileCountryCode = entry.substring(0, 3);
                if (entry.length() >= 5) {
                    mobileNetworkCode = entry.substring(3, 5);
                }
            }
        }

        // Maps a few fixed SIM operator codes to display names; any other value, including null,
        // gives the unknown-operator text.
        if (simOperator != null) {
            if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
                return "中国移动";
            } else if (simOperator
                    .equals("46001")) {
                return "中国联通";
            } else if (simOperator
                    .equals("46003")) {
                return "中国电信";
            }
        }
        return "未知运营商";
    }


}
