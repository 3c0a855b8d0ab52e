/*
 * Settings screen that shows the app version and offers logout, an on-demand update check, and
 * links to the help and brand introduction pages. Logout clears the client's auth token, marks the
 * login manager as signed out and cancels all notifications. It then removes the stored token
 * entries from the LoginInfo preferences and restarts MainActivity on a cleared task. The other
 * rows go through onClick, where the update check sets up the Umeng update agent to report results
 * to a listener instead of showing its own popup.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;

public class VersionSettingActivity extends BaseActivity {
    /**
     * Opened on the LoginInfo file. Logout removes only the three token keys and leaves any other
     * entries in place.
     */
    private SharedPreferences sp;
    private LoginManagerImpl manager;
    NotificationManager nm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_setting);
        sp = getSharedPreferences("LoginInfo", MODE_PRIVATE);
        manager = LoginManagerImpl.getInstance(this);
        nm = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        findView(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出登录
                mYFHttpClient.setAuthToken(null);
                manager.setState(false);
                nm.cancelAll();
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("expire_in");
                editor.remove("authToken");
                editor.remove("refreshToken");
                // commit() writes synchronously, so the keys are gone before MainActivity starts.
                editor.commit();
                // CLEAR_TASK together with NEW_TASK discards the existing back stack, so back
                // cannot return to screens from the signed-out session.
                startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
        setTextViewText(R.id.versionNum, "V" + getVersionName());
        // These three rows are handled by the activity's own onClick, while logout uses its
        // separate listener above.
        findView(R.id.rl_check_update).setOnClickListener(this);
        findView(R.id.rl_use_help).setOnClickListener(this);
        findView(R.id.introduce).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_use_help:
                startActivity(new Intent(this, UseHelpActivity.class));
                break;
            case R.id.rl_check_update:
                // With auto popup off, the listener below decides what the user sees for each
                // result.
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateCheckConfig(false);
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                        // Skips the result if getActivity() returns null by the time the check
                        // finishes.
                        if (getActivity() != null) {
                            // Any status other than 0 to 3 falls through with no feedback to the
                            // user.
                            switch (updateStatus) {
                                case 0: // has update
                                    UmengUpdateAgent.showUpdateDialog(getActivity(), updateResponse);
                                    break;
                                case 1: // has no update
                                    showNoUpdate();
                                    break;
                                case 2: // none wifi
                                    showToast("没有wifi连接， 只在wifi下更新!");
                                    break;
                                case 3: // time out
                                    showToast("网络连接超时!");
                                    break;
                            }
                        }
                    }
                });
                // Starts the check. The outcome arrives in the listener registered just above, so
                // the listener must be set before this call.
                UmengUpdateAgent.forceUpdate(getActivity());
                break;
            case R.id.introduce:
                startActivity(new Intent(this, BrandIntroductionActivity.class));
                break;
        }

    }

    private void showNoUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("当前版本已经是最新版本!");
        builder.setPositiveButton("确定", null);
        // The dialog cannot be cancelled, so it closes only through the confirm button, whose null
        // listener just dismisses it.
        builder.setCancelable(false);
        builder.show();
    }
}
