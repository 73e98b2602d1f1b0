/*
 * Checks that DynamicTemplates maps each template id to a JSON layout string, with several ids
 * sharing one layout and unknown ids falling back to the id 1 row layout.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.json.JSONObject;
import org.junit.Test;

public class DynamicTemplatesTest {

    private final DynamicTemplates templates = new DynamicTemplates();

    private JSONObject template(int id) throws Exception {
        // Every call here passes null and 0 before the id, and the returned string is parsed as
        // JSON.
        return new JSONObject(templates.getTemplate(null, 0, id));
    }

    @Test
    public void everyTemplateIdGivesItsLayout() throws Exception {
        assertEquals("row", template(1).getJSONObject("main_template").getString("flexDirection"));
        // Ids 1 and 2 share the row layout; ids 3 and 5 share the column layout, and id 16 with 7
        // as the second argument gives the column layout too.
        assertEquals(templates.getTemplate(null, 0, 1), templates.getTemplate(null, 0, 2));
        assertEquals("column", template(3).getJSONObject("main_template").getString("flexDirection"));
        assertEquals(templates.getTemplate(null, 0, 3), templates.getTemplate(null, 0, 5));
        assertEquals(templates.getTemplate(null, 0, 3), templates.getTemplate(null, 7, 16));
        assertEquals("row", template(4).getJSONObject("main_template").getString("flexDirection"));
        // Id 4 is also a row layout, but a different string from id 1.
        assertNotEquals(templates.getTemplate(null, 0, 1), templates.getTemplate(null, 0, 4));
        assertNotEquals(templates.getTemplate(null, 0, 3), templates.getTemplate(null, 0, 15));
        // Id 15 differs from id 3 and carries a template_info block with its sdk version.
        assertEquals("2.0.0", template(15).getJSONObject("template_info").getString("sdk_version"));
    }

    @Test
    public void unknownIdGivesTheDefaultRowTemplate() {
        // Both a large id and a negative one fall back to the id 1 layout.
        assertEquals(templates.getTemplate(null, 0, 1), templates.getTemplate(null, 0, 99));
        assertEquals(templates.getTemplate(null, 0, 1), templates.getTemplate(null, 0, -1));
    }
}
