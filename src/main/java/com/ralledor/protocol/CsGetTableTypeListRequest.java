package com.ralledor.protocol;

/**
 * Declares no fields: the merchant's table types are all sent back.
 */
public class CsGetTableTypeListRequest {
}
