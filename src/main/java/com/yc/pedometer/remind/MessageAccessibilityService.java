/*
 * Receives accessibility events from other apps, rebuilds the notification text and forwards it as
 * a broadcast so the rest of the program can push it. onAccessibilityEvent joins the event text,
 * drops repeats of the same text from the same package within 200 ms, then returns early if any
 * global gate is closed (message do-not-disturb, system do-not-disturb, no BLE connection,
 * previous push unfinished). isContinuePush applies the per-app display setting, and the
 * capability bit picks one of two dispatch tables, with getSwitchStatus as the per-app switch and
 * getAppType as the type id. Packages that no table handles fall through to isPackageNameExit2,
 * which checks the database list of extra apps. onServiceConnected must run first, because it
 * assigns the mSPUtil and mySQLOperate fields that every event path reads.
 */
package com.yc.pedometer.remind;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogPush;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.EmojiUtil;
import com.yc.pedometer.utils.IsDoNotDisturb;
import com.yc.pedometer.utils.PhoneInstallApp;
import com.yc.pedometer.utils.PushMessageUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.List;

/**
 * One instance keeps all duplicate-filter state in fields, so that state is shared across every
 * event the service receives.
 */
public class MessageAccessibilityService extends AccessibilityService {

    // 发送过来的消息
    private long beginTime = 0, lastBeginTime = 0; // 开始接收到消息的时间
    /**
     * Set only when a WhatsApp-branch event passes the one-second throttle, so a dropped event
     * never moves the window forward.
     */
    private long lastWhatsAppBeginTime = 0;// 上一条WhatsApp消息时间
    /**
     * Time of the event now being handled by a WhatsApp branch; it is taken before the switch
     * check.
     */
    private long whatsAppBeginTime = 0;// 当前WhatsApp消息时间
    /**
     * content holds the current joined text and lastContent the text of the last event that passed
     * the 200 ms repeat filter.
     */
    private String content = "", lastContent = "";
    /**
     * packName holds the current package and lastPackName the package of the last event that
     * passed the repeat filter.
     */
    private String packName = "", lastPackName = "";

    /**
     * Assigned in onServiceConnected; null until then, so events must not be handled earlier.
     */
    private SPUtil mSPUtil;
    /**
     * Also assigned in onServiceConnected; isPackageNameExit2 uses it to look up whether a package
     * is in the extra-app list.
     */
    private UTESQLOperate mySQLOperate;
    /**
     * Written only by isPackageNameExit2 with the database result for the latest package it
     * checked.
     */
    private boolean otherRemind = false;// 是否存在其他推送

