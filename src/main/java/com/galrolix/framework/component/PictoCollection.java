/*
 * Named one-character strings, each a Unicode code point written as an escape. PictoView and the
 * other views set these as text, so each icon is drawn by the font and not by an image. Nothing
 * here maps them to resources; views compare and show them only by value.
 */
package com.galrolix.framework.component;

/** Glyphs drawn by {@link PictoView}. */
public class PictoCollection {
    public static final String ADD = "\u271A";
    /**
     * Shown as the tappable camera button in HeaderStatusView.
     */
    public static final String CAMERA = "\u25C9";
    public static final String CHECK = "\u2714";
    public static final String CIRCLE_QUESTION_MARK = "\u2370";
    public static final String COMPASS = "\u2316";
    public static final String ETIQUETTE = "\u2B1F";
    public static final String EVENT = "\u2605";
    public static final String FLAG_WHITE = "\u2690";
    public static final String FLOPPY = "\u2913";
    public static final String FOLLOW = "\u2295";
    public static final String GALLERY = "\u25A3";
    public static final String HAPPY_MAN = "\u263A";
    public static final String HEART = "\u2665";
    public static final String HEART_EMPTY_THIN = "\u2661";
    public static final String LINK = "\u26AD";
    public static final String MAGNIFYING_GLASS_THIN = "\u2315";
    public static final String MY_PROFILE = "\u263B";
    public static final String NEWS = "\u2637";
    public static final String NEWSPAPER = "\u25A4";
    public static final String NEW_FILE = "\u2750";
    public static final String PAUSE = "\u2016";
    /**
     * Prefix of the event dates line in ProfileInfoView.
     */
    public static final String PICTO_AGENDA = "\u25A6";
    public static final String PICTO_HOME2 = "\u2302";
    /**
     * Prefix of e-mail lines in ProfileInfoView.
     */
    public static final String PICTO_MESSAGE = "\u2709";
    /**
     * Prefix of location lines in ProfileInfoView.
     */
    public static final String PLACE = "\u2691";
    public static final String PLANET = "\u2641";
    /**
     * Prefix of each linked profile line in ProfileInfoView.
     */
    public static final String PLAY = "\u25B6";
    /**
     * Glyph at the start of HeaderStatusView's publish bar.
     */
    public static final String PUBLISH = "\u270E";
    public static final String RSS = "\u224B";
    public static final String SETTINGS = "\u2699";
    public static final String SHARE = "\u27A6";
    public static final String STORE = "\u2617";
    public static final String TARGET = "\u25CE";
    public static final String TELEVISION = "\u2395";
}
