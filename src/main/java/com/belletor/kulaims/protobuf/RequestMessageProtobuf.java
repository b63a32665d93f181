/*
 * Defines a protocol-buffer message with seven fields (an int32 magic number, version, serialize
 * type, trace id, an int32 trace type, an int64 content length and content text), built on
 * protobuf-java's GeneratedMessageV3. A static initializer at the end turns embedded descriptor
 * data into a file descriptor and a field accessor table, which the reflective parts of the
 * library use. Bytes become a message through PARSER, which calls the private stream constructor.
 * Code builds a message through Builder, whose buildPartial copies its fields into a new message.
 * String fields are stored as either String or ByteString and converted on first access, and the
 * converted form is cached; serialization leaves out fields that hold zero or the empty string.
 */
package com.belletor.kulaims.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * 消息协议类
 */
public final class RequestMessageProtobuf {
    /**
     * Private so the outer class is never instantiated; it only holds the nested message type, its
     * interface and static descriptor state.
     */
    private RequestMessageProtobuf() {
    }

    /**
     * The schema declares no extensions, so the body is empty and registering does nothing.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        // The cast sends the full registry to the lite overload, so both overloads do nothing.
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * 消息协议Model
     */
    public static final class RequestMessageModel extends
            GeneratedMessageV3 implements
            RequestMessageModelOrBuilder {
        private static final long serialVersionUID = 0L;

        // Use RequestMessageModel.newBuilder() to construct.
        private RequestMessageModel(GeneratedMessageV3.Builder<?> builder) {
            // The base constructor takes the builder; field values are assigned afterwards by
            // Builder.buildPartial.
            super(builder);
        }

        /**
         * Starts every field at its proto3 default, zero or empty string, so the default instance
         * and the start of parsing agree with what writeTo leaves out.
         */
        private RequestMessageModel() {
            magicNum_ = 0;
            version_ = "";
            serializeType_ = "";
            traceId_ = "";
            traceType_ = 0;
            contentLength_ = 0L;
            content_ = "";
        }

        @Override
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            // Lets the library create a fresh instance with all fields at their defaults.
            return new RequestMessageModel();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Stream parsing constructor, reached only through PARSER.parsePartialFrom. It starts from
         * defaults, reads tags until the stream ends, and stores each known field; a field that
         * appears twice keeps the later value.
         */
        private RequestMessageModel(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected before any bytes are read, even though this schema has
            // no extensions.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Tags this schema does not know are collected here, so writeTo can write them back
            // and the bytes survive a round trip.
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input, which ends the loop through case 0.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // A tag is field number shifted left three bits, OR'd with the wire type;
                        // 8 = (1 << 3) | 0, a varint for field 1, magicNum.
                        case 8: {
                            // A repeated occurrence of field 1 overwrites the earlier value, so
                            // the last one on the wire wins.
                            magicNum_ = input.readInt32();
                            break;
                        }
                        // 18 = (2 << 3) | 2, length-delimited field 2; readStringRequireUtf8
                        // throws on invalid UTF-8, so version_ always holds a String after
                        // parsing.
                        case 18: {
                            String s = input.readStringRequireUtf8();

                            version_ = s;
                            break;
                        }
                        // 26 = (3 << 3) | 2, the length-delimited serializeType field.
                        case 26: {
                            String s = input.readStringRequireUtf8();

                            serializeType_ = s;
                            break;
                        }
                        // 34 = (4 << 3) | 2, the length-delimited traceId field.
                        case 34: {
                            String s = input.readStringRequireUtf8();

                            traceId_ = s;
                            break;
                        }
                        // 40 = (5 << 3) | 0, the varint traceType field.
                        case 40: {

                            traceType_ = input.readInt32();
                            break;
                        }
                        // 48 = (6 << 3) | 0; read as a 64-bit varint because contentLength is
                        // int64.
                        case 48: {

                            contentLength_ = input.readInt64();
                            break;
                        }
                        // 58 = (7 << 3) | 2, the length-delimited content field.
                        case 58: {
                            String s = input.readStringRequireUtf8();

                            content_ = s;
                            break;
                        }
                        // Any other tag, including a known field number with an unexpected wire
                        // type, goes to parseUnknownField; a false result stops the loop.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the half-filled message so a caller such as Builder.mergeFrom can keep
                // the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are wrapped, so callers see one exception type that carries
                // the partial message too.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so even an unfinished message has its unknown
                // fields set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
/**
 * Returns the message descriptor assigned in the static initializer at the bottom of the outer
 * class.
 */
public static final Descriptors.Descriptor
getDescriptor(){
        return RequestMessageProtobuf.internal_static_RequestMessageModel_descriptor;
        }

@Override
protected FieldAccessorTable
internalGetFieldAccessorTable(){
        // The accessor table is bound to the message and builder classes on first use; reflective
        // get and set calls go through it.
        return RequestMessageProtobuf.internal_static_RequestMessageModel_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
        RequestMessageModel.class,RequestMessageModel.Builder.class);
        }

/**
 * Field numbers as declared in the schema; hashCode mixes them in, and they match the numbers used
 * in the parse and write tags.
 */
public static final int MAGICNUM_FIELD_NUMBER=1;
/**
 * Plain int because numeric fields need no conversion; 0 means unset and is not serialized.
 */
private int magicNum_;

    /**
     * <pre>
     * 验证magic
     * </pre>
     *
     * <code>int32 magicNum = 1;</code>
     * @return The magicNum.
     */
    @Override
    public int getMagicNum(){
        return magicNum_;
        }

public static final int VERSION_FIELD_NUMBER=2;
/**
 * Holds either a String or a ByteString; volatile so a cached conversion written by one thread is
 * seen by others.
 */
private volatile Object version_;
    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 2;</code>
     * @return The version.
     */
    @Override
    public String getVersion(){
        // Reads the field once into a local so the type check and the cast see the same object
        // even if another getter swaps the cached form.
        final Object ref=version_;
        if(ref instanceof String){
        return(String)ref;
        }else{
        com.google.protobuf.ByteString bs=
        (com.google.protobuf.ByteString)ref;
        // Decodes the bytes once and stores the String, so later calls take the first branch.
        final String s=bs.toStringUtf8();
        version_=s;
        return s;
        }
        }

    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 2;</code>
     * @return The bytes for version.
     */
    @Override
    public com.google.protobuf.ByteString
    getVersionBytes(){
        // Encodes the String as UTF-8 and caches the ByteString; the field then holds bytes until
        // getVersion turns it back, and both forms carry the same text.
        final Object ref=version_;
        if(ref instanceof String){
        final com.google.protobuf.ByteString b=
        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        this.version_=b;
        return b;
        }else{
        return(com.google.protobuf.ByteString)ref;
        }
        }

public static final int SERIALIZETYPE_FIELD_NUMBER=3;
/**
 * Same String-or-ByteString storage and caching as version_.
 */
private volatile Object serializeType_;
    /**
     * <pre>
     * 序列化类型
     * </pre>
     *
     * <code>string serializeType = 3;</code>
     * @return The serializeType.
     */
    @Override
    public String getSerializeType(){
        // Same lazy decode-and-cache as getVersion.
        final Object ref=serializeType_;
        if(ref instanceof String){
        return(String)ref;
        }else{
        com.google.protobuf.ByteString bs=
        (com.google.protobuf.ByteString)ref;
        final String s=bs.toStringUtf8();
        serializeType_=s;
        return s;
        }
        }

    /**
     * <pre>
     * 序列化类型
     * </pre>
     *
     * <code>string serializeType = 3;</code>
     * @return The bytes for serializeType.
     */
    @Override
    public com.google.protobuf.ByteString
    getSerializeTypeBytes(){
        // Same encode-and-cache as getVersionBytes; writeTo and getSerializedSize call it to test
        // for emptiness.
        final Object ref=serializeType_;
        if(ref instanceof String){
        final com.google.protobuf.ByteString b=
        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        this.serializeType_=b;
        return b;
        }else{
        return(com.google.protobuf.ByteString)ref;
        }
        }

public static final int TRACEID_FIELD_NUMBER=4;
/**
 * Same String-or-ByteString storage and caching as version_.
 */
private volatile Object traceId_;
    /**
     * <pre>
     * TraceId
     * </pre>
     *
     * <code>string traceId = 4;</code>
     * @return The traceId.
     */
    @Override
    public String getTraceId(){
        // Same lazy decode-and-cache as getVersion.
        final Object ref=traceId_;
        if(ref instanceof String){
        return(String)ref;
        }else{
        com.google.protobuf.ByteString bs=
        (com.google.protobuf.ByteString)ref;
        final String s=bs.toStringUtf8();
        traceId_=s;
        return s;
        }
        }

    /**
     * <pre>
     * TraceId
     * </pre>
     *
     * <code>string traceId = 4;</code>
     * @return The bytes for traceId.
     */
    @Override
    public com.google.protobuf.ByteString
    getTraceIdBytes(){
        // Same encode-and-cache as getVersionBytes.
        final Object ref=traceId_;
        if(ref instanceof String){
        final com.google.protobuf.ByteString b=
        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        this.traceId_=b;
        return b;
        }else{
        return(com.google.protobuf.ByteString)ref;
        }
        }

public static final int TRACETYPE_FIELD_NUMBER=5;
/**
 * Plain int field; 0 is the default and is left out of the output.
 */
private int traceType_;
    /**
     * <pre>
     * TraceType
     * </pre>
     *
     * <code>int32 traceType = 5;</code>
     * @return The traceType.
     */
    @Override
    public int getTraceType(){
        return traceType_;
        }

public static final int CONTENTLENGTH_FIELD_NUMBER=6;
/**
 * Plain long field; 0L is the default and is left out of the output.
 */
private long contentLength_;
    /**
     * <pre>
     * Content实体的长度
     * </pre>
     *
     * <code>int64 contentLength = 6;</code>
     * @return The contentLength.
     */
    @Override
    public long getContentLength(){
        return contentLength_;
        }

public static final int CONTENT_FIELD_NUMBER=7;
/**
 * Same String-or-ByteString storage and caching as version_.
 */
private volatile Object content_;
    /**
     * <pre>
     * 最终返回的内容
     * </pre>
     *
     * <code>string content = 7;</code>
     * @return The content.
     */
    @Override
    public String getContent(){
        // Same lazy decode-and-cache as getVersion.
        final Object ref=content_;
        if(ref instanceof String){
        return(String)ref;
        }else{
        com.google.protobuf.ByteString bs=
        (com.google.protobuf.ByteString)ref;
        final String s=bs.toStringUtf8();
        content_=s;
        return s;
        }
        }

    /**
     * <pre>
     * 最终返回的内容
     * </pre>
     *
     * <code>string content = 7;</code>
     * @return The bytes for content.
     */
    @Override
    public com.google.protobuf.ByteString
    getContentBytes(){
        // Same encode-and-cache as getVersionBytes.
        final Object ref=content_;
        if(ref instanceof String){
        final com.google.protobuf.ByteString b=
        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        this.content_=b;
        return b;
        }else{
        return(com.google.protobuf.ByteString)ref;
        }
        }

/**
 * Cache for isInitialized: -1 means not yet checked, 1 means initialized, 0 means not initialized.
 */
private byte memoizedIsInitialized=-1;

    /**
     * The schema has no required fields, so the first call stores 1 and returns true, and later
     * calls return the cached true.
     */
    @Override
    public final boolean isInitialized(){
final byte isInitialized=this.memoizedIsInitialized;
        if(isInitialized==1){
        return true;
        }
        if(isInitialized==0){
        return false;
        }

        this.memoizedIsInitialized=1;
        return true;
        }

    @Override
    public void writeTo(CodedOutputStream output)
    throws IOException{
        // Fields are written in field-number order, and each is skipped at its default, so a
        // message with every field at its default and no unknown fields writes zero bytes.
        if(this.magicNum_!=0){
        output.writeInt32(1,this.magicNum_);
        }
        // Tests emptiness on the byte form, which also caches the ByteString in version_;
        // writeString then writes that cached object.
        if(!this.getVersionBytes().isEmpty()){
        GeneratedMessageV3.writeString(output,2,this.version_);
        }
        if(!this.getSerializeTypeBytes().isEmpty()){
        GeneratedMessageV3.writeString(output,3,this.serializeType_);
        }
        if(!this.getTraceIdBytes().isEmpty()){
        GeneratedMessageV3.writeString(output,4,this.traceId_);
        }
        if(this.traceType_!=0){
        output.writeInt32(5,this.traceType_);
        }
        if(this.contentLength_!=0L){
        output.writeInt64(6,this.contentLength_);
        }
        if(!this.getContentBytes().isEmpty()){
        GeneratedMessageV3.writeString(output,7,this.content_);
        }
        // Unknown fields kept from parsing are written last, after the known fields.
        this.unknownFields.writeTo(output);
        }

    /**
     * Must count exactly the fields writeTo writes, under the same non-default tests; otherwise a
     * length-prefixed write would declare the wrong size.
     */
    @Override
    public int getSerializedSize(){
        // memoizedSize is -1 until the first computation; later calls return the stored total.
        int size=this.memoizedSize;
        if(size!=-1){
        return size;
        }

        // Example: magicNum = 1 adds 2 bytes (one tag byte, one varint byte), and version "1.0"
        // adds 5 (tag, length, three UTF-8 bytes), so the total is 7.
        size=0;
        if(this.magicNum_!=0){
        size+=CodedOutputStream
        .computeInt32Size(1,this.magicNum_);
        }
        if(!this.getVersionBytes().isEmpty()){
        size+=GeneratedMessageV3.computeStringSize(2,this.version_);
        }
        if(!this.getSerializeTypeBytes().isEmpty()){
        size+=GeneratedMessageV3.computeStringSize(3,this.serializeType_);
        }
        if(!this.getTraceIdBytes().isEmpty()){
        size+=GeneratedMessageV3.computeStringSize(4,this.traceId_);
        }
        if(this.traceType_!=0){
        size+=CodedOutputStream
        .computeInt32Size(5,this.traceType_);
        }
        if(this.contentLength_!=0L){
        size+=CodedOutputStream
        .computeInt64Size(6,this.contentLength_);
        }
        if(!this.getContentBytes().isEmpty()){
        size+=GeneratedMessageV3.computeStringSize(7,this.content_);
        }
        size+=this.unknownFields.getSerializedSize();
        // Stored so later calls, including those from writeTo's callers that need the size first,
        // skip the recount.
        this.memoizedSize=size;
        return size;
        }

/**
 * Compares by content: the same reference is equal, another model is compared field by field, and
 * any other object is left to the base class.
 */
@Override
public boolean equals(final Object obj){
        if(obj==this){
        return true;
        }
        if(!(obj instanceof RequestMessageModel)){
        // Objects that are not this model type fall back to the base class comparison.
        return super.equals(obj);
        }
        RequestMessageModel other=(RequestMessageModel)obj;

        // String fields are compared through their String getters, so one message caching bytes
        // and another caching text still compare equal when the text matches.
        if(this.getMagicNum()
        !=other.getMagicNum()){
        return false;
        }
        if(!this.getVersion()
        .equals(other.getVersion())){
        return false;
        }
        if(!this.getSerializeType()
        .equals(other.getSerializeType())){
        return false;
        }
        if(!this.getTraceId()
        .equals(other.getTraceId())){
        return false;
        }
        if(this.getTraceType()
        !=other.getTraceType()){
        return false;
        }
        if(this.getContentLength()
        !=other.getContentLength()){
        return false;
        }
        if(!this.getContent()
        .equals(other.getContent())){
        return false;
        }
        // Unknown fields count, so two messages with the same known fields but different extra
        // data are not equal.
        if(!this.unknownFields.equals(other.unknownFields)){
        return false;
        }
        return true;
        }

/**
 * Mixes the descriptor, then each field number and value with fixed primes, and last the unknown
 * fields; it reads the same getters equals compares, so equal messages hash the same.
 */
@Override
public int hashCode(){
        // A stored 0 means not yet computed; a hash that really comes out as 0 is therefore
        // recomputed on every call.
        if(this.memoizedHashCode!=0){
        return this.memoizedHashCode;
        }
        int hash=41;
        hash=(19*hash)+getDescriptor().hashCode();
        hash=(37*hash)+MAGICNUM_FIELD_NUMBER;
        hash=(53*hash)+this.getMagicNum();
        hash=(37*hash)+VERSION_FIELD_NUMBER;
        hash=(53*hash)+this.getVersion().hashCode();
        hash=(37*hash)+SERIALIZETYPE_FIELD_NUMBER;
        hash=(53*hash)+this.getSerializeType().hashCode();
        hash=(37*hash)+TRACEID_FIELD_NUMBER;
        hash=(53*hash)+this.getTraceId().hashCode();
        hash=(37*hash)+TRACETYPE_FIELD_NUMBER;
        hash=(53*hash)+this.getTraceType();
        hash=(37*hash)+CONTENTLENGTH_FIELD_NUMBER;
        // hashLong folds the 64-bit value into an int so the high bits affect the hash.
        hash=(53*hash)+Internal.hashLong(
        this.getContentLength());
        hash=(37*hash)+CONTENT_FIELD_NUMBER;
        hash=(53*hash)+this.getContent().hashCode();
        hash=(29*hash)+this.unknownFields.hashCode();
        this.memoizedHashCode=hash;
        return hash;
        }

/**
 * The array, ByteBuffer and ByteString overloads all delegate to PARSER and report bad input as
 * InvalidProtocolBufferException.
 */
public static RequestMessageModel parseFrom(
final java.nio.ByteBuffer data)throws InvalidProtocolBufferException{
        return PARSER.parseFrom(data);
        }

public static RequestMessageModel parseFrom(
final java.nio.ByteBuffer data,ExtensionRegistryLite extensionRegistry)throws InvalidProtocolBufferException{
        return PARSER.parseFrom(data,extensionRegistry);
        }

public static RequestMessageModel parseFrom(
final com.google.protobuf.ByteString data)throws InvalidProtocolBufferException{
        return PARSER.parseFrom(data);
        }

public static RequestMessageModel parseFrom(
final com.google.protobuf.ByteString data,ExtensionRegistryLite extensionRegistry)throws InvalidProtocolBufferException{
        return PARSER.parseFrom(data,extensionRegistry);
        }

public static RequestMessageModel parseFrom(final byte[] data)
        throws InvalidProtocolBufferException{
        return PARSER.parseFrom(data);
        }

public static RequestMessageModel parseFrom(
final byte[] data,
ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException{
        return PARSER.parseFrom(data,extensionRegistry);
        }

/**
 * The stream overloads go through parseWithIOException, so plain I/O errors reach the caller as
 * IOException rather than wrapped.
 */
public static RequestMessageModel parseFrom(final java.io.InputStream input)
        throws IOException{
        return GeneratedMessageV3
        .parseWithIOException(PARSER,input);
        }
public static RequestMessageModel parseFrom(
final java.io.InputStream input,
ExtensionRegistryLite extensionRegistry)
        throws IOException{
        return GeneratedMessageV3
        .parseWithIOException(PARSER,input,extensionRegistry);
        }
/**
 * Reads a varint length prefix first and then only that many bytes, so several messages can follow
 * one another in one stream.
 */
public static RequestMessageModel parseDelimitedFrom(final java.io.InputStream input)
        throws IOException{
        return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER,input);
        }

public static RequestMessageModel parseDelimitedFrom(
final java.io.InputStream input,
ExtensionRegistryLite extensionRegistry)
        throws IOException{
        return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER,input,extensionRegistry);
        }

/**
 * Reads from a caller-owned CodedInputStream and consumes until the end of input.
 */
public static RequestMessageModel parseFrom(
final CodedInputStream input)
        throws IOException{
        return GeneratedMessageV3
        .parseWithIOException(PARSER,input);
        }

public static RequestMessageModel parseFrom(
final CodedInputStream input,
ExtensionRegistryLite extensionRegistry)
        throws IOException{
        return GeneratedMessageV3
        .parseWithIOException(PARSER,input,extensionRegistry);
        }

@Override
public RequestMessageModel.Builder newBuilderForType(){
        // Used by the library when it needs a builder for this type; same as newBuilder.
        return newBuilder();
        }

public static RequestMessageModel.Builder newBuilder(){
        // Starting from the default instance yields an empty Builder, because toBuilder skips the
        // merge for it.
        return DEFAULT_INSTANCE.toBuilder();
        }

public static RequestMessageModel.Builder newBuilder(final RequestMessageModel prototype){
        // The prototype is merged, so only its non-default fields and its unknown fields reach the
        // new builder.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

@Override
public RequestMessageModel.Builder toBuilder(){
        // Merging the default instance would copy nothing, so it gets a bare builder; any other
        // message is merged into a new one.
        return this==DEFAULT_INSTANCE
        ?new RequestMessageModel.Builder():new RequestMessageModel.Builder().mergeFrom(this);
        }

@Override
protected Builder newBuilderForType(
final BuilderParent parent){
// The parent is given to the builder so the base class can report changes to it.
final Builder builder=new Builder(parent);
        return builder;
        }
    /**
     * 消息协议Model的Builder
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            RequestMessageProtobuf.RequestMessageModelOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor(){
            return RequestMessageProtobuf.internal_static_RequestMessageModel_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable(){
            // Same accessor table as the message, bound to the same two classes.
            return RequestMessageProtobuf.internal_static_RequestMessageModel_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            RequestMessageProtobuf.RequestMessageModel.class,RequestMessageProtobuf.RequestMessageModel.Builder.class);
        }

        // Construct using RequestMessageProtobuf.RequestMessageModel.newBuilder()
        private Builder(){
            // Both constructors go through maybeForceBuilderInitialization, so any future field
            // builders are created in one place.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent){
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * The message has no message-typed fields and so no field builders, so the branch has
         * nothing to create.
         */
        private void maybeForceBuilderInitialization(){
            if(GeneratedMessageV3.alwaysUseFieldBuilders){
            }
        }

        @Override
        public Builder clear(){
            // The base clear runs first; then each field returns to its default, matching the
            // message's no-argument constructor.
            super.clear();
            magicNum_=0;

            version_="";

            serializeType_="";

            traceId_="";

            traceType_=0;

            contentLength_=0L;

            content_="";

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType(){
            return RequestMessageProtobuf.internal_static_RequestMessageModel_descriptor;
        }

        @Override
        public RequestMessageProtobuf.RequestMessageModel getDefaultInstanceForType(){
            // The shared default instance, whose fields are all zero or empty.
            return RequestMessageProtobuf.RequestMessageModel.getDefaultInstance();
        }

        @Override
        public RequestMessageProtobuf.RequestMessageModel build(){
// Since the message's isInitialized returns true here, build returns what buildPartial made.
RequestMessageProtobuf.RequestMessageModel result=buildPartial();
        if(!result.isInitialized()){
        throw newUninitializedMessageException(result);
        }
        return result;
        }

        @Override
        public RequestMessageProtobuf.RequestMessageModel buildPartial(){
// The new message gets the builder's field objects as they are; String and ByteString values are
// shared, so neither side can change them.
RequestMessageProtobuf.RequestMessageModel result=new RequestMessageProtobuf.RequestMessageModel(this);
        result.magicNum_=magicNum_;
        result.version_=version_;
        result.serializeType_=serializeType_;
        result.traceId_=traceId_;
        result.traceType_=traceType_;
        result.contentLength_=contentLength_;
        result.content_=content_;
        // Lets the base builder know its state has been handed to a built message.
        onBuilt();
        return result;
        }

        @Override
        public Builder clone(){
        // The overrides up to mergeFrom only delegate to the base class, typed to return this
        // Builder for chaining.
        return super.clone();
        }
        @Override
        public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value){
        return super.setField(field,value);
        }
        @Override
        public Builder clearField(
        Descriptors.FieldDescriptor field){
        return super.clearField(field);
        }
        @Override
        public Builder clearOneof(
        Descriptors.OneofDescriptor oneof){
        return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index,Object value){
        return super.setRepeatedField(field,index,value);
        }
        @Override
        public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value){
        return super.addRepeatedField(field,value);
        }
        /**
         * A message of this type takes the typed merge below; any other Message goes to the base
         * class's reflective merge.
         */
        @Override
        public Builder mergeFrom(Message other){
        if(other instanceof RequestMessageProtobuf.RequestMessageModel){
        return mergeFrom((RequestMessageProtobuf.RequestMessageModel)other);
        }else{
        super.mergeFrom(other);
        return this;
        }
        }

