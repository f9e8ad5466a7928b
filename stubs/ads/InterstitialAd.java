package ads;

import android.util.Log;

/**
 * Stand-in for the advertising SDK, which is not rebuilt here: it shows no ad and only logs the
 * unit id that it was handed.
 */
public class InterstitialAd {

    public static void show(String adUnitId) {
        Log.i("InterstitialAd", "interstitial requested for unit '" + adUnitId + "'");
    }
}
