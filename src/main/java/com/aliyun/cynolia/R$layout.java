package com.aliyun.cynolia;

/**
 * Empty layout resource holder.
 */
public final class R$layout {
}
