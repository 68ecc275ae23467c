// Stand-in for the Aliyun OSS Android SDK 1.x (not served): only the members this app uses.
package com.aliyun.mbaas.oss;

import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.TokenGenerator;

/** The global defaults every bucket and upload falls back on. */
public class OSSClient {

    /** Kept as the SDK keeps it; puts are signed for private and public-read buckets alike. */
    private static AccessControlList globalDefaultACL;
    private static TokenGenerator globalDefaultTokenGenerator;

    /** The ACL of a bucket that sets none. */
    public static void setGlobalDefaultACL(AccessControlList acl) {
        globalDefaultACL = acl;
    }

    /** Signs every request (the token is the Authorization header). */
    public static void setGlobalDefaultTokenGenerator(TokenGenerator tokenGenerator) {
        globalDefaultTokenGenerator = tokenGenerator;
    }

    public static TokenGenerator getGlobalDefaultTokenGenerator() {
        return globalDefaultTokenGenerator;
    }
}
