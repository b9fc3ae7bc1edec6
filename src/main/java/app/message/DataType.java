/*
 * Builds the UserName and UserProfile descriptors when the class loads and supplies the helpers
 * the other proto classes use: field and message assemble descriptor protos, and build turns a
 * file proto into a validated proto3 FileDescriptor. DataProto and RecordProto call these from
 * their own static initializers. DataProto passes this class's descriptor as a dependency so that
 * its UserName reference resolves.
 */
package app.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Descriptors of {@code message UserName { string name = 1; }} and
 * {@code message UserProfile { string name = 1; string email = 2; int32 age = 3; }} (proto3).
 */
public final class DataType {
    public static final Descriptors.FileDescriptor descriptor = build(FileDescriptorProto.newBuilder()
            .setName("app/message/data_type.proto")
            .addMessageType(message("UserName", field("name", 1, FieldDescriptorProto.Type.TYPE_STRING)))
            .addMessageType(message("UserProfile", field("name", 1, FieldDescriptorProto.Type.TYPE_STRING),
                    field("email", 2, FieldDescriptorProto.Type.TYPE_STRING),
                    field("age", 3, FieldDescriptorProto.Type.TYPE_INT32))));
    /**
     * Indexes 0 and 1 follow the addMessageType order above.
     */
    public static final Descriptors.Descriptor USER_NAME_DESCRIPTOR = descriptor.getMessageTypes().get(0);
    public static final Descriptors.Descriptor USER_PROFILE_DESCRIPTOR = descriptor.getMessageTypes().get(1);
    public static final GeneratedMessageV3.FieldAccessorTable USER_NAME_FIELD_ACCESSOR_TABLE =
            new GeneratedMessageV3.FieldAccessorTable(USER_NAME_DESCRIPTOR, new String[]{"Name"});
    public static final GeneratedMessageV3.FieldAccessorTable USER_PROFILE_FIELD_ACCESSOR_TABLE =
            new GeneratedMessageV3.FieldAccessorTable(USER_PROFILE_DESCRIPTOR, new String[]{"Name", "Email", "Age"});

    private DataType() {
    }

    /** Whether a string field (a String or a ByteString) is empty. */
    static boolean isStringEmpty(Object value) {
        // Anything that is not a String is cast to ByteString, so value must be one of the two and
        // non-null; a null value throws NullPointerException.
        return value instanceof String ? ((String) value).isEmpty() : ((ByteString) value).isEmpty();
    }

    public static FieldDescriptorProto.Builder field(String name, int number, FieldDescriptorProto.Type type) {
        // Returns the builder rather than a built proto, so callers can add more to it, as
        // DataProto does with a type name.
        return FieldDescriptorProto.newBuilder().setName(name).setNumber(number).setType(type)
                .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL);
    }

    public static DescriptorProto message(String name, FieldDescriptorProto.Builder... fields) {
        DescriptorProto.Builder message = DescriptorProto.newBuilder().setName(name);
        for (FieldDescriptorProto.Builder field : fields) {
            // Fields keep argument order, which fixes their index in the descriptor and the order
            // that accessor-table names must follow.
            message.addField(field);
        }
        return message.build();
    }

    /** Builds a proto3 file, of package app.message unless the file names another. */
    public static Descriptors.FileDescriptor build(FileDescriptorProto.Builder file, Descriptors.FileDescriptor... dependencies) {
        for (Descriptors.FileDescriptor dependency : dependencies) {
            // Only the dependency's name is recorded; buildFrom matches it against the descriptors
            // passed in.
            file.addDependency(dependency.getName());
        }
        if (!file.hasPackage()) {
            // The default package gives full names such as app.message.UserName, which is what
            // DataProto's ".app.message.UserName" type name refers to.
            file.setPackage("app.message");
        }
        try {
            return Descriptors.FileDescriptor.buildFrom(file.setSyntax("proto3").build(), dependencies);
        } catch (Descriptors.DescriptorValidationException e) {
            // Because build runs in static initializers, a validation failure here reaches the
            // calling class as ExceptionInInitializerError.
            throw new IllegalStateException(e);
        }
    }
}
