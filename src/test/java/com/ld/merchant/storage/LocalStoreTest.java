/*
 * Round-trips values through LocalStore. It checks that a merchant's id, name, byte role and
 * delivery money come back intact and that storing null clears the merchant, that delivery types
 * come back as a typed list in order, and that the order hint sound count reads 1 until it is set.
 */
package com.ld.merchant.storage;

import com.ralledor.protocol.csBean.CsDeliverType;
import com.ralledor.protocol.csBean.CsMerchant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void merchantSurvivesTheStoreAndLogoutClearsIt() {
        CsMerchant merchant = new CsMerchant();
        merchant.setId(1001);
        merchant.setName("星河小馆");
        merchant.setRole((byte) 2);
        merchant.setUserDeliveryMoney(350);
        LocalStore.setMerchant(merchant);

        CsMerchant stored = LocalStore.getMerchant();
        assertEquals(Integer.valueOf(1001), stored.getId());
        assertEquals("星河小馆", stored.getName());
        // getRole gives a boxed Byte, so the expected value is boxed too.
        assertEquals(Byte.valueOf((byte) 2), stored.getRole());
        assertEquals(Integer.valueOf(350), stored.getUserDeliveryMoney());

        // Storing null is how logout clears the merchant, and afterwards the getter gives null.
        LocalStore.setMerchant(null);
        assertNull(LocalStore.getMerchant());
    }

    @Test
    public void deliverTypesComeBackAsTypedList() {
        CsDeliverType own = new CsDeliverType();
        own.setName("商家自送");
        own.setValue((byte) 1);
        CsDeliverType platform = new CsDeliverType();
        platform.setName("平台配送");
        platform.setValue((byte) 2);
        LocalStore.setDeliverTypes(Arrays.asList(own, platform));

        List<CsDeliverType> stored = LocalStore.getDeliverTypes();
        assertEquals(2, stored.size());
        // Index 1 checks that the order survives along with the element type.
        assertEquals("平台配送", stored.get(1).getName());
        assertEquals(2, stored.get(1).getValue().byteValue());
    }

    @Test
    public void orderHintSoundTimesDefaultsToOnce() {
        // Nothing has been stored for this count in this test, so the getter's default of 1 shows.
        assertEquals(1, LocalStore.getOrderHintSoundTimes());
        LocalStore.setOrderHintSoundTimes(3);
        assertEquals(3, LocalStore.getOrderHintSoundTimes());
    }
}
