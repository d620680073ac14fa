/*
 * Hosts the Unity player and bridges it to the SDK. The capitalised public methods, which nothing
 * in this class calls, start SDK flows, report analytics events or return device data. SDK results
 * arrive asynchronously in mObserver, which formats them as JSON strings and sends them to the
 * GameMgr object through UnityPlayer.UnitySendMessage. The observer is registered in onCreate and
 * removed in onDestroy, so only results that arrive in that window are forwarded. Pay stores sid,
 * which onPayFinish echoes back. SendEvent depends on the two static tables that initTokens fills
 * before super.onCreate.
 */
package com.galvadex.zbygpob;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.SDKRemoteCallback;
import com.galnotra.sdk.base.model.ThirdPartyUserInfo;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.PayType;
import com.galnotra.sdk.common.util.AppUtils;
import com.galnotra.sdk.common.util.DeviceUtils;
import com.galnotra.sdk.special.uiless.LilithUILess;
import com.galnotra.sdk.special.uiless.UILessSDKObserver;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends UnityPlayerNativeActivity {

    private static final String TAG = "MainActivity";

    /**
     * Class key passed to getInstance throughout this class and in BaseApplication, which uses it
     * for init; onKeyUp alone calls the no-argument getInstance.
     */
    public static final Class<LilithUILess> SDK_CLASS = LilithUILess.class;
    /**
     * These three fixed strings are copied verbatim into the JSON that GetDeviceInfo builds.
     */
    private final String GameId = "10025";
    private final String AppId = "6841336";
    private final String GameVersion = "1";

    /**
     * Maps each game event name to the token that SendEvent passes to report or reportWithRevenue;
     * an event name missing from this map is logged and not reported at all.
     */
    private static final HashMap<String, String> tokens = new HashMap<String, String>();
    /**
     * Per-event flag that makes SendEvent call reportToLilithImmediate when true and
     * reportToLilith when false; the Boolean is unboxed, so every key in tokens needs an entry
     * here or SendEvent throws NullPointerException.
     */
    private static final HashMap<String, Boolean> tokensIme = new HashMap<String, Boolean>();

    /**
     * Shop id from the latest Pay call, read later by onPayFinish; it stays null until Pay has
     * run.
     */
    private String sid;


    /**
     * Both maps are static and outlive the activity, so when the activity is recreated this runs
     * again and only rewrites the same keys with the same values.
     */
    private void initTokens() {
        tokens.put("vip_levelup", "avgy7y");
        tokens.put("role_levelup", "ad6n4l");
        tokens.put("role_login", "6p0804");
        tokens.put("Purchase", "s0guiy");
        tokens.put("player_login", "yq0a7b");
        tokens.put("story_step", "g69czq");
        tokens.put("newbie_guild_step", "cutd1a");
        tokens.put("city_tile_clear", "x75823");
        tokens.put("city_tile_immediately", "lp3o4v");
        tokens.put("city_building_upgrade", "ng73wu");
        tokens.put("city_building_immediately", "hp56mt");
        tokens.put("city_building_destory", "6wne5q");
        tokens.put("city_building_destory_item", "4hwy7l");
        tokens.put("train_troops", "wetd1v");
        tokens.put("occupy_respoint", "skqyv5");
        tokens.put("attack_monster", "dkxw4a");
        tokens.put("attack_barbarian", "hmu52r");
        tokens.put("attack_player", "ivg3y2");
        tokens.put("attack_union_city", "ox2nq6");
        tokens.put("recall_troops", "8yfx8c");
        tokens.put("use_item", "ig23nj");
        tokens.put("buy_and_use_item", "r3y0ak");
        tokens.put("buy_item", "rtnguz");
        tokens.put("use_magicbox", "v4mqjq");
        tokens.put("buy_magicbox", "aw4mqi");
        tokens.put("magic_card_unlock", "bg7jzi");
        tokens.put("magic_card_upgrade", "ov81m6");
        tokens.put("magic_card_prepare", "r73f2i");
        tokens.put("magic_card_cast", "nqyh6w");
        tokens.put("city_magic_castlevel", "xpkwb1");
        tokens.put("hero_skill_add", "w6wpxg");
        tokens.put("hero_skill_exchange", "iuyw1k");
        tokens.put("hero_equipment_wear", "toxyyj");
        tokens.put("policy_learn", "c2nhan");
        tokens.put("policy_reform", "wgj3v0");
        tokens.put("city_rebuild", "1lmdf9");
        tokens.put("dragon_gift", "4kj75a");
        tokens.put("union_join", "o5sauj");
        tokens.put("union_exit", "2et8nx");
        tokens.put("union_donate_resources", "g8n53v");
        tokens.put("union_donate_silver", "i2ab1q");
        tokens.put("union_donate_item", "4hwy7l");
        tokens.put("union_donate_gold", "juk89j");
        tokens.put("union_donate_troops", "dmjzg0");
        tokens.put("union_buy_troops", "bdxsj4");
        tokens.put("union_buy_item", "rr6ltb");
        tokens.put("rally_creat", "meaqa0");
        tokens.put("rally_join", "qb33km");
        tokens.put("union_help_cd", "9vh6do");
        tokens.put("union_help_card", "1xf7sj");
        tokens.put("union_help_resources", "lp5ony");
        tokens.put("union_help_troop", "4zm5fc");
        tokens.put("send_message", "v1vv0o");
        tokens.put("share_location", "snlhnu");
        tokens.put("share_battle_report", "3g3nls");
        tokens.put("mail_read", "xq074h");
        tokens.put("mail_delete", "sgmyt4");
        tokens.put("ui_open_panel", "tpmt1a");
        tokens.put("online_gift", "wktstg");
        tokens.put("loading_time", "y3ungr");

        tokensIme.put("vip_levelup", true);
        tokensIme.put("role_levelup", true);
        tokensIme.put("role_login", true);
        tokensIme.put("Purchase", true);
        tokensIme.put("player_login", true);
        tokensIme.put("story_step", true);
        tokensIme.put("newbie_guild_step", true);
        tokensIme.put("city_tile_clear", true);
        tokensIme.put("city_tile_immediately", true);
        tokensIme.put("city_building_upgrade", true);
        tokensIme.put("city_building_immediately", true);
        tokensIme.put("city_building_destory", true);
        tokensIme.put("city_building_destory_item", true);
        tokensIme.put("train_troops", true);
        tokensIme.put("occupy_respoint", true);
        tokensIme.put("attack_monster", true);
        tokensIme.put("attack_barbarian", true);
        tokensIme.put("attack_player", true);
        tokensIme.put("attack_union_city", true);
        tokensIme.put("recall_troops", true);
        tokensIme.put("use_item", true);
        tokensIme.put("buy_and_use_item", true);
        tokensIme.put("buy_item", true);
        tokensIme.put("use_magicbox", true);
        tokensIme.put("buy_magicbox", true);
        tokensIme.put("magic_card_unlock", true);
        tokensIme.put("magic_card_upgrade", true);
        tokensIme.put("magic_card_prepare", true);
        tokensIme.put("magic_card_cast", true);
        // From here the flags mix true and false; a flag only picks which of the two
        // reportToLilith variants runs, never whether the event is sent.
        tokensIme.put("city_magic_castlevel", false);
        tokensIme.put("hero_skill_add", false);
        tokensIme.put("hero_skill_exchange", false);
        tokensIme.put("hero_equipment_wear", false);
        tokensIme.put("policy_learn", false);
        tokensIme.put("policy_reform", false);
        tokensIme.put("city_rebuild", true);
        tokensIme.put("dragon_gift", true);
        tokensIme.put("union_join", true);
        tokensIme.put("union_exit", true);
        tokensIme.put("union_donate_resources", false);
        tokensIme.put("union_donate_silver", false);
        tokensIme.put("union_donate_item", false);
        tokensIme.put("union_donate_gold", false);
        tokensIme.put("union_donate_troops", false);
        tokensIme.put("union_buy_troops", true);
        tokensIme.put("union_buy_item", true);
        tokensIme.put("rally_creat", true);
        tokensIme.put("rally_join", true);
        tokensIme.put("union_help_cd", true);
        tokensIme.put("union_help_card", true);
        tokensIme.put("union_help_resources", true);
        tokensIme.put("union_help_troop", true);
        tokensIme.put("send_message", false);
        tokensIme.put("share_location", false);
        tokensIme.put("share_battle_report", false);
        tokensIme.put("mail_read", false);
        tokensIme.put("mail_delete", false);
        tokensIme.put("ui_open_panel", false);
        tokensIme.put("online_gift", true);
        tokensIme.put("loading_time", true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "OnCreate");
        // The tables are filled before super.onCreate, so they already exist when the superclass
        // sets up the Unity player.
        initTokens();
        super.onCreate(savedInstanceState);
        // The same mObserver instance must be passed to removeSDKObserver in onDestroy, which is
        // why it is a final field rather than created here.
        LilithSDK.getInstance(SDK_CLASS).addSDKObserver(mObserver);
        Log.e(TAG, "addSDKObserver");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Push-library reporting follows resume and pause, while the Unity player and the SDK's
        // own resume and pause reports follow start and stop below.
        JPushInterface.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }


    @Override
    protected void onStart(){
        super.onStart();
        // Each start marks the player focused and resumes it, then tells the SDK; onStop mirrors
        // this with the SDK report first, then unfocusing and pausing the player.
        mUnityPlayer.windowFocusChanged(true);
        mUnityPlayer.resume();
        LilithSDK.getInstance(SDK_CLASS).reportResume(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        LilithSDK.getInstance(SDK_CLASS).reportPause(this);
        mUnityPlayer.windowFocusChanged(false);
        mUnityPlayer.pause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LilithSDK.getInstance(SDK_CLASS).removeSDKObserver(mObserver);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key event is always passed on to the superclass after the SDK report, so normal key
        // handling still runs.
        LilithSDK.getInstance().reportKeyUpEvent(this, keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are set again each time the window regains focus, because focus changes can
        // bring the system bars back; losing focus changes nothing.
        if (hasFocus) {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    //hide the system bars (sticky immersive mode)
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            // Set the content to appear under the system bars so that the
                            // content doesn't resize when the system bars hide and show.
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            // Hide nav bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // Hide status bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        }
    }

    /**
     * Starts the SDK login flow; the observer's onLoginFinish or onLoginFailed later sends
     * OnAuthLoginResp to GameMgr.
     */
    public void Login(){
        Log.e(TAG, "Login");
        LilithSDK.getInstance(SDK_CLASS).startLogin(this);
    }
    /**
     * The outcome comes back through onSwitchAccountFinish or onSwitchAccountFailed as
     * OnSwitchAccountResp.
     */
    public void SwitchAccountView(){
        Log.e(TAG, "SwitchAccountView");
        LilithSDK.getInstance(SDK_CLASS).startSwitchAccount(this);
    }

    /**
     * Only clears the SDK's automatic login; no reply is sent to the game.
     */
    public void LogOut(){
        Log.e(TAG, "LogOut");
        LilithSDK.getInstance(SDK_CLASS).clearAutoLogin();
    }

    /**
     * bindType 1 selects the Facebook login type, and any other value, such as 0 or 2, selects
     * Google Plus/Games; onBindFinish reports back with its own numbering, which also uses 1 for
     * Facebook.
     */
    public void Bind(int bindType){
        Log.e(TAG, "Bind");
        LilithSDK.getInstance(SDK_CLASS).bindLogin(this,
                bindType == 1 ? LoginType.TYPE_FACEBOOK_LOGIN : LoginType.TYPE_GOOGLE_PLUS_OR_GAMES_LOGIN
        );
    }

    /**
     * values is a comma-separated list, and its split form is the argument array for every report
     * call below; "3,abc" becomes ["3","abc"].
     */
    public void SendEvent(String evtName, String values, String token){
        Log.e(TAG, "SendEvent");
        String adjustToken;
        // A known event is sent twice: once through the reportToLilith variant chosen by its flag,
        // then once through either the revenue report or the tokened report.
        boolean hasToken = tokens.containsKey(evtName);
        if (hasToken) {
            adjustToken = tokens.get(evtName);
            boolean IsIME = tokensIme.get(evtName);
            Log.e(TAG, "SendEvent eventName:" + evtName + ",values:" + values + ",token:" + adjustToken + ",IsIME:" + IsIME);
            if (IsIME){
                LilithSDK.getInstance(SDK_CLASS).reportToLilithImmediate(evtName, values.split(","));
            }else{
                LilithSDK.getInstance(SDK_CLASS).reportToLilith(evtName, values.split(","));
            }
            // For Purchase the first field is taken as a USD amount, so "4.99,pack1" reports
            // revenue 4.99; a non-numeric first field throws NumberFormatException after the first
            // report has already gone out.
            if ("Purchase".equals(evtName)) {
                LilithSDK.getInstance(SDK_CLASS).reportWithRevenue(evtName,adjustToken,"USD",Double.parseDouble(values.split(",")[0]));
            }else{
                LilithSDK.getInstance(SDK_CLASS).report(evtName,adjustToken,values.split(",") );
            }
        } else {
            Log.e(TAG, "SendEvent tokens 不包含:" + evtName);
        }
    }

    /**
     * meta is parsed as a flat quoted object, so {"a":"1","b":"2"} gives the Bundle entries a=1
     * and b=2; tag is a comma-separated list stored under the key "tags".
     */
    public void ShowHelpShiftFAQ(String meta, String tag){
        Log.e(TAG, "ShowHelpShiftFAQ meta:" + meta + ",tag:" + tag);
        Bundle hsConfig = new Bundle();
        // Strips the first and last characters, usually the braces; meta shorter than two
        // characters makes substring throw, and "{}" becomes empty.
        meta = meta.substring(1, meta.length() - 1);
        Log.e(TAG, "ShowHelpShiftFAQ meta:" + meta+ ",tag:" + tag);
        // The empty case is handled apart because "".split(",") returns one empty element, and
        // kv[1] on that element would throw.
        final String[] metaKVs = meta.isEmpty() ? new String[0] : meta.split(",");
        for(String metaKV : metaKVs) {
            // Keys and values must not contain commas or colons; a pair without a colon throws
            // ArrayIndexOutOfBoundsException, and any text after a second colon is dropped.
            String[] kv = metaKV.split(":");
            String key = kv[0].replace("\"", "");
            String value = kv[1].replace("\"","");
            Log.e(TAG, "ShowHelpShiftFAQ key:" + key + ",value:" + value);
            hsConfig.putString(key, value);
        }
        ArrayList<String> helpshiftTags = new ArrayList<String>();
        // Tags are not trimmed, and an empty tag string yields one empty tag.
        final String[] tags = tag.split(",");
        for(String t : tags) {
            Log.e(TAG, "ShowHelpShiftFAQ key:" + t);
            helpshiftTags.add(t);
        }
        hsConfig.putStringArrayList("tags", helpshiftTags);
        LilithSDK.getInstance(SDK_CLASS).showFAQs(this, hsConfig);
    }

    public void ShowWebView(String webUrl){
        Log.e(TAG, "ShowWebView");
        LilithSDK.getInstance(SDK_CLASS).startBrowserActivity(this, webUrl, "");
    }

    /**
     * Builds the JSON by hand, with every value as a quoted string and each null lookup replaced
     * by an empty string; idfa is always empty and os_type is always android. Example:
     * {"app_version":"1.0",...,"game_version":"1"}.
     */
    public String GetDeviceInfo(){
        Log.e(TAG, "GetDeviceInfo");
        StringBuilder sb = new StringBuilder();

        sb.append("{\"app_version\":\"");
        String ver = AppUtils.getVersionName(this);
        if (ver == null) ver = "";
        sb.append(ver);

        sb.append("\",\"device_model\":\"");
        String model = DeviceUtils.getDeviceModel();
        if (model == null) model = "";
        sb.append(model);

        sb.append("\",\"idfa\":\"");
        sb.append("");

        sb.append("\",\"os_type\":\"");
        sb.append("android");

        sb.append("\",\"os_version\":\"");
        String osver = DeviceUtils.getOSVersion();
        if (osver == null) osver = "";
        sb.append(osver);

        sb.append("\",\"pack_name\":\"");
        String pkgName = getPackageName();
        if (pkgName == null) pkgName = "";
        sb.append(pkgName);

        sb.append("\",\"game_id\":\"");
        sb.append(GameId);

        sb.append("\",\"app_id\":\"");
        sb.append(AppId);

        sb.append("\",\"channel_id\":\"");
        String channel_id = AppUtils.getChannelID(this);
        if (channel_id == null) channel_id = "";
        sb.append(channel_id);

        sb.append("\",\"google_id\":\"");
        String googleId = DeviceUtils.getGoogleAdId(this);
        if (googleId == null) googleId = "";
        sb.append(googleId);

        sb.append("\",\"android_id\":\"");
        String androidId = DeviceUtils.getAndroidId(this);
        if (androidId == null) androidId = "";
        sb.append(androidId);

        sb.append("\",\"game_version\":\"");
        sb.append(GameVersion);
        sb.append("\"}");
        return sb.toString();
    }

    /**
     * sid is stored before payment starts so that onPayFinish can echo it; a second Pay before the
     * first result arrives overwrites it, and the earlier result then reports the newer id.
     */
    public void Pay(String sid, String metadata){
        Log.e(TAG, "Pay");
        this.sid = sid;
        LilithSDK.getInstance(SDK_CLASS).startPay(this, sid, metadata);
    }

    public void RePay(String metadata){
        Log.e(TAG, "RePay");
    }

    /**
     * Returns at once, and the callback replies later. On success only the bare name goes to
     * GameMgr.OnGetFbName, while the other profile fields are only logged. Every failure path logs
     * and sends nothing, so the game gets no reply then.
     */
    public void GetFbName(){
        Log.e(TAG, "GetFbName");
        LilithSDK.getInstance(SDK_CLASS).acquireThirdPartyUserInfo(LoginType.TYPE_FACEBOOK_LOGIN, new SDKRemoteCallback(){
            @Override
            public void onCallback(boolean isSucceed, int resCode, Bundle resultParam) {
                if(isSucceed){
                    if(resultParam != null && resultParam.containsKey("ThirdPartyUserInfo")){
                        ThirdPartyUserInfo thirdPartyUserInfo = (ThirdPartyUserInfo) resultParam.getSerializable("ThirdPartyUserInfo");
                        if(thirdPartyUserInfo != null){
                            String method = "OnGetFbName";
                            String arg = "ThirdPartyUserInfo, name = " + thirdPartyUserInfo.getName()
                                    + ", nickname = " + thirdPartyUserInfo.getNickName()
                                    + ", avatar = " + thirdPartyUserInfo.getAvatarUrl()
                                    + ", gender = " + thirdPartyUserInfo.getGender()
                                    + ", email = " + thirdPartyUserInfo.getEmail();
                            Log.e(TAG, "向unity通信,method:" + method + ",arg:" + arg);
                            // arg is replaced with the bare name after the full profile string has
                            // been logged.
                            arg = thirdPartyUserInfo.getName();
                            UnityPlayer.UnitySendMessage("GameMgr", method, arg);
                        }else{
                            Log.e(TAG, "SDKRemoteCallback onCallback info null");
                        }
                    }else{
                        Log.e(TAG, "SDKRemoteCallback onCallback params null");
                    }
                }else{
                    Log.e(TAG, "SDKRemoteCallback onCallback failed");
                }
            }
        });

    }

    /**
     * Sends its reply before returning: the name of the first account of type com.google on the
     * device, or an empty string when there is none.
     */
    public void GetGcName(){
        Log.e(TAG, "GetGcName");
        String method = "OnGetGcName";
        String arg1 = "";
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if(accounts.length > 0){
            arg1 = accounts[0].name;
        }
        UnityPlayer.UnitySendMessage("GameMgr", method, arg1);
        Log.e(TAG, "向unity通信,method:" + method + ",arg:" + arg1);
    }

    /**
     * Every observer reply goes through here, so each message sent to the game is also logged.
     */
    private void UnitySendMessage(String gameObject, String method, String message){
        UnityPlayer.UnitySendMessage(gameObject, method, message);
        Log.e(TAG, "向unity通信,method:" + method + ",arg:" + message);
    }

    private final UILessSDKObserver mObserver = new UILessSDKObserver() {

        // The method name Log does not hide android.util.Log, because the qualified call Log.e
        // still resolves to the class.
        private void Log(String prelog, long appuid, String token, LoginType loginType) {
            // the token itself is not written to the log
            Log.e(TAG, prelog + " " + "appUid:" + appuid
                    + ",appToken:" + (token == null ? null : "***")
                    + ",loginType:" + (loginType == null ? -1 : loginType.getLoginType())
                    + ",authType:" + (loginType == null ? -1 : loginType.getAuthType())
                    + ",channel id:" + AppUtils.getChannelID(MainActivity.this)
                    + ",sdk version:" + AppUtils.getSDKVersionCode(MainActivity.this));
        }
        // The failure variant logs -1 for the login and auth types when loginType is null.
        private void Log(String prelog, LoginType loginType, int errCode) {
            Log.e(TAG, prelog + " " + ",loginType:" + (loginType == null ? -1 : loginType.getLoginType())
                    + ",authType:" + (loginType == null ? -1 : loginType.getAuthType())
                    + ",channel id:" + AppUtils.getChannelID(MainActivity.this)
                    + ",sdk version:" + AppUtils.getSDKVersionCode(MainActivity.this)
                    + ",errCode:" + errCode);
        }

        @Override
        protected void onLoginFinish(final long appUid, String appToken, LoginType loginType) {
            Log("onLoginFinish", appUid, appToken, loginType);
            int userType = (loginType == null ? -1 : loginType.getAuthType());
            String isLinkGameCenter = "false";
            String isLinkFaceBook = "false";
            String isNewUser = "true";
            UserInfo userInfo = LilithSDK.getInstance(SDK_CLASS).queryCurrentUserInfo();
            if(userInfo != null){
                if(userInfo.containsLoginType(LoginType.TYPE_GOOGLE_PLUS_OR_GAMES_LOGIN)){
                    isLinkGameCenter = "true";
                }
                if(userInfo.containsLoginType(LoginType.TYPE_FACEBOOK_LOGIN)){
                    isLinkFaceBook = "true";
                }
                isNewUser = userInfo.isNewReg() ? "true" : "false";
            }
            // Only userType is unquoted, so the game reads it as a number; the true/false fields
            // arrive as strings.
            String arg = String.format("{\"err\":0,\"uid\":\"%s\",\"token\":\"%s\",\"isLinkedFaceBook\":\"%s\",\"isLinkedGameCenter\":\"%s\",\"userType\":%s,\"newUser\":\"%s\"}", appUid + "", appToken, isLinkFaceBook, isLinkGameCenter , userType + "", isNewUser);
            UnitySendMessage("GameMgr", "OnAuthLoginResp", arg);
        }

        @Override
        protected void onLoginFailed(LoginType loginType, int errCode) {
            // The failure reply holds only err 1, with no login type, unlike the switch-account
            // failure.
            super.onLoginFailed(loginType, errCode);
            Log("onLoginFailed", loginType, errCode);
            UnitySendMessage("GameMgr", "OnAuthLoginResp", "{\"err\":1}");
        }

        @Override
        protected void onSwitchAccountFinish(long appUid, String appToken, LoginType loginType) {
            Log("onSwitchAccountFinish", appUid, appToken, loginType);
            int userType = (loginType == null ? -1 : loginType.getAuthType());
            String isLinkGameCenter = "false";
            String isLinkFaceBook = "false";
            String isNewUser = "true";
            UserInfo userInfo = LilithSDK.getInstance(SDK_CLASS).queryCurrentUserInfo();
            if(userInfo != null){
                if(userInfo.containsLoginType(LoginType.TYPE_GOOGLE_PLUS_OR_GAMES_LOGIN)){
                    isLinkGameCenter = "true";
                }
                if(userInfo.containsLoginType(LoginType.TYPE_FACEBOOK_LOGIN)){
                    isLinkFaceBook = "true";
                }
                isNewUser = userInfo.isNewReg() ? "true" : "false";
            }
            String arg = String.format("{\"err\":0,\"uid\":\"%s\",\"token\":\"%s\",\"isLinkedFaceBook\":\"%s\",\"isLinkedGameCenter\":\"%s\",\"userType\":%s,\"newUser\":\"%s\"}", appUid + "", appToken, isLinkFaceBook, isLinkGameCenter , userType + "", isNewUser);
            UnitySendMessage("GameMgr", "OnSwitchAccountResp", arg);
        }

        @Override
        protected void onSwitchAccountFailed(LoginType loginType, int errCode) {
            Log("onSwitchAccountFailed", loginType, errCode);
            // Adds the login type number, or -1 when none is given; for example
            // {"err":1,"type":-1}.
            UnitySendMessage("GameMgr", "OnSwitchAccountResp", "{\"err\":1,\"type\":" + (loginType == null ? -1 : loginType.getLoginType()) + "}");
        }

        @Override
        protected void onBindFinish(boolean isSuccess, long appUid, String appToken, LoginType loginType) {
            Log.e(TAG, "onBindFinish Success:" +isSuccess);
            Log("onBindFinish", appUid, appToken, loginType);
            // Maps the login type to the game's numbering: Facebook 1, Google Plus/Games 2,
            // anything else including null 3. For Facebook the first line yields 3 and the second
            // sets 1. Because equals is called on the constants, a null loginType does not throw.
            int bindType = (LoginType.TYPE_GOOGLE_PLUS_OR_GAMES_LOGIN.equals(loginType) ? 2 : 3);
            bindType = (LoginType.TYPE_FACEBOOK_LOGIN.equals(loginType) ? 1 : bindType);
            UnitySendMessage("GameMgr", "OnBindResp", "{\"err\":"+ (isSuccess ? 0 : 1)+",\"bindType\":" + bindType + "}");
        }

        @Override
        protected void onPayFinish(boolean bSuccess, int price, String commodityID, PayType payType) {
            Log.e(TAG, "onPayFinish Success:" +bSuccess);
            String log = "pay finish: success = " + bSuccess +
                    ",price = " + price +
                    ",itemID = " + commodityID + ",paytype = " + (payType == null ? -1 : payType.getPayType());
            Log.e(TAG, log);
            int act = (bSuccess ? 0 : 1);
            String arg = String.format("{\"err\":%s,\"shopid\":\"%s\"}", act + "", sid);
            UnitySendMessage("GameMgr", "OnPayResp", arg);
        }
    };

    /**
     * Writes a message from the caller to the log at error level, under the same tag as the rest
     * of this class.
     */
    public void WriteLog(String log) {
        Log.e(TAG, log);
    }
}
