// Stand-in for the Aliyun OSS Android SDK 1.x (not served), under the names this app calls: AccessControlList (a.a_2) with only the values it uses.
package com.b.a.a.a;

/** AccessControlList. */
public enum a_2 {
    PRIVATE,
    PUBLIC_READ
}
