package tai.picture.editor.entity;

/**
 * A named colour pattern: a 4x5 colour matrix of 20 floats.
 */
public class SynthesisModel {
    private final float[] pattern;
    private final String patternName;

    public SynthesisModel(String patternName, float[] pattern) {
        this.patternName = patternName;
        this.pattern = pattern;
    }

    public float[] getPattern() {
        return pattern;
    }

    public String getPatternName() {
        return patternName;
    }
}
