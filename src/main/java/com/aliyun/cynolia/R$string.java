package com.aliyun.cynolia;

/**
 * Empty string resource holder.
 */
public final class R$string {
}
