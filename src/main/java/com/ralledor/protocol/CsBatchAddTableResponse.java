/*
 * Batch-add response that adds no fields beyond AbstractActionResponse.
 */
package com.ralledor.protocol;

public class CsBatchAddTableResponse extends AbstractActionResponse {

}
