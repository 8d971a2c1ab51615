/*
 * Checks the resource table the tests run with against R and against the source tree. One test
 * inflates a dialog and finds a view by id. The other walks every int field of R's nested classes,
 * checking names and types against the table, and requires that any entry pinned by public.xml or
 * read by the code is present. The ids the code reads come from scanning .java files for R
 * references and literal resource numbers.
 */
package com.pelmetor.udacet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.widget.TextView;

import com.pelmetor.udacet.ui.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The packaged resource table and the project's R agree. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceTableTest {

    @Test
    public void dialogInflatesItsLayoutAndFindsItsView() {
        MessageDialog dialog = new MessageDialog(RuntimeEnvironment.getApplication());
        dialog.show();
        dialog.showMessage("saved");
        TextView message = dialog.findViewById(R.id.message);
        assertEquals("saved", message.getText().toString());
    }

    /**
     * Every entry of R that the table holds, that public.xml pins or that the built code reads (by R
     * name or by number, in src/main/java and stubs) has its name and type there.
     */
    @Test
    public void everyEntryOfRHasItsNameAndTypeInTheTable() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Read as plain text. A pin is found by the exact substring type="T" name="N", so
        // attribute order and spacing in public.xml matter.
        String pins = new String(Files.readAllBytes(new File("src/main/res/values/public.xml").toPath()), "UTF-8");
        Set<Integer> read = resourcesTheCodeReads();
        int checked = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // Skips fields that are not plain ints, such as the int[] arrays in styleable,
                // which are not single resource ids.
                if (field.getType() != int.class) {
                    continue;
                }
                String name = field.getName();
                boolean pinned = pins.contains("type=\"" + type.getSimpleName() + "\" name=\"" + name + "\"");
                // remove both tells whether the code reads this id and drops it from the set, so
                // the set ends up holding only numbers that no R field names.
                boolean used = read.remove(field.getInt(null));
                String entry;
                try {
                    entry = resources.getResourceEntryName(field.getInt(null));
                } catch (Resources.NotFoundException e) {
                    assertFalse(type.getSimpleName() + "." + name + " is pinned but not in the table", pinned);
                    assertFalse(type.getSimpleName() + "." + name + " is read by the code but not in the table", used);
                    continue;
                }
                assertEquals(name, entry);
                assertEquals(type.getSimpleName(), resources.getResourceTypeName(field.getInt(null)));
                checked++;
            }
        }
        assertTrue(checked > 0);
        for (int id : read) {
            resources.getResourceName(id); // a number that R doesn't name: NotFoundException when the table lacks it
        }
    }

    /** The ids that the built code reads; R.java and classes that nothing uses are left out. */
    private static Set<Integer> resourcesTheCodeReads() throws Exception {
        String pom = new String(Files.readAllBytes(new File("pom.xml").toPath()), "UTF-8");
        List<String> unused = Arrays.asList("QRScanWindow.java", "SelectionView.java");
        Set<Integer> ids = new HashSet<>();
        for (String root : new String[] {"src/main/java", "stubs"}) {
            List<Path> files;
            try (Stream<Path> walk = Files.walk(Paths.get(root))) {
                files = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
            }
            for (Path file : files) {
                String name = file.getFileName().toString();
                // A file is skipped when it is R.java, when it is listed as unused, or when
                // pom.xml names it in an exclude element by its path relative to the scanned root.
                if (name.equals("R.java") || unused.contains(name)
                        || pom.contains("<exclude>" + Paths.get(root).relativize(file) + "</exclude>")) {
                    continue;
                }
                String text = new String(Files.readAllBytes(file), "UTF-8");
                // The lookbehind rejects an R preceded by a word character or a dot, so android.R
                // and fully qualified references are not counted. An R.type.name that the
                // project's R lacks makes getField throw, and the test fails.
                Matcher byName = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)").matcher(text);
                while (byName.find()) {
                    // styleable entries are skipped because they index attribute arrays rather
                    // than naming resources.
                    if (!byName.group(1).equals("styleable")) {
                        ids.add(Class.forName(R.class.getName() + "$" + byName.group(1)).getField(byName.group(2)).getInt(null));
                    }
                }
                // Matches literal ids written in hex with the 0x7f prefix, or as ten-digit
                // decimals starting with 21, which covers the same range: 0x7f000000 is 2130706432
                // and 0x7fffffff is 2147483647.
                Matcher byNumber = Pattern.compile("\\b(0x7f[0-9a-fA-F]{6}|21[0-9]{8})\\b").matcher(text);
                while (byNumber.find()) {
                    long id = Long.decode(byNumber.group(1));
                    // Drops decimal matches outside the range, such as 2100000000, while
                    // 2131230720, which is 0x7f080000, is kept.
                    if (id >= 0x7f000000L && id <= 0x7fffffffL) {
                        ids.add((int) id);
                    }
                }
            }
        }
        return ids;
    }
}
