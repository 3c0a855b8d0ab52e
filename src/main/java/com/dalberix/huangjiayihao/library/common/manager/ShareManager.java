package com.dalberix.huangjiayihao.library.common.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Sends the invitation, a link carrying the inviter's mobile number, to WeChat or by SMS. The flag
 * argument is passed on by callers and used by none of the invitations here.
 */
public class ShareManager {

    private static final String INVITE_URL = "http://app.example:13327/Invite?mobile=";
    private static final String TITLE = "邀请好友";
    private static final String TEXT = "邀请您一起约车出行";

    /** scene: 0 a WeChat chat, 1 the WeChat timeline. */
    public static void shareToWechat(Context context, int scene, String appId, int iconRes, String mobile, boolean flag) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = INVITE_URL + mobile;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = TITLE;
        msg.description = TEXT;
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), iconRes);
        if (icon != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            msg.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /** Opens the SMS app with the invitation as the message. */
    public static void shareInviteUrl(Context context, String mobile, boolean flag) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", TITLE + "：" + TEXT + " " + INVITE_URL + mobile);
        context.startActivity(intent);
    }
}
