/*
 * Parses one button style from JSON and resolves any unset property through a chain of parents.
 * Each getter returns this spec's own value when it is set and otherwise asks parent. A spec with
 * a null parent must therefore define every property that gets read, or the getter throws
 * NullPointerException. The constructor reads only the keys that are present, and absent ones stay
 * null so they fall through to the parent.
 */
package com.zalnolin.touchpoint.model;

import app.dialog.EdgeInsets;
import app.view.DispatchHandler;

import org.json.JSONObject;

import graphics.Color2;

public final class ButtonStyleSpec
{
    public Color2 color;
    public final ButtonStyleSpec parent;
    public EdgeInsets contentInsets;
    public DispatchHandler textStyle;
    public EdgeInsets imageInsets;
    public final Integer style;

    public ButtonStyleSpec(final ButtonStyleSpec parent, final JSONObject jsonObject, final Channel channel, final JSONObject jsonObject2) {
        super();
        this.parent = parent;
        // optString returns "" for a missing key, so a missing or unknown style maps to 0.
        // "colored" maps to 1, "scalable-image" to 2 and "resizable-image" to 3.
        final String optString = jsonObject.optString("style");
        final int n = 0;
        int n2 = 0;
        if (optString.equals("colored")) {
            n2 = 1;
        }
        else if (optString.equals("scalable-image")) {
            n2 = 2;
        }
        else if (optString.equals("resizable-image")) {
            n2 = 3;
        }
        else {
            n2 = n;
        }
        // The constructor always sets style, so getStyle never reaches the parent.
        this.style = n2;
        final JSONObject optJSONObject = jsonObject.optJSONObject("color");
        if (optJSONObject != null) {
            this.color = new Color2(optJSONObject, 0);
        }
        final JSONObject optJSONObject2 = jsonObject.optJSONObject("identifier");
        if (optJSONObject2 != null) {
            // The text style is read from the "identifier" key and is built together with the
            // second JSON object and the channel.
            this.textStyle = new DispatchHandler(optJSONObject2, jsonObject2, channel);
        }
        final JSONObject optJSONObject3 = jsonObject.optJSONObject("image-insets");
        if (optJSONObject3 != null) {
            this.imageInsets = parseInsets(optJSONObject3);
        }
        final JSONObject optJSONObject4 = jsonObject.optJSONObject("content-insets");
        if (optJSONObject4 != null) {
            this.contentInsets = parseInsets(optJSONObject4);
        }
    }

    /**
     * optInt turns missing keys into 0. For example, {"top":4} gives insets 4, 0, 0, 0 in top,
     * leading, bottom, trailing order.
     */
    public static EdgeInsets parseInsets(final JSONObject jsonObject) {
        return new EdgeInsets(jsonObject.optInt("top"), jsonObject.optInt("leading"), jsonObject.optInt("bottom"), jsonObject.optInt("trailing"));
    }

    public final Color2 getColor() {
        final Color2 color = this.color;
        if (color == null) {
            return this.parent.getColor();
        }
        return color;
    }

    public final EdgeInsets getContentInsets() {
        final EdgeInsets contentInsets = this.contentInsets;
        if (contentInsets != null) {
            return contentInsets;
        }
        return this.parent.getContentInsets();
    }

    public final EdgeInsets getImageInsets() {
        final EdgeInsets imageInsets = this.imageInsets;
        if (imageInsets != null) {
            return imageInsets;
        }
        return this.parent.getImageInsets();
    }

    public final DispatchHandler getTextStyle() {
        final DispatchHandler textStyle = this.textStyle;
        if (textStyle != null) {
            return textStyle;
        }
        return this.parent.getTextStyle();
    }

    public final int getStyle() {
        final Integer style = this.style;
        if (style != null) {
            return style;
        }
        return this.parent.getStyle();
    }
}
