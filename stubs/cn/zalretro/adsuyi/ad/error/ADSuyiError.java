package cn.zalretro.adsuyi.ad.error;

/**
 * Stand-in for the ad-mediation SDK's error (outside code that no registry serves): a code and a
 * message, which toString shows.
 */
public class ADSuyiError {

    private final int code;

    private final String error;

    public ADSuyiError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    @Override
    public String toString() {
        return "ADSuyiError{code=" + code + ", error='" + error + "'}";
    }
}
