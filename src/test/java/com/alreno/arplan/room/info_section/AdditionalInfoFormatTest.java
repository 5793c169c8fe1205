/*
 * Round-trips AdditionalDocumentInfo through Gson. The written JSON must carry the keys
 * notes_text, address1, postal_code and internal_code, and reading it back restores city, code and
 * the geo mode. JSON that uses the keys address and is_accurate_geo_mode must still fill address
 * and isAccurateGeoMode, and absent keys leave internal_code at -1 and notesText null.
 * generate_default must give code 0, which encode maps to CodeType.DEFAULT and getAdsCountByCode
 * maps to 3.
 */
package com.alreno.arplan.room.info_section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

/** Job 1: a project's additional_info.txt (JSON of AdditionalDocumentInfo) as the archive writes and reads it. */
public class AdditionalInfoFormatTest {

    @Test
    public void writesTheStoredFieldNamesAndReadsThemBack() {
        AdditionalDocumentInfo info = new AdditionalDocumentInfo("north wall damp", null, "1 Main St", "Springfield",
                "IL", "62701", "US", 0);
        String json = new Gson().toJson(info);
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        assertEquals("north wall damp", o.get("notes_text").getAsString());
        assertEquals("1 Main St", o.get("address1").getAsString());
        assertEquals("62701", o.get("postal_code").getAsString());
        // The 0 passed last to the constructor is what comes out as internal_code.
        assertEquals(0, o.get("internal_code").getAsLong());

        AdditionalDocumentInfo back = new Gson().fromJson(json, AdditionalDocumentInfo.class);
        assertEquals("Springfield", back.city);
        assertEquals(0, back.internal_code);
        assertTrue(back.isAccurateGeoMode);
    }

    @Test
    public void readsFilesOfTheOlderFormat() {
        // older files name the address "address" and the geo mode "is_accurate_geo_mode"
        String old = "{\"address\":\"5 Elm Rd\",\"is_accurate_geo_mode\":false,\"country\":\"DE\"}";
        AdditionalDocumentInfo info = new Gson().fromJson(old, AdditionalDocumentInfo.class);
        assertEquals("5 Elm Rd", info.address);
        assertEquals(false, info.isAccurateGeoMode);
        // -1 is what a file with no internal_code key reads as, while generated default info holds
        // 0.
        assertEquals(-1, info.internal_code);
        assertNull(info.notesText);
    }

    @Test
    public void defaultInfoCarriesTheDefaultCode() {
        AdditionalDocumentInfo info = AdditionalDocumentInfo.generate_default();
        assertEquals(0, info.internal_code);
        assertEquals(AdditionalDocumentInfo.CodeType.DEFAULT, AdditionalDocumentInfo.encode(info.internal_code));
        // For code 0, getAdsCountByCode must give 3.
        assertEquals(3, AdditionalDocumentInfo.getAdsCountByCode(info.internal_code));
    }
}
