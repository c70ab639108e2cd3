/*
 * Builds and fills the view for one native ad through the ad library's renderer interface.
 * createView makes a FrameLayout holding a vertical column of two TextViews and a Button, and
 * renderAdView later fills that same tree by child index, so both methods must keep the same child
 * order. When a close button has been handed in, it is moved onto the ad's frame at render time,
 * and tapping it reports a dislike to the ad.
 */
package com.norvenor.live.wallpapers.constants;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/**
 * Renders the settings page's native ad: title, text and a call-to-action button, width wide,
 * with the close button in its corner.
 */
public class NativeAdParams implements ATNativeAdRenderer<CustomNativeAd> {
    /**
     * Optional, and set by the caller before rendering. Each render detaches it from its earlier
     * parent and adds it to the new ad frame.
     */
    public ImageView closeButton;
    /** The call-to-action button of the last rendered ad. */
    public View ctaView;
    /**
     * Width of the column in pixels. 0 or less makes the column MATCH_PARENT.
     */
    public int width;

    /** The views are made in the ad view's context, when the ad is rendered. */
    public NativeAdParams(Context context) {
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        FrameLayout frame = new FrameLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // Children 0 and 1 are the title and description slots that renderAdView reads by index.
        for (int i = 0; i < 2; i++) {
            column.addView(new TextView(context));
        }
        column.addView(new Button(context));
        frame.addView(column, new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        // This relies on createView's tree: child 0 of the frame is the column, and the column's
        // children 0, 1 and 2 are the title, the text and the button.
        LinearLayout column = (LinearLayout) ((FrameLayout) view).getChildAt(0);
        ((TextView) column.getChildAt(0)).setText(ad.getTitle());
        ((TextView) column.getChildAt(1)).setText(ad.getDescriptionText());
        Button cta = (Button) column.getChildAt(2);
        cta.setText(ad.getCallToActionText());
        ctaView = cta;
        if (closeButton != null) {
            // A view can have only one parent, so reusing the same button for a second ad would
            // make addView throw unless it is removed first.
            if (closeButton.getParent() != null) {
                ((ViewGroup) closeButton.getParent()).removeView(closeButton);
            }
            ((FrameLayout) view).addView(closeButton);
            closeButton.setOnClickListener(v -> ad.notifyAdDislikeClick());
        }
    }
}
