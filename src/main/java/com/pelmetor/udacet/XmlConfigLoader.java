/*
 * Replaces BaseConfigLoader's asset reading with XML resources but keeps its list of names and its
 * placeholder pass. Each name picks a resource by reflection, and the key and value attributes of
 * every config start tag become a property.
 */
package com.pelmetor.udacet;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;

public class XmlConfigLoader extends BaseConfigLoader {

    @Override
    protected void loadFiles(Properties configMap, List names) {
        for (String name : (List<String>) names) {
            loadXml(getResourceId(name), configMap);
        }
    }

    protected int getResourceId(String name) {
        // Fallback when no matching field exists, so a name without its own resource loads
        // R.xml.config again.
        int id = R.xml.config;
        try {
            Class clazz = Class.forName("com.pelmetor.udacet.R$xml");
            // For name dev this looks up R.xml.config_dev; any failure in the lookup is swallowed
            // and keeps the fallback id.
            Field field = clazz.getField("config_" + name);
            id = field.getInt(clazz);
        } catch (Exception e) {
        }
        return id;
    }

    protected void loadXml(int resourceId, Properties configMap) {
        // A parse error ends the loop, but entries set before it stay in configMap.
        try {
            Context context = BaseApplication.getInstance();
            Resources resources = context.getResources();
            XmlResourceParser parser = resources.getXml(resourceId);
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("config".equals(name)) {
                        configMap.setProperty(parser.getAttributeValue(null, "key"),
                                parser.getAttributeValue(null, "value"));
                    }
                }
                type = parser.next();
            }
        } catch (Exception e) {
        }
    }

}
