// Stand-in for the ad service's listener (no ad network here): only the callback the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdClosed()
    {
    }
}
