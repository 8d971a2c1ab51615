package com.pelmetor.udacet;

/**
 * Another name for {@link BaseApplication}: UdacetApp.getInstance() is the running application.
 */
public abstract class UdacetApp extends BaseApplication {
}