        /**
         * Proto3 merge: only fields of other that hold non-default values overwrite this builder.
         * Example: with magicNum 7 here and 0 in other, magicNum stays 7, so merging can never
         * reset a field to its default.
         */
        public Builder mergeFrom(RequestMessageProtobuf.RequestMessageModel other){
        // Skipped early because the default instance holds no non-default values to copy.
        if(other==RequestMessageProtobuf.RequestMessageModel.getDefaultInstance()){
        return this;
        }
        if(other.getMagicNum()!=0){
        setMagicNum(other.getMagicNum());
        }
        if(!other.getVersion().isEmpty()){
        // Copies the stored object directly, String or ByteString, with no conversion; the
        // emptiness check above has already decoded other's value.
        this.version_=other.version_;
        onChanged();
        }
        if(!other.getSerializeType().isEmpty()){
        this.serializeType_=other.serializeType_;
        onChanged();
        }
        if(!other.getTraceId().isEmpty()){
        this.traceId_=other.traceId_;
        onChanged();
        }
        if(other.getTraceType()!=0){
        setTraceType(other.getTraceType());
        }
        if(other.getContentLength()!=0L){
        setContentLength(other.getContentLength());
        }
        if(!other.getContent().isEmpty()){
        this.content_=other.content_;
        onChanged();
        }
        // Unknown fields from other are added to this builder's unknown fields.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
        }

@Override
public final boolean isInitialized(){
        // No required fields, so a builder always counts as initialized.
        return true;
        }

/**
 * Parses into a temporary message and merges it. On a parse error the partial message recovered
 * from the exception is still merged in finally before the error propagates, so fields read before
 * the failure stay in the builder.
 */
@Override
public Builder mergeFrom(
final CodedInputStream input,
ExtensionRegistryLite extensionRegistry)
        throws IOException{
RequestMessageProtobuf.RequestMessageModel parsedMessage=null;
        try{
        parsedMessage=RequestMessageProtobuf.RequestMessageModel.PARSER.parsePartialFrom(input,extensionRegistry);
        }catch(InvalidProtocolBufferException e){
        parsedMessage=
        (RequestMessageProtobuf.RequestMessageModel)e.getUnfinishedMessage();
        // Rethrows the underlying IOException when the parse error wrapped one, otherwise the
        // parse error itself.
        throw e.unwrapIOException();
        }finally{
        if(parsedMessage!=null){
        this.mergeFrom(parsedMessage);
        }
        }
        return this;
        }

/**
 * Builder-side copies of the message fields, with the same defaults and meanings.
 */
private int magicNum_;

