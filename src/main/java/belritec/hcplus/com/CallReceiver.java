/*
 * Starts the flashlight blinking on an incoming call when the stored settings allow it for the
 * current ringer mode. On the other call events it sets the shared static limit flashlight.maxlan
 * to 0, which ends any blink loop at its next pass.
 */
package belritec.hcplus.com;

import android.content.Context;
import android.media.AudioManager;

import java.util.Date;

public class CallReceiver extends PhonecallReceiver
{
    DataBaseHelper db = null;
    flashlight flash = new flashlight();
    @Override
    protected void onIncomingCallReceived(Context ctx, String number, Date start)
    {
        db = new DataBaseHelper(ctx);
        db.getData();
        int ring=0;
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode())
        {
            case AudioManager.RINGER_MODE_SILENT:
                ring = 0;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                ring = 1;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                ring = 2;
                break;
        }
        // The ringer mode maps to 0 silent, 1 vibrate and 2 normal, and each mode needs its own
        // flag besides ONoff and CALL. For example, a phone on vibrate flashes only when VIBRATE
        // is 1.
        if(db.ONoff==1 && db.CALL==1 && ((ring==0 && db.SILENT==1) || (ring==1 && db.VIBRATE==1) || (ring==2 && db.RINGRING==1)))
        {
            flash.StartCam(5555666, db.SPEEDCALL);
        }

    }

    @Override
    protected void onIncomingCallAnswered(Context ctx, String number, Date start)
    {
        // With maxlan at 0, the check maxlan<=solan+1 in the blink loop is true for any count, so
        // the loop stops and releases the camera.
        flashlight.maxlan=0;
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end)
    {
        flashlight.maxlan=0;
    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start)
    {
        flashlight.maxlan=0;
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end)
    {

    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start)
    {
        flashlight.maxlan=0;
    }

}
