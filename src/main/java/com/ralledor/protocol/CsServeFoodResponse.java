package com.ralledor.protocol;

/**
 * Adds no fields, so only the parent's state is returned.
 */
public class CsServeFoodResponse extends AbstractActionResponse {
	/*
	Server --> Mobile Terminal, serveFood successfully
	 */
}
