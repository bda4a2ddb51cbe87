/*
 * Runs a press-and-hold screen: holding the fingerprint image starts a six-second countdown, and
 * only if it runs to the end does the screen show an interstitial ad and a randomly chosen result.
 * onCreate looks up the views, applies one font, loads a banner and an interstitial ad, and then
 * wires three handlers. The touch handler stores its countdown in the shared progress field, which
 * the release branch and onDestroy cancel. The share and more handlers send or open text and also
 * show the interstitial.
 */
package com.quavovan.sakatesti;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    TextView wait, condition, week, wait_result, condition_result, week_result;
    ImageView fingerprint, share, more, line1, line2;
    private InterstitialAd mInterstitialAd;
    /**
     * Countdown for the current hold; each ACTION_DOWN replaces it, and a release or onDestroy
     * cancels it.
     */
    CountDownTimer progress;
    /**
     * Last random picks from onFinish; weekValue is only set when the condition is the preg
     * string.
     */
    String conditionValue, weekValue;
    /**
     * Animation loaded from R.anim.alpha, shared by line1 and line2 when they reappear.
     */
    Animation anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initializes the ads library before any banner or interstitial request is built below.
        MobileAds.initialize(this);
        // The anonymous handlers below capture these local views, so each must stay effectively
        // final.
        TextView wait = findViewById(R.id.wait);
        TextView condition = findViewById(R.id.condition);
        TextView week = findViewById(R.id.week);
        TextView wait_result = findViewById(R.id.wait_result);
        TextView condition_result = findViewById(R.id.condition_result);
        TextView week_result = findViewById(R.id.week_result);
        // One typeface is loaded from assets and applied to all six text views.
        Typeface font = Typeface.createFromAsset(getAssets(), "DINPMedium.ttf");
        ImageView fingerprint = findViewById(R.id.fingerprint);
        ImageView share = findViewById(R.id.share);
        ImageView more = findViewById(R.id.more);
        ImageView line1 = findViewById(R.id.line1);
        ImageView line2 = findViewById(R.id.line2);
        anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha);
        wait.setTypeface(font);
        condition.setTypeface(font);
        week.setTypeface(font);
        wait_result.setTypeface(font);
        condition_result.setTypeface(font);
        week_result.setTypeface(font);

        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Initialize the InterstitialAd.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        // The interstitial is loaded here and then shown from the timer, share and more
        // handlers. Each shown ad is used up, so the next one is loaded when it closes.
        mInterstitialAd.loadAd(interstitialRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(interstitialRequest);
            }
        });

        fingerprint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Hiding and disabling share and more during a hold stops them from acting
                        // on results that are being cleared to dashes.
                        share.setVisibility(View.INVISIBLE);
                        share.setClickable(false);
                        more.setVisibility(View.INVISIBLE);
                        more.setClickable(false);
                        line1.setVisibility(View.INVISIBLE);
                        line2.setVisibility(View.INVISIBLE);
                        // "6" fills the gap before the first tick, which arrives with just under
                        // 6000 ms left.
                        wait_result.setText("6");
                        condition_result.setText("—");
                        week_result.setText("—");

                        // 6000 ms in 1000 ms steps; onFinish runs only if the timer isn't
                        // cancelled first.
                        progress = new CountDownTimer(6000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Integer division truncates, so a tick with 3999 ms left shows
                                // "3".
                                wait_result.setText(millisUntilFinished / 1000 + "");
                            }

                            @Override
                            public void onFinish() {
                                mInterstitialAd.show();
                                share.setVisibility(View.VISIBLE);
                                share.setClickable(true);
                                more.setVisibility(View.VISIBLE);
                                more.setClickable(true);
                                line1.setVisibility(View.VISIBLE);
                                line1.startAnimation(anim);
                                // Resets the wait display to the same "5" that an early release
                                // shows.
                                wait_result.setText("5");
                                String[] conditions = {
                                        getResources().getString(R.string.preg),
                                        getResources().getString(R.string.notpreg)
                                };
                                Random randomConditions = new Random();
                                // nextInt(2) returns 0 or 1, one index per entry in the
                                // two-element array.
                                int indexConditions = randomConditions.nextInt(2);
                                conditionValue = conditions[indexConditions];
                                condition_result.setText(conditionValue);
                                // The week line and week range appear only for the preg string;
                                // otherwise week_result keeps the "—" set on press.
                                if (condition_result.getText().equals(getResources().getString(R.string.preg))) {
                                    line2.setVisibility(View.VISIBLE);
                                    line2.startAnimation(anim);
                                    String[] weeks = {
                                            "1-2",
                                            "2-3",
                                            "3+"
                                    };
                                    Random randomWeek = new Random();
                                    // nextInt(3) returns 0, 1 or 2, so each of the three ranges
                                    // can be picked, e.g. 2 gives "3+".
                                    int indexWeek = randomWeek.nextInt(3);
                                    weekValue = weeks[indexWeek];
                                    week_result.setText(weekValue);
                                }
                            }
                        }.start();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        wait_result.setText("5");
                        // Cancelling stops onFinish, so releasing before six seconds gives no ad
                        // and no result.
                        progress.cancel();
                        break;
                }
                // Returning false lets the view's own touch handling run after this listener.
                return false;
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterstitialAd.show();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The text joins the share string, the condition text, the week string and the
                // week text; a non-preg result still carries "—" as its week.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share) + condition_result.getText() + getResources().getString(R.string.week) + week_result.getText());
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW opens the store page for this app's own package id.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quavovan.sakatesti"));
                startActivity(intent);
                mInterstitialAd.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A countdown still running would outlive this screen and update its dead views.
        if (progress != null) {
            progress.cancel();
        }
        super.onDestroy();
    }
}
