package com.aliyun.cynolia;

public final class R {
	/**
	 * Empty animation resource holder.
	 */
	public static final class anim {
	}

	/**
	 * Empty attribute resource holder.
	 */
	public static final class attr {
	}

	/**
	 * Empty color resource holder.
	 */
	public static final class color {
	}

	/**
	 * Empty drawable resource holder.
	 */
	public static final class drawable {
	}

	/**
	 * Empty ID resource holder.
	 */
	public static final class id {
	}

	/**
	 * Empty layout resource holder.
	 */
	public static final class layout {
	}

	/**
	 * Empty string resource holder.
	 */
	public static final class string {
	}

	/**
	 * Empty style resource holder.
	 */
	public static final class style {
	}

	public static final class styleable {
		/**
		 * Attribute IDs that make up the styleable array.
		 */
		public static final int[] attrs = { 0x7f010000, 0x7f010001, 0x7f010002 };
	}
}
