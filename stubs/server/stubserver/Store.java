// Part of the stub server (see StubServer): the server's data, in memory, seeded from a JSON file.
package stubserver;

import com.ralledor.protocol.csBean.CsAppUpdateInfo;
import com.ralledor.protocol.csBean.CsDeliverType;
import com.ralledor.protocol.csBean.CsMerchant;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

class Store {
    /** A merchant's login: the password stays on the server, the merchant goes to the app. */
    static class Account {
        String password;
        CsMerchant merchant;
    }

    String servicePhone;
    CsAppUpdateInfo appUpdateInfo;
    List<CsDeliverType> deliverTypes = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();

    static Store load(File seed) throws IOException {
        String json = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        return StubServer.GSON.fromJson(json, Store.class);
    }

    synchronized Account accountByLoginName(String loginName) {
        for (Account account : accounts) {
            if (account.merchant.getLoginName().equals(loginName)) {
                return account;
            }
        }
        return null;
    }

    synchronized Account accountById(Integer merchantId) {
        for (Account account : accounts) {
            if (account.merchant.getId().equals(merchantId)) {
                return account;
            }
        }
        return null;
    }
}
