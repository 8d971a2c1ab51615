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

    /** Every entry of R that the table holds, or that public.xml pins, has its name and type there. */
    @Test
    public void everyEntryOfRHasItsNameAndTypeInTheTable() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        String pins = new String(Files.readAllBytes(new File("src/main/res/values/public.xml").toPath()), "UTF-8");
        int checked = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                if (field.getType() != int.class) {
                    continue;
                }
                String name = field.getName();
                boolean pinned = pins.contains("type=\"" + type.getSimpleName() + "\" name=\"" + name + "\"");
                String entry;
                try {
                    entry = resources.getResourceEntryName(field.getInt(null));
                } catch (Resources.NotFoundException e) {
                    assertFalse(type.getSimpleName() + "." + name + " is pinned but not in the table", pinned);
                    continue;
                }
                assertEquals(name, entry);
                assertEquals(type.getSimpleName(), resources.getResourceTypeName(field.getInt(null)));
                checked++;
            }
        }
        assertTrue(checked > 0);
    }
}
