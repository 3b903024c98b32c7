/*
 * Builds little-endian SOR byte images for parser tests. The Map block comes first and lists the
 * sizes of the SupParams and KeyEvents blocks that are appended after it. The isFormat2 flag adds
 * a null-terminated block name at the head of each block, switches the version field from 100 to
 * 200 and pads each event with 20 more bytes, so both layouts can be made from one call.
 */
package com.synonia.srv.otn.subhealth.fdcheck;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Builds small SOR files (Telcordia SR-4731 layout) for tests: a Map block, a SupParams block and a KeyEvents
 * block. Each event is {position km, loss dB, reflection dB}; a reflection of 0 marks a non-reflective event.
 */
public final class SorFiles {
    /**
     * Speed of light in m/s; together with GROUP_INDEX it turns an event distance into a
     * time-of-flight value.
     */
    private static final double LIGHT_SPEED = 299792458.0;

    private static final double GROUP_INDEX = 1.4682;

    private SorFiles() {
    }

    /**
     * Builds the two data blocks first, because their byte lengths must be written into the Map
     * entries before the blocks are appended.
     */
    public static byte[] build(boolean isFormat2, String module, double[]... events) {
        byte[] supParams = supParams(isFormat2, module);
        byte[] keyEvents = keyEvents(isFormat2, events);
        ByteBuffer map = buffer(64);
        if (isFormat2) {
            map.put(text("Map"));
        }
        map.putShort((short) (isFormat2 ? 200 : 100));
        // The map size covers the optional "Map\0" (4 bytes), version, size and count (2+4+2) and
        // two entries of 10+2+4 bytes each. That gives 44 for format 2 and 40 for format 1, which
        // is where SupParams starts.
        int mapSize = (isFormat2 ? 4 : 0) + 8 + 2 * 16;
        map.putInt(mapSize);
        map.putShort((short) 3);
        // Each entry holds the null-terminated block name, a version of 200 and the block's byte
        // length.
        map.put(text("SupParams")).putShort((short) 200).putInt(supParams.length);
        map.put(text("KeyEvents")).putShort((short) 200).putInt(keyEvents.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(map.array(), 0, map.position());
        out.writeBytes(supParams);
        out.writeBytes(keyEvents);
        return out.toByteArray();
    }

    private static byte[] supParams(boolean isFormat2, String module) {
        ByteBuffer buf = buffer(256);
        if (isFormat2) {
            buf.put(text("SupParams"));
        }
        // Writes seven null-terminated strings in a fixed order. The parser test reads the first
        // back as supplier and the fourth as module.
        for (String field : new String[] {"ACME", "OTDR1", "SN1", module, "SN2", "1.0", ""}) {
            buf.put(text(field));
        }
        return bytes(buf);
    }

    private static byte[] keyEvents(boolean isFormat2, double[]... events) {
        // Each event takes at most 43 bytes (2+4+2+2+4+8+20+1), so 64 per event plus 64 leaves
        // room for the count and the 22-byte tail.
        ByteBuffer buf = buffer(64 + events.length * 64);
        if (isFormat2) {
            buf.put(text("KeyEvents"));
        }
        buf.putShort((short) events.length);
        for (int i = 0; i < events.length; i++) {
            double[] event = events[i];
            buf.putShort((short) (i + 1));
            // Converts km to metres, multiplies by the group index and divides by c·1e-10, which
            // gives the time in 0.1 ns units. For example, 12.5 km becomes
            // 12500·1.4682/0.0299792458, about 612174.
            buf.putInt((int) Math.round(event[0] * 1000 * GROUP_INDEX / (LIGHT_SPEED * 1e-10)));
            buf.putShort((short) 200);
            // Loss is stored in thousandths of a dB, so 0.2 becomes 200. The short cast wraps any
            // value above 32.767 dB.
            buf.putShort((short) Math.round(event[1] * 1000));
            // Reflection is stored in thousandths of a dB, so -40 becomes -40000.
            buf.putInt((int) Math.round(event[2] * 1000));
            // An 8-byte ASCII code whose first character depends only on whether the reflection is
            // exactly 0.
            buf.put((event[2] == 0 ? "0F9999LS" : "1F9999LS").getBytes(StandardCharsets.US_ASCII));
            if (isFormat2) {
                buf.put(new byte[20]);
            }
            buf.put(text(""));
        }
        // A 22-byte zero tail follows the last event.
        buf.put(new byte[22]);
        return bytes(buf);
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] text(String value) {
        return (value + "\0").getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Copies only the bytes written so far, so the unused part of the allocation is dropped.
     */
    private static byte[] bytes(ByteBuffer buf) {
        byte[] result = new byte[buf.position()];
        buf.flip();
        buf.get(result);
        return result;
    }
}
