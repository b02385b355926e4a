/*
 * Blinks the camera torch from a background thread. StartCam stops any earlier loop on this
 * object, opens the camera and sets the duty value. It then starts LedPwmThread, which turns the
 * torch on and off with sleeps derived from speed and m_pwmValue. maxlan and speed are static and
 * volatile, shared by every instance and readable across threads, so CallReceiver can end a
 * running loop by setting maxlan to 0. The camera is released when the loop ends.
 */
package belritec.hcplus.com;

import android.content.Context;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.util.Log;

public class flashlight
{
    public Camera camera;
    Camera.Parameters params;
    /**
     * maxlan is the repeat count plus one, checked against the loop's pass count; speed is the
     * sleep unit in milliseconds.
     */
    public static volatile int maxlan=0,speed=0;
    public CountDownTimer counter = null;
    private boolean hasFlash,isFlashOn;
    public Context context = null;
    private LedPwmThread m_ledPwmThread = null;
    private final int m_pwmMax = 10;
    private int m_pwmValue = m_pwmMax;

    public void StartCam(int repeat,int delay)
    {
        // A loop still running on this object stops first and releases the camera on its way out.
        LedPwmThread previous = m_ledPwmThread;
        if (previous != null)
        {
            previous.setRunning(false);
            try { previous.join(); } catch (InterruptedException e) { }
        }
        maxlan=repeat+1;
        speed=delay;
        getCamera();
        // Brightness 0.5 gives m_pwmValue 5, so each on phase and each off phase lasts speed*5 ms.
        // For example, speed 50 gives 250 ms on and 250 ms off.
        setLedBrightness(0.5f,delay);
        m_ledPwmThread = new LedPwmThread();
        m_ledPwmThread.setRunning(true);
        m_ledPwmThread.start();
    }

    private void getCamera() {
        if (camera == null)
        {
            try
            {
                // If opening fails, camera stays null and the thread's run does nothing.
                camera =  Camera.open();
                params = camera.getParameters();
            }
            catch (Exception e)
            {
            }
        }
    }


    private void turnOnFlash()
    {
        if (!isFlashOn)
        {
            // After the loop has released the camera, this returns at once, so the remaining pass
            // only sleeps.
            if (camera == null || params == null)
            {
                return;
            }
            getCamera();
            params = camera.getParameters();
            params.setFlashMode(params.FLASH_MODE_TORCH);
            camera.setParameters(params);
            // The torch mode lights only while the preview runs, so the preview is started here
            // and stopped in turnOffFlash.
            camera.startPreview();
            isFlashOn = true;
        }
    }

    public void stopFlash() {
        m_ledPwmThread.setRunning(false);
    }

    private void turnOffFlash()
    {
        if (isFlashOn) {
            if (camera == null || params == null)
            {
                return;
            }
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            camera.stopPreview();
            isFlashOn = false;
        }
    }

    public void setLedBrightness(float brightness,int timedelay1)
    {
        if (brightness < 0)
        {
            brightness = 0.0f;
        }
        // The value is clamped to 0 through 1 and scaled to 0 through 10. For example, 1.5 gives
        // 10 (always on) and -1 gives 0 (always off).
        m_pwmValue = (int) Math.floor(m_pwmMax * (brightness > 1.0f ? 1.0f : brightness));
    }

    public class LedPwmThread extends Thread
    {
        private volatile boolean m_running = false;
        public void setRunning(boolean running)
        {
            m_running = running;
        }

        private synchronized void stopThread(Thread theThread)
        {
        }

        public void run()
        {
            // Trace with repeat 2, so maxlan 3: passes 0 and 1 blink; on pass 2, 3<=3 holds, so
            // the camera is released and that pass only sleeps. The result is two blinks.
            int solan=0;
            if(camera!=null)
            {
                camera.getParameters();
                while (m_running)
                {
                    // last blink: stop the loop and release the camera
                    if(maxlan<=solan+1)
                    {
                        this.currentThread().interrupt();
                        m_ledPwmThread = null;
                        m_running=false;
                        m_ledPwmThread = new LedPwmThread();
                        camera.release();
                        camera=null;
                    }
                    Log.d("----",solan+"--"+speed+"--"+maxlan);
                    solan++;
                    if (m_pwmValue > 0)
                    {
                        turnOnFlash();
                        try
                        {
                            // On time is speed*m_pwmValue ms; interrupts are ignored and the loop
                            // continues.
                            Thread.sleep(speed * m_pwmValue, 0);
                        }
                        catch (InterruptedException ie)
                        {
                        }
                    }

                    if (m_pwmValue < m_pwmMax)
                    {
                        turnOffFlash();
                        try
                        {
                            // Off time is the rest of the 10-step cycle: speed*(10-m_pwmValue) ms.
                            Thread.sleep(speed * (m_pwmMax - m_pwmValue), 0);
                        }
                        catch (InterruptedException ie)
                        {
                        }
                    }
                }
                // Stopped early through stopFlash: release the camera here too.
                if (camera != null)
                {
                    camera.release();
                    camera = null;
                }
            }

        }
    }
    }
