/*
 * Page position codes, 1 normal, 2 first and 3 last, with a lookup from the int code back to the
 * constant.
 */
package com.pridelin.pridelin.member;

public enum PageStatus {
    /** 正常页 */
    NORMAL(1),
    /** 首页 */
    START(2),
    /** 尾页 */
    END(3);

    public int value;

    private PageStatus(int value) {
        this.value = value;
    }

    /**
     * Any value other than 1 or 2 falls through to END, so 0 and 7 both give END.
     */
    public static PageStatus fromValue(int value) {
        switch (value) {
            case 1:
                return NORMAL;
            case 2:
                return START;
            case 3:
            default:
                return END;
        }
    }
}
