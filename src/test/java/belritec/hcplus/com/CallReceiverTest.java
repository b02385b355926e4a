/*
 * Robolectric tests of incoming-call blinking and of PhonecallReceiver's event order. The first
 * two tests send phone-state broadcasts to the app and read the TorchCamera shadow's counters;
 * before each test the counters are reset and MainActivity is built. phone() idles the main looper
 * so each broadcast has been handled before anything is checked. The blink runs on its own thread,
 * so the tests poll for it and join it before counting releases. The last test calls a Recorder
 * subclass directly and compares its event list.
 */
package belritec.hcplus.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TorchCamera.class)
public class CallReceiverTest
{
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void start()
    {
        TorchCamera.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.db.updateSPEEDCall(1);
    }

    private static Intent state(String state)
    {
        // Every broadcast carries 555 as the incoming number, though PhonecallReceiver uses it
        // only on RINGING.
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "555");
    }

    private void phone(String state)
    {
        app.sendBroadcast(state(state));
        // Broadcast delivery is queued on the main looper; without this idle no receiver would
        // have run yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void ringUntilBlinking() throws InterruptedException
    {
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        // Polls for up to 100 × 50 ms, five seconds, until the torch has been turned on twice,
        // which shows a blink loop running on its own thread.
        for (int wait = 0; wait < 100 && TorchCamera.torchOn.get() < 2; wait++)
        {
            Thread.sleep(50);
        }
        assertTrue(TorchCamera.torchOn.get() >= 2);
    }

    @Test
    public void ringingBlinksOnlyWhenTheRingerModesSwitchIsOn() throws Exception
    {
        int[] modes = {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL};
        int[] switches = {R.id.sw_silent, R.id.sw_viberate, R.id.sw_ring};
        for (int i = 0; i < modes.length; i++)
        {
            app.getSystemService(AudioManager.class).setRingerMode(modes[i]);
            // The test expects this first click to turn the mode's switch off, so the ring that
            // follows must open no camera.
            activity.findViewById(switches[i]).performClick();
            phone(TelephonyManager.EXTRA_STATE_RINGING);
            phone(TelephonyManager.EXTRA_STATE_IDLE);
            assertEquals(0, TorchCamera.opened.get());

            activity.findViewById(switches[i]).performClick();
            ringUntilBlinking();
            phone(TelephonyManager.EXTRA_STATE_IDLE);
            // Waits for the blink thread to end before the reset, so a late release is not counted
            // in the next mode's round.
            TorchCamera.awaitBlinkEnd();
            TorchCamera.reset();
        }
        // With the incoming-call switch off no ringer mode blinks.
        activity.findViewById(R.id.switch1).performClick();
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(0, TorchCamera.opened.get());
    }

    @Test
    public void answeringOrMissingTheCallStopsTheBlinkAndReleasesTheCamera() throws Exception
    {
        ringUntilBlinking();
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        TorchCamera.awaitBlinkEnd();
        assertEquals(1, TorchCamera.released.get());
        // Ends the call so the next RINGING is again a change from IDLE.
        phone(TelephonyManager.EXTRA_STATE_IDLE);

        TorchCamera.reset();
        ringUntilBlinking();
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        TorchCamera.awaitBlinkEnd();
        assertEquals(1, TorchCamera.released.get());
    }

    /**
     * Static so every new Recorder writes to one list; only the last test clears and reads it.
     */
    static final List<String> events = new ArrayList<>();

    /** Records the events that PhonecallReceiver reports. */
    public static class Recorder extends PhonecallReceiver
    {
        @Override
        protected void onIncomingCallReceived(Context ctx, String number, Date start)
        {
            events.add("received " + number);
        }

        @Override
        protected void onIncomingCallAnswered(Context ctx, String number, Date start)
        {
            events.add("answered " + number);
        }

        @Override
        protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end)
        {
            events.add("ended " + number);
        }

        @Override
        protected void onOutgoingCallStarted(Context ctx, String number, Date start)
        {
            events.add("outgoing " + number);
        }

        @Override
        protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end)
        {
            events.add("outgoing ended " + number);
        }

        @Override
        protected void onMissedCall(Context ctx, String number, Date start)
        {
            events.add("missed " + number);
        }
    }

    @Test
    public void phonecallReceiverTurnsEachBroadcastIntoTheCallsEvent()
    {
        events.clear();
        // A new receiver for each broadcast, as Android makes them.
        for (String state : new String[] {"RINGING", "RINGING", "OFFHOOK", "IDLE", "RINGING", "IDLE"})
        {
            // Trace: RINGING gives received; the repeated RINGING is dropped; OFFHOOK after
            // RINGING gives answered; IDLE on an incoming call gives ended; the next RINGING then
            // IDLE gives missed.
            new Recorder().onReceive(app, state(state));
        }
        // Only saves 777; no event is reported.
        new Recorder().onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "777"));
        // OFFHOOK after IDLE is an outgoing call, reported with the saved 777 rather than the
        // intent's 555.
        new Recorder().onReceive(app, state("OFFHOOK"));
        // The call is not incoming, so IDLE reports the outgoing call's end.
        new Recorder().onReceive(app, state("IDLE"));
        assertEquals(Arrays.asList("received 555", "answered 555", "ended 555", "received 555", "missed 555",
                "outgoing 777", "outgoing ended 777"), events);
    }
}
