/*
 * Hosts a classroom session in a full-screen window. onCreate reads a TCICClassConfig from the
 * launching intent and asks for any missing recording, camera, phone state and storage
 * permissions. It loads the class fragment at once when all are granted, and otherwise once the
 * permission dialog returns. If the X5 web engine is neither installed nor using its static
 * method, a download panel is shown and the activity listens for X5 progress and install
 * callbacks, which can also load the fragment. onStart and onStop switch the shared manager out of
 * and into background mode.
 */
package com.tencent.tcic.pages;

import app.selrivan.sdk.ui.BackPressHandler;
import app.selrivan.ui.TCICClassFragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.tcic.R;
import com.tencent.tcic.TCICClassConfig;
import com.tencent.tcic.TCICConstants;
import com.tencent.tcic.TCICInitProvider;
import com.tencent.tcic.TCICManager;
import com.tencent.tcic.common.log.Logger;
import com.tencent.tcic.common.notch.HwNotchUtils;
import com.tencent.tcic.common.notch.RomUtils;
import com.tencent.tcic.common.notch.XiaomiNotchUtils;
import com.tencent.tcic.tbs.listener.TbsInstallListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TCICClassActivity extends AppCompatActivity
        implements TbsInstallListener {

    public static final String TAG = "TCICClassActivity";

    /**
     * Matched in onRequestPermissionsResult to tell this activity's own permission request apart
     * from others.
     */
    public static final int REQUEST_CODE = 1;
    public TCICClassConfig classConfig;
    public LinearLayout tbsLayout;
    public TextView tipsView;
    /**
     * Starts from the manager's install state and is set when an install finishes, so
     * onInstallFinish loads the fragment only once.
     */
    public boolean x5Installed;
    public volatile boolean isActive = false;
    public volatile boolean isStopped = false;
    public TCICManager manager;
    public long[] sessionIds = null;

    private void hideStatusBar() {
        Log.i(TAG, "hideStatusBar");
        // Lays content behind the status bar and hides the bar. onResume applies these flags again
        // on every resume.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN        //布局延伸到状态栏下方
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN;              //全屏
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    private void hideSystemUi(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ((AppCompatActivity) context).getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((AppCompatActivity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void setBackgroundMode(boolean isBackgroundMode) {
        // Sets the manager's background flag and mutes or unmutes the local streams through the
        // video manager. onStop passes true and onStart passes false.
        TCICManager.getInstance().setBackground(isBackgroundMode);
        // 退入后台， 将视频切成背景模式
        TCICManager.getInstance().getVideoManager().setLocalMuted(isBackgroundMode);
    }

    private void handleIntent() {
        Intent intent = null;
        // Any failure while reading the intent is logged and then treated like a missing intent.
        try {
            intent = this.getIntent();
        } catch (Exception e) {
            Logger.e(TAG, "handleIntent",
                    null,
                    -2, "exception on getIntent", e);
        }

        if (intent == null) {
            Logger.e(TAG, "handleIntent",
                    null,
                    -2, "intent or intent.getData() is null");
            return;
        }
        classConfig = parseConfigFromIntent(intent);
        // A null config stops here with a toast and leaves manager null, which onDestroy checks
        // before it removes the X5 listener.
        if(classConfig==null){
            showToast(TCICInitProvider.context.getString(R.string.params_invalid));
            return;
        }
        manager = TCICManager.getInstance();
        // 如果x5已加载完成，或者没有下载，则不用显示了
        x5Installed = manager.isX5InstallSuccess();
        boolean staticX5Method = manager.isX5StaticMethod();
        // The download panel and the listener are set up only when X5 is not installed and the
        // static method is off. The listener is removed again in onDestroy.
        if (!x5Installed && !staticX5Method) {
            tbsLayout.setVisibility(View.VISIBLE);
            // 注册x5安装回调
            manager.addX5Listener(this);
        }
    }

    /**
     * Returns null for a null intent, for missing extras, or for a failure while reading the
     * parcelable. A missing key also yields null from getParcelable.
     */
    private TCICClassConfig parseConfigFromIntent(Intent intent) {
        if (intent == null) {
            Logger.e(TAG, "getUserInfoFromIntent",
                    null,
                    -2, "intent or intent.getData() is null");
            return null;
        }

        Bundle bundle = null;
        try {
            bundle = intent.getExtras();
        } catch (Exception e) {
            Logger.e(TAG, "getUserInfoFromIntent",
                    intent.toString(),
                    -2, "exception on intent.getExtras", e);
        }

        if (bundle == null) {
            return null;
        }

        TCICClassConfig classConfig = null;
        try {
            classConfig = bundle.getParcelable(TCICConstants.KEY_INIT_CONFIG);
        } catch (Exception e) {
            Logger.e(TAG, "getUserInfoFromIntent",
                    intent.toString(),
                    -2, "exception on get data from bundle", e);
        }

        // Logs the config already held by the manager, not the one just parsed.
        Logger.i(TAG, "getUserInfoFromIntent",
                intent.toString(),
                TCICManager.getInstance().getConfig().toString());

        return classConfig;
    }

    private void loadFragment(TCICClassConfig classConfig) {
        if (classConfig == null) {
            showToast(TCICInitProvider.context.getString(R.string.params_invalid));
            return;
        }

        TCICManager.getInstance().getConfig().setClassConfig(classConfig);

        Logger.i(TAG, "loadFragment", classConfig.toString());
        TCICClassFragment classFragment = TCICClassFragment.newInstance(classConfig);

        // replace swaps out any fragment already in fragment_container, so a second call (after
        // the permission dialog or after an X5 install) still leaves one fragment.
        // commitNowAllowingStateLoss runs the change at once, even if state has already been
        // saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, classFragment);
        transaction.commitNowAllowingStateLoss();
    }

    private void showToast(final String msg) {
        runOnUiThread(() -> Toast.makeText(TCICClassActivity.this, msg, Toast.LENGTH_SHORT).show());
    }

    private void notifyFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        for (int i = 0, size = fragmentList.size(); i < size; i++) {
            Fragment fragment = fragmentList.get(i);
            // Each attached fragment that implements BackPressHandler is told, in the fragment
            // manager's list order.
            if (fragment instanceof BackPressHandler) {
                ((BackPressHandler) fragment).handleBackPress();
            }
        }
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this,
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features and flags are set before setContentView, because requestWindowFeature
        // has to come before any content is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Android P and later use the platform cutout mode to draw into the notch. Older Huawei
        // and Xiaomi devices that have a notch use the vendor utilities instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        } else if (RomUtils.isHuawei() && HwNotchUtils.hasNotch(this)) {
            // 华为手机
            HwNotchUtils.setFullScreenWindowLayoutInDisplayCutout(getWindow());
        } else if (RomUtils.isXiaomi() && XiaomiNotchUtils.hasNotch(this)) {
            // 小米手机
            XiaomiNotchUtils.setFullScreenWindowLayoutInDisplayCutout(getWindow());
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_class);

        // The views must be found before handleIntent runs, because it may show tbsLayout.
        tbsLayout = findViewById(R.id.layout_tbs);
        tipsView = findViewById(R.id.tv_tips);

        // 请注意：需要在onCreate中获取传递的数据
        handleIntent();

        // 申请多个权限
        boolean isGranted = checkPermissions(new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
        // When any permission was missing, the fragment is loaded later in
        // onRequestPermissionsResult instead.
        if (isGranted) {
            Logger.i(TAG, "onCreate", "launcher checkpoint [1.1]");
            loadFragment(classConfig);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideStatusBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.i(TAG, "onStart", "" + isStopped);
        setBackgroundMode(false);
    }

    @Override
    public void onStop() {
        Logger.i(TAG, "onStop", "" + isStopped);

        setBackgroundMode(true);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (manager != null) {
            manager.removeX5Listener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments get the back press first. The activity then finishes unless the manager's
        // config marks the page as finished.
        notifyFragments();
        if (!TCICManager.getInstance().getConfig().isPageFinished()) {
            finish();
        }
    }

    /**
     * Activity的权限检查
     *
     * @param permissions 需要检查的权限列表
     * @return boolean 是否有权限(true:有权限false:无权限)
     */
    public boolean checkPermissions(String[] permissions) {
        // Below Android M, permissions are granted at install time, so there is nothing to
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 低于M的版本无权限申请
            return true;
        }
        // Starts from all the permissions and removes each one already granted. For example, with
        // camera and storage already granted, only RECORD_AUDIO and READ_PHONE_STATE are requested
        // and false is returned.
        List<String> needRequestPermissionList = new ArrayList<>(Arrays.asList(permissions));
        for (String per : permissions) {
            if (hasPermission(per)) {
                needRequestPermissionList.remove(per);
            }
        }

        Logger.i(TAG, "checkPermissions", permissions.toString());

        if (needRequestPermissionList.size() < 1) {
            return true;
        }

        ActivityCompat.requestPermissions(this,
                needRequestPermissionList.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // Counts the granted results. For example, 3 of 4 granted gives grantLength 3, which
            // differs from 4 and shows the error toast, yet the fragment still loads.
            int grantLength = 0;
            for (int index = 0; index < grantResults.length; index++) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    grantLength++;
                }
                // A denied permission for which Android says a rationale should be shown is passed
                // to showTip.
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[index])) {
                    showTip(permissions[index] + " 权限未申请");
                }
            }
            if (grantLength != permissions.length) {
                Toast.makeText(this,
                        TCICInitProvider.context.getString(R.string.permission_error_tip),
                        Toast.LENGTH_SHORT).show();
            }

            // The class is loaded whatever the results were, and the download panel is hidden
            // first.
            Logger.i(TAG, "onRequestPermissionsResult", "launcher checkpoint [1.2]");
            // 显示课堂
            tbsLayout.setVisibility(View.GONE);
            loadFragment(classConfig);
        }
    }

    public void showTip(final String msg) {
        this.showTip(msg, false);
    }

    public void showTip(final String msg, boolean isShow) {
        // The toast is posted to the UI thread and appears only when isShow is true.
        runOnUiThread(() -> {
            if (!isShow) {
                return;
            }
            Toast.makeText(TCICClassActivity.this, msg, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onDownloadFinish() {
    }

    @Override
    public void onInstallFinish() {
        // Ignored while the activity is finishing. Otherwise the first install callback hides the
        // download panel and loads the fragment.
        if (isFinishing()) {
            return;
        }
        if (!x5Installed) {
            x5Installed = true;
            tbsLayout.setVisibility(View.GONE);
            loadFragment(classConfig);
        }
    }

    /**
     * Updates the tips text with X5 download progress, and is skipped while the activity is
     * finishing.
     */
    @Override
    public void onProgress(int progress, int max) {
        if (isFinishing()) {
            return;
        }
        // The percent format multiplies by 100 and keeps at least two decimals.
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(2);
        if (max > 0) {
            // Float math keeps the fraction. For example, progress 512 and max 1024 give 0.5,
            // shown as "50.00%". A max of 0 or less leaves the text unchanged, and 1 or above
            // switches to the install text.
            float current = (progress * 1.0f / max);
            String result = format.format(current);
            if (current < 1) {
                tipsView.setText(getString(R.string.tbs_download, result));
            } else {
                tipsView.setText(getString(R.string.tbs_install));
            }
        }
    }

    @Override
    public void onError(int stateCode, String message) {
    }
}
