/*
 * Empty package-private class with no fields or methods.
 */
package com.pelmetor.udacet.ui;

class DialogStub {
}
