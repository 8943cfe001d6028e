/*
 * Copies every field of a TraceMetaSet into the TraceMeta message held by the builder's
 * MessageBuilder, one setter at a time. The values come from the set's fields, its process, its
 * qualifiedValue and its details. Before each write, ensureMutable is called on the same
 * MessageBuilder, and the message is cast again from messageBuilder.message after that call, so
 * whatever message the call leaves in place is the one written.
 */
package unnamed;

public abstract class TraceMetaWriter {
    public static final void writeTraceMeta(ads_mobile_sdk.TraceMetaBuilder builder, ads_mobile_sdk.TraceMetaSet traceMetaSet) {
        Preconditions.checkParameterNotNull(traceMetaSet, "traceMetaSet");
        ads_mobile_sdk.TraceMetaFields fields = traceMetaSet.fields;
        String id = fields.id;
        // Most strings pass through checkParameterNotNull before they are set, while processName
        // and detailLabel are passed on as they are.
        Preconditions.checkParameterNotNull(id, "value");
        ads_mobile_sdk.MessageBuilder messageBuilder = builder.messageBuilder;
        messageBuilder.ensureMutable();
        ((ads_mobile_sdk.TraceMeta) messageBuilder.message).setId(id);
        String name = fields.name;
        Preconditions.checkParameterNotNull(name, "value");
        messageBuilder.ensureMutable();
        ((ads_mobile_sdk.TraceMeta) messageBuilder.message).setName(name);
        String version = fields.version;
        Preconditions.checkParameterNotNull(version, "value");
        messageBuilder.ensureMutable();
        ((ads_mobile_sdk.TraceMeta) messageBuilder.message).setVersion(version);
        String processName = traceMetaSet.process.name;
        messageBuilder.ensureMutable();
        ((ads_mobile_sdk.TraceMeta) messageBuilder.message).setProcessName(processName);
        String qualifier = traceMetaSet.qualifiedValue.qualifier;
        Preconditions.checkParameterNotNull(qualifier, "value");
        messageBuilder.ensureMutable();
        ((ads_mobile_sdk.TraceMeta) messageBuilder.message).setQualifier(qualifier);
        String qualifiedValue = traceMetaSet.qualifiedValue.value;
        Preconditions.checkParameterNotNull(qualifiedValue, "value");
        messageBuilder.ensureMutable();
        ((ads_mobile_sdk.TraceMeta) messageBuilder.message).setQualifiedValue(qualifiedValue);
        int processId = traceMetaSet.process.id;
        messageBuilder.ensureMutable();
        ads_mobile_sdk.TraceMeta.setProcessId((ads_mobile_sdk.TraceMeta) messageBuilder.message, processId);
        String detailLabel = traceMetaSet.details.label;
        messageBuilder.ensureMutable();
        ((ads_mobile_sdk.TraceMeta) messageBuilder.message).setDetailLabel(detailLabel);
        String detailTag = traceMetaSet.details.tag;
        Preconditions.checkParameterNotNull(detailTag, "value");
        messageBuilder.ensureMutable();
        ((ads_mobile_sdk.TraceMeta) messageBuilder.message).setDetailTag(detailTag);
        // The type is not stored directly: ColorIndexOf.indexOf maps fields.type to an index, and
        // TraceTypes.getNumber turns that index into the number that setTypeValue writes.
        int typeIndex = ColorIndexOf.indexOf(fields.type);
        messageBuilder.ensureMutable();
        ads_mobile_sdk.TraceMeta traceMeta = (ads_mobile_sdk.TraceMeta) messageBuilder.message;
        ads_mobile_sdk.TraceMeta.setTypeValue(traceMeta, TraceTypes.getNumber(typeIndex));
    }
}
