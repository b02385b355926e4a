/*
 * Settings screen: it makes sure the settings database exists, loads it, shows the values on five
 * switches and two seek bars, and writes each change back through thin wrappers around the
 * DataBaseHelper update methods. A test button re-reads the settings and starts the flashlight. A
 * banner ad loads at start. An interstitial is reloaded after each close and shown on back press,
 * on the test button, and on some switch taps counted by diemads.
 */
package belritec.hcplus.com;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends ActionBarActivity
{
    public DataBaseHelper db = null;
    /**
     * diemads counts taps in the handlers that may show the interstitial. It is shared, so the
     * handlers' modulo checks interleave.
     */
    public   int diemads=0,ki=0;
    /**
     * Created in onCreate; onBackPressed and every handler call it without a null check.
     */
    InterstitialAd mInterstitialAd;
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()

                .build();

        // Loading is asynchronous; isLoaded stays false until it finishes, so show calls are
        // skipped until then.
        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    public void onBackPressed()
    {
        // Only the Yes button calls the superclass back handling. No just dismisses the dialog.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch ( which)
                {
                    case DialogInterface.BUTTON_POSITIVE: // Yes button clicked
                        MainActivity.super.onBackPressed();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE: // No button clicked
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure exit?").setPositiveButton("Yes",dialogClickListener).setNegativeButton("No", dialogClickListener).show();
        // The interstitial, when loaded, is shown at the same moment as the exit dialog.
        if (mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Requesting a new ad on close keeps a fresh one ready for the next show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // Load ads into Interstitial Ads
        requestNewInterstitial();
        db = new DataBaseHelper(this);
        // Must precede getData, which opens the file directly and would throw if the asset copy
        // had not happened yet.
        db.createDatabase() ;
        db.getData();
        final Switch sw_incall=(Switch)findViewById(R.id.switch1);
        // Only a stored 1 checks a switch; any other value leaves the layout's default state.
        if(db.CALL == 1)  sw_incall.setChecked(true);
        final Switch sw_inSMS=(Switch)findViewById(R.id.switch2);
        if(db.SMS == 1)  sw_inSMS.setChecked(true);
        final Switch sw_Ringring=(Switch)findViewById(R.id.sw_ring);
        if(db.RINGRING == 1)  sw_Ringring.setChecked(true);
        final Switch sw_Silent=(Switch)findViewById(R.id.sw_silent);
        if(db.SILENT == 1)  sw_Silent.setChecked(true);
        final Switch sw_vb=(Switch)findViewById(R.id.sw_viberate);
        if(db.VIBRATE == 1)  sw_vb.setChecked(true);

        // A click listener, not a change listener, so the setChecked calls above do not write the
        // values back.
        sw_incall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(sw_incall.isChecked())
                {
                    updateCALL(1);
                }
                else
                {
                    updateCALL(0);
                }

                // With the shared counter, this shows the ad when the count is 0, 4, 8 and so on.
                // Because the count rises even when no ad is loaded, a tap at count 0 with nothing
                // loaded shows nothing.
                if (diemads % 4 == 0 && mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                }
                diemads++;
            }
        });
        // The SMS switch only saves its value; it neither shows an ad nor advances the counter.
        sw_inSMS.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(sw_inSMS.isChecked())
                {
                    updateSMS(1);
                }
                else
                {
                    updateSMS(0);
                }
            }
        });
        sw_Ringring.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(sw_Ringring.isChecked())
                {
                    updateRingring(1);
                }
                else
                {
                    updateRingring(0);
                }
                // Every second count shows the ad here, so taps on these three switches show it
                // twice as often as the call switch.
                if (diemads % 2 == 0 && mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                }
                diemads++;
            }
        });
        sw_Silent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(sw_Silent.isChecked())
                {
                    updateSilent(1);
                }
                else
                {
                    updateSilent(0);
                }
                if (diemads % 2 == 0 && mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                }
                diemads++;
            }
        });
        sw_vb.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(sw_vb.isChecked())
                {
                    updateVibrate(1);
                }
                else
                {
                    updateVibrate(0);
                }
                if (diemads % 2 == 0 && mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                }
                diemads++;
            }
        });
        SeekBar sbspeed = (SeekBar)findViewById(R.id.sb_speed);
        // The speed bar is stored inverted: SPEEDCALL 50 gives progress 150, and the label reads
        // 50*100, or "5000 ms".
        sbspeed.setProgress(200-db.SPEEDCALL);
        SeekBar sbtimes = (SeekBar)findViewById(R.id.sb_sms);
        // The repeat bar shows REPEATSMS directly as its progress.
        sbtimes.setProgress(db.REPEATSMS);
        final TextView tx_speed = (TextView)findViewById(R.id.txt_speed);
        final TextView tvtime = (TextView)findViewById(R.id.txt_repeat);
        tvtime.setText(db.REPEATSMS+"Time(s)");
        tx_speed.setText(db.SPEEDCALL*100+" ms");

        sbspeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            int progressChanged = 0;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Inverts back. For example, progress 150 gives 50, shown as "5000 ms" and saved
                // as 50.
                progressChanged = 200-progress;
                tx_speed.setText(progressChanged*100+" ms");
            }

            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Written only when the finger lifts, so a drag causes one database write.
                updateSpeed(progressChanged);
            }
        });
        sbtimes.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            int progressChanged = 0;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                progressChanged = progress;
                tvtime.setText(progressChanged+"Time(s)");
            }

            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
            public void onStopTrackingTouch(SeekBar seekBar)
            {
              // Saved through updateRepeatsms, the same value the test button passes as the repeat
              // count.
              updateRepeat(progressChanged);
            }
        });
        Button bt_start = (Button) findViewById(R.id.button);
        bt_start.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                flashlight flash = new flashlight();
                // Re-read because the seek bar and switch saves go straight to the database
                // without updating db's fields.
                db.getData();
                // The test button takes the repeat count from REPEATSMS and the delay from
                // SPEEDCALL.
                flash.StartCam(db.REPEATSMS,db.SPEEDCALL);
                if (mInterstitialAd.isLoaded())
                {
                    // Here the ad shows on every tap once loaded, without a counter check.
                    mInterstitialAd.show();
                }
                diemads++;
            }
        });
    }
    /**
     * Each wrapper forwards to one DataBaseHelper update and leaves db's in-memory fields
     * unchanged.
     */
    public void updateCALL(int st)
    {
        db.updateCALL(st);
    }
    public void updateSMS(int st)
    {
        db.updateSMS(st);
    }
    public void updateVibrate(int st)
    {
        db.updateVibrate(st);
    }
    public void updateSilent(int st)
    {
        db.updateSILENT(st);
    }
    public void updateRingring(int st)
    {
        db.updateRingRing(st);
    }
    public void updateSpeed(int st)
    {
        db.updateSPEEDCall(st);
    }
    public void updateRepeat(int st)
    {
        db.updateRepeatsms(st);
    }
}
