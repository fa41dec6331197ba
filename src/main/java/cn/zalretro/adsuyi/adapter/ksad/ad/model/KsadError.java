package cn.zalretro.adsuyi.adapter.ksad.ad.model;

/**
 * A failed ksad load: its code and message.
 */
public class KsadError {
    private final int code;
    private final String message;

    /**
     * Both values are stored as given and nothing is checked, so message can be null.
     */
    public KsadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
