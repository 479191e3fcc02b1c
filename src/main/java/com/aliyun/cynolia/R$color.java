package com.aliyun.cynolia;

/**
 * Empty color resource holder.
 */
public final class R$color {
}
