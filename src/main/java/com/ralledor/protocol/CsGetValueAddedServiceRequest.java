/*
 * Value-added-service request with no fields, so it carries no parameters.
 */
package com.ralledor.protocol;

public class CsGetValueAddedServiceRequest {
}
