/*
 * Supplies RecordMessage's protobuf parser; AbstractParser's parse methods call parsePartialFrom,
 * which hands the stream and registry to RecordMessage's parsing constructor.
 */
package app.message;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads a RecordMessage from the wire through its parsing constructor.
 */
public final class RecordParser extends AbstractParser<RecordMessage> {
    @Override
    public RecordMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new RecordMessage(input, registry);
    }
}
