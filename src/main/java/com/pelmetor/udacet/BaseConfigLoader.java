/*
 * Builds the configuration Properties from asset files under config/: common first, then one file
 * for each comma-separated entry of the application's app mode, so a key in a later file overrides
 * the same key from an earlier one. Once every file is loaded, each value has its ${key}
 * placeholders replaced by the referenced key's value, which is itself resolved first. loadFiles
 * and buildFileNames are protected so a subclass can change the source, as XmlConfigLoader does.
 */
package com.pelmetor.udacet;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.pelmetor.udacet.util.IoUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseConfigLoader implements ConfigLoader {

    /**
     * The reluctant match takes the shortest ${...} run, so "${a}/${b}" yields ${a} and ${b}
     * rather than one span; "${}" on its own is not matched because at least one character is
     * needed inside.
     */
    protected static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\$\\{.+?\\}");

    @Override
    public void load(BaseApplication application, Properties configMap) {
        List names = buildFileNames(application.getAppMode());
        loadFiles(configMap, names);

        // 解析替换占位符
        Enumeration propertyNames = configMap.propertyNames();
        while (propertyNames.hasMoreElements()) {
            resolvePlaceholders((String) propertyNames.nextElement(), configMap);
        }
    }

    protected void loadFiles(Properties configMap, List names) {
        AssetManager assets = BaseApplication.getInstance().getAssets();
        if (configMap == null || assets == null || names == null || names.size() <= 0)
            return;

        for (Iterator iterator = names.iterator(); iterator.hasNext();) {
            // Mode dev reads config/dev.properties; a file that cannot be opened is skipped and
            // the remaining names still load.
            String fileName = "config/" + iterator.next() + ".properties";
            InputStream in = null;
            try {
                in = assets.open(fileName);
                configMap.load(in);
            } catch (IOException e) {
                // ignore
            } finally {
                IoUtils.closeQuietly((Closeable) in);
            }
        }
    }

    protected List buildFileNames(String appMode) {
        List names = new LinkedList();
        names.add("common");
        if (!TextUtils.isEmpty(appMode)) {
            // For example, " dev , test" gives common, dev, test after trimming; split drops
            // trailing empty pieces, so "dev," adds only dev.
            String[] array = appMode.split("[,]");
            for (int i = 0; i < array.length; i++) {
                names.add(array[i].trim());
            }
        }
        return names;
    }

    protected void resolvePlaceholders(String key, Properties configMap) {
        String value = configMap.getProperty(key);
        boolean modified = false;
        Matcher matcher = PLACEHOLDER_PATTERN.matcher(value);
        while (matcher.find()) {
            modified = true;
            String group = matcher.group();
            // Strips the leading ${ and trailing }, so ${url.root} gives url.root; that key is
            // resolved and stored first so its own placeholders are expanded before its value is
            // substituted here.
            String innerKey = group.substring(2, group.length() - 1);
            resolvePlaceholders(innerKey, configMap);
            value = value.replace(group, configMap.getProperty(innerKey));
        }
        if (modified) {
            configMap.put(key, value);
        }
    }

}
