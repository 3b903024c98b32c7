/*
 * Reads fields from a binary stream: zero-terminated or fixed-width byte strings and little-endian
 * unsigned 2- or 4-byte numbers, with IOException wrapped in ServiceException.
 */
package com.synonia.srv.otn.subhealth.fdcheck.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ParseUtil {

    private ParseUtil() {
    }

    public static String parseString(DataInputStream dis) throws ServiceException {
        try {
            StringBuilder sb = new StringBuilder();
            // Each byte is cast straight to a char; reaching the end of the stream before a zero
            // byte raises EOFException, which becomes ServiceException.
            byte b = dis.readByte();
            while (b != 0) {
                sb.append((char) b);
                b = dis.readByte();
            }
            return sb.toString();
        } catch (IOException e) {
            throw new ServiceException("parseString error", e);
        }
    }

    public static String parseString(DataInputStream dis, int size) throws ServiceException {
        byte[] b = new byte[size];
        try {
            // A single read call fills the buffer; -1 at end of stream is an error.
            int read = dis.read(b);
            if (read < 0) {
                throw new ServiceException("parseString failed");
            }
        } catch (IOException e) {
            throw new ServiceException("parseString error", e);
        }
        StringBuilder sb = new StringBuilder();
        for (byte bt : b) {
            // Zero bytes are dropped wherever they occur, not only as trailing padding.
            if (bt != 0) {
                sb.append((char) bt);
            }
        }
        return sb.toString();
    }

    public static Integer parseUnsignNumber(DataInputStream dis, int n) throws ServiceException {
        byte[] b = new byte[n];
        try {
            int read = dis.read(b);
            if (read < 0) {
                throw new ServiceException("parseUnsignNumber failed");
            }
        } catch (IOException e) {
            throw new ServiceException("parseUnsignNumber error", e);
        }
        Integer val;
        // Bytes are little-endian; for n=2, bytes 0x34 0x12 give 0x1234 = 4660.
        ByteBuffer byteBuffer = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        if (n == 2) {
            val = UnsignUtil.getUnsignedShort(byteBuffer.getShort());
        } else if (n == 4) {
            val = UnsignUtil.getUnsignedInt(byteBuffer.getInt());
        } else {
            // Any width other than 2 or 4 returns null after its bytes have already been consumed.
            return null;
        }
        return val;
    }
}
