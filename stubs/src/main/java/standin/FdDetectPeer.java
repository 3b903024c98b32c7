// Stand-in for the fibre-detection (OTDR) service: records started detections, answers from the SOR files placed for them.
package standin;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.nce.hfs.api.HFSFileInputStream;
import com.utraffic.cbb.common.util.JsonUtil;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A started detection gets the SOR id {@code <ne>_<slot>_<port>_<n>}; its result is the file
 * {@code fd/<sorId>.sor} of the file store ({@link HFSFileInputStream#getRoot()}), which a try or a test puts
 * there. Until the file is there the detection is running and its result list is empty. Events come from the
 * file's KeyEvents block (Telcordia SR-4731 layout, format 1 or 2); distances are in km. A file
 * {@code fd/<sorId>.err} beside it, holding an error code, makes the result a failure with that code.
 */
public final class FdDetectPeer implements Peers.Peer {
    public static final String PREFIX = "/rest/netstar/ir/fd/v1/detect";

    private static final double LIGHT_SPEED = 299792458.0;

    private static final double GROUP_INDEX = 1.4682;

    private final Map<String, Map<String, Object>> detections = new ConcurrentHashMap<>();

    private final Map<String, String> lastSorByPort = new ConcurrentHashMap<>();

    private final AtomicInteger sequence = new AtomicInteger();

    public static FdDetectPeer register() {
        FdDetectPeer peer = new FdDetectPeer();
        Peers.register(PREFIX, peer);
        return peer;
    }

    /**
     * The started detections by SOR id (ne_id, slot_id, port_id, detect_model as sent).
     */
    public Map<String, Map<String, Object>> getDetections() {
        return detections;
    }

    public static File sorFile(String sorId) {
        return new File(HFSFileInputStream.getRoot(), sorPath(sorId));
    }

    private static String sorPath(String sorId) {
        return "fd/" + sorId + ".sor";
    }

    @Override
    public RestfulResponse handle(String method, String path, RestfulParametes params) {
        if ("POST".equalsIgnoreCase(method) && path.equals(PREFIX + "/start")) {
            return start(params.getRawData());
        }
        List<String> sorIds = params.get("sor_id_list") == null ? new ArrayList<>()
            : JsonUtil.fromJson(params.get("sor_id_list"), new TypeReference<List<String>>() { });
        if (path.equals(PREFIX + "/result/event")) {
            return events(sorIds);
        }
        if (path.equals(PREFIX + "/result/sor-path")) {
            List<Map<String, Object>> paths = new ArrayList<>();
            for (String sorId : sorIds) {
                Map<String, Object> item = new HashMap<>();
                item.put("sor_id", sorId);
                item.put("path", new String[] {sorPath(sorId)});
                item.put("is_exist", sorFile(sorId).isFile());
                paths.add(item);
            }
            return Peers.response(200, JsonUtil.toJson(paths));
        }
        return Peers.response(404, null);
    }

    private RestfulResponse start(String body) {
        Map<String, List<Map<String, Object>>> request = JsonUtil.fromJson(body,
            new TypeReference<Map<String, List<Map<String, Object>>>>() { });
        if (request == null || request.get("lst_detect_data") == null) {
            return Peers.response(400, "{\"message\":\"lst_detect_data is missing\"}");
        }
        List<Map<String, Object>> answers = new ArrayList<>();
        for (Map<String, Object> item : request.get("lst_detect_data")) {
            Map<String, Object> answer = new HashMap<>();
            answer.put("port_id", item.get("port_id"));
            if (item.get("ne_id") == null || item.get("slot_id") == null || item.get("port_id") == null) {
                answer.put("result", 1);
                answers.add(answer);
                continue;
            }
            String port = item.get("ne_id") + "_" + item.get("slot_id") + "_" + item.get("port_id");
            String sorId = port + "_" + sequence.incrementAndGet();
            detections.put(sorId, new HashMap<>(item));
            answer.put("sor_id", sorId);
            answer.put("refer_sor_id", lastSorByPort.getOrDefault(port, ""));
            answer.put("result", 0);
            lastSorByPort.put(port, sorId);
            answers.add(answer);
        }
        return Peers.response(200, JsonUtil.toJson(Map.of("lst_detect_data", answers)));
    }

    private RestfulResponse events(List<String> sorIds) {
        List<Map<String, Object>> results = new ArrayList<>();
        for (String sorId : sorIds) {
            File errFile = new File(HFSFileInputStream.getRoot(), "fd/" + sorId + ".err");
            if (!detections.containsKey(sorId) || !sorFile(sorId).isFile() && !errFile.isFile()) {
                continue;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("sor_id", sorId);
            try {
                if (errFile.isFile()) {
                    result.put("result", 1);
                    result.put("errCode", Long.parseLong(Files.readString(errFile.toPath()).trim()));
                    results.add(result);
                    continue;
                }
                List<Map<String, Object>> events = keyEvents(Files.readAllBytes(sorFile(sorId).toPath()));
                result.put("result", 0);
                result.put("errCode", 0);
                result.put("fiber_length", events.isEmpty() ? 0 : events.get(events.size() - 1).get("position"));
                result.put("disp_event_list", events);
            } catch (IOException | RuntimeException e) {
                result.put("result", 1);
                result.put("errCode", 1);
            }
            results.add(result);
        }
        return Peers.response(200, JsonUtil.toJson(Map.of("event_data_list", results)));
    }

    /**
     * The events of the KeyEvents block: type from the event code (reflective: connector "1"; non-reflective:
     * fusion "0", or gain "2" when the loss is negative), position and section length in km, slope in
     * dB/km, loss and reflection in dB.
     */
    static List<Map<String, Object>> keyEvents(byte[] data) throws IOException {
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        boolean isFormat2 = "Map".equals(string(buf));
        if (!isFormat2) {
            buf.position(0);
        }
        buf.getShort();
        int pos = buf.getInt();
        int blocks = (buf.getShort() & 0xffff) - 1;
        int keyEventsPos = -1;
        for (int i = 0; i < blocks; i++) {
            String name = string(buf);
            buf.getShort();
            int size = buf.getInt();
            if ("KeyEvents".equals(name)) {
                keyEventsPos = pos;
            }
            pos += size;
        }
        if (keyEventsPos < 0) {
            throw new IOException("no KeyEvents block");
        }
        buf.position(keyEventsPos);
        if (isFormat2) {
            string(buf);
        }
        int count = buf.getShort() & 0xffff;
        List<Map<String, Object>> events = new ArrayList<>(count);
        double previous = 0;
        for (int i = 0; i < count; i++) {
            buf.getShort();
            double position = (buf.getInt() & 0xffffffffL) * 1e-10 * LIGHT_SPEED / GROUP_INDEX / 1000;
            double slope = buf.getShort() / 1000.0;
            double loss = buf.getShort() / 1000.0;
            double reflection = buf.getInt() / 1000.0;
            byte[] code = new byte[8];
            buf.get(code);
            if (isFormat2) {
                buf.position(buf.position() + 20);
            }
            string(buf);
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("event_type", code[0] != '0' ? "1" : loss < 0 ? "2" : "0");
            event.put("position", format(position));
            event.put("fiber_length", format(position - previous));
            event.put("slope", format(slope));
            event.put("attenuation", format(loss));
            event.put("reflect", format(reflection));
            event.put("colour", 0);
            event.put("possible_cause", 0);
            event.put("abnormal_describe", 0);
            events.add(event);
            previous = position;
        }
        return events;
    }

    private static String format(double value) {
        return String.format(Locale.ROOT, "%.3f", value);
    }

    private static String string(ByteBuffer buf) {
        StringBuilder text = new StringBuilder();
        for (byte b = buf.get(); b != 0; b = buf.get()) {
            text.append((char) b);
        }
        return text.toString();
    }
}
