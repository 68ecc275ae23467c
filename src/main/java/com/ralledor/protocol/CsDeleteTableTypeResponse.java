/*
 * Delete-table-type response that adds no fields beyond AbstractActionResponse.
 */
package com.ralledor.protocol;

public class CsDeleteTableTypeResponse extends AbstractActionResponse {

}
