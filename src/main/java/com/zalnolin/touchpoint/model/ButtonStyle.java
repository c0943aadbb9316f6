/*
 * Parses a button's look from JSON and resolves each property through a chain of parent styles.
 * Every getter returns the value parsed here when there is one and otherwise asks the parent, so a
 * child only carries what it overrides. Nested title, subtitle and background styles are built
 * with the parent's resolved sub-style as their own parent, so they inherit the same way.
 * getDefault lazily builds the root of the chain, which has no parent, from a bundled asset.
 */
package com.zalnolin.touchpoint.model;

import android.net.Uri;

import java.io.InputStream;

import util.AppPaths;
import util.DimensionUtils;
import app.core.FMSApplication;
import app.core.AppLog;
import network.Connectivity;
import app.view.DispatchHandler;

import org.json.JSONObject;

import graphics.Color2;

public final class ButtonStyle {
    public final ButtonStyle parent;

    public final Integer radius;
    public final Boolean dropShadow;
    public final Boolean hideThumbnail;
    public TextStyle title;
    public TextStyle subtitle;
    public ButtonStyleSpec background;
    public Color2 borderColor;
    public Integer borderWidth;
    public DispatchHandler image;
    public Integer imageAlignment; // 0 = default, 1 = right, 2 = center, 3 = fit

    /**
     * Cached root style; it is filled on the first successful getDefault call and reused
     * afterwards.
     */
    public static ButtonStyle defaultStyle;

    public static ButtonStyle getDefault() {
        if (defaultStyle == null) {
            try (InputStream jsonStream = AppPaths.open(Uri.parse("file:///android_asset/defaultButtonStyle.json"))) {
                String jsonString = Connectivity.readString(jsonStream);
                org.json.JSONObject json = new org.json.JSONObject(jsonString);

                defaultStyle = new ButtonStyle(null, json, null, null);
            } catch (Exception e) {
                AppLog.write(1, "Failed to load default button config", e);
                // A missing or malformed asset is logged and rethrown unchecked, which leaves
                // defaultStyle null, so the next call tries to load it again.
                throw new RuntimeException(e);
            }
        }
        return defaultStyle;
    }

    public ButtonStyle(ButtonStyle p, JSONObject json, Channel channel, JSONObject fonts) {
        this.parent = p;

        FMSApplication application = FMSApplication.getInstance();

        // Radius always gets a value (6 dp when absent, converted to pixels), as do dropShadow and
        // hideThumbnail, so their getters never consult the parent.
        this.radius = DimensionUtils.dpToPx(application, json.optInt("radius", 6));

        this.dropShadow = json.optBoolean("dropshadow", false);

        this.hideThumbnail = json.optBoolean("hide-thumbnail", false);

        JSONObject titleJson = json.optJSONObject("title");
        if (titleJson != null) {
            // The parent's getTitle resolves up the whole chain, so the new TextStyle inherits
            // from the nearest ancestor that defines a title; without a title object here the
            // field stays null and getTitle falls back when read.
            this.title = new TextStyle(p != null ? p.getTitle() : null, titleJson, channel, fonts);
        }

        JSONObject subtitleJson = json.optJSONObject("subtitle");
        if (subtitleJson != null) {
            this.subtitle = new TextStyle(p != null ? p.getSubtitle() : null, subtitleJson, channel, fonts);
        }

        JSONObject backgroundJson = json.optJSONObject("background");
        if (backgroundJson != null) {
            this.background = new ButtonStyleSpec(p != null ? p.getBackground() : null, backgroundJson, channel, fonts);
        }

        JSONObject borderJson = json.optJSONObject("border");
        if (borderJson != null) {
            JSONObject colorJson = borderJson.optJSONObject("color");
            if (colorJson != null) {
                borderColor = new Color2(colorJson, 0);
            }

            // -1 marks an absent width and yields 1 pixel with no dp conversion, while any other
            // value, including 0, goes through dpToPx. Without a border object both border fields
            // stay null and are inherited.
            int rawWidth = borderJson.optInt("width", -1);
            borderWidth = rawWidth != -1 ? DimensionUtils.dpToPx(application, rawWidth) : 1;
        }


        JSONObject imageJson = json.optJSONObject("image");
        if (imageJson != null) {
            final boolean show = imageJson.optBoolean("present");

            if (show) {
                JSONObject imageIdJson = imageJson.optJSONObject("identifier");
                image = new DispatchHandler(imageIdJson, fonts, channel);

                // optString gives an empty string for a missing key, which lands in the default
                // case, so a shown image always gets an alignment (0 at least) and never inherits
                // one.
                String alignmentString = imageJson.optString("alignment");
                final Integer alignment;
                switch (alignmentString) {
                    case "center":
                        alignment = 2;
                        break;
                    case "fit":
                        alignment = 3;
                        break;
                    case "right":
                        alignment = 1;
                        break;
                    default:
                        alignment = 0;
                        break;
                }
                imageAlignment = alignment;
            }
        }
    }

    /**
     * Each getter below walks up the parent chain until it finds a style with the field set; for
     * example, a child with only a title still reports its grandparent's background when its
     * parent has none.
     */
    public ButtonStyleSpec getBackground() {
        return(this.background != null ? this.background : parent.getBackground());
    }

    public Color2 getBorderColor() {
        return(this.borderColor != null ? this.borderColor : parent.getBorderColor());
    }

    public int getBorderWidth() {
        return(this.borderWidth != null ? this.borderWidth : parent.getBorderWidth());
    }

    public boolean getHideThumbnail() {
        return(this.hideThumbnail != null ? this.hideThumbnail : parent.getHideThumbnail());
    }

    public int getImageAlignment() {
        return(this.imageAlignment != null ? this.imageAlignment : parent.getImageAlignment());
    }

    public int getRadius() {
        return(this.radius != null ? this.radius : parent.getRadius());
    }

    public TextStyle getSubtitle() {
        return(this.subtitle != null ? this.subtitle : parent.getSubtitle());
    }

    public TextStyle getTitle() {
        return(this.title != null ? this.title : parent.getTitle());
    }

    public boolean getDropShadow() {
        return(this.dropShadow != null ? this.dropShadow : parent.getDropShadow());
    }
}
