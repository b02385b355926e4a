// Stand-in for the ad service's full-screen ad (no ad network here): loadAd makes an ad ready at
// once, show() uses it up and closes it, telling the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        loaded = true;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        loaded = false;
        if (listener != null)
        {
            // Called even when nothing is loaded; real ads close only when the user dismisses one.
            listener.onAdClosed();
        }
    }
}
