/*
 * Contract for filling configMap with the application's configuration.
 */
package com.pelmetor.udacet;

import java.util.Properties;

public interface ConfigLoader {
    
    void load(BaseApplication application, Properties configMap);
    
}
