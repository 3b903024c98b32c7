/*
 * Writes SOR images from SorFiles into a temporary directory and parses them with SorParseHandler.
 * The @BeforeAll hook points the service.var property at that directory, and each file is written
 * under its hfs subfolder for sorParse to read by name. Both file formats are checked for format
 * number, version, block offsets and SupParams fields, and a missing or truncated file must yield
 * null.
 */
package com.synonia.srv.otn.subhealth.fdcheck.sor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.synonia.srv.otn.subhealth.fdcheck.SorFiles;
import com.synonia.srv.otn.subhealth.fdcheck.constant.sor.SorParseResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SorParseHandlerTest {
    /**
     * Static so the single directory exists before setVar runs and is shared by every test in the
     * class.
     */
    @TempDir
    static Path var;

    private final SorParseHandler handler = new SorParseHandler();

    @BeforeAll
    static void setVar() {
        System.setProperty("service.var", var.toString());
    }

    /**
     * Installs a new MapBlock and SupParams before each call, so one parse starts without the
     * objects used by the previous one.
     */
    private SorParseResult parse(String name, byte[] content) throws IOException {
        File file = var.resolve("hfs").resolve(name).toFile();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        handler.mapBlock = new MapBlock();
        handler.supParamsHandler = new SupParams();
        return handler.sorParse(name);
    }

    @Test
    void readsBlocksAndSupParamsOfBothFormats() throws IOException {
        for (boolean isFormat2 : new boolean[] {true, false}) {
            SorParseResult result = parse("f" + isFormat2 + ".sor",
                SorFiles.build(isFormat2, "OM20", new double[] {0.0, 0.2, -40}, new double[] {12.5, 0.1, 0}));
            // The version field written as 200 or 100 is read back as "2.00" or "1.00".
            assertEquals(isFormat2 ? 2 : 1, result.getFormat());
            assertEquals(isFormat2 ? "2.00" : "1.00", result.getVersion());
            assertEquals(2, result.getBlocks().size());
            int mapSize = isFormat2 ? 44 : 40;
            // SupParams begins right after the Map block, at 44 bytes for format 2 and 40 for
            // format 1.
            assertEquals(mapSize, result.getBlocks().get("SupParams").getPos());
            assertEquals("OM20", result.getXrefMap().get("SupParams").get("module"));
            assertEquals("ACME", result.getXrefMap().get("SupParams").get("supplier"));
        }
    }

    @Test
    void answersNothingForAMissingOrCutFile() throws IOException {
        assertNull(handler.sorParse("missing.sor"));
        byte[] whole = SorFiles.build(true, "OM10", new double[] {0.0, 0.2, -40});
        // Twenty bytes hold only the Map header and part of the first entry's name.
        byte[] cut = new byte[20];
        System.arraycopy(whole, 0, cut, 0, cut.length);
        assertNull(parse("cut.sor", cut));
    }
}
