package com.ralledor.protocol;

/**
 * Declares no fields of its own; only inherited state goes back.
 */
public class CsReturnFoodResponse extends AbstractActionResponse {
	/*
	Server --> Mobile Terminal, returnFood successfully
	 */
}
