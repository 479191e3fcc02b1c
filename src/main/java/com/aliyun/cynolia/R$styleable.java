package com.aliyun.cynolia;

public final class R$styleable {
	/**
	 * Attribute IDs that make up the styleable array.
	 */
	public static final int[] attrs = { 0x7f010000, 0x7f010001, 0x7f010002 };
}
