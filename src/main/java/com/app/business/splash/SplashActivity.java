/*
 * Runs the app's launch screen: it gates on a privacy-terms dialog, requests missing runtime
 * permissions, fetches remote configuration when the stored splash-ad config is invalid, and loads
 * a splash ad from one of two suppliers. Resume, a 3-second timer, ad dismissal or failure, skip,
 * the permission result and the config response all funnel into tryNavigate. Each pending step is
 * tracked by a requested/received flag pair, and navigation is held back until every started step
 * has completed and the minimum stay has passed. When opened through start(), it finishes without
 * launching the main screen.
 */
package com.app.business.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.base.BasePageActivity;
import com.app.bean.ConfigObj;
import com.app.bean.custom.SplashAdConfig;
import com.app.business.main.MainActivity;
import com.app.business.web.WebActivity;
import com.app.pm.ads.core.splash.SplashAdListener;
import com.app.pm.ads.core.splash.SplashAdSupplier;
import com.app.pm.ads.model.error.AdError;
import com.app.pm.ads.supplier.gdt.splash.GdtSplashAd;
import com.app.pm.ads.supplier.toutiao.splash.TtSplashAd;
import com.app.response.JsonResponseHandler;
import com.app.util.AppInfoUtil;
import com.app.util.CollectionUtil;
import com.app.util.DensityUtil;
import com.app.util.Logger;
import com.app.util.PermissionUtil;
import com.app.util.ScreenUtil;
import com.app.util.SpUtil;
import com.app.util.helper.AdConfigHelper;
import com.app.util.helper.ConfigStore;
import com.app.util.helper.NetworkHelper;
import com.pm.net.interceptor.NetInterceptor;
import com.pm.net.client.HttpClient;
import com.pm.net.client.HttpClientBuilder;
import com.demo.mjb.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the splash-ad listener itself, so supplier callbacks update the flags that tryNavigate
 * reads.
 */
public class SplashActivity extends BasePageActivity implements SplashAdListener {
    private TextView skipView;
    private SplashAdConfig adConfig;
    private ViewGroup adContainer;
    /**
     * Created on the main thread with the activity, so the delayed fallback runs on the UI thread;
     * its callbacks are cleared in onDestroy.
     */
    private Handler handler = new Handler();

    private boolean splashOnly; // 只展示闪屏页

    /**
     * Set in onCreate, before any terms dialog, so time spent reading the dialog counts toward the
     * 3000 ms minimum stay.
     */
    private long startTime;
    /**
     * Set just before every showAd call; until adFinished or skipClicked becomes true, tryNavigate
     * keeps waiting.
     */
    private boolean adRequested;
    private boolean adFinished;
    private boolean skipClicked;
    /**
     * Paired like the ad flags: once a request is sent, navigation waits for the result with code
     * 1024.
     */
    private boolean permissionRequested;
    private boolean permissionResultReceived;
    /**
     * Paired the same way for the remote config fetch; the response handler sets configResponded
     * on both success and failure.
     */
    private boolean configRequested;
    private boolean configResponded;
    /**
     * True only between onResume and onPause; while false tryNavigate returns at once, and the
     * next onResume retries it.
     */
    private boolean resumed;
    /**
     * Set only when the TT supplier is chosen; for that supplier, exposure alone marks the ad as
     * finished.
     */
    private boolean isTtAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initData();
        initViews();
        // tryNavigate repeats this check, so the onResume call cannot leave the screen while the
        // dialog is still open.
        boolean agreeTerms = SpUtil.getBoolean("agree_terms", false);
        if (agreeTerms) {
            startFlow();
        } else {
            showPrivacyDialog(new Runnable() {
                @Override
                public void run() {
                    startFlow();
                }
            });
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Lets content draw under the status bar, which is why the skip view is pushed down by the
        // status-bar height.
        ScreenUtil.setTranslucentStatus(activity);
    }

    private void initData() {
        adConfig = AdConfigHelper.loadSplashAdConfig();
        startTime = System.currentTimeMillis();
        splashOnly = getIntent().getBooleanExtra("splashOnly", false);
    }

