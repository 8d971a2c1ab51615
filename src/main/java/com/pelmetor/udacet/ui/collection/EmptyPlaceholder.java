/*
 * Declares an empty package-private class with no members.
 */
package com.pelmetor.udacet.ui.collection;

class EmptyPlaceholder {
}
