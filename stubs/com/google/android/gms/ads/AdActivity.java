// Stand-in for the AdMob SDK (play-services-ads), written from the calls in com.example.ownad: the activity the SDK shows full-screen ads in (a plain Activity here).
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
