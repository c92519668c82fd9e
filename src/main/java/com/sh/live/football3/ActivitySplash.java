/*
 * Boots the app behind a splash screen: it fetches a remote Setting, copies its fields into
 * ConstantMy, and then hands off to MainActivity after an optional interstitial ad. getappConfig
 * retries against two fallback base URLs, tracked by retryC, before showFailedView offers a manual
 * retry. After a good response, the ad loaders for the chosen network run first, and a delayed
 * runnable four seconds later shows the first loaded ad or navigates directly. Every ad-closed
 * callback and the direct path share the same id/type forwarding logic and the isCancelled guard.
 */
package com.sh.live.football3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sh.live.football3.models.Setting;
import com.sh.live.football3.rests.RestAdapter;
import com.sh.live.football3.utils.NetworkCheck;
import com.sh.live.football3.utils.Tools;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;

import retrofit2.Call;
import retrofit2.Response;

public class ActivitySplash extends AppCompatActivity{
    /**
     * AdMob interstitial, assigned only in loadInterstitialAd, which runs only when adsNetwork is
     * "admob"; the delayed runnable's admob branch reads it.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    SharedPreferences prefs;
    SharedPreferences preferences;
    /**
     * Audience Network interstitial, built in loadFanInterstitialAd for both the "startapp" and
     * "admob" networks and checked first or second when the delay ends.
     */
    private InterstitialAd interstitialAd;
    private static final String TAG = "MyFirebaseIIDService";
    ImageView imageView;
    private ProgressBar progressBar;
    Interstitial appNextInterstitial;
    /**
     * Set by onBackPressed; every navigation path checks it, so a user who backs out is not pushed
     * into MainActivity when an ad closes or the delay expires.
     */
    Boolean isCancelled = false;
    /**
     * "0" means no target item; a notification "nid" or "id" extra replaces it, and any other
     * value is forwarded to MainActivity together with type.
     */
    String id = "0";
    String cname = "";
    String type="";
    /**
     * Counts getappConfig calls in the current round: 1 uses the main URL, 2 the first mirror, 3
     * the second mirror, and a failure after that shows the failed view.
     */
    int retryC=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        retryC = 0;
        // getappConfig switches this static value before each retry, so resetting it here makes
        // every launch start again from the main URL.
        Config.ADMIN_PANEL_URL = Config.ADMIN_PANEL_URL_MAIN;
        AudienceNetworkAds.initialize(this);
        prefs=getSharedPreferences("app_open",MODE_PRIVATE);
        // A previously stored intro URL is loaded with the OFFLINE policy, so the splash image
        // comes only from what Picasso already holds and never waits on the network.
        if(prefs.contains("intro")&&prefs.getString("intro","").startsWith("http")) {
            imageView=findViewById(R.id.intro);
            String url=prefs.getString("intro", "");
            Picasso.get()
                    .load(url)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(imageView);
        }
        // The request is only enqueued here; its callbacks run later, after the token is stored
        // and the progress bar is shown below.
        getappConfig();

