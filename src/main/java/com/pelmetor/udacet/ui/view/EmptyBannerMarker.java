/*
 * Declares an empty package-private class with no members.
 */
package com.pelmetor.udacet.ui.view;

class EmptyBannerMarker {
}
