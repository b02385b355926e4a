/*
 * Robolectric tests of the settings screen: its switches, seek bars, test-flash button, back
 * dialog and registered service. Each test resets the TorchCamera counters and builds MainActivity
 * through a kept controller, so a test can destroy the activity and start a new one. Stored values
 * are checked through a fresh DataBaseHelper rather than through the screen.
 */
package belritec.hcplus.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TorchCamera.class)
public class MainActivityTest
{
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    private MainActivity activity;

    @Before
    public void start()
    {
        TorchCamera.reset();
        activity = controller.setup().get();
    }

    private DataBaseHelper stored()
    {
        // A new helper whose getData fills the fields the tests read, so the checks see what the
        // screen wrote to the database.
        DataBaseHelper db = new DataBaseHelper(activity);
        db.getData();
        return db;
    }

    private String text(int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void drag(int id, int progress)
    {
        SeekBar bar = (SeekBar) activity.findViewById(id);
        // Calls the listener's start and stop around setProgress as a finger drag does, so code
        // that acts when tracking stops runs too.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void firstStartShowsBundledValuesAndLaterStartsKeepSavedOnes()
    {
        assertTrue(((Switch) activity.findViewById(R.id.switch1)).isChecked());
        assertEquals("1000 ms", text(R.id.txt_speed));
        assertEquals(190, ((SeekBar) activity.findViewById(R.id.sb_speed)).getProgress());
        assertEquals("3Time(s)", text(R.id.txt_repeat));
        assertEquals(3, ((SeekBar) activity.findViewById(R.id.sb_sms)).getProgress());
        // The stub InterstitialAd reports loaded as soon as loadAd is called.
        assertTrue(activity.mInterstitialAd.isLoaded());

        activity.findViewById(R.id.switch1).performClick();
        drag(R.id.sb_sms, 7);
        // Destroys the first activity and builds a new one, which must read back the switch state
        // and repeat count saved above.
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(((Switch) activity.findViewById(R.id.switch1)).isChecked());
        assertEquals("7Time(s)", text(R.id.txt_repeat));

        // A failed copy leaves no file behind, so the next start copies again.
        ContextWrapper noAssets = new ContextWrapper(activity)
        {
            @Override
            public AssetManager getAssets()
            {
                // The system asset manager holds none of the app's assets, so the copy of the
                // bundled database fails.
                return Resources.getSystem().getAssets();
            }
        };
        activity.deleteDatabase(DataBaseHelper.DATABASE_NAME);
        new DataBaseHelper(noAssets).createDatabase();
        // With no file left by the failed copy, this copy runs again and restores the bundled CALL
        // value of 1.
        new DataBaseHelper(activity).createDatabase();
        assertEquals(1, stored().CALL);
    }

    @Test
    public void eachSwitchSavesItsFieldAndAdsShowOnTheCodesCounts()
    {
        final int[] shown = {0};
        // Always loaded and counting its shows, so the count depends only on when the activity
        // asks to show.
        activity.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity)
        {
            @Override
            public boolean isLoaded()
            {
                return true;
            }

            @Override
            public void show()
            {
                shown[0]++;
            }
        };
        int[] ids = {R.id.switch1, R.id.sw_ring, R.id.sw_silent, R.id.sw_viberate, R.id.switch2};
        for (int id : ids)
        {
            activity.findViewById(id).performClick();
        }
        DataBaseHelper db = stored();
        // Each switch starts on and one click turns it off, so all five saved fields read 0.
        assertEquals(0, db.CALL + db.RINGRING + db.SILENT + db.VIBRATE + db.SMS);
        // switch1 shows at count 0, sw_ring skips 1, sw_silent shows at 2, sw_viberate skips 3,
        // switch2 never shows.
        assertEquals(2, shown[0]);
        // A second click sets only this switch's field back to 1.
        activity.findViewById(R.id.sw_silent).performClick();
        assertEquals(1, stored().SILENT);
        assertEquals(0, stored().VIBRATE);
    }

    @Test
    public void speedBarShowsAndStoresTheInvertedValue()
    {
        // Together with 190 showing 1000 ms, the shown time is (200 − progress) × 100 ms: 150
        // gives 50 stored and 5000 ms.
        drag(R.id.sb_speed, 150);
        assertEquals("5000 ms", text(R.id.txt_speed));
        assertEquals(50, stored().SPEEDCALL);
    }

    @Test
    public void repeatBarShowsAndStoresTheCount()
    {
        drag(R.id.sb_sms, 5);
        assertEquals("5Time(s)", text(R.id.txt_repeat));
        assertEquals(5, stored().REPEATSMS);
    }

    @Test
    public void testFlashBlinksTheStoredRepeatCountThenReleasesTheCamera() throws Exception
    {
        drag(R.id.sb_sms, 2);
        drag(R.id.sb_speed, 199);
        // With a repeat count of 2 and the top speed, one press opens the camera once, turns the
        // torch on twice and releases it once.
        activity.findViewById(R.id.button).performClick();
        TorchCamera.awaitBlinkEnd();
        assertEquals(1, TorchCamera.opened.get());
        assertEquals(2, TorchCamera.torchOn.get());
        assertEquals(1, TorchCamera.released.get());

        flashlight flash = new flashlight();
        // Started directly and stopped after 100 ms, the blink must still release the camera,
        // which raises the count to 2.
        flash.StartCam(1000, 1);
        Thread.sleep(100);
        flash.stopFlash();
        TorchCamera.awaitBlinkEnd();
        assertEquals(2, TorchCamera.released.get());
    }

    @Test
    public void backAsksAndOnlyYesLeaves()
    {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dialog's click handling queued on the main looper before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startserviceIsRegisteredAndBindsToNoInterface() throws Exception
    {
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), startservice.class);
        // Throws if the service is not declared in the manifest, so this call is itself the
        // registration check.
        RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(name, 0);
        assertNull(Robolectric.buildService(startservice.class).create().get().onBind(new Intent().setComponent(name)));
    }
}
