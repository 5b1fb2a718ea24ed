/*
 * Holds an image entry with a local Uri slot, a remote URL slot and two flags. Nothing links the
 * slots; both may be set or null, and the flags default to false.
 */
package com.welnonia.band.model;

import android.net.Uri;

public class TagImagesModel {
    private Uri imagePath;
    private String imageUrl;
    private boolean isTagImage,isDeleted;

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public Uri getImagePath() {
        return imagePath;
    }

    public void setImagePath(Uri imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isTagImage() {
        return isTagImage;
    }

    public void setTagImage(boolean tagImage) {
        isTagImage = tagImage;
    }
}
