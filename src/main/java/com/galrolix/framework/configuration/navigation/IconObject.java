package com.galrolix.framework.configuration.navigation;

/** Glyph (a PictoCollection string) of a navigation bar item. */
public class IconObject {

    private final String picto;

    public IconObject(String picto) {
        this.picto = picto;
    }

    public String getPicto() {
        return picto;
    }
}
