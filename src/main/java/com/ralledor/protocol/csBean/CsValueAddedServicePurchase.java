package com.ralledor.protocol.csBean;

public class CsValueAddedServicePurchase {
}
