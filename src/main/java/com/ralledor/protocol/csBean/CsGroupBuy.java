/*
 * An empty class with no fields, so it holds no data.
 */
package com.ralledor.protocol.csBean;

public class CsGroupBuy {
}
