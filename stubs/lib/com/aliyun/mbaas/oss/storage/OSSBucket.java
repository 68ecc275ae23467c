// Stand-in for the Aliyun OSS Android SDK 1.x (not served): only the members this app uses.
package com.aliyun.mbaas.oss.storage;

import com.aliyun.mbaas.oss.model.AccessControlList;

/** A bucket name with the host that serves it and its ACL. */
public class OSSBucket {

    private final String bucketName;
    private String bucketHostId;
    /** Kept as the SDK keeps it; the SDK signs puts for private and public-read buckets alike. */
    private AccessControlList bucketACL;

    public OSSBucket(String bucketName) {
        this.bucketName = bucketName;
    }

    /** The host the bucket's objects are put to. */
    public void setBucketHostId(String hostId) {
        this.bucketHostId = hostId;
    }

    public void setBucketACL(AccessControlList acl) {
        this.bucketACL = acl;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getBucketHostId() {
        return bucketHostId;
    }
}
