/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.ralledor.protocol.csBean;

public class CsDevice {
}
