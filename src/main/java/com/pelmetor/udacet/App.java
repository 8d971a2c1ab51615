package com.pelmetor.udacet;

/**
 * Another name for {@link BaseApplication}: App.getInstance() is the running application.
 */
public abstract class App extends BaseApplication {
}
