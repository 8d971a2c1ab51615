/*
 * Package-private class with no fields or methods.
 */
package com.pelmetor.udacet.ui.collection;

class EmptyMarker {
}
