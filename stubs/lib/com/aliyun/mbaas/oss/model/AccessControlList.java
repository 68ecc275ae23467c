// Stand-in for the Aliyun OSS Android SDK 1.x (not served): only the values this app uses.
package com.aliyun.mbaas.oss.model;

public enum AccessControlList {
    PRIVATE,
    PUBLIC_READ
}
