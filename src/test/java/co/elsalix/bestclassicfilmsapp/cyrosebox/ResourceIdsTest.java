/*
 * Checks that each public constant pinned in Resources2.Attr, Resources2.Id and
 * TransitionResources.Id equals the field of the same name in the app's built R table.
 */
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.support.res.Resources2;
import android.support.transition.TransitionResources;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

public class ResourceIdsTest {

    private static void assertSameIds(Class<?> constants, Class<?> r) throws Exception {
        for (Field field : constants.getFields()) {
            // The field name is the failure message; a name missing from R makes getField throw,
            // which also fails the test.
            assertEquals(field.getName(), r.getField(field.getName()).getInt(null), field.getInt(null));
        }
    }

    @Test
    public void pinnedIdsMatchTheBuiltTable() throws Exception {
        assertSameIds(Resources2.Attr.class, R.attr.class);
        assertSameIds(Resources2.Id.class, R.id.class);
        assertSameIds(TransitionResources.Id.class, R.id.class);
    }
}
