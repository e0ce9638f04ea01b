package com.galrolix.framework.configuration;

/** Feed post look: wide pictures (full cell width), and the image above (false) or below (true) the text. */
public class StyleFeedConfiguration {

    private boolean pictureWide;
    private boolean postImageRevert;

    public boolean isPictureWide() {
        return pictureWide;
    }

    public void setPictureWide(boolean pictureWide) {
        this.pictureWide = pictureWide;
    }

    public boolean isPostImageRevert() {
        return postImageRevert;
    }

    public void setPostImageRevert(boolean postImageRevert) {
        this.postImageRevert = postImageRevert;
    }
}
