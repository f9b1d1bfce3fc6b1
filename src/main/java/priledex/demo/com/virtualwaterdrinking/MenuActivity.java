/*
 * Runs the app's main menu. It requests ad consent and loads the banner once ads may be requested.
 * It loads the saved settings into a SharePreferanceManager, writes them back when a flag changes,
 * and sends button taps to other screens or outside links. The resumed flag, set in onResume and
 * cleared in onPause, gates the slide-in animation callback and the background ShakeThread. Every
 * five seconds that thread posts work to the UI thread through handler to wobble one random promo
 * icon. onResume starts the thread and onDestroy stops it, and back presses open an exit dialog
 * instead of finishing the activity.
 */
package priledex.demo.com.virtualwaterdrinking;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ConsentFailureListener;
import unnamed.ConsentSuccessListener;

import priledex.demo.com.virtualwaterdrinking.constantData.Constant;
import priledex.demo.com.virtualwaterdrinking.constantData.Utils;

public class MenuActivity extends Activity {


    /**
     * Set on the first onResume, so the play and more-apps buttons and the menu background are
     * switched on only once per activity instance.
     */
    public boolean menuShown = false;
    /**
     * Loop condition for ShakeThread; onDestroy clears it so the loop ends on its next check.
     */
    public boolean threadRunning = true;
    public static UnifiedNativeAd nativeAd;
    public SharePreferanceManager sharePreferanceManager;
    /**
     * The four promo icon ids that ShakeThread picks from at random and that onResume passes to
     * Utils.setViewIds.
     */
    public final int[] intImageId = new int[]{R.id.otherapps_1, R.id.otherapps_2, R.id.otherapps_3, R.id.otherapps_4};

    public Animation slideInAnimation;
    public Animation slideOutAnimation;

    /**
     * Background loop that sleeps five seconds and then posts one icon wobble to the UI thread,
     * repeating until threadRunning is false.
     */
    public class ShakeThread extends Thread {

