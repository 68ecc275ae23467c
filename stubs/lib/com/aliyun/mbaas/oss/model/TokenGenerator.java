// Stand-in for the Aliyun OSS Android SDK 1.x (not served): only the members this app uses.
package com.aliyun.mbaas.oss.model;

/**
 * Returns the Authorization header value for one request. The SDK passes the
 * parts of the OSS string to sign in this order; ossHeaders is "" when the request has no x-oss-
 * headers, so "method\nmd5\ntype\ndate\n" + ossHeaders + resource is the string to sign.
 */
public interface TokenGenerator {
    String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource);
}
