/*
 * Parses a text style (color, font type, size, weight and alignment) from JSON and resolves each
 * value through a parent chain, as ButtonStyle does. Size and weight strings become Android style
 * resource ids, and unknown or missing strings leave the field null so the parent's value is used.
 * Weight resources depend on the resolved font type, so font parsing must come before weight
 * parsing in the constructor.
 */
package com.zalnolin.touchpoint.model;

import org.json.JSONObject;
import org.sccm.mobl.R;
import graphics.Color2;

public final class TextStyle {

    public final TextStyle parent;

    public Color2 color;
    public Asset fontRef;
    public Integer fontType; // 0 = default, 1 = serif, 2 = custom
    public final Integer size;
    public final Integer weight;
    public final Integer alignment; // 0 = left, 1 = right, 2 = center

    public TextStyle(TextStyle parent, JSONObject json, Channel channel, JSONObject fonts) {
        this.parent = parent;

        JSONObject colorJson = json.optJSONObject("color");
        if (colorJson != null) {
            this.color = new Color2(colorJson, 0);
        }

        JSONObject fontJson = json.optJSONObject("font");
        if (fontJson != null) {
            // fontType is set only when a font object exists; any style other than custom or
            // serif, including a missing one, gives 0. A custom font also needs an identifier,
            // which is looked up in fonts for a long (0 when absent) that is passed to
            // Asset.getOrCreate.
            String fontStyle = fontJson.optString("style");
            fontType = fontStyle.equals("custom") ? 2 :
                    fontStyle.equals("serif") ? 1 :
                            0;

            if (fontType == 2) {
                String uuid = fontJson.optString("identifier");
                fontRef = Asset.getOrCreate("font", "font", uuid, fonts.optLong(uuid), channel);
            }
        }

        // Each recognised size name maps to one R.style id, for example "body" to fms_body;
        // anything else stores null, and getSize then inherits.
        String sizeString = json.optString("size");
        final Integer sizeStyle;
        switch (sizeString) {
            case "title1":
                sizeStyle = R.style.fms_title_1;
                break;
            case "title2":
                sizeStyle = R.style.fms_title_2;
                break;
            case "title3":
                sizeStyle = R.style.fms_title_3;
                break;
            case "caption1":
                sizeStyle = R.style.fms_caption_1;
                break;
            case "caption2":
                sizeStyle = R.style.fms_caption_2;
                break;
            case "body":
                sizeStyle = R.style.fms_body;
                break;
            case "subheadline":
                sizeStyle = R.style.fms_subhead;
                break;
            case "footnote":
                sizeStyle = R.style.fms_footnote;
                break;
            case "callout":
                sizeStyle = R.style.fms_callout;
                break;
            case "large-title":
                sizeStyle = R.style.fms_large_title;
                break;
            default:
                sizeStyle = null;
                break;
        }
        this.size = sizeStyle;

        String weightString = json.optString("weight");

        // getFontType reads the parent when this JSON has no font object, so a parentless style
        // needs one. For example, weight "bold" under an inherited serif type stores
        // fms_font_bold_serif.
        boolean serif = getFontType() == 1;
        final Integer weightStyle;
        switch (weightString) {
            case "medium":
                weightStyle = serif ? R.style.fms_font_medium_serif : R.style.fms_font_medium;
                break;
            case "bold":
                weightStyle = serif ? R.style.fms_font_bold_serif : R.style.fms_font_bold;
                break;
            case "thin":
                weightStyle = serif ? R.style.fms_font_thin_serif : R.style.fms_font_thin;
                break;
            case "black":
                weightStyle = serif ? R.style.fms_font_black_serif : R.style.fms_font_black;
                break;
            case "heavy":
                weightStyle = serif ? R.style.fms_font_heavy_serif : R.style.fms_font_heavy;
                break;
            case "light":
                weightStyle = serif ? R.style.fms_font_light_serif : R.style.fms_font_light;
                break;
            case "regular":
                weightStyle = serif ? R.style.fms_font_regular_serif : R.style.fms_font_regular;
                break;
            case "semibold":
                weightStyle = serif ? R.style.fms_font_semibold_serif : R.style.fms_font_semibold;
                break;
            case "ultraLight":
                weightStyle = serif ? R.style.fms_font_ultralight_serif : R.style.fms_font_ultralight;
                break;
            default:
                weightStyle = null;
                break;
        }
        this.weight = weightStyle;

        // Unlike ButtonStyle's image alignment, an unknown value here is stored as null and
        // inherited rather than defaulting to 0.
        String alignmentString = json.optString("alignment");
        final Integer alignmentOption;
        switch (alignmentString) {
            case "center":
                alignmentOption = 2;
                break;
            case "left":
                alignmentOption = 0;
                break;
            case "right":
                alignmentOption = 1;
                break;
            default:
                alignmentOption = null;
                break;
        }
        this.alignment = alignmentOption;
    }

    public int getAlignment() {
        return this.alignment != null ? this.alignment : parent.getAlignment();
    }

    /**
     * Returns the packed rgb int of the nearest style in the chain that set a color.
     */
    public int getColor() {
        return color != null ? color.rgb : parent.getColor();
    }

    /**
     * Only the custom type (2) yields an Asset, taken from this style or the nearest ancestor
     * holding one; the default and serif types return null even if an ancestor has a custom font
     * asset.
     */
    public Asset getFont() {
        //Custom font
        if (getFontType() == 2) {
            return fontRef != null ? fontRef : parent.getFont();
        }
        //Default or serif font
        else {
            return null;
        }
    }

    public int getSize() {
        return this.size != null ? size : parent.getSize();
    }

    public int getFontType() {
        return this.fontType != null ? fontType : parent.getFontType();
    }

    public int getWeight() {
        return this.weight != null ? weight : parent.getWeight();
    }
}