    /**
     * Filters, gates and routes each event; a package is forwarded by at most one branch, and
     * otherwise it falls through to isPackageNameExit2.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // The text pieces are appended with no separator, so ["ab", "cd"] becomes "abcd".
        StringBuilder sb = new StringBuilder();

        List<CharSequence> texts = event.getText();
        for (int j = 0; j < texts.size(); j++) {
            LogPush.i("---> MessageAccessibilityService text=" + texts.get(j) + ",i=" + j);
            sb.append(texts.get(j));
        }

        // The package name is turned into a String at once, because all later matching uses
        // String.equals or switch on it.
        String packageName = event.getPackageName().toString();
        String receivedContent = sb.toString();

        LogPush.i("--->MessageAccessibilityService  receivedContent:" + receivedContent + ",packageName：" + packageName);

        // Events with no text end here before the repeat filter, so they never change the
        // last-seen fields.
        if (TextUtils.isEmpty(receivedContent)) {
            LogPush.i("---> MessageAccessibilityService 收到的消息内容为空:");
            return;
        }
        //用来防止同一时间短时间里面的同样的消息到来
        beginTime = System.currentTimeMillis();
        // content and packName copy the current values, so the log line and the reassignment below
        // can read them.
        content = receivedContent;
        packName = packageName;
        // An event counts as a repeat only when all three tests hold. Example: "hi" from package P
        // at t=1000 passes; "hi" from P at t=1150 is dropped (150 < 200); "hi" from P at t=1250
        // passes (250 ≥ 200), because the dropped event left lastBeginTime at 1000.
        boolean isMsgTooFast = (beginTime - lastBeginTime) < 200;
        boolean isContentSame = receivedContent.equals(lastContent);
        boolean isPackNameSame = packName.equals(lastPackName);
        LogPush.i("--->MessageAccessibilityService content=" + content + ",lastContent=" + lastContent + ",packName=" + packName + ",lastPackName=" + lastPackName + ",beginTime=" + beginTime + ",lastBeginTime=" + lastBeginTime);
        LogPush.i("--->MessageAccessibilityService isMsgTooFast=" + isMsgTooFast + ",isContentSame=" + isContentSame + ",isPackNameSame=" + isPackNameSame);
        // Any different text or package resets the window at once, even if it arrives within 200
        // ms.
        if (isMsgTooFast && isContentSame && isPackNameSame) {
            LogPush.i("--->MessageAccessibilityService  同样的消息 短时间内连续来 return");
            return;
        } else {//重新赋值
            // The last-seen fields are updated before the gates below, so an event blocked by
            // do-not-disturb or by a lost connection still suppresses an identical repeat that
            // follows within 200 ms.
            lastBeginTime = beginTime;
            lastContent = content;
            lastPackName = packName;
        }

        // Any one closed gate drops the event with no fallback; isPackageNameExit2 is not reached
        // in this case.
        if (mSPUtil.getDoNotDisturbMessageSwitch() ||
                IsDoNotDisturb.isDoNotDisturbMode() ||
                !SPUtil.getInstance().getBleConnectStatus() ||
                !GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG) {
            return;
        }

        // isContinue stays true unless some branch finds its package's switch on; only then is the
        // event counted as handled here.
        boolean isContinue = true;
        // This capability bit picks the table. When it is clear, each package sends its own action
        // with the app name prefixed; when it is set, non-QQ/WeChat apps share one action and add
        // a type id from getAppType.
        boolean isULightAPP = GetFunctionList.isSupportFunction_Third(2048);
        LogPush.i("packageName =" + packageName + ",receivedContent =" + receivedContent);
        // When the per-app display setting refuses the package, the event is still offered to
        // isPackageNameExit2, and the tables below are skipped.
        if (!isContinuePush(packageName)) {
            if (!TextUtils.isEmpty(packageName)) {
                isPackageNameExit2(packageName, receivedContent);
            }
            return;
        }

        // Legacy table: QQ and WeChat keep their own content keys and actions, and the other
        // listed apps use setOtherAppContent with the app name prefixed.
        if (!isULightAPP) {
            // When getSwitchStatus is false the branch leaves isContinue true, so a package that
            // is switched off still reaches isPackageNameExit2 at the end.
            if (packageName.equals("com.tencent.mobileqq")) {//QQ
                if (getSwitchStatus(packageName)) {
                    LogPush.i("QQ来的信息，内容body=" + receivedContent);
                    isContinue = false;
                    if (!TextUtils.isEmpty(receivedContent)) {
                        // Emoji are filtered before the text is stored and broadcast, so the
                        // stored copy and the intent extra hold the same string.
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setQqContent(receivedContent);
                        // The same text goes to two places: setQqContent stores it and the
                        // broadcast extra carries it.
                        Intent intent = new Intent("qq_sms_action_kumifit");
                        intent.putExtra("qq_push_content_kumifit", receivedContent);
                        sendBroadcast(intent);
                    }
                }
            } else if (packageName.equals("com.tencent.mm")) {//微信
                if (getSwitchStatus(packageName)) {
                    LogPush.i("微信来的信息，内容body=" + receivedContent);
                    isContinue = false;
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setWechatContent(receivedContent);
                        Intent intent = new Intent("wechat_sms_action_kumifit");
                        intent.putExtra("wechat_push_content_kumifit", receivedContent);
                        sendBroadcast(intent);
                    }
                    LogPush.i("packageName =" + packageName + ",body =" + receivedContent);
                    LogPush.i("packageName =" + packageName + ",body =" + receivedContent);
                }
            } else if (packageName.equals("com.facebook.katana")) {//facebook
                if (getSwitchStatus(packageName)) {
                    // The display name from PhoneInstallApp goes in front of the body, so the
                    // receiver can tell which app sent the text.
                    receivedContent = PhoneInstallApp.getInstance().getAppName(packageName) + receivedContent;
                    LogPush.i("facebook来的内容，内容body=" + receivedContent);
                    isContinue = false;
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        Intent intent = new Intent("other_sms_action_kumifit");
                        intent.putExtra("other_push_content_kumifit", receivedContent);
                        sendBroadcast(intent);
                    }
                }
            } else if (packageName.equals("com.facebook.orca")) {//facebook messenger
                if (getSwitchStatus(packageName)) {
                    receivedContent = PhoneInstallApp.getInstance().getAppName(packageName) + receivedContent;
                    LogPush.i("facebook messenger来的内容，内容body=" + receivedContent);
                    isContinue = false;
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        Intent intent = new Intent("other_sms_action_kumifit");
                        intent.putExtra("other_push_content_kumifit", receivedContent);
                        sendBroadcast(intent);
                    }
                }
            } else if (packageName.equals("com.twitter.android")) {//twitter
                if (getSwitchStatus(packageName)) {
                    receivedContent = PhoneInstallApp.getInstance().getAppName(packageName) + receivedContent;
                    LogPush.i("twitter来的内容，内容body=" + receivedContent);
                    isContinue = false;
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        Intent intent = new Intent("other_sms_action_kumifit");
                        intent.putExtra("other_push_content_kumifit", receivedContent);
                        sendBroadcast(intent);
                    }
                }
            } else if (packageName.equals("com.whatsapp")) {//WhatsApp
                // The throttle works per branch, apart from the 200 ms filter, and it ignores
                // content: two different WhatsApp texts 600 ms apart still drop the second.
                whatsAppBeginTime = System.currentTimeMillis();
                if (getSwitchStatus(packageName)) {
                    isContinue = false;
                    // Example: a pass at 5000 sets the last time to 5000; an event at 5600 returns
                    // here (600 < 1000); one at 6100 passes (1100). The return leaves the whole
                    // method, so the fallback at the end is skipped too.
                    if (whatsAppBeginTime - lastWhatsAppBeginTime < 1000) {
                        LogPush.i("两条消息时间间隔小于1秒钟");
                        return;
                    } else {
                        lastWhatsAppBeginTime = whatsAppBeginTime;
                    }
                    // Unlike the other branches, the prefix and emoji filter come before the
                    // emptiness check.
                    receivedContent = PhoneInstallApp.getInstance().getAppName(packageName) + receivedContent;
                    receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                    LogPush.i("过滤掉Emoji =" + receivedContent);
                    if (!TextUtils.isEmpty(receivedContent)) {
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        LogPush.i("发送广播推送");
                        Intent intent = new Intent("other_sms_action_kumifit");
                        intent.putExtra("other_push_content_kumifit", receivedContent);
                        sendBroadcast(intent);
                    }
                }
            } else if (packageName.equals("jp.naver.line.android")) {//Line
                if (getSwitchStatus(packageName)) {
                    receivedContent = PhoneInstallApp.getInstance().getAppName(packageName) + receivedContent;
                    LogPush.i("twitter来的内容，内容body=" + receivedContent);
                    isContinue = false;
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        Intent intent = new Intent("other_sms_action_kumifit");
                        intent.putExtra("other_push_content_kumifit", receivedContent);
                        sendBroadcast(intent);
                    }
                }
            } else if ("com.skype.rover || com.skype.raider || com.skype.insiders".contains(packageName)) {//skype
                if (getSwitchStatus(packageName)) {
                    receivedContent = PhoneInstallApp.getInstance().getAppName(packageName) + receivedContent;
                    LogPush.i("skype 来的内容，内容body=" + receivedContent);
                    isContinue = false;
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        Intent intent = new Intent("other_sms_action_kumifit");
                        intent.putExtra("other_push_content_kumifit", receivedContent);
                        sendBroadcast(intent);
                    }
                }
            } else if (packageName.equals("com.google.android.talk")) {// hangouts
                if (getSwitchStatus(packageName)) {
                    receivedContent = PhoneInstallApp.getInstance().getAppName(packageName) + receivedContent;
                    LogPush.i("twitter来的内容，内容body=" + receivedContent);
                    isContinue = false;
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        Intent intent = new Intent("other_sms_action_kumifit");
                        intent.putExtra("other_push_content_kumifit", receivedContent);
                        sendBroadcast(intent);
                    }
                }
            }
        } else {
            // Capability table: QQ and WeChat still use their own content keys and actions, but a
            // single intent is built and only its action and extra are chosen per package.
            if (packageName.equals("com.tencent.mobileqq")
                    || packageName.equals("com.tencent.mm")) {//QQ //微信
                if (getSwitchStatus(packageName)) {
                    isContinue = false;
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);

                        // The action is set after construction, so one sendBroadcast call serves
                        // both packages.
                        Intent intent = new Intent();
                        if (packageName.equals("com.tencent.mobileqq")) {//QQ
                            SPUtil.getInstance().setQqContent(receivedContent);
                            intent.putExtra("qq_push_content_kumifit", receivedContent);
                            intent.setAction("qq_sms_action_kumifit");
                        } else {//微信
                            SPUtil.getInstance().setWechatContent(receivedContent);
                            intent.putExtra("wechat_push_content_kumifit", receivedContent);
                            intent.setAction("wechat_sms_action_kumifit");
                        }
                        sendBroadcast(intent);
                    }

                }
            } else if (packageName.equals("com.facebook.katana")//facebook
                    || packageName.equals("com.facebook.orca")//facebook messenger
                    || packageName.equals("com.twitter.android")//twitter
                    || packageName.equals("jp.naver.line.android")//Line
                    || "com.skype.rover || com.skype.raider || com.skype.insiders".contains(packageName)//skype
                    || packageName.equals("com.google.android.talk")// hangouts
                    || packageName.equals("com.linkedin.android")// LinkedIn
                    || packageName.equals("com.instagram.android")// Instagram
                    || packageName.equals("com.viber.voip")// Viber
                    || packageName.equals("com.kakao.talk")// KakaoTalk
                    || packageName.equals("com.vkontakte.android")// Vkontakte
                    || packageName.equals("com.snapchat.android")// Snapchat
                    || packageName.equals("com.google.android.apps.plus")// Google Plus
                    || packageName.equals("com.google.android.gm")// Gmail
                    || packageName.equals("com.yahoo.mobile.client.android.flickr")// Flickr
                    || packageName.equals("com.tumblr")// Tumblr
                    || packageName.equals("com.pinterest")// Pinterest
                    || packageName.equals("com.google.android.youtube")// Youtube
                    || (packageName.equals("org.telegram.messenger") && GetFunctionList.isSupportFunction_Fifth(2048))// Telegram
                    || (packageName.equals("com.truecaller") && GetFunctionList.isSupportFunction_Fifth(2048))// Truecaller
                    || (packageName.equals("net.one97.paytm") && GetFunctionList.isSupportFunction_Fifth(2048))// Paytm
                    || (packageName.equals("com.zing.zalo") && GetFunctionList.isSupportFunction_Fifth(2048))// Zalo
                    || (packageName.equals("com.imo.android.imoim") && GetFunctionList.isSupportFunction_Fifth(2048))// Imo.im
                    || (packageName.equals("com.microsoft.teams") && GetFunctionList.isSupportFunction_Fifth(2048))// Micro Soft Teams
            ) {
                // Every app in the list above shares one action. No app-name prefix is added here;
                // the sender is identified by the type id extra from getAppType instead.
                if (getSwitchStatus(packageName)) {
                    LogPush.i("支持国外更多消息推送开关，内容receivedContent=" + receivedContent);
                    isContinue = false;
                    if (!TextUtils.isEmpty(receivedContent)) {
                        receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        // The text is stored through setOtherAppContent, and it is also sent as an
                        // extra next to the type id.
                        Intent intent = new Intent("all_app_sms_action_kumifit");
                        intent.putExtra("all_app_sms_type_key", getAppType(packageName));
                        intent.putExtra("other_push_content_kumifit", receivedContent);
                        sendBroadcast(intent);
                    }
                }
            } else if (packageName.equals("com.whatsapp")) {//WhatsApp
                // The same one-second throttle as the legacy WhatsApp branch, applied before the
                // unified broadcast.
                whatsAppBeginTime = System.currentTimeMillis();
                if (getSwitchStatus(packageName)) {
                    isContinue = false;
                    if (whatsAppBeginTime - lastWhatsAppBeginTime < 1000) {
                        LogPush.i("两条消息时间间隔小于1秒钟");
                        return;
                    } else {
                        lastWhatsAppBeginTime = whatsAppBeginTime;
                    }
                    // No app-name prefix here either; the type id from getAppType (7 for this
                    // package) identifies the sender.
                    receivedContent = EmojiUtil.getInstance().filterEmoji(receivedContent);
                    LogPush.i("过滤掉Emoji =" + receivedContent);
                    if (!TextUtils.isEmpty(receivedContent)) {
                        SPUtil.getInstance().setOtherAppContent(receivedContent);
                        LogPush.i("发送广播推送");
                        // The WhatsApp event uses the same unified action and extras as the shared
                        // list, so the receiver tells them apart only by the type id.
                        Intent intent = new Intent("all_app_sms_action_kumifit");
                        intent.putExtra("all_app_sms_type_key", getAppType(packageName));
                        intent.putExtra("other_push_content_kumifit", receivedContent);
                        sendBroadcast(intent);
                    }
                }
            }
        }

        // When isContinue is still true, no branch forwarded the event, so receivedContent is
        // unchanged; every branch that rewrites it also sets isContinue to false.
        LogPush.i("isContinue =" + isContinue);
        if (isContinue) {
            LogPush.i("isPackageNameExit =" + packageName);
            if (!TextUtils.isEmpty(packageName)) {
                isPackageNameExit2(packageName, receivedContent);
            }
        }
    }

    /**
     * Logs the interruption; the service keeps no work that needs cancelling.
     */
    @Override
    public void onInterrupt() {
        LogPush.i("---> onInterrupt");
    }

