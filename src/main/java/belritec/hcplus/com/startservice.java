/*
 * Declares a service that refuses binding, because onBind returns null.
 */
package belritec.hcplus.com;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class startservice extends Service
{
    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
