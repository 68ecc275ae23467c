// Stand-in for the Aliyun OSS Android SDK 1.x (not served), under the names this app calls: TokenGenerator (a.f).
package com.b.a.a.a;

/**
 * TokenGenerator: returns the Authorization header value for one request. The SDK passes the
 * parts of the OSS string to sign in this order; ossHeaders is "" when the request has no x-oss-
 * headers, so "method\nmd5\ntype\ndate\n" + ossHeaders + resource is the string to sign.
 */
public interface f {
    String a(String httpMethod, String md5, String type, String date, String ossHeaders, String resource);
}
