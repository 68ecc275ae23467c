package com.ld.merchant.config;

import com.ld.merchant.storage.LocalStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    @Test
    public void urlsFollowTheStoredHostIndex() throws Exception {
        LocalStore.setEnvIndex(1);
        // ServerConfig reads the index once, when its class is set up: load a fresh copy of it.
        Class<?> fresh = new FreshLoader(ServerConfig.class).loadClass(ServerConfig.class.getName());
        String[] hosts = (String[]) fresh.getField("hosts").get(null);
        assertEquals("http://" + hosts[1] + "/cserver/protocol", fresh.getField("protocolUrl").get(null));
        assertEquals("http://" + hosts[1] + "/cserver/osstoken", fresh.getField("ossTokenUrl").get(null));
    }

    /** Defines its own copy of one class and leaves every other class to the test's loader. */
    private static class FreshLoader extends ClassLoader {
        private final Class<?> type;

        FreshLoader(Class<?> type) {
            super(type.getClassLoader());
            this.type = type;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!name.equals(type.getName())) {
                return super.loadClass(name, resolve);
            }
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                byte[] bytes = in.readAllBytes();
                return defineClass(name, bytes, 0, bytes.length);
            } catch (java.io.IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
