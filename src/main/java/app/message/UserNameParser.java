/*
 * Supplies UserName's protobuf parser; AbstractParser's parse methods call parsePartialFrom, which
 * passes the stream and registry to UserName's parsing constructor.
 */
package app.message;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads a UserName from the wire through its parsing constructor.
 */
public final class UserNameParser extends AbstractParser<UserName> {
    @Override
    public UserName parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new UserName(input, registry);
    }
}
