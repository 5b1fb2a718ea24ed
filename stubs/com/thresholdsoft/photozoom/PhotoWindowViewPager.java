// Stand-in for the photozoom library's photo pager popup, which is not served here. Written from
// the app's calls only: pages through the image URLs in a full-screen PopupWindow, closed by a tap.
package com.thresholdsoft.photozoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoWindowViewPager extends PopupWindow {

    /**
     * Inflates layout, fills its first ViewPager with imageUrls loaded through Picasso, opens it at
     * position over anchor's window. bitmap is not shown (the app always passes null).
     */
    public PhotoWindowViewPager(Context context, int layout, View anchor, ArrayList<String> imageUrls,
                                Bitmap bitmap, int position) {
        super(LayoutInflater.from(context).inflate(layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ViewPager viewPager = PhotoFullPopupWindow.findViewByType(getContentView(), ViewPager.class);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                ImageView imageView = new ImageView(context);
                Picasso.with(context).load(imageUrls.get(page)).into(imageView);
                imageView.setOnClickListener(v -> dismiss());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int page, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(position);
        getContentView().setOnClickListener(v -> dismiss());
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