    /**
     * <pre>
     * 验证magic
     * </pre>
     *
     * <code>int32 magicNum = 1;</code>
     * @return The magicNum.
     */
    @Override
    public int getMagicNum(){
        return magicNum_;
        }

    /**
     * <pre>
     * 验证magic
     * </pre>
     *
     * <code>int32 magicNum = 1;</code>
     * @param value The magicNum to set.
     * @return This builder for chaining.
     */
    public Builder setMagicNum(int value){

        // No range check: any int is accepted, including 0, which writeTo then leaves out.
        magicNum_=value;
        onChanged();
        return this;
        }

    /**
     * <pre>
     * 验证magic
     * </pre>
     *
     * <code>int32 magicNum = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearMagicNum(){

        magicNum_=0;
        onChanged();
        return this;
        }

/**
 * Starts as the empty string, the same default the message uses.
 */
private Object version_="";
    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 2;</code>
     * @return The version.
     */
    @Override
    public String getVersion(){
        final Object ref=version_;
        // Same decode-and-cache as the message getter, with the branches swapped.
        if(!(ref instanceof String)){
        final com.google.protobuf.ByteString bs=
        (com.google.protobuf.ByteString)ref;
        final String s=bs.toStringUtf8();
        version_=s;

        return s;
        }else{
        return(String)ref;
        }
        }
    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 2;</code>
     * @return The bytes for version.
     */
    @Override
    public com.google.protobuf.ByteString
    getVersionBytes(){
        // Same encode-and-cache as the message's getVersionBytes.
        final Object ref=version_;
        if(ref instanceof String){
        final com.google.protobuf.ByteString b=
        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        version_=b;
        return b;
        }else{
        return(com.google.protobuf.ByteString)ref;
        }
        }
    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 2;</code>
     * @param value The version to set.
     * @return This builder for chaining.
     */
    public Builder setVersion(
            String value){
        // Null is rejected; clearVersion is the way to return to the default.
        if(value==null){
        throw new NullPointerException();
        }

        version_=value;
        onChanged();
        return this;
        }
    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearVersion(){

        // Takes the default instance's value, the empty string set in its constructor.
        version_=getDefaultInstance().getVersion();
        onChanged();
        return this;
        }
    /**
     * <pre>
     * 版本号
     * </pre>
     *
     * <code>string version = 2;</code>
     * @param value The bytes for version to set.
     * @return This builder for chaining.
     */
    public Builder setVersionBytes(
            com.google.protobuf.ByteString value){
        if(value==null){
        throw new NullPointerException();
        }
        // Rejects bytes that are not valid UTF-8 here, so later decoding and serialization never
        // meet invalid text.
        checkByteStringIsUtf8(value);

        version_=value;
        onChanged();
        return this;
        }

/**
 * Same storage and rules as version_ in this builder.
 */
private Object serializeType_="";
    /**
     * <pre>
     * 序列化类型
     * </pre>
     *
     * <code>string serializeType = 3;</code>
     * @return The serializeType.
     */
    @Override
    public String getSerializeType(){
        // Same decode-and-cache as getVersion.
        final Object ref=serializeType_;
        if(!(ref instanceof String)){
        final com.google.protobuf.ByteString bs=
        (com.google.protobuf.ByteString)ref;
        final String s=bs.toStringUtf8();
        serializeType_=s;

        return s;
        }else{
        return(String)ref;
        }
        }
    /**
     * <pre>
     * 序列化类型
     * </pre>
     *
     * <code>string serializeType = 3;</code>
     * @return The bytes for serializeType.
     */
    @Override
    public com.google.protobuf.ByteString
    getSerializeTypeBytes(){
        // Same encode-and-cache as getVersionBytes.
        final Object ref=serializeType_;
        if(ref instanceof String){
        final com.google.protobuf.ByteString b=
        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        serializeType_=b;
        return b;
        }else{
        return(com.google.protobuf.ByteString)ref;
        }
        }
    /**
     * <pre>
     * 序列化类型
     * </pre>
     *
     * <code>string serializeType = 3;</code>
     * @param value The serializeType to set.
     * @return This builder for chaining.
     */
    public Builder setSerializeType(
            String value){
        // Null is rejected; clearSerializeType resets instead.
        if(value==null){
        throw new NullPointerException();
        }

        serializeType_=value;
        onChanged();
        return this;
        }
    /**
     * <pre>
     * 序列化类型
     * </pre>
     *
     * <code>string serializeType = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearSerializeType(){

        // Resets to the default instance's value.
        serializeType_=getDefaultInstance().getSerializeType();
        onChanged();
        return this;
        }
    /**
     * <pre>
     * 序列化类型
     * </pre>
     *
     * <code>string serializeType = 3;</code>
     * @param value The bytes for serializeType to set.
     * @return This builder for chaining.
     */
    public Builder setSerializeTypeBytes(
            com.google.protobuf.ByteString value){
        if(value==null){
        throw new NullPointerException();
        }
        // Rejects bytes that are not valid UTF-8 before storing them.
        checkByteStringIsUtf8(value);

        serializeType_=value;
        onChanged();
        return this;
        }

/**
 * Same storage and rules as version_ in this builder.
 */
private Object traceId_="";
    /**
     * <pre>
     * TraceId
     * </pre>
     *
     * <code>string traceId = 4;</code>
     * @return The traceId.
     */
    @Override
    public String getTraceId(){
        // Same decode-and-cache as getVersion.
        final Object ref=traceId_;
        if(!(ref instanceof String)){
        final com.google.protobuf.ByteString bs=
        (com.google.protobuf.ByteString)ref;
        final String s=bs.toStringUtf8();
        traceId_=s;

        return s;
        }else{
        return(String)ref;
        }
        }
    /**
     * <pre>
     * TraceId
     * </pre>
     *
     * <code>string traceId = 4;</code>
     * @return The bytes for traceId.
     */
    @Override
    public com.google.protobuf.ByteString
    getTraceIdBytes(){
        // Same encode-and-cache as getVersionBytes.
        final Object ref=traceId_;
        if(ref instanceof String){
        final com.google.protobuf.ByteString b=
        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        traceId_=b;
        return b;
        }else{
        return(com.google.protobuf.ByteString)ref;
        }
        }
    /**
     * <pre>
     * TraceId
     * </pre>
     *
     * <code>string traceId = 4;</code>
     * @param value The traceId to set.
     * @return This builder for chaining.
     */
    public Builder setTraceId(
            String value){
        // Null is rejected; clearTraceId resets instead.
        if(value==null){
        throw new NullPointerException();
        }

        traceId_=value;
        onChanged();
        return this;
        }
    /**
     * <pre>
     * TraceId
     * </pre>
     *
     * <code>string traceId = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearTraceId(){

        // Resets to the default instance's value.
        traceId_=getDefaultInstance().getTraceId();
        onChanged();
        return this;
        }
    /**
     * <pre>
     * TraceId
     * </pre>
     *
     * <code>string traceId = 4;</code>
     * @param value The bytes for traceId to set.
     * @return This builder for chaining.
     */
    public Builder setTraceIdBytes(
            com.google.protobuf.ByteString value){
        if(value==null){
        throw new NullPointerException();
        }
        // Rejects bytes that are not valid UTF-8 before storing them.
        checkByteStringIsUtf8(value);

        traceId_=value;
        onChanged();
        return this;
        }

/**
 * Plain int; 0 is the default that writeTo leaves out.
 */
private int traceType_;
    /**
     * <pre>
     * TraceType
     * </pre>
     *
     * <code>int32 traceType = 5;</code>
     * @return The traceType.
     */
    @Override
    public int getTraceType(){
        return traceType_;
        }
    /**
     * <pre>
     * TraceType
     * </pre>
     *
     * <code>int32 traceType = 5;</code>
     * @param value The traceType to set.
     * @return This builder for chaining.
     */
    public Builder setTraceType(int value){

        // No range check; any int, including 0, is accepted.
        traceType_=value;
        onChanged();
        return this;
        }
    /**
     * <pre>
     * TraceType
     * </pre>
     *
     * <code>int32 traceType = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearTraceType(){

        traceType_=0;
        onChanged();
        return this;
        }

/**
 * Plain long; nothing ties it to the actual length of content, since no shown code compares the
 * two.
 */
private long contentLength_;
    /**
     * <pre>
     * Content实体的长度
     * </pre>
     *
     * <code>int64 contentLength = 6;</code>
     * @return The contentLength.
     */
    @Override
    public long getContentLength(){
        return contentLength_;
        }
    /**
     * <pre>
     * Content实体的长度
     * </pre>
     *
     * <code>int64 contentLength = 6;</code>
     * @param value The contentLength to set.
     * @return This builder for chaining.
     */
    public Builder setContentLength(long value){

        // No check against the content field; any long is accepted, including negative values.
        contentLength_=value;
        onChanged();
        return this;
        }
    /**
     * <pre>
     * Content实体的长度
     * </pre>
     *
     * <code>int64 contentLength = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearContentLength(){

        contentLength_=0L;
        onChanged();
        return this;
        }

/**
 * Same storage and rules as version_ in this builder.
 */
private Object content_="";
    /**
     * <pre>
     * 最终返回的内容
     * </pre>
     *
     * <code>string content = 7;</code>
     * @return The content.
     */
    @Override
    public String getContent(){
        // Same decode-and-cache as getVersion.
        final Object ref=content_;
        if(!(ref instanceof String)){
        final com.google.protobuf.ByteString bs=
        (com.google.protobuf.ByteString)ref;
        final String s=bs.toStringUtf8();
        content_=s;

        return s;
        }else{
        return(String)ref;
        }
        }
    /**
     * <pre>
     * 最终返回的内容
     * </pre>
     *
     * <code>string content = 7;</code>
     * @return The bytes for content.
     */
    @Override
    public com.google.protobuf.ByteString
    getContentBytes(){
        // Same encode-and-cache as getVersionBytes.
        final Object ref=content_;
        if(ref instanceof String){
        final com.google.protobuf.ByteString b=
        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        content_=b;
        return b;
        }else{
        return(com.google.protobuf.ByteString)ref;
        }
        }
    /**
     * <pre>
     * 最终返回的内容
     * </pre>
     *
     * <code>string content = 7;</code>
     * @param value The content to set.
     * @return This builder for chaining.
     */
    public Builder setContent(
            String value){
        // Null is rejected; clearContent resets instead.
        if(value==null){
        throw new NullPointerException();
        }

        content_=value;
        onChanged();
        return this;
        }
    /**
     * <pre>
     * 最终返回的内容
     * </pre>
     *
     * <code>string content = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearContent(){

        // Resets to the default instance's value.
        content_=getDefaultInstance().getContent();
        onChanged();
        return this;
        }
    /**
     * <pre>
     * 最终返回的内容
     * </pre>
     *
     * <code>string content = 7;</code>
     * @param value The bytes for content to set.
     * @return This builder for chaining.
     */
    public Builder setContentBytes(
            com.google.protobuf.ByteString value){
        if(value==null){
        throw new NullPointerException();
        }
        // Rejects bytes that are not valid UTF-8 before storing them.
        checkByteStringIsUtf8(value);

        content_=value;
        onChanged();
        return this;
        }

/**
 * Final overrides that only delegate to the base class, typed to return this Builder.
 */
@Override
public final Builder setUnknownFields(
final UnknownFieldSet unknownFields){
        return super.setUnknownFields(unknownFields);
        }

@Override
public final Builder mergeUnknownFields(
final UnknownFieldSet unknownFields){
        return super.mergeUnknownFields(unknownFields);
        }

        }

