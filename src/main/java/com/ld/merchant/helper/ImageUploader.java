/*
 * Uploads merchant images to Aliyun OSS. A static block runs once when the class loads and sets
 * process-wide defaults for the OSS client: a public-read ACL and a token generator that asks the
 * app server to sign each request. The two public methods build the object path through
 * MerchantHelper and share one upload routine that reports success as a boolean.
 */
package com.ld.merchant.helper;

import com.aliyun.mbaas.oss.OSSClient;
import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.TokenGenerator;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.aliyun.mbaas.oss.storage.OSSData;
import com.ld.merchant.config.ServerConfig;
import com.ld.merchant.request.HttpClient;
import com.lib.tiny3rd.logging.LogUtils;

public class ImageUploader {

    static {
        OSSClient.setGlobalDefaultACL(AccessControlList.PUBLIC_READ);
        OSSClient.setGlobalDefaultTokenGenerator(new TokenGenerator() {
            @Override public String generateToken(String contentType,
                                      String contentMd5,
                                      String dateStr,
                                      String ossHeaders,
                                      String method,
                                      String resource) {
                // The string to sign joins content type, MD5, date, OSS headers and method with
                // newlines, then appends the resource with no separator before it.
                String stringToSign = contentType
                                      + "\n" + contentMd5
                                      + "\n" + dateStr
                                      + "\n" + ossHeaders
                                      + "\n" + method
                                      + resource;
                String sign;
                try {
                    HttpClient.getInstance();
                    sign = HttpClient.postBytes(ServerConfig.ossTokenUrl, stringToSign.getBytes());

                    LogUtils.logFormat("sign = " + sign);
                } catch (Exception e) {
                    e.printStackTrace();
                    sign = null;
                }
                return sign;
            }
        });
    }

    public static boolean uploadProductPhoto(byte[] imageData, Integer merchantId, String imageName) {
        // e.g. merchant 42 and "a.jpg" upload to "42/p/a.jpg"; shop images go to "42/logo/a.jpg".
        return uploadToOss(imageData, MerchantHelper.getInstance().buildProductPath(merchantId, imageName));
    }

    public static boolean uploadShopImage(byte[] imageData, Integer merchantId, String imageName) {
        return uploadToOss(imageData, MerchantHelper.getInstance().buildLogoPath(merchantId, imageName));
    }

    private static boolean uploadToOss(byte[] imageData, String ossPath) {
        try {
            String bucket = "example-bucket";
            String endpoint = "oss.aliyuncs.com";
            OSSBucket ossBucket = new OSSBucket(bucket);
            ossBucket.setBucketHostId(endpoint);

            ossBucket.setBucketACL(AccessControlList.PRIVATE);

            OSSData uploader = new OSSData(ossBucket, ossPath);
            uploader.setData(imageData, "image/jpg");
            uploader.upload();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
