/*
 * Request with no fields; the home overview is fetched without parameters.
 */
package com.ralledor.protocol;

public class CsGetHomeOverviewRequest {
}
