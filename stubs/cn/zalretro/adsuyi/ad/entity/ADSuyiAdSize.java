package cn.zalretro.adsuyi.ad.entity;

/**
 * Stand-in for the ad-mediation SDK's ad size (outside code that no registry serves): a width and
 * a height in pixels, where 0 leaves the height to the ad.
 */
public class ADSuyiAdSize {

    private final int width;

    private final int height;

    public ADSuyiAdSize(int width) {
        this(width, 0);
    }

    public ADSuyiAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