    /**
     * Both fields are set here, and the event handling depends on this having run.
     */
    @Override
    public void onServiceConnected() {
        LogPush.i("---> onServiceConnected");

        // The instance is cached in mSPUtil, while the handlers call SPUtil.getInstance() again
        // for storage.
        mSPUtil = SPUtil.getInstance();
        mySQLOperate = UTESQLOperate.getInstance(getApplicationContext());
    }


    /**
     * Logs and defers to the platform; the return value decides whether onRebind is called later.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LogPush.i("---> onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * 查看设置中是否有其他推送
     *
     * @param name
     * @param body
     */
    private void isPackageNameExit2(String name, String body) {


        // With the capability bit set, the general display setting with argument 16 must also
        // allow pushes; otherwise the method returns before the database lookup.
        boolean pushMessageDispaly = GetFunctionList.isSupportFunction_Fifth(2048);
        LogPush.i("MessageAccessibilityService pushMessageDispaly =" + pushMessageDispaly);
        if (pushMessageDispaly) {
            boolean other = PushMessageUtil.isPushMessageDisplay1(16);
            LogPush.i("MessageAccessibilityService other =" + other);
            if (!other) {
                return;
            }
        }


        // The result is kept in otherRemind, and only a package found in the database list gets
        // forwarded.
        otherRemind = mySQLOperate.isPackageNameExit(name);
        LogPush.i("isPackageNameExit2 otherRemind =" + otherRemind);
        if (otherRemind) {
            // The app name is prefixed before emoji filtering, just as in the legacy table, and
            // the result goes out on the shared other-app action with no type id.
            String body2 = PhoneInstallApp.getInstance().getAppName(name) + body;
            if (!TextUtils.isEmpty(body2)) {
                body2 = EmojiUtil.getInstance().filterEmoji(body2);
                SPUtil.getInstance().setOtherAppContent(body2);
                LogPush.i("有更多推送  body =" + body2);
                Intent intent = new Intent("other_sms_action_kumifit");
                intent.putExtra("other_push_content_kumifit", body2);
                sendBroadcast(intent);
            }
        } else {
            LogPush.i("没有更多推送");
        }

    }

