package com.aliyun.cynolia;

/**
 * Empty ID resource holder.
 */
public final class R$id {
}
