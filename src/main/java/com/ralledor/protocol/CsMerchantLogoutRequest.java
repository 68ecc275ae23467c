package com.ralledor.protocol;

/**
 * Declares no fields, so the request carries nothing but its type.
 */
public class CsMerchantLogoutRequest {
/*
Mobile Terminal --> Server, tell the server the mobile user just logout.
 */
}