    /**
     * 获取其他推送开关
     *
     * @param packageName
     * @return
     */
    private boolean getSwitchStatus(String packageName) {
        // Starts false, so any package not matched below counts as switched off.
        boolean isPush = false;

        // Each package reads its own stored switch. The Skype entry covers three package names
        // through one containment test.
        if (packageName.equals("com.linkedin.android")) {
            isPush = mSPUtil.getLinkedinRemindSwitch();
        } else if (packageName.equals("com.instagram.android")) {
            isPush = mSPUtil.getInstagramRemindSwitch();
        } else if (packageName.equals("com.viber.voip")) {
            isPush = mSPUtil.getViberRemindSwitch();
        } else if (packageName.equals("com.kakao.talk")) {
            isPush = mSPUtil.getKakaoTalkRemindSwitch();
        } else if (packageName.equals("com.vkontakte.android")) {
            isPush = mSPUtil.getVkontakteRemindSwitch();
        } else if (packageName.equals("com.snapchat.android")) {
            isPush = mSPUtil.getSnapchatRemindSwitch();
        } else if (packageName.equals("com.google.android.apps.plus")) {
            isPush = mSPUtil.getGooglePlusRemindSwitch();
        } else if (packageName.equals("com.google.android.gm")) {
            isPush = mSPUtil.getGmailRemindSwitch();
        } else if (packageName.equals("com.tencent.mobileqq")) {
            isPush = mSPUtil.getQQRemindSwitch();
        } else if (packageName.equals("com.tencent.mm")) {
            isPush = mSPUtil.getWechatRemindSwitch();
        } else if (packageName.equals("com.facebook.katana")) {
            isPush = mSPUtil.getFacebookRemindSwitch();
        } else if (packageName.equals("com.facebook.orca")) {
            isPush = mSPUtil.getFacebookMessengerRemindSwitch();
        } else if (packageName.equals("com.twitter.android")) {
            isPush = mSPUtil.getTwitterRemindSwitch();
        } else if (packageName.equals("com.whatsapp")) {
            isPush = mSPUtil.getWhatsappRemindSwitch();
        } else if (packageName.equals("jp.naver.line.android")) {
            isPush = mSPUtil.getLineRemindSwitch();
        } else if ("com.skype.rover || com.skype.raider || com.skype.insiders".contains(packageName)) {
            isPush = mSPUtil.getSkypeRemindSwitch();
        } else if (packageName.equals("com.google.android.talk")) {
            isPush = mSPUtil.getHangoutsRemindSwitch();
        } else if (packageName.equals("com.yahoo.mobile.client.android.flickr")) {
            isPush = mSPUtil.getFlickrRemindSwitch();
        } else if (packageName.equals("com.tumblr")) {
            isPush = mSPUtil.getTumblrRemindSwitch();
        } else if (packageName.equals("com.pinterest")) {
            isPush = mSPUtil.getPinterestRemindSwitch();
        } else if (packageName.equals("com.google.android.youtube")) {
            isPush = mSPUtil.getYoutubeRemindSwitch();
        } else if (packageName.equals("org.telegram.messenger")) {
            isPush = mSPUtil.getTelegramRemindSwitch();
        } else if (packageName.equals("com.truecaller")) {
            isPush = mSPUtil.getTruecallerRemindSwitch();
        } else if (packageName.equals("net.one97.paytm")) {
            isPush = mSPUtil.getPaytmRemindSwitch();
        } else if (packageName.equals("com.zing.zalo")) {
            isPush = mSPUtil.getZaloRemindSwitch();
        } else if (packageName.equals("com.imo.android.imoim")) {
            isPush = mSPUtil.getImoRemindSwitch();
        } else if (packageName.equals("com.microsoft.teams")) {
            isPush = mSPUtil.getMicrosoftTeamsRemindSwitch();
        }

        // Callers treat false as not handled here, which sends the event on to isPackageNameExit2.
        return isPush;
    }

