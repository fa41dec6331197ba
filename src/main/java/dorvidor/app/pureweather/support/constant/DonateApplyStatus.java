/*
 * Names the review states of a donation application. Each state pairs a numeric code with a
 * Chinese display label, and fromCode maps a code back to its constant.
 */
package dorvidor.app.pureweather.support.constant;

// 捐赠申请状态
public enum DonateApplyStatus {

    WAIT_AUDIT(100, "待审核"),

    PASS(200, "已通过"),

    REJECT(300, "已拒绝")
    ;


    private final int code;
    private final String label;

    DonateApplyStatus(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Searches the constants linearly and returns null for any code other than 100, 200 or 300, so
     * callers must handle an unknown status.
     */
    public static DonateApplyStatus fromCode(int code) {
        for (DonateApplyStatus value : DonateApplyStatus.values()) {
            if (value.getCode() == code) {
                return value;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Prints only the numeric code and not the label; for example, PASS shows as
        // DonateApplyStatus{value=200}.
        return "DonateApplyStatus{" +
                "value=" + code +
                '}';
    }
}
