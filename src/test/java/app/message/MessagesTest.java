/*
 * Round-trips three message types through toByteArray and their PARSER. It checks that set fields
 * come back, that a null nested message stays null, and that unset string fields read back empty.
 */
package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Each message written with toByteArray() reads back through its PARSER with its fields. */
public class MessagesTest {
    @Test
    public void messagesRoundTrip() throws Exception {
        UserNameBuilder name = new UserNameBuilder();
        name.name = "Ann";
        DataMessageBuilder data = new DataMessageBuilder();
        data.content = "hi";
        data.userName = name.build();
        DataMessage withName = (DataMessage) data.build();
        DataMessage read = DataMessage.PARSER.parseFrom(withName.toByteArray());
        assertEquals("hi", read.getContent());
        assertEquals("Ann", read.getUserName().getName());
        // Equality compares field values, so the parsed copy equals the built one.
        assertEquals(withName, read);

        data.userName = null;
        read = DataMessage.PARSER.parseFrom(data.build().toByteArray());
        assertEquals("hi", read.getContent());
        // An unset nested message is not written, so after parsing the field is still null.
        assertNull(read.userName);

        UserProfileBuilder profile = new UserProfileBuilder();
        profile.name = "Bo";
        profile.email = "bo@example.com";
        profile.age = 30;
        UserProfile p = UserProfile.PARSER.parseFrom(profile.build().toByteArray());
        assertEquals("Bo", p.name);
        assertEquals("bo@example.com", p.email);
        assertEquals(30, p.age);

        RecordBuilder record = new RecordBuilder();
        record.field1 = "a";
        record.field3 = "c";
        record.field5 = "e";
        record.field6 = -7;
        RecordMessage r = RecordMessage.PARSER.parseFrom(record.build().toByteArray());
        // Fields 2 and 4 were never set and read back as empty strings, which gives "a||c||e".
        assertEquals("a||c||e", r.field1 + "|" + r.field2 + "|" + r.field3 + "|" + r.field4 + "|" + r.field5);
        // A negative number must survive the round trip as well.
        assertEquals(-7, r.field6);
        assertEquals(record.build(), r);
    }
}
