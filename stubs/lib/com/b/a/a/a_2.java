// Stand-in for the Aliyun OSS Android SDK 1.x (not served), under the names this app calls: OSSClient (a_2) with only the members it uses.
package com.b.a.a;

import com.b.a.a.a.f;

/** OSSClient: the global defaults every bucket and upload falls back on. */
public class a_2 {

    /** Kept as the SDK keeps it; puts are signed for private and public-read buckets alike. */
    private static com.b.a.a.a.a_2 globalDefaultACL;
    private static f globalDefaultTokenGenerator;

    /** setGlobalDefaultACL: the ACL of a bucket that sets none. */
    public static void a(com.b.a.a.a.a_2 acl) {
        globalDefaultACL = acl;
    }

    /** setGlobalDefaultTokenGenerator: signs every request (the token is the Authorization header). */
    public static void a(f tokenGenerator) {
        globalDefaultTokenGenerator = tokenGenerator;
    }

    /** getGlobalDefaultTokenGenerator. */
    public static f b() {
        return globalDefaultTokenGenerator;
    }
}
