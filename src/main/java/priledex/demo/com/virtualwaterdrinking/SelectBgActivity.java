/*
 * Shows a three-column grid of 24 drink pictures, each paired with a background and placed in a
 * fresh random order on every build, with an adaptive banner above or below it. onCreate loads the
 * banner and calls init, which sets the grid layout and posts addStaticdata 200 ms later on the
 * main thread. glassClick, the GlassListener callback handed to the adapter, shows a progress
 * dialog and starts an interstitial load. That load's listener receives this activity and the
 * dialog, and startDrinkActivity opens MainActivity.
 */
package priledex.demo.com.virtualwaterdrinking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.BannerInitListener;
import unnamed.InterstitialInitListener;
import unnamed.InterstitialLoadListener;

import priledex.demo.com.virtualwaterdrinking.adapter.NewWallPaperListAdapter;
import priledex.demo.com.virtualwaterdrinking.constantData.CustomProgressDialog;
import priledex.demo.com.virtualwaterdrinking.helper.AppData;
import priledex.demo.com.virtualwaterdrinking.helper.Constants;

public class SelectBgActivity extends AppCompatActivity implements NewWallPaperListAdapter.GlassListener {

    public InterstitialAd interstitialAd;
    public FrameLayout adContainer;
    public AdView bannerAd;

    /**
     * Index i pairs with Constants.backimgs[i] in addStaticdata, so that array needs at least as
     * many entries as this one.
     */
    public static int[] Image = {


            R.drawable.drink1, R.drawable.drink2, R.drawable.drink3, R.drawable.drink4, R.drawable.drink5, R.drawable.drink6,
            R.drawable.drink7,R.drawable.drink8, R.drawable.drink9, R.drawable.drink10, R.drawable.drink11, R.drawable.drink12,
            R.drawable.drink13, R.drawable.drink14, R.drawable.drink15, R.drawable.drink16, R.drawable.drink17, R.drawable.drink18,
            R.drawable.drink19, R.drawable.drink20,R.drawable.drink21, R.drawable.drink22, R.drawable.drink23, R.drawable.drink24,
                };

    public ArrayList<AppData> wallpapers;

    @BindView(R.id.gridWallPaper)

    RecyclerView gridWallPaper;


    public void addStaticdata() {
        wallpapers = new ArrayList<>();
        for (int i = 0; i < Image.length; i++) {
            AppData wallpaper = new AppData();
            wallpaper.setUrl(Image[i]);
            wallpaper.setWallpaper(Constants.backimgs[i]);
            // The resource entry name becomes the item's name; for example, R.drawable.drink7
            // gives drink7.
            wallpaper.name = getResources().getResourceEntryName(Image[i]);
            wallpapers.add(wallpaper);
            Log.e("TAG", "name " + wallpaper.name);
        }
        Log.e("TAG", "name ");


        // Shuffling after the pairs are made keeps each picture with its own background while the
        // grid order changes on every call.
        Collections.shuffle(wallpapers);


        // This activity is passed as the GlassListener, so the adapter's callbacks reach
        // glassClick.
        NewWallPaperListAdapter mAdapter = new NewWallPaperListAdapter(this, wallpapers,this);
        gridWallPaper.setAdapter(mAdapter);



    }


    /**
     * One reusable Runnable that init posts to run addStaticdata.
     */
    public final StaticDataTask addDataTask = new StaticDataTask();

    final class StaticDataTask implements Runnable {
        StaticDataTask() {
        }

        @Override
        public void run() {
            SelectBgActivity.this.addStaticdata();
        }
    }

    @Override
    public void glassClick() {
        // The same dialog object is given to InterstitialLoadListener below.
        CustomProgressDialog dialog = new CustomProgressDialog();
        dialog.show(getSupportFragmentManager(), "");

        MobileAds.initialize(this, new InterstitialInitListener());


        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interad), adRequest, new InterstitialLoadListener(this, dialog));
    }

    public static void startDrinkActivity(SelectBgActivity activity) {
        Intent intent=new Intent(activity.getApplicationContext(),MainActivity.class);
        activity.startActivity(intent);

    }



    public void init() {
        this.gridWallPaper.setLayoutManager(new GridLayoutManager(this, 3));
        // The no-argument Handler binds to the main looper here, so addStaticdata runs on the UI
        // thread about 200 ms after onCreate.
        new Handler().postDelayed(this.addDataTask, 200);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bg);
        ButterKnife.bind(this);

        adContainer = findViewById(R.id.fmAdaptive);

        MobileAds.initialize(this, new BannerInitListener());

        // The banner is built in code and added to the fmAdaptive frame, and its size is set
        // before loadAd.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.adbanner));
        adContainer.addView(bannerAd);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);


        init();
    }

    /**
     * Converts the screen width from pixels to dp and asks for an anchored adaptive banner of that
     * width. For example, 1080 px at density 2.75 gives 392 dp, because the int cast drops the
     * fraction.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
