// Stand-in for Banner 1.x: shows the images one at a time through the ImageLoader, moving on every delay;
// style 1 adds a "1/7"-like indicator; a tap reports the shown position.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class Banner extends FrameLayout {
    private final ImageView image;
    private final TextView indicator;
    private List<?> images;
    private ImageLoader loader;
    private int delay = 2000;
    private int style;
    private OnBannerListener listener;
    private int position;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            position = (position + 1) % images.size();
            showCurrent();
            postDelayed(this, delay);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            }
        });
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void setImageLoader(ImageLoader loader) {
        this.loader = loader;
    }

    public void setDelayTime(int delay) {
        this.delay = delay;
    }

    public void setBannerStyle(int style) {
        this.style = style;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void start() {
        removeCallbacks(next);
        position = 0;
        // Only style 1 shows an indicator here, and it is text. In Banner 1.x, style 1 is the
        // circle-dot indicator and the default style shows dots, whereas this default of 0 shows
        // nothing.
        indicator.setVisibility(style == 1 ? VISIBLE : GONE);
        showCurrent();
        postDelayed(next, delay);
    }

    private void showCurrent() {
        loader.displayImage(getContext(), images.get(position), image);
        indicator.setText((position + 1) + "/" + images.size());
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
