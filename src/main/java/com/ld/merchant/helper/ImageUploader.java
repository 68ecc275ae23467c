package com.ld.merchant.helper;

import com.b.a.a.a.f;
import com.b.a.a.a_2;
import com.ld.merchant.config.ServerConfig;
import com.ld.merchant.request.HttpClient;
import com.lib.tiny3rd.logging.LogUtils;

public class ImageUploader {

    static {
        a_2.a(com.b.a.a.a.a_2.PUBLIC_READ);
        a_2.a(new f() {
            @Override public String a(String contentType,
                                      String contentMd5,
                                      String dateStr,
                                      String ossHeaders,
                                      String method,
                                      String resource) {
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
        return uploadToOss(imageData, MerchantHelper.getInstance().buildProductPath(merchantId, imageName));
    }

    public static boolean uploadShopImage(byte[] imageData, Integer merchantId, String imageName) {
        return uploadToOss(imageData, MerchantHelper.getInstance().buildLogoPath(merchantId, imageName));
    }

    private static boolean uploadToOss(byte[] imageData, String ossPath) {
        try {
            String bucket = "example-bucket";
            String endpoint = "oss.aliyuncs.com";
            com.b.a.a.b.a_2 ossBucket = new com.b.a.a.b.a_2(bucket);
            ossBucket.a(endpoint);

            ossBucket.a(com.b.a.a.a.a_2.PRIVATE);

            com.b.a.a.b.b uploader = new com.b.a.a.b.b(ossBucket, ossPath);
            uploader.a(imageData, "image/jpg");
            uploader.b();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
