/*
 * Runs net.fabricmc.loader.Launch once in a child JVM on the test classpath. It passes a test
 * pack, a temporary output folder and the items red_dye and stick, then checks the printed lines
 * and written files. Every test reads this one captured run.
 */
package com.evdavel.colorfultrims;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.*;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ColorfulTrimsTest {
    @TempDir
    static Path out;
    static List<String> lines;

    @BeforeAll
    static void run() throws Exception {
        Process process = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.Launch",
                "src/test/resources/pack", out.toString(), "red_dye", "stick").redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from stalling on a full pipe, and
        // stderr is merged into the same stream.
        lines = new String(process.getInputStream().readAllBytes()).lines().toList();
        // A non-zero exit fails setup for every test and shows the child's output as the message.
        assertEquals(0, process.waitFor(), lines::toString);
    }

    @Test
    void startHoldsTheServerRegistriesUntilItStops() {
        // The last line is the first item looked up again after the stopped listeners ran, so it
        // must now give none.
        assertEquals("minecraft:red_dye -> none", lines.get(lines.size() - 1));
    }

    @Test
    void dyesResolveToTheirTrimMaterialsAndOtherItemsToNone() {
        assertTrue(lines.contains("minecraft:red_dye -> colorful_trims:red"), lines::toString);
        assertTrue(lines.contains("minecraft:stick -> none"));
    }

    @Test
    void trimSelectorGainsATintedCopyOfTheQuartzCasePerMissingDye() throws IOException {
        String helmet = Files.readString(out.resolve("items/minecraft/iron_helmet.json")).replace('"', '\'');
        // The number of pieces from splitting on 'when', minus one, is the count of 'when' keys in
        // the written model.
        assertEquals(19, helmet.split("'when'").length - 1);
        assertTrue(helmet.contains("{'when':'colorful_trims:blue','model':{'type':'minecraft:model','model':'item/quartz',"
                + "'tints':[{'type':'minecraft:constant','value':-1},{'type':'minecraft:constant','value':-12827478}]}}"), helmet);
    }

    @Test
    void trimAtlasGainsOneRecolouredSpritePerMissingDye() throws IOException {
        assertTrue(lines.contains("minecraft:atlases/armor_trims.json: 18 sprites"), lines::toString);
        var blue = ImageIO.read(out.resolve("sprites/minecraft/trims/models/armor/coast_blue.png").toFile());
        assertEquals(0xFF3C44AA, blue.getRGB(1, 0));
        assertEquals(0xFF050607, blue.getRGB(0, 1));
    }

    @Test
    void otherSourcesGainNoDyeSprite() {
        assertTrue(lines.contains("minecraft:atlases/blocks.json: 1 sprites"), lines::toString);
    }
}