    private void initViews() {
        adContainer = (ViewGroup) findViewById(R.id.vgAdContainer);
        skipView = (TextView) findViewById(R.id.tvSkip);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) skipView.getLayoutParams();
        // Places the skip view just below the status bar with an 18 dp right margin; the other
        // margins are zero.
        params.setMargins(0, ScreenUtil.getStatusBarHeight(activity), DensityUtil.dpToPx(activity, 18.0F), 0);
    }

    /**
     * Returns true only when no required permission is denied (checked on API 23+ only) and the
     * current adConfig passes validation.
     */
    private boolean canShowAd() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> denied = PermissionUtil.getDeniedPermissions(activity, getRequiredPermissions());
            if (!CollectionUtil.isEmpty(denied)) {
                return false;
            }
        }
        if (!AdConfigHelper.isSplashAdValid(adConfig)) {
            return false;
        }
        return true;
    }

    /**
     * Starts up to three independent steps: an ad right away, or else a permission request and/or
     * a config fetch. The fallback timer is posted in every case.
     */
    private void startFlow() {
        if (canShowAd()) {
            adRequested = true;
            showAd();
        } else {
            // Permission request and config fetch are not exclusive; both can be in flight at
            // once, and each blocks navigation until it answers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> deniedPermissions = PermissionUtil.getDeniedPermissions(activity, getRequiredPermissions());
                if (!CollectionUtil.isEmpty(deniedPermissions)) {
                    permissionRequested = true;
                    String[] permissions = new String[deniedPermissions.size()];
                    deniedPermissions.toArray(permissions);
                    // The code 1024 is matched in onRequestPermissionsResult; results for other
                    // codes do not set permissionResultReceived.
                    requestPermissions(permissions, 1024);
                }
            }
            if (!AdConfigHelper.isSplashAdValid(adConfig)) {
                configRequested = true;
                HttpClientBuilder builder = new HttpClientBuilder();
                // A 3000 ms timeout bounds how long a stalled request can keep the config wait
                // open.
                builder.setTimeout(3000L, TimeUnit.MILLISECONDS);
                builder.addInterceptor(new NetInterceptor());
                HttpClient httpClient = HttpClient.create(builder);
                // The host comes from the config.server system property, with a fixed address as
                // fallback; package name and version code are sent as query parameters.
                String url = "http://" + System.getProperty("config.server", "203.0.113.10") + "/api/config?packageName=" + activity.getPackageName() + "&versionCode=" + AppInfoUtil.getVersionCode(activity, "-1");
                NetworkHelper.requestDefault(httpClient, activity, url, new JsonResponseHandler<ConfigObj>(ConfigObj.class) {
                    @Override
                    public void onSuccess(String result, ConfigObj configObj, int id) {
                        // Set first so the tryNavigate calls below are not blocked by the config
                        // wait this response ends.
                        configResponded = true;
                        if (configObj != null) {
                            if (configObj.getSplashAd() != null) {
                                ConfigStore.setSplashAdSource(configObj.getSplashAd().getSource());
                                ConfigStore.setSplashAdAppId(configObj.getSplashAd().getAppId());
                                ConfigStore.setSplashAdAdId(configObj.getSplashAd().getAdId());
                                // The server value is multiplied by 1000 before storing, so 5 is
                                // stored as 5000.
                                ConfigStore.setSplashBackgroundInterval(configObj.getSplashAd().getBackgroundShowInterval() * 1000);
                                adConfig = new SplashAdConfig(AdConfigHelper.supplierOf(configObj.getSplashAd().getSource()),
                                        configObj.getSplashAd().getAppId(), configObj.getSplashAd().getAdId());
                                // Re-checked with the new config. If permissions are still
                                // pending, this fails and tryNavigate(6) waits; a later grant then
                                // finds a valid config and shows the ad.
                                if (canShowAd()) {
                                    adRequested = true;
                                    showAd();
                                } else {
                                    tryNavigate(6);
                                }
                            }
                            if (configObj.getRewardVideoAd() != null) {
                                ConfigStore.setRewardSource(configObj.getRewardVideoAd().getSource());
                                ConfigStore.setRewardAppId(configObj.getRewardVideoAd().getAppId());
                                ConfigStore.setRewardAdId(configObj.getRewardVideoAd().getAdId());
                            }
                            if (configObj.getRecipeConfig() != null) {
                                ConfigStore.setListImagePrefix(configObj.getRecipeConfig().getListImagePrefix());
                                ConfigStore.setDetailImagePrefix(configObj.getRecipeConfig().getDetailImagePrefix());
                            }
                            // With a splash block present, the branch above has already shown the
                            // ad or tried to navigate; this covers only its absence.
                            if (configObj.getSplashAd() == null) {
                                tryNavigate(6);
                            }
                        } else {
                            tryNavigate(6);
                        }
                    }

                    @Override
                    public void onFailure(String result, int id) {
                        configResponded = true;
                        // On failure the app continues without an ad and without updating the
                        // stored config.
                        tryNavigate(6);
                    }
                });
            }
        }
        // 保证3秒后跳转
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires no earlier than 3000 ms after startTime, so the minimum-stay check passes.
                // Any remaining wait is finished by the callback that ends it.
                tryNavigate(1);
            }
        }, 3000L);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            permissionResultReceived = true;
        }
        // Denial leads to the else branch: a toast, the app-details settings screen, and finish,
        // without opening the main screen.
        if (requestCode == 1024 && allPermissionsGranted(permissions, grantResults)) {
            if (canShowAd()) {
                adRequested = true;
                showAd();
            } else {
                // The permissions are granted but the config is still invalid, for example because
                // the fetch is pending, so navigation waits on it.
                tryNavigate(7);
            }
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    private void showAd() {
        loadAd(adConfig, adContainer, skipView, this);
    }

    /**
     * Picks the supplier by source and hands it the container, the skip view and this listener;
     * results come back only through the listener callbacks.
     */
    private void loadAd(SplashAdConfig splashAdConfig, ViewGroup adContainer, View skipContainer, SplashAdListener adListener) {
        Logger.logLife(className, "load ad " + splashAdConfig.source);
        skipView.setVisibility(View.VISIBLE);
        // Both views are made visible before loading so the supplier can render into them.
        this.adContainer.setVisibility(View.VISIBLE);
        SplashAdSupplier splashAd = null;
        switch (splashAdConfig.source) {
            case GDT:
                splashAd = new GdtSplashAd(activity, adContainer, skipContainer, splashAdConfig.appId,
                        splashAdConfig.adId, adListener, SplashAdConfig.fetchDelay);
                break;
            case TT:
                splashAd = new TtSplashAd(activity, adContainer, skipContainer, adListener, SplashAdConfig.fetchDelay, splashAdConfig.appId, splashAdConfig.adId);
                isTtAd = true;
                break;
        }
        splashAd.load();
    }

    /**
     * Reads only grantResults, so an empty result array counts as all granted.
     */
    private boolean allPermissionsGranted(String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private String[] getRequiredPermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }

    @Override
    public void onAdDismissed() {
        Logger.logLife(className, "onADDismissed");
        adFinished = true;
        tryNavigate(5);
    }

    @Override
    public void onNoAd(AdError adError) {
        Logger.logLife(className, "onNoAD " + adError.platform + "/" + adError.code + "/" + adError.message);
        adFinished = true;
        tryNavigate(3);
    }

    @Override
    public void onAdPresent() {
        Logger.logLife(className, "onADPresent");
    }

    @Override
    public void onAdExposed() {
        Logger.logLife(className, "onADPresent");
        // For TT, exposure releases the ad wait, so a later timer or resume can leave while the ad
        // is still on screen.
        if (isTtAd) {
            adFinished = true;
        }
    }

    @Override
    public void onAdTick(long millisUntilFinished) {
        Logger.logLife(className, "onADTick");
        skipView.setBackgroundResource(R.drawable.background_circle);
        // One second is added before integer division so the count rounds up: 2400 ms becomes 3400
        // and shows "3  跳过".
        skipView.setText(formatSkipText(millisUntilFinished + 1000));
    }

    private String formatSkipText(long millisUntilFinished) {
        return ((int) (millisUntilFinished / 1000)) + "  跳过";
    }

    @Override
    public void onAdSkipClicked(boolean fromAd) {
        Logger.logLife(className, "onADSkipClicked");

        skipClicked = true;

        // 无广告，自行跳转
        if (!fromAd) {
            tryNavigate(4);
        }
    }

    /**
     * The argument is only a log tag. The checks run in order, and any failing check returns
     * without side effects; since many events call this method, the last pending step to complete
     * is the one that actually navigates.
     */
    private void tryNavigate(int from) {
        Logger.logLife(className, "tryNext " + from);
        if (!resumed) {
            Logger.logLife(className, "return cause is not onResume");
            return;
        }
        boolean agreeTerms = SpUtil.getBoolean("agree_terms", false);
        if (!agreeTerms) {
            Logger.logLife(className, "return cause terms not agree");
            return;
        }
        // never stay less than MIN_SPLASH_STAY
        if (!skipClicked && System.currentTimeMillis() - startTime < 3000L) {
            Logger.logLife(className, "return cause stay less than 3000 MIN_SPLASH_STAY");
            return;
        }
        // wait for ad done
        if (adRequested && !adFinished && !skipClicked) {
            Logger.logLife(className, "return cause wait for ad done");
            return;
        }
        // wait on permission request
        if (permissionRequested && !permissionResultReceived) {
            Logger.logLife(className, "return cause wait on permission request");
            return;
        }
        // wait on config request
        if (configRequested && !configResponded) {
            Logger.logLife(className, "return cause wait on config request");
            return;
        }
        // Several events can pass every check in turn; this stops a second launch of the main
        // screen after finish() has been called.
        if (isFinishing()) {
            Logger.logLife(className, "return cause activity is finishing");
            return;
        }
        // Always finishes, but opens the main screen only for a normal launch, not one made
        // through start().
        if (!splashOnly) {
            MainActivity.start(activity);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the user from leaving before the flow decides where to go.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Navigation attempted while paused is skipped here and retried by onResume.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Covers returning from the terms pages, the permission dialog or an ad click once the
        // other waits have ended.
        tryNavigate(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending fallback timer so tryNavigate does not run on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the non-cancelable terms dialog; agreement is persisted and then the callback runs,
     * while rejection closes the screen.
     */
    private void showPrivacyDialog(final Runnable agreeRunnable) {
        final Dialog dialog = new Dialog(this, R.style.AlertDialog);
        final View contentView = LayoutInflater.from(this).inflate(R.layout.service_terms, null, false);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tvContent);
        View tvReject = contentView.findViewById(R.id.tvReject);
        View tvAgree = contentView.findViewById(R.id.tvAgree);


        SpannableString spannable = new SpannableString("欢迎使用！为保护您的隐私个人安全，请先阅读《用户服务协议》和《隐私保护政策》，点击同意开始使用我们的产品和服务，若不同意可能无法为您提供完整服务。");
        String userName = "《用户服务协议》";
        // The span covers the whole bracketed title, brackets included; the same search is
        // repeated below for the privacy title.
        int userIndex = spannable.toString().indexOf(userName);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Link text uses the primary color without an underline, overriding the default
                // link style.
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                // Opens a bundled asset page in the in-app web screen, so no network is needed.
                intent.putExtra("url", "file:///android_asset/service_protocol.html");
                intent.putExtra("title", "用户服务协议");
                startActivity(intent);
            }
        }, userIndex, userIndex + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String privacyName = "《隐私保护政策》";
        int privacyIndex = spannable.toString().indexOf(privacyName);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                intent.putExtra("url", "file:///android_asset/privacy_protocol.html");
                intent.putExtra("title", "隐私保护政策");
                startActivity(intent);
            }
        }, privacyIndex, privacyIndex + privacyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannable);
        // A LinkMovementMethod is required for the ClickableSpan clicks to be delivered, and the
        // transparent highlight hides the press background.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(Color.TRANSPARENT);


        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the callback runs, so the terms check in tryNavigate passes once
                // the flow starts.
                SpUtil.putBoolean("agree_terms", true);
                dialog.dismiss();
                agreeRunnable.run();
            }
        });
        tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored on rejection, so the dialog appears again on the next launch.
                finish();
            }
        });
        dialog.setContentView(contentView);
        // Back and outside taps cannot dismiss it, so leaving the screen requires one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.getWindow().setWindowAnimations(R.style.window_animation_null);
        dialog.show();
    }

    /**
     * Opens the splash for ad display only: splashOnly makes tryNavigate finish back to the caller
     * instead of opening the main screen.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("splashOnly", true);
        activity.startActivity(intent);
    }

}
