package com.brinotia.base.component.photoview;

/**
 * A picture to preview: its full image and its thumbnail address.
 */
public class ImageData {
    /**
     * The full image; the preview shows the thumbnail instead only when this is null.
     */
    private String image;
    private String thumb;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