    /**
     * app id
     *
     * @param packageName
     * @return
     */
    private int getAppType(String packageName) {
        // The default is 4 when nothing matches. Example: "com.whatsapp" gives 7 and
        // "com.microsoft.teams" gives 29. The id goes out as the all_app_sms_type_key extra.
        int packageNameID = 4;
        if (packageName.equals("com.tencent.mobileqq")) {//QQ
            packageNameID = 1;
        } else if (packageName.equals("com.tencent.mm")) {//微信
            packageNameID = 2;
        } else if (packageName.equals("com.facebook.katana")) {//facebook
            packageNameID = 5;
        } else if (packageName.equals("com.twitter.android")) {//twitter
            packageNameID = 6;
        } else if (packageName.equals("com.whatsapp")) {//WhatsApp
            packageNameID = 7;
        } else if ("com.skype.rover || com.skype.raider || com.skype.insiders".contains(packageName)) {//skype
            packageNameID = 8;
        } else if (packageName.equals("com.facebook.orca")) {//facebook messenger
            packageNameID = 9;
        } else if (packageName.equals("com.google.android.talk")) {//google talk || hangouts
            packageNameID = 10;
        } else if (packageName.equals("jp.naver.line.android")) {//Line
            packageNameID = 11;
        } else if (packageName.equals("com.linkedin.android")) {//LinkedIn
            packageNameID = 12;
        } else if (packageName.equals("com.instagram.android")) {//Instagram
            packageNameID = 13;
        } else if (packageName.equals("com.viber.voip")) {//Viber
            packageNameID = 14;
        } else if (packageName.equals("com.kakao.talk")) {//KakaoTalk
            packageNameID = 15;
        } else if (packageName.equals("com.vkontakte.android")) {//Vkontakte
            packageNameID = 16;
        } else if (packageName.equals("com.snapchat.android")) {//Snapchat
            packageNameID = 17;
        } else if (packageName.equals("com.google.android.apps.plus")) {//Google Plus
            packageNameID = 18;
        } else if (packageName.equals("com.google.android.gm")) {//Gmail
            packageNameID = 19;
        } else if (packageName.equals("com.yahoo.mobile.client.android.flickr")) {//Flickr
            packageNameID = 20;
        } else if (packageName.equals("com.tumblr")) {//Tumblr
            packageNameID = 21;
        } else if (packageName.equals("com.pinterest")) {//Pinterest
            packageNameID = 22;
        } else if (packageName.equals("com.google.android.youtube")) {//Youtube
            packageNameID = 23;
        } else if (packageName.equals("org.telegram.messenger")) {//Telegram
            packageNameID = 24;
        } else if (packageName.equals("com.truecaller")) {//Truecaller
            packageNameID = 25;
        } else if (packageName.equals("net.one97.paytm")) {//Paytm
            packageNameID = 26;
        } else if (packageName.equals("com.zing.zalo")) {//Zalo
            packageNameID = 27;
        } else if (packageName.equals("com.imo.android.imoim")) {//Imo.im
            packageNameID = 28;
        } else if (packageName.equals("com.microsoft.teams")) {//Micro Soft Teams
            packageNameID = 29;
        }
        return packageNameID;
    }

