/*
 * Supplies UserProfile's protobuf parser; AbstractParser's parse methods call parsePartialFrom,
 * which hands the stream and registry to UserProfile's parsing constructor.
 */
package app.message;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads a UserProfile from the wire through its parsing constructor.
 */
public final class UserProfileParser extends AbstractParser<UserProfile> {
    @Override
    public UserProfile parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new UserProfile(input, registry);
    }
}
