package com.aliyun.cynolia;

/**
 * Empty drawable resource holder.
 */
public final class R$drawable {
}
