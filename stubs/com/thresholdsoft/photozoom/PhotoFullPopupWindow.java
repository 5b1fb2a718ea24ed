// Stand-in for the photozoom library's full-size photo popup, which is not served here. Written
// from the app's calls only: shows one image in a full-screen PopupWindow, closed by a tap.
package com.thresholdsoft.photozoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.squareup.picasso.Picasso;

public class PhotoFullPopupWindow extends PopupWindow {

    /**
     * Inflates layout, shows imageUrl (through Picasso) or else bitmap in its first ImageView, and
     * opens over anchor's window.
     */
    public PhotoFullPopupWindow(Context context, int layout, View anchor, String imageUrl, Bitmap bitmap) {
        super(LayoutInflater.from(context).inflate(layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View view = getContentView();
        ImageView imageView = findViewByType(view, ImageView.class);
        if (imageUrl != null) {
            Picasso.with(context).load(imageUrl).into(imageView);
        } else {
            imageView.setImageBitmap(bitmap);
        }
        view.setOnClickListener(v -> dismiss());
        imageView.setOnClickListener(v -> dismiss());
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * First view of the given type in the tree, depth first, or null.
     */
    static <T extends View> T findViewByType(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findViewByType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
