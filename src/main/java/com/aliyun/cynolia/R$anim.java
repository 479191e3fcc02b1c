package com.aliyun.cynolia;

/**
 * Empty animation resource holder.
 */
public final class R$anim {
}
