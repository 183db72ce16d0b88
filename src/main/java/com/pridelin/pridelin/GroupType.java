/*
 * Maps integer group codes to four constants; fromCode scans values() and returns ZYX for any
 * unknown code, such as 9.
 */
package com.pridelin.pridelin;

public enum GroupType {

	ZYX(0), DT(1), LB(2), WD(3);

	private int code;

	private GroupType(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}

	public static GroupType fromCode(int code) {
		for (GroupType type : GroupType.values()) {
			if (code == type.getCode()) {
				return type;
			}
		}
		return ZYX;
	}

}
