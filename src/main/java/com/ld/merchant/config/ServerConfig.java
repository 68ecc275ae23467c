/*
 * Builds the protocol and OSS-token endpoint URLs once, when the class loads, from the host picked
 * by the stored environment index. The static block overwrites both field initializers.
 */
package com.ld.merchant.config;

import com.ld.merchant.storage.LocalStore;

/**
 * Server 配置: 包含两个值 protocolUrl 和 ossTokenUrl
 */
public class ServerConfig {
    public static final String[] hosts = {
            "merchant-server.example:8080",
            "203.0.113.10:8080"
    };
    public static String protocolUrl = "http://merchant-server.example:8080/cserver/protocol";
    public static String ossTokenUrl = "http://merchant-server.example:8080/cserver/osstoken";

    static {
        // The index selects a hosts entry, so only 0 or 1 is in range. Any other value makes
        // loading this class throw.
        int index = LocalStore.getEnvIndex();
        protocolUrl = "http://" + hosts[index] + "/cserver/protocol";
        ossTokenUrl = "http://" + hosts[index] + "/cserver/osstoken";
    }
}
