// Stand-in for the AdMob SDK (play-services-ads), written from the calls in com.example.ownad: the view of a native ad's media.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        // The media is a plain colour: nothing to scale.
    }

    public void setMediaContent(MediaContent mediaContent) {
        // The SDK's MediaView shows the main image or video inside itself; this only sets the
        // image as background.
        setBackground(mediaContent.getMainImage());
    }
}
