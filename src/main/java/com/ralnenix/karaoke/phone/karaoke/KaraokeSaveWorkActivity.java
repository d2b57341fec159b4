/*
 * Chooses which save-work fragment to show when the activity opens and copies the launching
 * intent's extras into that fragment's arguments. The isVivoPhone extra is tested first, then the
 * two DeviceUtilsImpl checks, with the default fragment as the fallback. The two device branches
 * return early with their own bundle, which lacks requestCode. onCreate then sets a translucent
 * window format and passes the window to ActivityRegistry.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;

import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;

public class KaraokeSaveWorkActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment createRootFragment() {
        // One bundle serves whichever branch runs; each branch fills it before calling
        // setArguments.
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        // Tested before the device checks, so a true extra selects this fragment type on any
        // device.
        boolean isVivoPhone = intent.getBooleanExtra("isVivoPhone", false);
        KaraokeSaveWorkFragment fragment;
        if (isVivoPhone) {
            fragment = new KaraokeSaveWorkVivoFragment();
        } else if (DeviceUtilsImpl.getInstance(this).isZteBa620()) {
            KaraokeSaveWorkZTEFragment zteFragment = new KaraokeSaveWorkZTEFragment();
            // intent.getExtras() must be non-null here because getParcelable is called on it;
            // every branch has the same requirement.
            bundle.putParcelable("model", intent.getExtras().getParcelable("model"));//数据模型
            bundle.putString("scoreAvg", intent.getStringExtra("scoreAvg"));//平均分
            bundle.putFloat("rec_start", intent.getFloatExtra("rec_start", 0));//开始录制点
            bundle.putFloat("rec_total", intent.getFloatExtra("rec_total", 0));//录制结束点
            bundle.putBoolean("camera", intent.getBooleanExtra("camera", false));
            bundle.putBoolean("isQingChang", intent.getBooleanExtra("isQingChang", false));
            bundle.putBoolean("isChorus", intent.getBooleanExtra("isChorus", false));
            bundle.putBoolean("isHeadset", intent.getBooleanExtra("isHeadset", false));
            boolean isTypecOn = intent.getBooleanExtra("isTypecOn", false);
            bundle.putBoolean("isVivoPhone", isVivoPhone);
            bundle.putBoolean("isTypecOn", isTypecOn);
            bundle.putString("effectParams", intent.getStringExtra("effectParams"));
            bundle.putInt("save_type", intent.getIntExtra("save_type", 1));
            bundle.putBoolean("is_show_effect", intent.getBooleanExtra("is_show_effect", true));
            zteFragment.setArguments(bundle);
            // Returns early, so this bundle never gets requestCode; the isHlte branch below does
            // the same.
            return zteFragment;
        } else if (DeviceUtilsImpl.getInstance(this).isHlte()) {
            KaraokeSaveWorkHisenseFragment hisenseFragment = new KaraokeSaveWorkHisenseFragment();
            bundle.putParcelable("model", intent.getExtras().getParcelable("model"));//数据模型
            bundle.putString("scoreAvg", intent.getStringExtra("scoreAvg"));//平均分
            bundle.putFloat("rec_start", intent.getFloatExtra("rec_start", 0));//开始录制点
            bundle.putFloat("rec_total", intent.getFloatExtra("rec_total", 0));//录制结束点
            bundle.putBoolean("camera", intent.getBooleanExtra("camera", false));
            bundle.putBoolean("isQingChang", intent.getBooleanExtra("isQingChang", false));
            bundle.putBoolean("isChorus", intent.getBooleanExtra("isChorus", false));
            bundle.putBoolean("isHeadset", intent.getBooleanExtra("isHeadset", false));
            boolean isTypecOn = intent.getBooleanExtra("isTypecOn", false);
            bundle.putBoolean("isVivoPhone", isVivoPhone);
            bundle.putBoolean("isTypecOn", isTypecOn);
            bundle.putString("effectParams", intent.getStringExtra("effectParams"));
            bundle.putInt("save_type", intent.getIntExtra("save_type", 1));
            bundle.putBoolean("is_show_effect", intent.getBooleanExtra("is_show_effect", true));
            hisenseFragment.setArguments(bundle);
            return hisenseFragment;
        } else {
            fragment = new KaraokeSaveWorkFragment();
        }


        // Shared tail for the isVivoPhone and default fragments; unlike the device branches it
        // also copies requestCode, defaulting to 0.
        bundle.putParcelable("model", intent.getExtras().getParcelable("model"));//数据模型
        bundle.putString("scoreAvg", intent.getStringExtra("scoreAvg"));//平均分
        bundle.putFloat("rec_start", intent.getFloatExtra("rec_start", 0));//开始录制点
        bundle.putFloat("rec_total", intent.getFloatExtra("rec_total", 0));//录制结束点
        bundle.putBoolean("camera", intent.getBooleanExtra("camera", false));
        bundle.putBoolean("isQingChang", intent.getBooleanExtra("isQingChang", false));
        bundle.putBoolean("isChorus", intent.getBooleanExtra("isChorus", false));
        bundle.putBoolean("isHeadset", intent.getBooleanExtra("isHeadset", false));
        boolean isTypecOn = intent.getBooleanExtra("isTypecOn", false);
        bundle.putBoolean("isVivoPhone", isVivoPhone);
        bundle.putBoolean("isTypecOn", isTypecOn);
        bundle.putString("effectParams", intent.getStringExtra("effectParams"));
        bundle.putInt("requestCode", intent.getIntExtra("requestCode", 0));
        // Missing extras fall back to save_type 1, is_show_effect true, floats 0 and booleans
        // false.
        bundle.putInt("save_type", intent.getIntExtra("save_type", 1));
        bundle.putBoolean("is_show_effect", intent.getBooleanExtra("is_show_effect", true));
        fragment.setArguments(bundle);
        return fragment;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the translucent format before the window is handed to ActivityRegistry.initWindow.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ActivityRegistry.initWindow(getWindow());
        registerFinish();
    }


}
