package com.aliyun.cynolia;

public final class R {
}