/**
 * Shared instance with every field at its default; newBuilder, toBuilder and mergeFrom compare
 * against it by reference.
 */
private static final RequestMessageProtobuf.RequestMessageModel DEFAULT_INSTANCE;
static{
        // Built once when the class loads, through the no-argument constructor that sets the
        // defaults.
        DEFAULT_INSTANCE=new RequestMessageProtobuf.RequestMessageModel();
        }

    public static RequestMessageProtobuf.RequestMessageModel getDefaultInstance(){
        return DEFAULT_INSTANCE;
        }

/**
 * Single shared parser; parsePartialFrom builds a new message through the stream constructor, and
 * the AbstractParser parseFrom methods call it.
 */
private static final com.google.protobuf.Parser<RequestMessageModel>
        PARSER=new com.google.protobuf.AbstractParser<RequestMessageModel>(){
@Override
public RequestMessageModel parsePartialFrom(
final CodedInputStream input,
final ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException{
        return new RequestMessageModel(input,extensionRegistry);
        }
        };

    /**
     * Exposes the shared parser so callers can parse without naming the message type.
     */
    public static com.google.protobuf.Parser<RequestMessageModel> parser(){
        return PARSER;
        }

    @Override
    public com.google.protobuf.Parser<RequestMessageModel> getParserForType(){
        return PARSER;
        }

    @Override
    public RequestMessageModel getDefaultInstanceForType(){
        return DEFAULT_INSTANCE;
        }

        }

    /**
     * Read-only view that both the message and its Builder implement, so code can accept either;
     * each string field has a String getter and a ByteString getter.
     */
    public interface RequestMessageModelOrBuilder extends
            com.google.protobuf.MessageOrBuilder{

        /**
         * <pre>
         * 验证magic
         * </pre>
         *
         * <code>int32 magicNum = 1;</code>
         * @return The magicNum.
         */
        int getMagicNum();

        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 2;</code>
         * @return The version.
         */
        String getVersion();
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 2;</code>
         * @return The bytes for version.
         */
        com.google.protobuf.ByteString
        getVersionBytes();

        /**
         * <pre>
         * 序列化类型
         * </pre>
         *
         * <code>string serializeType = 3;</code>
         * @return The serializeType.
         */
        String getSerializeType();
        /**
         * <pre>
         * 序列化类型
         * </pre>
         *
         * <code>string serializeType = 3;</code>
         * @return The bytes for serializeType.
         */
        com.google.protobuf.ByteString
        getSerializeTypeBytes();

        /**
         * <pre>
         * TraceId
         * </pre>
         *
         * <code>string traceId = 4;</code>
         * @return The traceId.
         */
        String getTraceId();
        /**
         * <pre>
         * TraceId
         * </pre>
         *
         * <code>string traceId = 4;</code>
         * @return The bytes for traceId.
         */
        com.google.protobuf.ByteString
        getTraceIdBytes();

        /**
         * <pre>
         * TraceType
         * </pre>
         *
         * <code>int32 traceType = 5;</code>
         * @return The traceType.
         */
        int getTraceType();

        /**
         * <pre>
         * Content实体的长度
         * </pre>
         *
         * <code>int64 contentLength = 6;</code>
         * @return The contentLength.
         */
        long getContentLength();

        /**
         * <pre>
         * 最终返回的内容
         * </pre>
         *
         * <code>string content = 7;</code>
         * @return The content.
         */
        String getContent();
        /**
         * <pre>
         * 最终返回的内容
         * </pre>
         *
         * <code>string content = 7;</code>
         * @return The bytes for content.
         */
        com.google.protobuf.ByteString
        getContentBytes();
    }