        @Override
        public void run() {
            threadRunning = true;
            while (threadRunning) {
                try {
                    // onDestroy interrupts the thread during this sleep. The catch below takes the
                    // InterruptedException, and the loop then finds threadRunning false and exits.
                    Thread.sleep(5000);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Skips the wobble while paused, since resumed is true only between
                            // onResume and onPause.
                            if (resumed) {

                                // nextInt(4) yields 0 to 3, one index into intImageId; for
                                // example, 2 picks otherapps_3.
                                int index = new Random().nextInt(intImageId.length);
                                View icon = rootActivity.findViewById(intImageId[index]);
                                // Hidden or missing icons are skipped, so only icons on screen
                                // animate.
                                if (icon != null && icon.getVisibility() == View.VISIBLE) {
                                    icon.startAnimation(AnimationUtils.loadAnimation(MenuActivity.this, R.anim.other_games_vibration));
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * The same object as this, set in onCreate and used by the posted runnable to look up views.
     */
    public MenuActivity rootActivity;
    public Constant constant;
    @BindView(R.id.btnplay)
    ImageView btnplay;
    @BindView(R.id.btnmoreapps)
    ImageView btnmoreapps;
    @BindView(R.id.laymain)
    RelativeLayout laymain;
    @BindView(R.id.adView)
    AdView adView;
    public Resources resources;

    public ShakeThread shakeThread;
    /**
     * Created with the activity on the main thread, so runnables posted from ShakeThread run on
     * the UI thread.
     */
    public final Handler handler = new Handler();
    /**
     * Time in milliseconds when putLastAdsRemoveTime last ran, or 0 if it never has.
     */
    public static final long getLastAdsRemoveTime(Context context) {
        // Reads the same file and key that putLastAdsRemoveTime writes. A missing key yields 0, so
        // on the first check the time since 0 is far more than an hour.
        return context.getSharedPreferences("just4funmobile.virtualcola.shared", Context.MODE_PRIVATE).getLong("just4funmobile.virtualcola.lastTimeAdsRemove", 0);
    }

    /**
     * commit writes synchronously, so getLastAdsRemoveTime sees the new time as soon as this
     * returns.
     */
    public static final void putLastAdsRemoveTime(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("just4funmobile.virtualcola.shared", Context.MODE_PRIVATE).edit();
        edit.putLong("just4funmobile.virtualcola.lastTimeAdsRemove", System.currentTimeMillis());
        edit.commit();
    }

    public boolean resumed;

    /**
     * Builds and shows a three-button exit dialog with its ad frame hidden. Rate opens this app's
     * store page, cancel only closes the dialog, and exit closes it and moves the whole task to
     * the background instead of finishing the activity.
     */
    public void ExitDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        // The title bar has to be removed before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_back));

        FrameLayout adFrame = dialog.findViewById(R.id.ad_Frame);
        adFrame.setVisibility(View.GONE);

        Button btnExit = dialog.findViewById(R.id.btnexit);
        Button btncancel = dialog.findViewById(R.id.btncancel);
        Button btnrate = dialog.findViewById(R.id.btnrate);
        btnrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = MenuActivity.this;
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                dialog.dismiss();
            }
        });
        btncancel.setOnClickListener(new DismissOnClickListener(dialog));
        btnExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // With true the task moves back whether or not this activity is its root, and the
                // activity stays alive.
                MenuActivity.this.moveTaskToBack(true);
            }
        });
        dialog.show();
    }

    /**
     * Opens MainActivity except in one case: when the app is not marked rated and rateTime is
     * nonzero and over a day old, it only resets rateTime to now, saves, and returns. Trace: on
     * the first tap, rateTime 0 becomes 1, is saved, and MainActivity opens. On the second tap, 1
     * is more than a day before now, so rateTime becomes now and nothing opens. Later taps within
     * that day open MainActivity.
     */
    public void drinkCola(View view) {
        if (!this.sharePreferanceManager.isVirtualCoco && this.sharePreferanceManager.rateTime != 0 && System.currentTimeMillis() - this.sharePreferanceManager.rateTime > DateUtils.DAY_IN_MILLIS) {
            this.sharePreferanceManager.rateTime = System.currentTimeMillis();
            // setData commits every field, so the new rateTime survives restarts and the reload in
            // onResume.
            this.sharePreferanceManager.setData(getSharedPreferences("VirtualCola_shared", Context.MODE_PRIVATE).edit());
            return;
        } else if (this.sharePreferanceManager.rateTime == 0) {
            // 1 is a nonzero marker rather than a real time, so the next tap already counts as
            // more than a day later.
            this.sharePreferanceManager.rateTime = 1;
            this.sharePreferanceManager.setData(getSharedPreferences("VirtualCola_shared", Context.MODE_PRIVATE).edit());
        }
        startActivity(new Intent(MenuActivity.this, MainActivity.class));
    }

    /**
     * Tries the intent from Constant.createFacebookIntent first. If no app can handle it,
     * startActivity throws ActivityNotFoundException and the page's web address opens instead.
     */
    public void onButtonFacebook(View view) {
        String url = resources.getString(R.string.facebook_www);
        try {
            String pageID = resources.getString(R.string.facebook_pageID);
            startActivity(Constant.createFacebookIntent(getPackageManager(), url, pageID));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public void onButtonInstructions(View view) {
    }

    public void onButtonMoreApps(View view) {
        constant.openDeveloperPage(this, "SampleDev");
    }

    public void onButtonSelect(View view) {
        startActivity(new Intent(this, SelectBgActivity.class));

    }

    public void onButtonSettings(View view) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public void onButtonTwitter(View view) {
        Constant.openTwitter(this);
    }

    /**
     * Sets up consent and ads, loads the saved settings and both animations, then hides the menu
     * buttons until onResume. ButterKnife.bind must follow setContentView so the bound views
     * exist.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.rootActivity = this;
        this.resources = getResources();
        setContentView(R.layout.mainmenu_view);
        ButterKnife.bind(this);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        // The update runs asynchronously and reports later to ConsentSuccessListener or
        // ConsentFailureListener, so the checks below see only the consent state already stored on
        // the device.
        consentInfo.requestConsentInfoUpdate(
                this,
                params,
                new ConsentSuccessListener(this),
                new ConsentFailureListener()
        );

        // getAndSet returns the old value and stores true, so MobileAds.initialize runs at most
        // once per activity instance.
        if (consentInfo.canRequestAds() && !adsInitialized.getAndSet(true)) {
            MobileAds.initialize(this);
        }
        // Without that consent the banner waits for ConsentSuccessListener.
        if (consentInfo.canRequestAds()) {
            adView.loadAd(new AdRequest.Builder().build());
        }
        // The constructor fills only the bubble interval default; getData then overwrites every
        // field from the stored preferences.
        this.sharePreferanceManager = new SharePreferanceManager(getResources());
        this.sharePreferanceManager.getData(getSharedPreferences("VirtualCola_shared", Context.MODE_PRIVATE), getResources());
        this.slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slidein);
        // With a 500 ms offset and a 700 ms duration, the slide runs from half a second to 1.2 s
        // after it starts.
        this.slideInAnimation.setStartOffset(500);
        this.slideInAnimation.setDuration(700);
        this.slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            // Reveals the buttons and the menu background as the slide begins, but only while the
            // activity is resumed.
            @Override
            public void onAnimationStart(Animation arg0) {
                if (resumed) {
                    btnplay.setVisibility(View.VISIBLE);
                    btnmoreapps.setVisibility(View.VISIBLE);
                    laymain.setBackground(MenuActivity.this.getResources().getDrawable(R.drawable.homeback));
                }
            }
        });
        this.slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slideout);
        this.slideOutAnimation.setStartOffset(500);
        this.slideOutAnimation.setDuration(700);
        this.slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
                if (resumed) {

                }
            }
        });
        this.constant = Constant.newInstance(this);
        // The buttons start hidden and onResume shows them on the first resume.
        this.btnplay.setVisibility(View.GONE);
        this.btnmoreapps.setVisibility(View.GONE);
        // A transparent background leaves the menu blank until the homeback drawable is applied.
        this.laymain.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag and then interrupting wakes ShakeThread from its sleep so that it ends
        // rather than posting again.
        this.threadRunning = false;
        if (this.shakeThread != null) {
            this.shakeThread.interrupt();
            this.shakeThread = null;
        }
    }

    /**
     * Opens a developer page on the store in any app that can view the link.
     */
    public void onMoreApps(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio"));
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ShakeThread runnable and the slide-in callback check this flag and do nothing while
        // paused.
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        // Reloads the settings on every resume, so values written to VirtualCola_shared while this
        // activity was paused are picked up.
        this.sharePreferanceManager.getData(getSharedPreferences("VirtualCola_shared", Context.MODE_PRIVATE), this.resources);
        Utils.setViewIds(this, intImageId);
        Utils.showOtherApps(this);
        Bundle extras = getIntent().getExtras();

        // On the very first resume, the first-time flag is cleared and saved, and the ads-remove
        // branch is skipped for that launch. Otherwise the extra is acted on at most once an hour.
        // For example, if the last time was recorded 30 minutes ago the extra stays; if it was 65
        // minutes ago, the extra is removed and now is recorded.
        if (this.sharePreferanceManager.isFirstTime) {
            this.sharePreferanceManager.isFirstTime = false;
            this.sharePreferanceManager.setData(getSharedPreferences("VirtualCola_shared", Context.MODE_PRIVATE).edit());
        } else if (System.currentTimeMillis() - getLastAdsRemoveTime(this) > DateUtils.HOUR_IN_MILLIS && extras != null && extras.containsKey("just4funmobile.removeadsdialog")) {
            // Removing the extra stops a later resume with the same intent from taking this branch
            // again.
            getIntent().removeExtra("just4funmobile.removeadsdialog");
            putLastAdsRemoveTime(this);
        }

        if (!this.menuShown) {
            this.btnplay.setVisibility(View.VISIBLE);
            this.btnmoreapps.setVisibility(View.VISIBLE);
            laymain.setBackground(MenuActivity.this.getResources().getDrawable(R.drawable.homeback));

            this.menuShown = true;
        }
        // At most one ShakeThread runs per instance while the field is set.
        if (this.shakeThread == null) {
            this.shakeThread = new ShakeThread();
            this.shakeThread.start();
        }

    }

    @Override
    public void onBackPressed() {
        // Back shows the exit dialog instead of the default finish.
        ExitDialog(this);
    }


    /**
     * Filled in onCreate from UserMessagingPlatform; later reads give the consent state as last
     * updated.
     */
    public ConsentInformation consentInfo;

    public final AtomicBoolean adsInitialized = new AtomicBoolean(false);

    }
