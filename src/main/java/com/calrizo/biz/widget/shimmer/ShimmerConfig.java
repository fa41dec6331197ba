package com.calrizo.biz.widget.shimmer;

import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * Shimmer settings: the highlight colour swept over the content, the base colour around it, the
 * sweep duration, and whether the host needs a hardware layer to draw it.
 */
public class ShimmerConfig {

    /**
     * The alpha byte 0x4C (76 of 255) makes this white about 30% opaque.
     */
    int baseColor = 0x4CFFFFFF;
    int highlightColor = Color.WHITE;
    long duration = 1000L;
    public boolean needsLayer;

    public static class ShimmerConfigBuilder {

        protected final ShimmerConfig config = new ShimmerConfig();

        /**
         * Subclass constructors run after this one, so they can override this default.
         */
        public ShimmerConfigBuilder() {
            config.needsLayer = true;
        }

        public ShimmerConfigBuilder consumeAttributes(TypedArray attributes) {
            return this;
        }

        /**
         * Returns the builder's own instance, so later changes through the builder still show in
         * this config.
         */
        public ShimmerConfig build() {
            return config;
        }
    }

    /**
     * A coloured shimmer paints its own colours over the content, so no layer is needed.
     */
    public static class ColoredShimmerConfig extends ShimmerConfigBuilder {

        public ColoredShimmerConfig() {
            // Runs after the base constructor, so it replaces needsLayer = true.
            config.needsLayer = false;
            config.baseColor = Color.LTGRAY;
            config.highlightColor = Color.WHITE;
        }
    }
}