    // 设备支持按应用设置推送时，检查该应用的推送显示开关；不在列表中的应用不推送
    private boolean isContinuePush(String packageName) {
        // Without the capability bit every package may continue, so the return at the end is true.
        if (GetFunctionList.isSupportFunction_Fifth(2048)) {
            // Each package maps to a distinct power-of-two argument. The first group goes to
            // isPushMessageDisplay1 and the last six go to isPushMessageDisplay2, starting again
            // from 1.
            switch (packageName) {
                case "com.tencent.mobileqq":
                    return PushMessageUtil.isPushMessageDisplay1(2);

                case "com.tencent.mm":
                    return PushMessageUtil.isPushMessageDisplay1(4);


                case "com.facebook.katana":
                    return PushMessageUtil.isPushMessageDisplay1(32);


                case "com.twitter.android":
                    return PushMessageUtil.isPushMessageDisplay1(64);


                case "com.whatsapp":
                    return PushMessageUtil.isPushMessageDisplay1(128);


                case "com.skype.rover":
                case "com.skype.raider":
                case "com.skype.insiders":
                    return PushMessageUtil.isPushMessageDisplay1(1024);


                case "com.facebook.orca":
                    return PushMessageUtil.isPushMessageDisplay1(256);


                case "com.google.android.talk":
                    return PushMessageUtil.isPushMessageDisplay1(2048);


                case "jp.naver.line.android":
                    return PushMessageUtil.isPushMessageDisplay1(512);


                case "com.linkedin.android":
                    return PushMessageUtil.isPushMessageDisplay1(4096);


                case "com.instagram.android":
                    return PushMessageUtil.isPushMessageDisplay1(8192);


                case "com.viber.voip":
                    return PushMessageUtil.isPushMessageDisplay1(16384);


                case "com.kakao.talk":
                    return PushMessageUtil.isPushMessageDisplay1(32768);


                case "com.vkontakte.android":
                    return PushMessageUtil.isPushMessageDisplay1(65536);


                case "com.snapchat.android":
                    return PushMessageUtil.isPushMessageDisplay1(131072);


                case "com.google.android.apps.plus":
                    return PushMessageUtil.isPushMessageDisplay1(262144);


                case "com.google.android.gm":
                    return PushMessageUtil.isPushMessageDisplay1(524288);


                case "com.yahoo.mobile.client.android.flickr":
                    return PushMessageUtil.isPushMessageDisplay1(1048576);


                case "com.tumblr":
                    return PushMessageUtil.isPushMessageDisplay1(2097152);


                case "com.pinterest":
                    return PushMessageUtil.isPushMessageDisplay1(4194304);


                case "com.google.android.youtube":
                    return PushMessageUtil.isPushMessageDisplay1(8388608);


                case "org.telegram.messenger":
                    return PushMessageUtil.isPushMessageDisplay2(1);


                case "com.truecaller":
                    return PushMessageUtil.isPushMessageDisplay2(2);


                case "net.one97.paytm":
                    return PushMessageUtil.isPushMessageDisplay2(4);


                case "com.zing.zalo":
                    return PushMessageUtil.isPushMessageDisplay2(8);


                case "com.imo.android.imoim":
                    return PushMessageUtil.isPushMessageDisplay2(16);


                case "com.microsoft.teams":
                    return PushMessageUtil.isPushMessageDisplay2(32);


                // Packages not listed are refused when the capability is present.
                // onAccessibilityEvent then sends them to isPackageNameExit2, which still checks
                // the general setting and the database.
                default:
                    return false;
            }
        }
        // Reached only when the capability bit is clear; then the per-app switches from
        // getSwitchStatus are the only per-app filter.
        return true;
    }
}
