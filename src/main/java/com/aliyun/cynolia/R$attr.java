package com.aliyun.cynolia;

/**
 * Empty attribute resource holder.
 */
public final class R$attr {
}
