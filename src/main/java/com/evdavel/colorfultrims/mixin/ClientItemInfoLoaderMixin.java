/*
 * Rewrites client item model JSON as it is parsed: the redirect replaces the parser call inside
 * the loader's scheduled lambda, parses as before, then walks the tree depth-first. Each select
 * node keyed on the trim material property with an array of cases gets one extra case per dye
 * color not already listed. Each extra case holds a deep copy of a template model with a constant
 * tint on its second layer. Edits happen in place before the loader sees the tree, so added cases
 * behave like cases written in the file.
 */
package com.evdavel.colorfultrims.mixin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.model.ClientItemInfoLoader;
import net.minecraft.util.StrictJsonParser;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ClientItemInfoLoader.class)
public abstract class ClientItemInfoLoaderMixin {
    /**
     * Dye names match those in PalettedPermutationsMixin, so the generated model cases and the
     * generated atlas sprites cover the same colors.
     */
    private static final Map<String, Integer> DYE_COLORS = createColors();

    /**
     * require = 1 makes mixin application fail when the parser call inside the named lambda is not
     * found, instead of silently skipping the rewrite.
     */
    @Redirect(
            method = "lambda$scheduleLoad$3",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/util/StrictJsonParser;parse(Ljava/io/Reader;)Lcom/google/gson/JsonElement;"),
            require = 1
    )
    private static JsonElement colorfulTrims$rewriteParsedItemModel(Reader reader) {
        // Parses exactly as the replaced call would, so the loader receives the same tree, only
        // extended.
        JsonElement root = StrictJsonParser.parse(reader);
        colorfulTrims$visit(root);
        return root;
    }

    private static void colorfulTrims$visit(JsonElement element) {
        // Null or JSON null ends this branch, and other primitives end it further below.
        if (element == null || element.isJsonNull()) {
            return;
        }

        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                colorfulTrims$visit(child);
            }
            return;
        }

        if (!element.isJsonObject()) {
            return;
        }

        JsonObject object = element.getAsJsonObject();
        if (colorfulTrims$isTrimMaterialSelector(object)) {
            colorfulTrims$extendSelector(object);
        }

        // Values are copied into an array before recursing. Because extension runs first, the
        // newly added dye cases are visited too, so a nested selector inside a copied model is
        // also extended.
        for (JsonElement child : object.entrySet().stream().map(Map.Entry::getValue).toArray(JsonElement[]::new)) {
            colorfulTrims$visit(child);
        }
    }

    /**
     * Requires the exact form: type minecraft:select, property minecraft:trim_material, and cases
     * as an array. A missing field or one with the wrong JSON kind fails the check instead of
     * throwing.
     */
    private static boolean colorfulTrims$isTrimMaterialSelector(JsonObject object) {
        return object.has("type")
                && object.get("type").isJsonPrimitive()
                && "minecraft:select".equals(object.get("type").getAsString())
                && object.has("property")
                && object.get("property").isJsonPrimitive()
                && "minecraft:trim_material".equals(object.get("property").getAsString())
                && object.has("cases")
                && object.get("cases").isJsonArray();
    }

    private static void colorfulTrims$extendSelector(JsonObject selector) {
        JsonArray cases = selector.getAsJsonArray("cases");
        JsonObject baseModel = null;
        // Collects every string when value, single or inside an array, so a file that already
        // defines a dye case keeps its own version.
        Set<String> existingWhens = new HashSet<>();

        for (JsonElement caseElement : cases) {
            if (!caseElement.isJsonObject()) {
                continue;
            }
            JsonObject caseObject = caseElement.getAsJsonObject();

            if (caseObject.has("when")) {
                JsonElement when = caseObject.get("when");
                if (when.isJsonPrimitive()) {
                    existingWhens.add(when.getAsString());
                } else if (when.isJsonArray()) {
                    for (JsonElement whenValue : when.getAsJsonArray()) {
                        if (whenValue.isJsonPrimitive()) {
                            existingWhens.add(whenValue.getAsString());
                        }
                    }
                }
            }

            // Cases without an object model still contribute their when values above, but cannot
            // serve as the template.
            if (!caseObject.has("model") || !caseObject.get("model").isJsonObject()) {
                continue;
            }

            // Prefer the quartz case as the template, otherwise the first model found
            if (baseModel == null) {
                baseModel = caseObject.getAsJsonObject("model");
            }
            // A quartz case overrides the first-found fallback; with several quartz cases the last
            // one wins.
            if (colorfulTrims$matchesWhen(caseObject.get("when"), "minecraft:quartz")) {
                baseModel = caseObject.getAsJsonObject("model");
            }
        }

        // Without any usable template the selector is left unchanged.
        if (baseModel == null) {
            return;
        }

        for (Map.Entry<String, Integer> color : DYE_COLORS.entrySet()) {
            // Case keys use the colorful_trims namespace, e.g. "colorful_trims:red", the same ids
            // DyeTrimMaterials looks up in the trim material registry.
            String when = "colorful_trims:" + color.getKey();
            if (existingWhens.contains(when)) {
                continue;
            }

            // Each case gets its own deep copy, because tints are written into the copy and must
            // not leak into the template or other dye cases.
            JsonObject model = baseModel.deepCopy();
            colorfulTrims$applyLayerTints(model, color.getValue());

            JsonObject caseObject = new JsonObject();
            caseObject.addProperty("when", when);
            caseObject.add("model", model);
            cases.add(caseObject);
        }
    }

    /**
     * Accepts a single string or an array of strings. Non-string entries are ignored, and null
     * means no match.
     */
    private static boolean colorfulTrims$matchesWhen(JsonElement when, String expected) {
        if (when == null) {
            return false;
        }
        if (when.isJsonPrimitive()) {
            return expected.equals(when.getAsString());
        }
        if (when.isJsonArray()) {
            for (JsonElement value : when.getAsJsonArray()) {
                if (value.isJsonPrimitive() && expected.equals(value.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only a plain minecraft:model gets tints, and any existing tints list is replaced. Any other
     * model type is appended unchanged, so that dye case renders like the template.
     */
    private static void colorfulTrims$applyLayerTints(JsonObject model, int color) {
        if (!model.has("type") || !model.get("type").isJsonPrimitive()) {
            return;
        }
        if (!"minecraft:model".equals(model.get("type").getAsString())) {
            return;
        }
        // First layer untinted, second layer tinted with the dye color
        JsonArray tints = new JsonArray();
        tints.add(colorfulTrims$constantTint(-1));
        tints.add(colorfulTrims$constantTint(color));
        model.add("tints", tints);
    }

    /**
     * Builds an object with type minecraft:constant and the given int as value, written unchanged
     * as a signed packed color.
     */
    private static JsonObject colorfulTrims$constantTint(int color) {
        JsonObject tint = new JsonObject();
        tint.addProperty("type", "minecraft:constant");
        tint.addProperty("value", color);
        return tint;
    }

    private static Map<String, Integer> createColors() {
        Map<String, Integer> colors = new LinkedHashMap<>();
        colors.put("white", -393218);
        colors.put("orange", -425955);
        colors.put("magenta", -3715395);
        colors.put("light_blue", -12930086);
        colors.put("yellow", -75715);
        colors.put("lime", -8337633);
        colors.put("pink", -816214);
        colors.put("gray", -12103854);
        colors.put("light_gray", -6447721);
        colors.put("cyan", -15295332);
        colors.put("purple", -7785800);
        colors.put("blue", -12827478);
        colors.put("brown", -8170446);
        colors.put("green", -10585066);
        colors.put("red", -5231066);
        colors.put("black", -14869215);
        return Map.copyOf(colors);
    }
}
