package com.aliyun.cynolia;

/**
 * Empty style resource holder.
 */
public final class R$style {
}
