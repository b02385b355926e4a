/*
 * Robolectric shadow of Camera that counts opens, torch switch-ons and releases in static atomic
 * counters and passes each call on to ShadowCamera. The blink thread uses the camera while the
 * test thread reads the counts; tests reset them first and call awaitBlinkEnd before reading.
 */
package belritec.hcplus.com;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.concurrent.atomic.AtomicInteger;

/** Test shadow of the camera that counts opens, torch switch-ons and releases. */
@Implements(Camera.class)
public class TorchCamera extends ShadowCamera
{
    static final AtomicInteger opened = new AtomicInteger(), torchOn = new AtomicInteger(), released = new AtomicInteger();

    static void reset()
    {
        opened.set(0);
        torchOn.set(0);
        released.set(0);
    }

    /** Waits for every running blink loop to end. */
    static void awaitBlinkEnd() throws InterruptedException
    {
        // Joins each running LedPwmThread for up to 10 s; a thread started after this scan is not
        // waited for.
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            if (thread instanceof flashlight.LedPwmThread)
            {
                thread.join(10000);
            }
        }
    }

    @Implementation
    protected static Camera open()
    {
        opened.incrementAndGet();
        return ShadowCamera.open();
    }

    @Implementation
    protected void setParameters(Camera.Parameters params)
    {
        // Only a switch to torch mode counts; turning the flash off does not.
        if (Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode()))
        {
            torchOn.incrementAndGet();
        }
        super.setParameters(params);
    }

    @Implementation
    protected void release()
    {
        released.incrementAndGet();
        super.release();
    }
}
