/*
 * Supplies DataMessage's protobuf parser; AbstractParser's parse methods call parsePartialFrom,
 * which passes the stream and extension registry to DataMessage's parsing constructor.
 */
package app.message;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads a DataMessage from the wire through its parsing constructor.
 */
public final class DataMessageParser extends AbstractParser<DataMessage> {
    @Override
    public DataMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new DataMessage(input, registry);
    }
}
