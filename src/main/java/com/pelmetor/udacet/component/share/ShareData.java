package com.pelmetor.udacet.component.share;

/**
 * The content a screen shares through the share dialog.
 */
public class ShareData extends DialogConfig {
}
