/*
 * Supplies the content to share on demand, once each time a share action starts.
 */
package com.pelmetor.udacet.component.share2;

public interface ShareContentProvider {
	ShareContentBase toContent();
}
