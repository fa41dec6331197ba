/*
 * Holds the sizes, spacing, text styles and corner positions that the template views read while
 * building their layout. TemplateConfigBuilder writes into one TemplateConfig created in its
 * constructor, and build returns that same instance, so builder calls made after build still
 * change it. Fields without a builder method, such as height, cornerRadius, backgroundColor,
 * targetSize, targetMargin, titlePadding and descPadding, always keep the defaults shown here.
 */
package com.calrizo.ad.template.config;

import android.view.ViewGroup;

import com.calrizo.ad.nativeview.style.ActionTextStyle;
import com.calrizo.ad.nativeview.style.DescTextStyle;
import com.calrizo.ad.nativeview.style.LayoutSize;
import com.calrizo.ad.nativeview.style.Margin;
import com.calrizo.ad.nativeview.style.Padding;
import com.calrizo.ad.nativeview.style.TitleTextStyle;

public class TemplateConfig {
    /**
     * Templates treat any value of 0 or below as "not set" and size to the parent.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Default -2 counts as not set, so with the default width every template takes its auto-size
     * branch.
     */
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int cornerRadius = 0;
    /**
     * Fully transparent; it is parsed by Color.parseColor in createBackground.
     */
    private String backgroundColor = "#00FFFFFF";
    private Padding padding = new Padding();
    private Margin margin = new Margin();
    /**
     * mediaSize and extraSize have no getter or builder method, so the templates never read them.
     */
    private LayoutSize mediaSize = new LayoutSize();
    private int mediaPosition = 3; // 广告标签位置，0:左上，1:右上，2:左下，3:右下
    /**
     * Used directly as the ad label's LayoutParams width and height in the bottom and full-media
     * templates.
     */
    private LayoutSize targetSize = new LayoutSize();
    private Margin targetMargin = new Margin();
    private DescTextStyle titleStyle = new DescTextStyle();
    private Margin titleMargin = new Margin();
    private Padding titlePadding = new Padding();
    private TitleTextStyle actionStyle = new TitleTextStyle();
    private ActionTextStyle descStyle = new ActionTextStyle();
    private Margin descMargin = new Margin();
    private Padding descPadding = new Padding();
    private int closePosition = 1; // 关闭样式位置，0:左上，1:右上，2:左下，3:右下
    private Margin closeMargin = new Margin();
    private LayoutSize extraSize = new LayoutSize();

    public TemplateConfig() {

    }


    public static class TemplateConfigBuilder {
        private TemplateConfig config;

        public TemplateConfigBuilder() {
            this.config = new TemplateConfig();
        }

        /**
         * Only width is settable here; height stays WRAP_CONTENT, so templates that check
         * "width > 0 and height <= 0" take their width-only branch.
         */
        public TemplateConfigBuilder setWidth(int width) {
            config.width = width;
            return this;
        }

        /**
         * Setters store the object as given. Templates call getLeft and similar methods on these
         * values without null checks, so null must not be passed.
         */
        public TemplateConfigBuilder setActionStyle(TitleTextStyle style) {
            this.config.actionStyle = style;
            return this;
        }

        public TemplateConfigBuilder setDescStyle(ActionTextStyle style) {
            this.config.descStyle = style;
            return this;
        }

        public TemplateConfigBuilder setMargin(Margin margin) {
            this.config.margin = margin;
            return this;
        }

        public TemplateConfigBuilder setPadding(Padding padding) {
            this.config.padding = padding;
            return this;
        }

        public TemplateConfigBuilder setTitleStyle(DescTextStyle style) {
            this.config.titleStyle = style;
            return this;
        }

        /**
         * Codes 0 to 3 pick a corner of the media area for the ad label; other values add no
         * alignment rule.
         */
        public TemplateConfigBuilder setMediaPosition(int mediaPosition) {
            this.config.mediaPosition = mediaPosition;
            return this;
        }

        public TemplateConfigBuilder setTitleMargin(Margin margin) {
            this.config.titleMargin = margin;
            return this;
        }

        /**
         * Uses the same 0 to 3 codes; in the bottom template the corners are taken from the
         * description and title rather than from the media.
         */
        public TemplateConfigBuilder setClosePosition(int closePosition) {
            this.config.closePosition = closePosition;
            return this;
        }

        public TemplateConfigBuilder setDescMargin(Margin margin) {
            this.config.descMargin = margin;
            return this;
        }

        public TemplateConfigBuilder setCloseMargin(Margin margin) {
            this.config.closeMargin = margin;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy; a new builder is needed for a separate
         * config.
         */
        public TemplateConfig build() {
            return this.config;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public Padding getPadding() {
        return padding;
    }

    public Margin getMargin() {
        return margin;
    }

    public int getMediaPosition() {
        return mediaPosition;
    }

    public LayoutSize getTargetSize() {
        return targetSize;
    }

    public Margin getTargetMargin() {
        return targetMargin;
    }

    public DescTextStyle getTitleStyle() {
        return titleStyle;
    }

    public TitleTextStyle getActionStyle() {
        return actionStyle;
    }

    public Margin getTitleMargin() {
        return titleMargin;
    }

    public Padding getTitlePadding() {
        return titlePadding;
    }

    public ActionTextStyle getDescStyle() {
        return descStyle;
    }

    public Margin getDescMargin() {
        return descMargin;
    }

    public Padding getDescPadding() {
        return descPadding;
    }

    public int getClosePosition() {
        return closePosition;
    }

    public Margin getCloseMargin() {
        return closeMargin;
    }
}
