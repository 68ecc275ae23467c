package com.ralledor.protocol;

/**
 * Declares nothing of its own; all content comes from the parent.
 */
public class CsPayOfflineResponse extends AbstractActionResponse {
	/*
	Server --> Mobile Terminal, payOffline successfully
	 */
}
