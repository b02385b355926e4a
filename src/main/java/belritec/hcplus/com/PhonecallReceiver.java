/*
 * Turns phone-state broadcasts into six call events for subclasses. onReceive keeps the dialled
 * number from an outgoing-call broadcast. Any other broadcast has its state string mapped to a
 * TelephonyManager call state, and onCallStateChanged compares that with the last state to choose
 * the event. The previous state, start time, direction and number live in static fields shared by
 * every instance and subclass. An outgoing-call broadcast must therefore arrive before its OFFHOOK
 * for the dialled number to be reported.
 */
package belritec.hcplus.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns the phone's call broadcasts into call events. Android makes a new receiver for each
 * broadcast, so how far the call has got is kept in static fields.
 */
public abstract class PhonecallReceiver extends BroadcastReceiver
{
    /**
     * Starts at IDLE, so a first IDLE broadcast is dropped as a repeat, while a first RINGING or
     * OFFHOOK counts as a change.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    /**
     * Set true on RINGING and set false only by an OFFHOOK that did not follow RINGING; IDLE uses
     * it to tell an incoming call's end from an outgoing one's.
     */
    private static boolean isIncoming;
    private static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction()))
        {
            // The dialled number comes first; the OFFHOOK that follows starts the outgoing call.
            savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        String extraState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Any other state string, or none at all, counts as IDLE.
        int state = TelephonyManager.CALL_STATE_IDLE;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(extraState))
        {
            state = TelephonyManager.CALL_STATE_RINGING;
        }
        else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(extraState))
        {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        }
        onCallStateChanged(context, state, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
    }

    private void onCallStateChanged(Context context, int state, String number)
    {
        if (lastState == state)
        {
            // A repeated broadcast of the same state starts nothing new.
            return;
        }
        switch (state)
        {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                // Replaces any dialled number; if the broadcast carries no incoming number it
                // becomes null.
                savedNumber = number;
                onIncomingCallReceived(context, number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Restarted here, so an answered call's start is the answer time, not the ring
                // time.
                callStartTime = new Date();
                // RINGING then OFFHOOK is an answer; OFFHOOK straight from IDLE is a call placed
                // from this phone.
                if (lastState == TelephonyManager.CALL_STATE_RINGING)
                {
                    onIncomingCallAnswered(context, savedNumber, callStartTime);
                }
                else
                {
                    isIncoming = false;
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // IDLE straight after RINGING means the call was never answered.
                if (lastState == TelephonyManager.CALL_STATE_RINGING)
                {
                    onMissedCall(context, savedNumber, callStartTime);
                }
                else if (isIncoming)
                {
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                else
                {
                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                break;
        }
        lastState = state;
    }

    protected abstract void onIncomingCallReceived(Context ctx, String number, Date start);

    protected abstract void onIncomingCallAnswered(Context ctx, String number, Date start);

    protected abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onOutgoingCallStarted(Context ctx, String number, Date start);

    protected abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onMissedCall(Context ctx, String number, Date start);
}
