// Stand-in for the Aliyun OSS Android SDK 1.x (not served), under the names this app calls: OSSBucket (b.a_2) with only the members it uses.
package com.b.a.a.b;

/** OSSBucket: a bucket name with the host that serves it and its ACL. */
public class a_2 {

    private final String bucketName;
    private String bucketHostId;
    /** Kept as the SDK keeps it; the SDK signs puts for private and public-read buckets alike. */
    private com.b.a.a.a.a_2 bucketACL;

    public a_2(String bucketName) {
        this.bucketName = bucketName;
    }

    /** setBucketHostId: the host the bucket's objects are put to. */
    public void a(String hostId) {
        this.bucketHostId = hostId;
    }

    /** setBucketACL. */
    public void a(com.b.a.a.a.a_2 acl) {
        this.bucketACL = acl;
    }

    /** getBucketName. */
    public String b() {
        return bucketName;
    }

    /** getBucketHostId. */
    public String c() {
        return bucketHostId;
    }
}
