// Stand-in for the ad service's banner (no ad network here): a plain view that shows its
// layout background where the banner would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void loadAd(AdRequest request)
    {
        // Nothing to fetch: the placeholder is the banner.
    }
}