/**
 * Assigned once in the static initializer below; the message and builder getDescriptor methods
 * return it.
 */
private static final Descriptors.Descriptor
        internal_static_RequestMessageModel_descriptor;
/**
 * Maps the field descriptors to the getter and setter methods that reflective access calls.
 */
private static final
GeneratedMessageV3.FieldAccessorTable
        internal_static_RequestMessageModel_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor(){
        return descriptor;
    }
/**
 * File-level descriptor, assigned in the static initializer and returned by the outer
 * getDescriptor.
 */
private static Descriptors.FileDescriptor
        descriptor;
static{
// Serialized descriptor of the schema, kept as string literals; the names, numbers and types it
// holds must stay in step with the tags and accessors written by hand above.
final String[] descriptorData={
        "\n"+
        "\024RequestMessage.proto\"\233\001\n"+
        "\023RequestMessageModel\022\020\n"+
        "\010magicNum\030\001 \001(\005\022\017\n"+
        "\007version\030\002 \001(\t\022\025\n\r"+
        "serializeType\030\003 \001(\t\022\017\n"+
        "\007traceId\030\004 \001(\t\022\021\n\t"+
        "traceType\030\005 \001(\005\022\025\n\r"+
        "contentLength\030\006 \001(\003\022\017\n"+
        "\007content\030\007 \001(\tB5\n"+
        "\033com.freddy.kulaims.protobufB\026RequestMessageProtobufb\006proto3"
        };
        // Builds the file descriptor from that data with an empty dependency array, because the
        // schema imports no other files.
        descriptor=Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[]{
        });
        // Takes the first message type in the file as this model's descriptor.
        internal_static_RequestMessageModel_descriptor=
        getDescriptor().getMessageTypes().get(0);
        // Accessor base names, given in field-number order; the table uses them to look up methods
        // such as getMagicNum and setMagicNum, so renaming an accessor without changing this list
        // breaks reflective access.
        internal_static_RequestMessageModel_fieldAccessorTable=new
        GeneratedMessageV3.FieldAccessorTable(
        internal_static_RequestMessageModel_descriptor,
        new String[]{"MagicNum","Version","SerializeType","TraceId","TraceType","ContentLength","Content",});
        }
        }
