/*
 * Builds a new list of seven named colour matrices on each call, so a caller may change its copy
 * freely. The class holds no state. Each matrix row computes one output channel as a weighted sum
 * of R, G, B and A plus the row's fifth value.
 */
package tai.picture.editor.util;

import java.util.ArrayList;
import java.util.List;

import tai.picture.editor.entity.SynthesisModel;

public class DataUtils {

    /**
     * The background patterns of the synthesis screen; the first leaves the colours as they are.
     */
    public static List<SynthesisModel> getSynthesisModels() {
        List<SynthesisModel> list = new ArrayList<>();
        // The identity matrix: each channel keeps its own value.
        list.add(new SynthesisModel("无", new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0}));
        // All three colour rows are equal, so R, G and B come out the same; pure red 255 gives
        // about 84 in each.
        list.add(new SynthesisModel("黑白", new float[]{0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0, 0, 0, 1, 0}));
        list.add(new SynthesisModel("怀旧", new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0}));
        // Each channel becomes 255 minus itself, so 200 gives 55; alpha keeps its value.
        list.add(new SynthesisModel("反色", new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}));
        list.add(new SynthesisModel("暖色", new float[]{1.2f, 0, 0, 0, 10, 0, 1, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0}));
        list.add(new SynthesisModel("冷色", new float[]{0.8f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.2f, 0, 10, 0, 0, 0, 1, 0}));
        // Each colour channel is scaled by 1.3 and raised by 20, so 100 gives 150.
        list.add(new SynthesisModel("高亮", new float[]{1.3f, 0, 0, 0, 20, 0, 1.3f, 0, 0, 20, 0, 0, 1.3f, 0, 20, 0, 0, 0, 1, 0}));
        return list;
    }
}