        String currentToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received");
        // Writes the current instance token to the default preferences on every launch.
        storeRegistrationId(ActivitySplash.this,currentToken);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // A "nid" extra sets the item id at creation; a later "id" extra read in the delayed
        // runnable overrides it.
        if (getIntent().hasExtra("nid")) {
            id = getIntent().getStringExtra("nid");
            cname = getIntent().getStringExtra("cname");
        }


    }

    @Override
    public void onBackPressed() {
        // Must be set before super.onBackPressed so the pending runnable and ad callbacks see the
        // cancellation.
        isCancelled = true;
        super.onBackPressed();
    }

    private void storeRegistrationId(Context context, String token) {
        // commit writes synchronously, so the token is on disk before onCreate continues.
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("fcm_token", token);
        editor.commit();
    }



    /**
     * Enqueues one config request per call; each failure kind re-calls this method after changing
     * Config.ADMIN_PANEL_URL, so the chain stops at the third attempt or at the first parsable
     * response.
     */
    public void getappConfig(){
        // Incremented before the request, so the callbacks compare against this attempt's number.
        retryC += 1;
            RestAdapter.createAPI().getAppConfig().enqueue(new retrofit2.Callback<Setting>() {
                @Override
                public void onResponse(Call<Setting> call, final Response<Setting> response) {
                    // A status message starting with "Not" is treated as a missing server and
                    // retried without the connectivity check the 404 branch makes.
                    if (response.message().startsWith("Not")){
                        // Worked trace: the first call fails with retryC 1, switches to mirror one
                        // and retries (retryC 2); that fails, switches to mirror two (retryC 3); a
                        // third failure shows the server-down message.
                        if (retryC < 2) {
                            Config.ADMIN_PANEL_URL = "https://mirror-one.example/sh";
                            getappConfig();
                        } else
                            if (retryC < 3) {
                                Config.ADMIN_PANEL_URL = "https://mirror-two.example/sh";
                                getappConfig();
                            } else {
                                showFailedView(true, "Maybe Server Down Please Contact Administrator\n\n Mail to : admin@support.example");
                            }
                        // Returning here keeps the ads and the delayed navigation from starting on
                        // a failed response.
                        return;
                    }else if (response.code() == 404) {
                        // A 404 with no connection shows the no-internet text instead of spending
                        // retries on the mirrors.
                        if (NetworkCheck.isConnect(getApplicationContext())) {
                            if (retryC < 2) {
                                Config.ADMIN_PANEL_URL = "https://mirror-one.example/sh";
                                getappConfig();
                            } else
                                if (retryC < 3) {
                                    Config.ADMIN_PANEL_URL = "https://mirror-two.example/sh";
                                    getappConfig();
                                } else {
                                    showFailedView(true, "Maybe Server Down Please Contact Administrator\n\n Mail to : admin@support.example");
                                }
                        } else {
                            showFailedView(true, getString(R.string.no_internet_text));
                        }
                        return;
                    }else
                    try {
                    // Every setting is copied into ConstantMy statics for other screens; a null
                    // body throws on the first access and lands in the catch below, like a server
                    // failure.
                    ConstantMy.adsNetwork = response.body().getadsNetwork();
                    ConstantMy.interstital_ad = response.body().getinterstital_ad();
                    ConstantMy.interstital_ad_click = response.body().getinterstital_ad_click();
                    ConstantMy.admobBanner = response.body().getadmobBanner();
                    ConstantMy.admobInterstital = response.body().getadmobInterstital();
                    ConstantMy.admob_app_id = response.body().getadmob_app_id();
                    ConstantMy.app_update = response.body().getapp_update();
                    ConstantMy.app_version_code = response.body().getapp_version_code();
                    ConstantMy.update_note = response.body().getupdate_note();
                    ConstantMy.update_link = response.body().getupdate_link();
                    ConstantMy.live = response.body().getLive();
                    ConstantMy.newapp = response.body().getNewApp();
                    ConstantMy.newappimage = response.body().getNewAppImage();
                    ConstantMy.fanInterstital = response.body().getfanInterstital();
                    ConstantMy.fanBanner = response.body().getfanBanner();
                    ConstantMy.fanNative = response.body().getFanNative();
                    ConstantMy.appNext=response.body().getappNext();
                    ConstantMy.appType=response.body().getappType();
                        // An empty intro is stored as empty so the next launch skips the offline
                        // image; the comparison below then finds equal values and loads nothing.
                        if (response.body().getIntro().equals("")){
                            SharedPreferences.Editor editor=prefs.edit();
                            editor.putString("intro", "");
                            editor.commit();
                        }
                        // Only a changed URL is stored and loaded from the network, so an
                        // unchanged intro is not fetched twice in one launch.
                        if (!prefs.getString("intro","").equals(response.body().getIntro())) {
                            SharedPreferences.Editor editor=prefs.edit();
                            editor.putString("intro", response.body().getIntro());
                            editor.commit();
                            imageView=findViewById(R.id.intro);
                            String url=response.body().getIntro();
                            Picasso.get()
                                    .load(url)
                                    .into(imageView);
                        }

                }catch(Exception e){
                        // Any exception while reading the body goes through the same mirror ladder
                        // as a bad status.
                        if (retryC < 2) {
                            Config.ADMIN_PANEL_URL = "https://mirror-one.example/sh";
                            getappConfig();
                        } else
                            if (retryC < 3) {
                                Config.ADMIN_PANEL_URL = "https://mirror-two.example/sh";
                                getappConfig();
                            }else {
                                showFailedView(true, "Maybe Server Down Please Contact Administrator\n\n Mail to : admin@support.example");
                            }


                    // Stops this attempt; the retried call, if any, does its own ad setup.
                    return;
                }
                    // The loaders must run before the delayed runnable, which reads
                    // interstitialAd, appNextInterstitial and mInterstitialAd for the matching
                    // network.
                    initAds();
                    if ("startapp".equals(ConstantMy.adsNetwork)) {
                        loadFanInterstitialAd();
                        loadAppNext();
                    }
                    if ("admob".equals(ConstantMy.adsNetwork)) {
                        loadFanInterstitialAd();
                        loadInterstitialAd();
                        loadAppNext();
                    }
                    // The four-second delay gives the interstitials time to load before the
                    // runnable checks isAdLoaded.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            /// get id from notification
                            if(getIntent().getExtras()!=null) {
                                for (String key : getIntent().getExtras().keySet()) {
                                    if (key.equals("id")) {
                                        id = getIntent().getStringExtra("id");
                                    }
                                    if (key.equals("type")) {
                                        type = getIntent().getStringExtra("type");
                                    }
                                }}
                            // For "startapp" the order is Audience Network, then Appnext, then
                            // direct navigation; showing an ad returns, and its closed callback
                            // navigates later.
                            if ("startapp".equals(ConstantMy.adsNetwork)) {
                                if (interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    return;
                                }else
                                if (appNextInterstitial.isAdLoaded()) {
                                    appNextInterstitial.showAd();
                                    return;
                                }else
                                if (!isCancelled) {
                                    // Id "0" opens MainActivity with no extras; any other id goes
                                    // through the else branch below with id and type attached.
                                    if (id.equals("0")) {
                                        Intent mainActivity = new Intent(ActivitySplash.this, MainActivity.class);
                                        startActivity(mainActivity);
                                        finish();
                                    }
                                    if (id != null) {
                                        if (id.equals("0")) {
                                            Log.d("FCM_INFO",id);

                                        } else {
                                            Intent mainActivity = new Intent(ActivitySplash.this, MainActivity.class);
                                            mainActivity.putExtra("id", id);
                                            mainActivity.putExtra("type", type);
                                            startActivity(mainActivity);
                                            finish();
                                            Log.d("FCM_INFO",id);

                                        }
                                    }
                                }
                                // Reached when no ad was shown, whether or not navigation happened
                                // or the user cancelled.
                                StartAppAd.showAd(getBaseContext());
                            }
                            // For "admob" the AdMob interstitial is tried first, then Audience
                            // Network, then Appnext, then direct navigation.
                            if ("admob".equals(ConstantMy.adsNetwork)) {
                                if (mInterstitialAd.isLoaded()) {
                                    showInterstitialAd();
                                    return;
                                }else
                                if (interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    return;
                                }else
                                if (appNextInterstitial.isAdLoaded()) {
                                    appNextInterstitial.showAd();
                                    return;
                                }else

                                if (!isCancelled) {
                                    if (id.equals("0")) {
                                        Intent mainActivity = new Intent(ActivitySplash.this, MainActivity.class);
                                        startActivity(mainActivity);
                                        finish();
                                    }
                                    if (id != null) {
                                        if (id.equals("0")) {
                                            Log.d("FCM_INFO",id);
                                        } else {
                                            Intent mainActivity = new Intent(ActivitySplash.this, MainActivity.class);
                                            mainActivity.putExtra("id", id);
                                            mainActivity.putExtra("type", type);
                                            startActivity(mainActivity);
                                            finish();
                                            Log.d("FCM_INFO",id);
                                        }
                                    }
                                }
                                StartAppAd.showAd(getBaseContext());
                            } else if (!"startapp".equals(ConstantMy.adsNetwork) && !isCancelled) {
                                // No ads network that the app knows: open the main screen without an ad.
                                Intent mainActivity = new Intent(ActivitySplash.this, MainActivity.class);
                                if (!id.equals("0")) {
                                    mainActivity.putExtra("id", id);
                                    mainActivity.putExtra("type", type);
                                }
                                startActivity(mainActivity);
                                finish();
                            }
                        }
                    }, 4000);
                }

                @Override
                public void onFailure(Call<Setting> call, Throwable t) {
                    // Network-level failures use the same mirror ladder only while connected;
                    // without a connection they show the no-internet text at once.
                    if (NetworkCheck.isConnect(getApplicationContext())) {
                        if (retryC < 2) {
                            Config.ADMIN_PANEL_URL = "https://mirror-one.example/sh";
                            getappConfig();
                        } else
                            if (retryC < 3) {
                                Config.ADMIN_PANEL_URL = "https://mirror-two.example/sh";
                                getappConfig();
                            } else {
                                // String.valueOf turns a null message into "null", so this check
                                // never throws; only messages starting with "Unable" get the
                                // server-down text.
                                if (String.valueOf(t.getMessage()).startsWith("Unable")){
                                    showFailedView(true, "Maybe Server Down Please Contact Administrator\n\n Mail to : admin@support.example");
                                } else {
                                showFailedView(true, getString(R.string.failed_text));
                            }
                        }
                    } else {
                        showFailedView(true, getString(R.string.no_internet_text));
                    }
                }
            });
    }

    /**
     * Toggles between the failure layout and the loading state; the message is set on either path,
     * though only the failure layout shows it.
     */
    private void showFailedView(boolean show, String message) {
        View lyt_failed = findViewById(R.id.lyt_failed_home);
        View icon = findViewById(R.id.icon);

        TextView load = findViewById(R.id.load);
        ((TextView) findViewById(R.id.failed_message)).setText(message);
        if (show) {
            // Show failed view
            lyt_failed.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            load.setVisibility(View.GONE);
        } else {
            lyt_failed.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            load.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on each call, so retry uses the message from the most recent
        // failure.
        findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lyt_failed.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                load.setVisibility(View.GONE);
                // The count resets after the full ladder or for a message starting with "no i" in
                // any case; otherwise it continues, so a no-internet failure at retryC 1 retries
                // at 2 against the main URL still set.
                if (retryC >= 3 || message.toLowerCase().startsWith("no i"))
                    retryC = 0;
                getappConfig();
            }
        });
    }

    public void initAds() {
        // Uses the app id received from the config, so it can only run after the response is
        // parsed.
        MobileAds.initialize(this, ConstantMy.admob_app_id);
    }

    private void loadAppNext() {
        // A new Appnext interstitial for the ConstantMy.appNext placement, auto-playing and muted;
        // the runnable shows it only if it finished loading within the delay.
        appNextInterstitial = new Interstitial(this, ConstantMy.appNext);
        appNextInterstitial.setAutoPlay(true);
        appNextInterstitial.setMute(true);
        appNextInterstitial.setBackButtonCanClose(true);


        appNextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerID) {

            }
        });
        appNextInterstitial.setOnAdOpenedCallback(new OnAdOpened() {

            @Override
            public void adOpened() {

            }
        });
        appNextInterstitial.setOnAdClickedCallback(new OnAdClicked() {

            @Override
            public void adClicked() {

            }
        });
        // Closing the ad is the only navigation trigger on this path, so the same id/type
        // forwarding is repeated here.
        appNextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                if (!isCancelled) {
                    if (id.equals("0")) {
                        Intent mainActivity = new Intent(ActivitySplash.this, MainActivity.class);
                        startActivity(mainActivity);
                        finish();
                    }
                    if (id != null) {
                        if (id.equals("0")) {
                            Log.d("FCM_INFO",id);

                        } else {
                            Intent mainActivity = new Intent(ActivitySplash.this, MainActivity.class);
                            mainActivity.putExtra("id", id);
                            mainActivity.putExtra("type", type);
                            startActivity(mainActivity);
                            finish();
                            Log.d("FCM_INFO",id);
                        }
                    }
                }
            }
        });
        appNextInterstitial.setOnAdErrorCallback(new OnAdError() {

            @Override
            public void adError(String error) {

            }
        });

        // Loading starts after all callbacks are set, so none of them can be missed.
        appNextInterstitial.loadAd();
    }

    private void loadFanInterstitialAd() {
        // Built from ConstantMy.fanInterstital; the listener below acts only on dismissal.
        interstitialAd = new InterstitialAd(this, ConstantMy.fanInterstital);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal leads to MainActivity unless the user backed out, forwarding a non-"0"
                // id and its type.
                if (!isCancelled) {
                    if (id.equals("0")) {
                        Intent mainActivity = new Intent(ActivitySplash.this, MainActivity.class);
                        startActivity(mainActivity);
                        finish();
                    }
                    if (id != null) {
                        if (id.equals("0")) {
                            Log.d("FCM_INFO",id);
                        } else {
                            Intent mainActivity = new Intent(ActivitySplash.this, MainActivity.class);
                            mainActivity.putExtra("id", id);
                            mainActivity.putExtra("type", type);
                            startActivity(mainActivity);
                            finish();
                            Log.d("FCM_INFO",id);
                        }
                    }
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {


                // Ad impression logged callback
            }
        });

        // Loads asynchronously; the runnable shows it only if isAdLoaded is already true when the
        // delay ends.
        interstitialAd.loadAd();
    }

    private void loadInterstitialAd() {
        // Created on the application context with the unit id from the config; the request is sent
        // before the listener is attached.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(ConstantMy.admobInterstital);
        mInterstitialAd.loadAd(Tools.getAdRequest(this));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(Tools.getAdRequest(ActivitySplash.this));
                // After the reload above, the same guarded navigation as the other ad callbacks
                // leaves the splash screen.
                if (!isCancelled) {
                    if (id.equals("0")) {
                        Intent mainActivity = new Intent(ActivitySplash.this, MainActivity.class);
                        startActivity(mainActivity);
                        finish();
                    }
                    if (id != null) {
                        if (id.equals("0")) {
                            Log.d("FCM_INFO",id);
                        } else {
                            Intent mainActivity = new Intent(ActivitySplash.this, MainActivity.class);
                            mainActivity.putExtra("id", id);
                            mainActivity.putExtra("type", type);
                            startActivity(mainActivity);
                            finish();
                            Log.d("FCM_INFO",id);
                        }
                    }
                }
            }

        });
    }

    private void showInterstitialAd() {
        // The null and loaded checks keep a call made before loading, or on another network, from
        // reaching show().
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


}
