/*
 * Declares a package-private class that has no fields or methods.
 */
package com.pelmetor.udacet.ui.pager;

class PagerRenderHelper
{

}
