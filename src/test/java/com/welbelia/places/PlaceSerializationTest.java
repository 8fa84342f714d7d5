/*
 * Checks that a Place survives Base64.encodeObject and decodeToObject unchanged. A serialized
 * stream written under the former class name com.welbelia.lunasolcal.Place must still read as the
 * current Place through MappedClassesObjectInputStream. Text that is not Base64 must throw
 * IOException.
 */
package com.welbelia.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welbelia.lunasolcallibrary.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Places are kept in the preferences and intents as Base64 text of the serialized object.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceSerializationTest
{
    private static Place decode(byte[] bytes) throws Exception
    {
        // Uses the stream overload so MappedClassesObjectInputStream can resolve class names that
        // the plain String overload would not map.
        return (Place) Base64.decodeToObject(new MappedClassesObjectInputStream(new ByteArrayInputStream(bytes)));
    }

    @Test
    public void placeThroughBase64AndBack() throws Exception
    {
        Place place = new Place();
        place.setName("Home");
        place.setCity("Sydney");
        place.setLatitude(-33.8688);
        place.setLongitude(151.2093);
        String text = Base64.encodeObject(place);
        assertEquals(-1, text.indexOf('\n'));

        // The decoded object goes through the Place copy constructor, and the copy must still
        // equal the original.
        Place read = new Place((Place) Base64.decodeToObject(text));
        assertEquals("Home", read.getName());
        assertEquals("Sydney", read.getCity());
        assertEquals(-33.8688, read.getLatitude(), 0);
        assertTrue(read.equals(place));

        // Places stored under the old class name com.welbelia.lunasolcal.Place are read as Place.
        byte[] bytes = Base64.decode(text);
        String stream = new String(bytes, StandardCharsets.ISO_8859_1);
        String oldName = "com.welbelia.lunasolcal.Place";
        // Java serialization writes a class name as a two-byte length followed by the name, so
        // stepping back 2 from the name lands on that length. Every byte before it is kept as it
        // is.
        int at = stream.indexOf(Place.class.getName()) - 2;
        ByteArrayOutputStream old = new ByteArrayOutputStream();
        old.write(bytes, 0, at);
        // The new length is written as a high byte of 0 and a low byte of 29, the length of the
        // old name, which fits in one byte.
        old.write(0);
        old.write(oldName.length());
        old.write(oldName.getBytes(StandardCharsets.ISO_8859_1));
        // end skips the old length and the current name, so the rest of the stream, from the
        // serialVersionUID on, is copied unchanged.
        int end = at + 2 + Place.class.getName().length();
        old.write(bytes, end, bytes.length - end);
        assertEquals("Home", decode(old.toByteArray()).getName());
    }

    @Test
    public void invalidTextThrowsIOException() throws Exception
    {
        try
        {
            // Contains '!' and a space, which are outside the Base64 alphabet, so decoding fails
            // with IOException.
            Base64.decodeToObject("not base64!");
            fail();
        }
        catch (IOException expected)
        {
        }
    }
}
