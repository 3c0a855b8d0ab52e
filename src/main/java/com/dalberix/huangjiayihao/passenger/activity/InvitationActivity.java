/*
 * Invitation page with three share buttons that all share the logged-in mobile number through
 * ShareManager. Two of them use the same share call and differ only in a mode argument. The third
 * shares an invite URL and then closes the page.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.manager.ShareManager;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;

public class InvitationActivity extends BaseActivity {

    /**
     * This activity, passed as context to the login manager and to the invite share.
     */
    private Context context;
    LoginManagerImpl loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        context = this;
        loginManager= LoginManagerImpl.getInstance(context);
        findView(R.id.weixin_style).setOnClickListener(this);
        findViewById(R.id.weixin_circle).setOnClickListener(this);
        findView(R.id.msg_style).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // The two share buttons differ only in the second argument, 1 here and 0 below; the
            // page stays open after either one.
            case R.id.weixin_circle:
                ShareManager.shareToWechat(this, 1, "YOUR_WECHAT_APP_ID", R.drawable.pic_logo1,
                        loginManager.getMobile(), false);
                break;
            case R.id.weixin_style:
                ShareManager.shareToWechat(this, 0, "YOUR_WECHAT_APP_ID", R.drawable.pic_logo1,
                        loginManager.getMobile(), false);
                break;
            case R.id.msg_style:
                byMsgInvitation();
                break;
        }
    }

    private void byMsgInvitation(){
        ShareManager.shareInviteUrl(context,
                 loginManager.getMobile(), false);
        // Only the message invite closes the page after sharing.
        finish();
    }
}
