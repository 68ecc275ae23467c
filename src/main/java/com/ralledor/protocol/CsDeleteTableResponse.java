/*
 * Delete-table response that adds no fields beyond AbstractActionResponse.
 */
package com.ralledor.protocol;

public class CsDeleteTableResponse extends AbstractActionResponse {

}
