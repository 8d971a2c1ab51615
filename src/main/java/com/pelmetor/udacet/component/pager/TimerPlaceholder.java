/*
 * Package-private class with no fields or methods.
 */
package com.pelmetor.udacet.component.pager;

class TimerPlaceholder {

}
