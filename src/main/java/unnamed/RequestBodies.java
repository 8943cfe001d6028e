/*
 * Builds yf2 bodies from byte ranges or strings after checking the range. The String form picks a
 * charset, encodes the string and passes the bytes to the byte form, and the createDefaults pair
 * fill in arguments chosen by mask bits before they delegate.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

public final class RequestBodies {
    public static yf2 create(zt1 contentType, byte[] content, int offset, int byteCount) {
        Preconditions.checkParameterNotNull(content, "<this>");
        long size = content.length;
        long offsetLong = offset;
        long countLong = byteCount;
        // read only for the class's initialization
        byte[] sharedBytes = ByteArrays.DEFAULT;
        // The arithmetic is done in long so that size minus offset cannot overflow, and the OR of
        // two values is negative only if one of them is. With length 10, offset 4 and count 7, 10
        // - 4 = 6 is less than 7, so it throws.
        if ((offsetLong | countLong) < 0L || offsetLong > size || size - offsetLong < countLong) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return new yf2(contentType, content, byteCount, offset);
    }

    public static yf2 create(String content, zt1 contentType) {
        Preconditions.checkParameterNotNull(content, "<this>");
        Charset charset = DefaultCharset.DEFAULT;
        if (contentType != null) {
            Pattern pattern = zt1.c;
            Charset declaredCharset = contentType.a(null);
            // Without a declared charset, the content type is parsed again with "; charset=utf-8"
            // appended while DEFAULT still does the encoding; a declared charset is used for
            // encoding instead.
            if (declaredCharset == null) {
                contentType = ContentTypes.parse(contentType + "; charset=utf-8");
            } else {
                charset = declaredCharset;
            }
        }

        byte[] bytes = content.getBytes(charset);
        Preconditions.checkExpressionNotNull(bytes, "this as java.lang.String).getBytes(charset)");
        return create(contentType, bytes, 0, bytes.length);
    }

    public static yf2 createDefaults(RequestBodies companion, zt1 contentType, byte[] content, int offset, int mask) {
        // Bit 4 of mask forces the start to 0, and the length is always the whole array.
        int start = (mask & 4) != 0 ? 0 : offset;
        int length = content.length;
        return create(contentType, content, start, length);
    }

    public static yf2 createDefaults(RequestBodies companion, byte[] content, zt1 contentType, int offset, int mask) {
        // Bit 1 drops the content type and bit 2 forces the offset to 0.
        zt1 type = (mask & 1) != 0 ? null : contentType;
        int start = (mask & 2) != 0 ? 0 : offset;
        int length = content.length;
        return create(type, content, start, length);
    }
}
