/*
 * Common type that content providers return; it has no members of its own.
 */
package com.pelmetor.udacet.component.share2;

public class ShareContentBase {}
